/*
 * Robolectric tests for party lists: the planner screen in MainActivity lists, creates, renames
 * and deletes lists; PartyListActivity edits one list's cocktails and quantities, totals the
 * ingredients and shares text; and the details screen adds its cocktail to a list. Lists are
 * seeded straight through CocktailDatabase before or between activity starts and read back from it
 * afterwards, so the database is the state the screens share. Helpers find the fragment under the
 * VISIBLE_FRAGMENT tag, read list rows as name=quantity text and press row buttons a given number
 * of times. Dialogs come from child fragment managers or ShadowDialog, and messages are checked
 * through ShadowToast.
 */
package com.rennoria.cocktailspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoria.cocktailspro.database.CocktailDatabase;
import com.rennoria.cocktailspro.fragments.PartyCocktailsFragment;
import com.rennoria.cocktailspro.fragments.PartyIngredientsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The party planner, editing a list, ingredient totals and adding from cocktail details. */
public class PartyTest extends AppTestBase {

    private static void seed(String list, String... cocktails) {
        // Opens and closes its own connection, so nothing stays open while the app uses the
        // database.
        CocktailDatabase database = new CocktailDatabase(context());
        database.open();
        // Each cocktail goes into the list with quantity 1; seed("beach", "mojito", "daiquiri")
        // gives beach two rows.
        for (String cocktail : cocktails) database.addPartyItem(cocktail, 1, list);
        database.close();
    }

    private static MainActivity openPlanner() {
        MainActivity activity = startMain();
        // The title check makes sure later failures are not caused by landing on the wrong screen.
        drawer(activity, R.id.drawer_party);
        assertEquals("Party planner", title(activity));
        return activity;
    }

    private static ListView lists(MainActivity activity) {
        return find(visible(activity), R.id.list_view_lists);
    }

    /** Long-presses the row and picks the item of the context menu that this opens. */
    private static void contextMenu(MainActivity activity, int position, int item) {
        ListView list = lists(activity);
        // getChildAt counts on-screen children, so the row must be visible; performLongClick must
        // return true, meaning the long press was handled.
        assertTrue(list.getChildAt(position).performLongClick());
        ShadowAlertDialog menu = Shadow.extract(ShadowAlertDialog.getLatestAlertDialog());
        // The tests use item 0 to rename a list and item 1 to delete it.
        menu.clickOnItem(item);
        idle();
    }

    @Test
    public void plannerListsAndCreatesLists() {
        MainActivity activity = openPlanner();
        Fragment planner = visible(activity);
        // With no lists the empty-state text shows and the select-a-list title is hidden; after
        // seeding they swap.
        assertEquals(View.VISIBLE, find(planner, R.id.text_view_no_lists).getVisibility());
        assertEquals(View.INVISIBLE, find(planner, R.id.text_view_title_select_list).getVisibility());

        seed("beach", "mojito", "daiquiri");
        seed("Birthday", "mojito");
        seed("after party", "margarita");
        // Seeding happens while the planner is open, so returnToMain() is called before reading
        // rows so the planner shows them.
        returnToMain();
        // Rows come out in case-insensitive order: "after party", "beach", "Birthday"; a
        // case-sensitive order would put "Birthday" first.
        assertEquals(Arrays.asList("after party", "beach", "Birthday"), rowTexts(lists(activity), android.R.id.text1));
        assertEquals(View.VISIBLE, find(planner, R.id.text_view_title_select_list).getVisibility());
        assertEquals(View.INVISIBLE, find(planner, R.id.text_view_no_lists).getVisibility());

        find(planner, R.id.fab_add_new_list).performClick();
        AlertDialog dialog = dialog(planner.getChildFragmentManager());
        // Confirming with an empty name only shows a toast and starts nothing.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter a name for the list", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        find(planner, R.id.fab_add_new_list).performClick();
        dialog = dialog(planner.getChildFragmentManager());
        ((EditText) dialog.findViewById(R.id.edit_text_lists_name)).setText("Wedding");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Party list created", ShadowToast.getTextOfLatestToast());
        // A valid name opens PartyListActivity titled with the name upper-cased: "Wedding" becomes
        // "WEDDING".
        assertEquals("WEDDING", title(follow(activity, PartyListActivity.class)));
    }

