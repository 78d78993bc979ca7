/*
 * Drives MainActivity under Robolectric through My bar, the search form, its results screens and
 * the randomizer. Tests assume the bar starts with rum and vodka, and they reach screens through
 * the drawer, the search menu item or back presses. Expected lists come from the res/xml records
 * through sortedNames, so assertions follow the data files rather than fixed counts. Task
 * callbacks arrive only on idle(), so every action is followed by idle(). stallTasks(true) leaves
 * started loads unfinished, imitating a user who is quicker than a load.
 */
package com.rennoria.cocktailspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoria.cocktailspro.fragments.ResultFragment;
import com.rennoria.cocktailspro.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** My bar, the search screen, search results and the randomizer. */
public class BarSearchTest extends AppTestBase {

    /**
     * Fails unless the results screen is showing with its title. It then binds each card and
     * returns the cocktail names in adapter order, which the tests compare with sorted record
     * names.
     */
    private static List<String> results(MainActivity activity) {
        assertTrue(visible(activity) instanceof ResultFragment);
        assertEquals("Results", title(activity));
        return cardTexts(find(visible(activity), R.id.recycler_view), R.id.text_view_cocktails_name);
    }

    /**
     * Each spinner item view is a TextView, and its text is what the user sees, in upper case for
     * these lists.
     */
    private static List<String> spinnerTexts(Spinner spinner) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            texts.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        return texts;
    }

    private static void select(Spinner spinner, String upperCaseText) {
        // Spinner items show upper-case text, so the caller passes the text that way. idle() then
        // lets the screen react to the selection.
        spinner.setSelection(spinnerTexts(spinner).indexOf(upperCaseText));
        idle();
    }

    private static ListView barList(MainActivity activity) {
        return find(visible(activity), R.id.list_view_alcohols);
    }

    private static MainActivity openBar() {
        MainActivity activity = startMain();
        drawer(activity, R.id.drawer_my_bar);
        assertEquals("My bar", title(activity));
        return activity;
    }

    // The bar starts with two alcohols; both are deleted.
    private static MainActivity openEmptyBar() {
        MainActivity activity = openBar();
        for (int i = 0; i < 2; i++) {
            // Always row 0, because deleting the first row moves the next alcohol up.
            row(barList(activity), 0).findViewById(R.id.image_button_delete_alcohol).performClick();
            idle();
        }
        return activity;
    }

    @Test
    public void myBarAddsRemovesAndOpensAlcohols() throws Exception {
        MainActivity activity = openBar();
        assertEquals(Arrays.asList("rum", "vodka"), rowTexts(barList(activity), R.id.text_view_alcohols_name));

        Fragment bar = visible(activity);
        // Tasks started now never finish, so the dialog is confirmed before its load completes,
        // and the bar must stay rum, vodka.
        stallTasks(true);
        find(bar, R.id.fab_add_alcohol).performClick();
        press(dialog(bar.getChildFragmentManager()), DialogInterface.BUTTON_POSITIVE);
        stallTasks(false);
        assertEquals(Arrays.asList("rum", "vodka"), rowTexts(barList(activity), R.id.text_view_alcohols_name));

        find(bar, R.id.fab_add_alcohol).performClick();
        AlertDialog dialog = dialog(bar.getChildFragmentManager());
        Spinner spinner = dialog.findViewById(R.id.spinner_alcohols_list);
        // The spinner lists all five alcohols, including the two already in the bar.
        assertEquals(Arrays.asList("GIN", "RUM", "TEQUILA", "TRIPLE SEC", "VODKA"), spinnerTexts(spinner));
        select(spinner, "TEQUILA");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The bar list is sorted, so tequila lands between rum and vodka.
        assertEquals(Arrays.asList("rum", "tequila", "vodka"), rowTexts(barList(activity), R.id.text_view_alcohols_name));

        find(bar, R.id.fab_add_alcohol).performClick();
        dialog = dialog(bar.getChildFragmentManager());
        select((Spinner) dialog.findViewById(R.id.spinner_alcohols_list), "GIN");
        // Cancelling discards the GIN selection.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("rum", "tequila", "vodka"), rowTexts(barList(activity), R.id.text_view_alcohols_name));

        // Row 1 is tequila in rum, tequila, vodka. Deleting it leaves two rows, and the empty-bar
        // text stays hidden.
        row(barList(activity), 1).findViewById(R.id.image_button_delete_alcohol).performClick();
        idle();
        assertEquals(Arrays.asList("rum", "vodka"), rowTexts(barList(activity), R.id.text_view_alcohols_name));
        assertEquals(View.INVISIBLE, find(bar, R.id.text_view_title_no_alcohols).getVisibility());

        // Row 1 is now vodka, whose details screen is titled with the upper-cased name.
        row(barList(activity), 1).performClick();
        DetailedInformationActivity details = follow(activity, DetailedInformationActivity.class);
        assertEquals("VODKA", title(details));

        row(barList(activity), 0).findViewById(R.id.image_button_delete_alcohol).performClick();
        idle();
        row(barList(activity), 0).findViewById(R.id.image_button_delete_alcohol).performClick();
        idle();
        // Deleting both remaining rows empties the adapter and shows the no-alcohols text.
        assertEquals(0, barList(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, find(bar, R.id.text_view_title_no_alcohols).getVisibility());
    }

    @Test
    public void barAlcoholSearchShowsItsCocktails() throws Exception {
        MainActivity activity = openBar();
        // Row 0 is rum, so the results must be exactly the cocktails whose component record is
        // rum.
        row(barList(activity), 0).findViewById(R.id.image_button_search_cocktails).performClick();
        idle();
        List<String> rumCocktails = sortedNames(R.xml.cocktails_list, "component", "rum");
        // At least two are needed so that the card at position 1 exists.
        assertTrue(rumCocktails.size() > 1);
        assertEquals(rumCocktails, results(activity));

        // Position 1 is the second rum cocktail by name, and its details title is that name
        // upper-cased.
        clickCard((RecyclerView) find(visible(activity), R.id.recycler_view), 1);
        assertEquals(rumCocktails.get(1).toUpperCase(), title(follow(activity, DetailedInformationActivity.class)));
    }

    private static MainActivity openSearch() {
        MainActivity activity = startMain();
        // The search screen is reached from the options menu, not the drawer.
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        idle();
        assertTrue(visible(activity) instanceof SearchFragment);
        assertEquals("Search", title(activity));
        return activity;
    }

    private static void pick(MainActivity activity, int radioId) {
        ((RadioButton) find(visible(activity), radioId)).setChecked(true);
        idle();
    }

    private static void search(MainActivity activity) {
        Fragment screen = visible(activity);
        find(screen, R.id.button_start_search).performClick();
        // Locked, with progress shown, until the results arrive.
        assertFalse(find(screen, R.id.button_start_search).isEnabled());
        assertFalse(find(screen, R.id.radio_button_search_by_name).isEnabled());
        assertEquals(View.VISIBLE, find(screen, R.id.progress_bar).getVisibility());
        // Tasks run at once, so idle() delivers the search result and the results screen replaces
        // the form.
        idle();
    }

    @Test
    public void searchByNameWithButtonAndKeyboard() throws Exception {
        MainActivity activity = openSearch();
        // The search menu item is hidden while the search screen is showing.
        assertFalse(optionsMenu(activity).findItem(R.id.menu_search).isVisible());
        Fragment screen = visible(activity);
        // Until a search mode is picked, the search button and the name field are disabled.
        assertFalse(find(screen, R.id.button_start_search).isEnabled());
        assertFalse(find(screen, R.id.edit_text_search_by_name).isEnabled());

        pick(activity, R.id.radio_button_search_by_name);
        EditText name = find(screen, R.id.edit_text_search_by_name);
        assertTrue(name.isEnabled());
        name.setText("Mojito");
        search(activity);
        // Name matching ignores case: "Mojito" finds the record named "mojito", and "DAIQUIRI"
        // below finds "daiquiri".
        assertEquals(Collections.singletonList("mojito"), results(activity));

        // Back from the results returns to the search form, where a mode is picked again before
        // the next search.
        activity.onBackPressed();
        idle();
        assertTrue(visible(activity) instanceof SearchFragment);
        assertEquals("Search", title(activity));

        pick(activity, R.id.radio_button_search_by_name);
        name = find(visible(activity), R.id.edit_text_search_by_name);
        name.setText("DAIQUIRI");
        // The keyboard's search action starts a search just as the button does. It skips the lock
        // checks that search() makes.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Collections.singletonList("daiquiri"), results(activity));

        activity.onBackPressed();
        idle();
        pick(activity, R.id.radio_button_search_by_name);
        ((EditText) find(visible(activity), R.id.edit_text_search_by_name)).setText("no such drink");
        search(activity);
        // An unknown name gives an empty list and shows the no-results text instead.
        assertEquals(Collections.emptyList(), results(activity));
        assertEquals(View.VISIBLE, find(visible(activity), R.id.text_view_no_results).getVisibility());
    }

    @Test
    public void anEarlierResultsScreenKeepsItsOwnCocktails() {
        MainActivity activity = openSearch();
        // Each pass pushes a results screen and then a new search screen onto the back stack.
        for (String name : new String[] {"Mojito", "Daiquiri"}) {
            pick(activity, R.id.radio_button_search_by_name);
            ((EditText) find(visible(activity), R.id.edit_text_search_by_name)).setText(name);
            search(activity);
            assertEquals(Collections.singletonList(name.toLowerCase()), results(activity));
            shadowOf(activity).clickMenuItem(R.id.menu_search);
            idle();
        }
        // Three backs from the last search form go to the Daiquiri results, the middle search
        // form, and then the Mojito results. Those must still hold their own cocktail.
        for (int i = 0; i < 3; i++) {
            activity.onBackPressed();
            idle();
        }
        assertEquals(Collections.singletonList("mojito"), results(activity));
    }

    @Test
    public void searchWaitsUntilATypeOrAlcoholIsSelected() {
        MainActivity activity = openSearch();
        // From here no task finishes, so while no type or alcohol is chosen, pressing search must
        // neither lock the button nor leave the form.
        stallTasks(true);
        for (int mode : new int[] {R.id.radio_button_search_by_type, R.id.radio_button_search_by_alcohol}) {
            pick(activity, mode);
            find(visible(activity), R.id.button_start_search).performClick();
            idle();
            assertTrue(find(visible(activity), R.id.button_start_search).isEnabled());
            assertTrue(visible(activity) instanceof SearchFragment);
        }
    }

    @Test
    public void searchByTypeWithAndWithoutTheBar() throws Exception {
        MainActivity activity = openSearch();
        pick(activity, R.id.radio_button_search_by_type);
        Spinner types = find(visible(activity), R.id.spinner_search_type);
        // Two drink types are offered, shown in upper case.
        assertEquals(Arrays.asList("LONG DRINK", "SHORT DRINK"), spinnerTexts(types));
        select(types, "SHORT DRINK");
        search(activity);
        assertEquals(sortedNames(R.xml.cocktails_list, "type", "short drink"), results(activity));

        activity.onBackPressed();
        idle();
        pick(activity, R.id.radio_button_search_by_type);
        select((Spinner) find(visible(activity), R.id.spinner_search_type), "SHORT DRINK");
        ((CheckBox) find(visible(activity), R.id.check_box_alcohols_from_bar)).setChecked(true);
        search(activity);
        List<String> shortDrinks = sortedNames(R.xml.cocktails_list, "type", "short drink");
        List<String> expected = new ArrayList<>(shortDrinks);
        expected.retainAll(sortedNames(R.xml.cocktails_list, "component", "rum", "vodka"));
        // Checks that the filter matters: some short drinks use rum or vodka and some do not.
        // retainAll keeps the sorted order.
        assertTrue(expected.size() > 0 && expected.size() < shortDrinks.size());
        assertEquals(expected, results(activity));
    }

    @Test
    public void searchByTypeFromAnEmptyBarFindsNothing() {
        MainActivity activity = openEmptyBar();
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        idle();
        pick(activity, R.id.radio_button_search_by_type);
        ((CheckBox) find(visible(activity), R.id.check_box_alcohols_from_bar)).setChecked(true);
        search(activity);
        assertEquals(Collections.emptyList(), results(activity));
        assertEquals(View.VISIBLE, find(visible(activity), R.id.text_view_no_results).getVisibility());
    }

    @Test
    public void searchByAlcohol() throws Exception {
        MainActivity activity = openSearch();
        pick(activity, R.id.radio_button_search_by_alcohol);
        Spinner alcohols = find(visible(activity), R.id.spinner_search_select_alcohol);
        // The alcohol spinner offers the same five names as the bar's add dialog.
        assertEquals(Arrays.asList("GIN", "RUM", "TEQUILA", "TRIPLE SEC", "VODKA"), spinnerTexts(alcohols));
        select(alcohols, "VODKA");
        search(activity);
        assertEquals(sortedNames(R.xml.cocktails_list, "component", "vodka"), results(activity));
    }

    @Test
    public void randomizerPicksFromAllOrFromTheBar() throws Exception {
        MainActivity activity = startMain();
        drawer(activity, R.id.drawer_randomizer);
        assertEquals("Randomizer", title(activity));
        Fragment screen = visible(activity);
        TextView name = find(screen, R.id.text_view_selected_cocktail);
        // Opening the randomizer already shows a cocktail from the whole list, with its picture.
        assertTrue(records(R.xml.cocktails_list, "name").contains(name.getText().toString()));
        assertNotEquals(null, ((android.widget.ImageView) find(screen, R.id.image_view_cocktail_picture)).getDrawable());

        CheckBox fromBar = find(screen, R.id.check_box_alcohols_in_bar);
        Button tryAgain = find(screen, R.id.button_try_again);
        fromBar.setChecked(true);
        for (int i = 0; i < 5; i++) {
            tryAgain.performClick();
            // While a pick is pending, both the button and the bar box are disabled. idle()
            // delivers the pick and re-enables them.
            assertFalse(tryAgain.isEnabled() || fromBar.isEnabled());
            idle();
            assertTrue(tryAgain.isEnabled() && fromBar.isEnabled());
            // With the bar box checked, every pick must have rum or vodka as its component.
            assertTrue(sortedNames(R.xml.cocktails_list, "component", "rum", "vodka").contains(name.getText().toString()));
        }

        // More opens the details of the cocktail on screen, titled with its upper-cased name.
        find(screen, R.id.button_more).performClick();
        assertEquals(name.getText().toString().toUpperCase(),
                title(follow(activity, DetailedInformationActivity.class)));
    }

    @Test
    public void randomizerWithAnEmptyBarKeepsTheLastCocktail() {
        MainActivity activity = openEmptyBar();
        drawer(activity, R.id.drawer_randomizer);
        Fragment screen = visible(activity);
        String shown = ((TextView) find(screen, R.id.text_view_selected_cocktail)).getText().toString();
        ((CheckBox) find(screen, R.id.check_box_alcohols_in_bar)).setChecked(true);
        // A lookup over an empty bar yields nothing, so the toast appears and the previous
        // cocktail stays on screen.
        find(screen, R.id.button_try_again).performClick();
        idle();
        assertEquals("No cocktail found", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ((TextView) find(screen, R.id.text_view_selected_cocktail)).getText().toString());
    }
}