    @Test
    public void contextMenuRenamesAndDeletesLists() {
        seed("beach", "mojito", "daiquiri");
        seed("wedding", "margarita");
        MainActivity activity = openPlanner();

        // Row 0 is "beach" by name order, and the rename dialog starts with the current name
        // filled in.
        contextMenu(activity, 0, 0);
        Fragment planner = visible(activity);
        AlertDialog rename = dialog(planner.getChildFragmentManager());
        EditText name = rename.findViewById(R.id.edit_text_lists_name);
        assertEquals("beach", name.getText().toString());
        // An empty new name is refused with a toast and the rows stay unchanged.
        name.setText("");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter a new name for the list", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("beach", "wedding"), rowTexts(lists(activity), android.R.id.text1));

        contextMenu(activity, 0, 0);
        rename = dialog(planner.getChildFragmentManager());
        ((EditText) rename.findViewById(R.id.edit_text_lists_name)).setText("seaside");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("seaside", "wedding"), rowTexts(lists(activity), android.R.id.text1));
        // Renaming carries the items along: "seaside" holds the two rows seeded under "beach".
        CocktailDatabase database = new CocktailDatabase(context());
        database.openReadable();
        assertEquals(2, database.getPartyItems("seaside").getCount());
        database.close();

        contextMenu(activity, 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the delete confirmation keeps both lists; confirming it below removes
        // "wedding".
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("seaside", "wedding"), rowTexts(lists(activity), android.R.id.text1));

        contextMenu(activity, 1, 1);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("seaside"), rowTexts(lists(activity), android.R.id.text1));
    }

    private static ActivityController<PartyListActivity> openList(String name) {
        // The list name travels in EXTRA_LIST; setup() takes the activity through to resumed, and
        // idle() then lets the list load.
        Intent intent = new Intent(context(), PartyListActivity.class).putExtra("EXTRA_LIST", name);
        ActivityController<PartyListActivity> controller = Robolectric.buildActivity(PartyListActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static Fragment shown(PartyListActivity activity) {
        // Both the cocktails and the ingredients fragments are shown under this tag, so the result
        // is whichever is current.
        return activity.getSupportFragmentManager().findFragmentByTag("VISIBLE_FRAGMENT");
    }

    private static void addCocktail(PartyListActivity activity, String upperCaseName) throws Exception {
        Fragment cocktails = shown(activity);
        find(cocktails, R.id.fab_add_cocktail).performClick();
        AlertDialog dialog = dialog(cocktails.getChildFragmentManager());
        Spinner spinner = dialog.findViewById(R.id.spinner_cocktails_list);
        // The spinner has one entry per name record of cocktails_list, and entries show names
        // upper-cased, so callers pass "MOJITO" while rows later read "mojito".
        assertEquals(records(R.xml.cocktails_list, "name").size(), spinner.getAdapter().getCount());
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString().equals(upperCaseName)) {
                spinner.setSelection(i);
            }
        }
        // Spinner selection callbacks are delivered by posted messages, so idle() runs them before
        // the positive button reads the choice.
        idle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static ListView rows(PartyListActivity activity) {
        return find(shown(activity), R.id.list_view);
    }

    private static String counts(PartyListActivity activity) {
        ListView list = rows(activity);
        // Joins "name=quantity" pairs with spaces in adapter order and trims the trailing space,
        // giving e.g. "daiquiri=1 mojito=2".
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            text.append(((TextView) row.findViewById(R.id.text_view_cocktails_name)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.text_view_cocktails_quantity)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    private static void click(PartyListActivity activity, int position, int button, int times) {
        for (int i = 0; i < times; i++) {
            // The row is fetched again on each press, since the list may rebuild its rows after
            // each change.
            row(rows(activity), position).findViewById(button).performClick();
        }
    }

    @Test
    public void editingAListIsSavedOnLeaving() throws Exception {
        ActivityController<PartyListActivity> controller = openList("birthday");
        PartyListActivity activity = controller.get();
        assertEquals("BIRTHDAY", title(activity));
        assertEquals(View.VISIBLE, find(shown(activity), R.id.text_view_title_no_cocktails).getVisibility());
        // Calculate stays disabled while the list is empty and is enabled once a cocktail is in
        // it.
        assertFalse(find(shown(activity), R.id.button_calculate_ingredients).isEnabled());

        // While tasks are stalled, confirming the add dialog leaves the list showing as empty.
        stallTasks(true);
        find(shown(activity), R.id.fab_add_cocktail).performClick();
        press(dialog(shown(activity).getChildFragmentManager()), DialogInterface.BUTTON_POSITIVE);
        stallTasks(false);
        assertEquals(View.VISIBLE, find(shown(activity), R.id.text_view_title_no_cocktails).getVisibility());

        addCocktail(activity, "MOJITO");
        addCocktail(activity, "DAIQUIRI");
        addCocktail(activity, "MARGARITA");
        // Rows are sorted by name, not by the order they were added.
        assertEquals("daiquiri=1 margarita=1 mojito=1", counts(activity));
        assertTrue(find(shown(activity), R.id.button_calculate_ingredients).isEnabled());
        // Adding a cocktail already in the list only shows a toast; its quantity stays at 1.
        addCocktail(activity, "MOJITO");
        assertEquals("This cocktail is already in the list", ShadowToast.getTextOfLatestToast());
        assertEquals("daiquiri=1 margarita=1 mojito=1", counts(activity));

        // Trace: minus on daiquiri at 1 leaves 1; 100 pluses on mojito from 1 stop at 99;
        // margarita, now row 1, is deleted; mojito moves to row 1 and 97 minuses take 99 to 2.
        click(activity, 0, R.id.image_button_minus_quantity, 1);
        click(activity, 2, R.id.image_button_plus_quantity, 100);
        click(activity, 1, R.id.image_button_delete_cocktail, 1);
        assertEquals("daiquiri=1 mojito=99", counts(activity));
        click(activity, 1, R.id.image_button_minus_quantity, 97);
        assertEquals("daiquiri=1 mojito=2", counts(activity));

        // The shared text has one "NAME - quantity" line per row, upper-cased and joined by
        // newlines with none at the end.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("DAIQUIRI - 1\nMOJITO - 2", share.getStringExtra(Intent.EXTRA_TEXT));

        // Edits must be saved on leaving: after destroying the activity, the planner lists
        // "birthday" and reopening it shows the same counts.
        controller.pause().stop().destroy();
        idle();
        MainActivity main = openPlanner();
        ListView planner = lists(main);
        // Row 0 is the only list, "birthday", created by the edits above without any seeding.
        planner.performItemClick(row(planner, 0), 0, 0);
        PartyListActivity reopened = follow(main, PartyListActivity.class);
        assertEquals("daiquiri=1 mojito=2", counts(reopened));
        // The close item finishes the activity.
        shadowOf(reopened).clickMenuItem(R.id.menu_close);
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void leavingAListBeforeItHasLoadedKeepsIt() {
        seed("beach", "mojito");
        stallTasks(true);
        // The list starts opening while its load is held back, and the pause comes before the load
        // finishes; after resume and idle the seeded row must still read mojito=1.
        ActivityController<PartyListActivity> controller = openList("beach");
        stallTasks(false);
        controller.pause().resume();
        idle();
        assertEquals("mojito=1", counts(controller.get()));
    }

    @Test
    public void calculateShowsIngredientTotals() {
        seed("birthday", "mojito", "daiquiri");
        ActivityController<PartyListActivity> controller = openList("birthday");
        PartyListActivity activity = controller.get();
        // Sorted rows put mojito at position 1, so one plus raises it to 2.
        click(activity, 1, R.id.image_button_plus_quantity, 1);
        assertEquals("daiquiri=1 mojito=2", counts(activity));

        // Calculate swaps the shown fragment for the ingredients fragment, whose rows are name,
        // quantity and unit sorted by name.
        find(shown(activity), R.id.button_calculate_ingredients).performClick();
        idle();
        assertTrue(shown(activity) instanceof PartyIngredientsFragment);
        ListView totals = find(shown(activity), R.id.list_view_ingredients);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < totals.getAdapter().getCount(); i++) {
            View row = row(totals, i);
            text.append(((TextView) row.findViewById(R.id.text_view_ingredients_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text_view_quantity)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text_view_unit)).getText()).append(';');
        }
        // mojito x2 (rum 50, lime juice 20, sugar syrup 15, soda water 100) + daiquiri (rum 60,
        // lime juice 25, sugar syrup 15)
        assertEquals("lime juice 65 ml;rum 160 ml;soda water 200 ml;sugar syrup 45 ml;", text.toString());

        // From the amounts in the comment above: rum 2×50+60=160, lime juice 2×20+25=65, sugar
        // syrup 2×15+15=45, soda water 2×100=200; the share button and the share menu item must
        // both produce this text.
        String lines = "lime juice - 65 ml\nrum - 160 ml\nsoda water - 200 ml\nsugar syrup - 45 ml";
        find(shown(activity), R.id.button_share_ingredients).performClick();
        assertEquals(lines, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertEquals(lines, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // The ingredients fragment is restored after recreation, and Back returns to the cocktails
        // fragment with its counts intact.
        controller.recreate();
        idle();
        activity = controller.get();
        assertTrue(shown(activity) instanceof PartyIngredientsFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof PartyCocktailsFragment);
        assertEquals("daiquiri=1 mojito=2", counts(activity));
    }

    @Test
    public void detailsAddTheCocktailToAPartyList() {
        MainActivity main = startMain();
        // Opens details for the first card of the first tab; the cocktail's name is read from the
        // screen and not fixed in the test.
        clickCard(find(page(visible(main), 0), R.id.recycler_view), 0);
        DetailedInformationActivity details = follow(main, DetailedInformationActivity.class);
        String cocktail = ((TextView) details.findViewById(R.id.text_view_name)).getText().toString();
        FragmentManager manager = details.getSupportFragmentManager();

        // With no lists yet, choosing another list and confirming shows no toast at all.
        details.findViewById(R.id.button_add_to_party_list).performClick();
        AlertDialog noLists = dialog(manager);
        ((RadioButton) noLists.findViewById(R.id.radio_button_other_list)).setChecked(true);
        press(noLists, DialogInterface.BUTTON_POSITIVE);
        assertNull(ShadowToast.getLatestToast());
        seed("beach", "margarita");

        // Confirming the default choice twice adds the cocktail to "my party"; the checks at the
        // end show it holds one row of quantity 1.
        for (int i = 0; i < 2; i++) {
            details.findViewById(R.id.button_add_to_party_list).performClick();
            press(dialog(manager), DialogInterface.BUTTON_POSITIVE);
            assertEquals("Added to the party list", ShadowToast.getTextOfLatestToast());
        }

        details.findViewById(R.id.button_add_to_party_list).performClick();
        AlertDialog dialog = dialog(manager);
        ((RadioButton) dialog.findViewById(R.id.radio_button_other_list)).setChecked(true);
        Spinner spinner = dialog.findViewById(R.id.spinner_party_lists);
        // With another list chosen, the list spinner is enabled and preselects the only list,
        // "beach".
        assertTrue(spinner.isEnabled());
        assertEquals("beach", spinner.getSelectedItem().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        details.findViewById(R.id.button_add_to_party_list).performClick();
        // The neutral button opens a new-list dialog, and naming it "picnic" creates that list
        // with the cocktail in it.
        press(dialog(manager), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog newList = dialog(manager);
        ((EditText) newList.findViewById(R.id.edit_text_lists_name)).setText("picnic");
        press(newList, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Added to the party list", ShadowToast.getTextOfLatestToast());

        MainActivity planner = openPlanner();
        // "my party" is listed although this test never typed that name; it came from the default
        // choice above.
        assertEquals(Arrays.asList("beach", "my party", "picnic"), rowTexts(lists(planner), android.R.id.text1));
        CocktailDatabase database = new CocktailDatabase(context());
        database.openReadable();
        assertEquals(1, database.getPartyItems("my party").getCount());
        // "beach" holds the seeded margarita plus the cocktail from the details screen.
        assertEquals(2, database.getPartyItems("beach").getCount());
        assertEquals(1, database.getPartyItems("picnic").getCount());
        database.close();
        PartyListActivity myParty = openList("my party").get();
        assertEquals(cocktail + "=1", counts(myParty));
    }
}
