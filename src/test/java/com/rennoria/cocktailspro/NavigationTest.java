/*
 * Robolectric tests drive MainActivity through its navigation drawer, the Back key, the options
 * menu, the About screen, the start-count rating prompt and recreation. Each test checks the
 * toolbar title, the class of the visible fragment and the intents the activity starts. The
 * helpers here wrap Robolectric shadows: settle advances the main looper and draws frames so the
 * drawer's slide finishes, viewed takes the next started intent and checks that it is a view
 * action, and menu and back act and then call idle(). Started intents are taken in order, so each
 * viewed or assertFeedbackEmail call must match the next launch.
 */
package com.rennoria.cocktailspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.rennoria.cocktailspro.fragments.AboutFragment;
import com.rennoria.cocktailspro.fragments.CocktailsFragment;
import com.rennoria.cocktailspro.fragments.InformationsFragment;
import com.rennoria.cocktailspro.fragments.MyBarFragment;
import com.rennoria.cocktailspro.fragments.PartyPlannerFragment;
import com.rennoria.cocktailspro.fragments.RandomizerFragment;
import com.rennoria.cocktailspro.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drawer, Back, the options menu, links, the About screen, the rating prompt and recreation. */
public class NavigationTest extends AppTestBase {

    private static DrawerLayout drawerLayout(MainActivity activity) {
        // Looked up from the activity's view tree on each call instead of being kept in a field.
        return activity.findViewById(R.id.drawer_layout);
    }

    /** Lets the drawer's slide run to its end: the drawer moves on each drawn frame. */
    private static void settle(MainActivity activity) {
        // The bitmap is only a drawing target; 100 frames of 16 ms each move the main looper on by
        // 1600 ms in total, with a full draw of the decor view after every step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String viewed(MainActivity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
        // see consecutive launches; if nothing was started it returns null and the next line
        // throws, failing the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void menu(MainActivity activity, int itemId) {
        // clickMenuItem goes through the activity's options-item handling; idle() afterwards lets
        // queued main-thread work run so title and fragment can be asserted at once.
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        idle();
    }

    private static boolean searchShown(MainActivity activity) {
        // The search action's visibility shows whether the search screen is up: the test expects
        // it hidden on Search and shown again on the other screens.
        return optionsMenu(activity).findItem(R.id.menu_search).isVisible();
    }

    @Test
    public void drawerOpensEachScreenAndCloses() {
        MainActivity activity = startMain();
        // The three arrays are parallel, so index i pairs a drawer item with its expected title
        // and fragment class; Cocktails comes last, so the loop ends on the screen the later
        // checks expect.
        int[] items = {R.id.drawer_my_bar, R.id.drawer_party, R.id.drawer_randomizer, R.id.drawer_info,
                R.id.drawer_cocktails};
        String[] titles = {"My bar", "Party planner", "Randomizer", "Information", "Cocktails"};
        Class<?>[] screens = {MyBarFragment.class, PartyPlannerFragment.class, RandomizerFragment.class,
                InformationsFragment.class, CocktailsFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Opening and settling before each pick means each item is chosen from an open drawer,
            // and settling afterwards lets the test assert that picking an item closes it.
            drawerLayout(activity).openDrawer(GravityCompat.START);
            settle(activity);
            drawer(activity, items[i]);
            settle(activity);
            assertEquals(titles[i], title(activity));
            assertEquals(screens[i], visible(activity).getClass());
            assertFalse(drawerLayout(activity).isDrawerOpen(GravityCompat.START));
        }

        // The "more" item only starts an external view intent, so Cocktails stays the visible
        // screen.
        drawer(activity, R.id.drawer_more);
        assertEquals("https://example.com/developer", viewed(activity));
        assertEquals(CocktailsFragment.class, visible(activity).getClass());

        // The home button toggles the drawer: the first press opens it and the second closes it.
        menu(activity, android.R.id.home);
        settle(activity);
        assertTrue(drawerLayout(activity).isDrawerOpen(GravityCompat.START));
        menu(activity, android.R.id.home);
        settle(activity);
        assertFalse(drawerLayout(activity).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backFollowsTheScreensAndTheDrawer() {
        MainActivity activity = startMain();
        drawer(activity, R.id.drawer_my_bar);
        // Search is pushed on top of My bar, so Back should return to My bar with the search
        // action visible again.
        menu(activity, R.id.menu_search);
        assertEquals("Search", title(activity));
        assertFalse(searchShown(activity));

        back(activity);
        assertEquals("My bar", title(activity));
        assertEquals(MyBarFragment.class, visible(activity).getClass());
        assertTrue(searchShown(activity));

        // With the drawer open, Back only closes the drawer and leaves My bar on screen.
        drawerLayout(activity).openDrawer(GravityCompat.START);
        settle(activity);
        back(activity);
        settle(activity);
        assertFalse(drawerLayout(activity).isDrawerOpen(GravityCompat.START));
        assertEquals(MyBarFragment.class, visible(activity).getClass());

        // From another screen Back returns to Cocktails; Back on Cocktails finishes the activity.
        back(activity);
        assertEquals("Cocktails", title(activity));
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuAndAboutScreen() {
        MainActivity activity = startMain();
        // Rate and privacy items each launch one view intent, consumed in order by viewed().
        menu(activity, R.id.menu_rate);
        assertEquals("https://example.com/apps", viewed(activity));
        menu(activity, R.id.menu_privacy_policy);
        assertEquals("https://example.com/privacy", viewed(activity));
        menu(activity, R.id.menu_search);
        assertEquals(SearchFragment.class, visible(activity).getClass());

        menu(activity, R.id.menu_about_app);
        assertEquals("About", title(activity));
        assertEquals(AboutFragment.class, visible(activity).getClass());
        // The About screen's rate button opens the same store link as the menu item, and its email
        // button sends the same feedback mail that assertFeedbackEmail checks.
        find(visible(activity), R.id.button_rate).performClick();
        assertEquals("https://example.com/apps", viewed(activity));
        find(visible(activity), R.id.button_email).performClick();
        assertFeedbackEmail(activity);
    }

    private static void assertFeedbackEmail(MainActivity activity) {
        // The mail intent is wrapped in a chooser, so the SENDTO intent is read from the chooser's
        // EXTRA_INTENT; its data is a mailto URI with a percent-encoded subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:developer@example.com?subject=Feedback%20Rennoria%20Cocktails", mail.getDataString());
    }

    private static int storedStarts() {
        // Reads the start counter kept under PREF_STARTS in the default shared preferences, 0 when
        // it was never written.
        return PreferenceManager.getDefaultSharedPreferences(context()).getInt("PREF_STARTS", 0);
    }

    private static AlertDialog rateDialog(int startsBefore) {
        // commit writes at once, so the seeded count is in place before startMain; reset clears
        // the last dialog, so a null or hidden dialog afterwards means this start showed none.
        // Example: seeding 9 must leave 10 stored after the start.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("PREF_STARTS", startsBefore).commit();
        ShadowDialog.reset();
        startMain();
        assertEquals(startsBefore + 1, storedStarts());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null instead of failing so callers can assert that no prompt appeared.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void ratingPromptShowsOnlyAtTheNinthStart() {
        // Seeds of 0, 8 and 10 raise the counter to 1, 9 and 11 and show nothing; only a seed of
        // 9, raising it to 10, shows the prompt.
        assertNull(rateDialog(0));
        assertNull(rateDialog(8));
        assertNull(rateDialog(10));

        // Yes on the first question leads to the store question, and yes there opens the store
        // link; main.get() is used because rateDialog does not return the activity.
        AlertDialog question = rateDialog(9);
        assertEquals("Do you like this app?", message(question));
        press(question, DialogInterface.BUTTON_POSITIVE);
        AlertDialog like = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Would you rate it in the store?", message(like));
        press(like, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.com/apps", viewed(main.get()));

        question = rateDialog(9);
        // No on the first question leads to the improvement question, whose yes sends the feedback
        // mail.
        press(question, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog notLike = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Would you tell us what to improve?", message(notLike));
        press(notLike, DialogInterface.BUTTON_POSITIVE);
        assertFeedbackEmail(main.get());

        // Declining the store question just closes it and starts no intent.
        press(rateDialog(9), DialogInterface.BUTTON_POSITIVE);
        like = (AlertDialog) ShadowDialog.getLatestDialog();
        press(like, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(like.isShowing());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void recreationKeepsTheScreenAndTitle() {
        MainActivity activity = startMain();
        drawer(activity, R.id.drawer_randomizer);
        // Recreation builds a new activity, so the old reference is dropped and the activity is
        // re-read from main.get().
        main.recreate();
        idle();
        activity = main.get();
        assertEquals("Randomizer", title(activity));
        assertEquals(RandomizerFragment.class, visible(activity).getClass());
        // Exactly one fragment must remain after recreation, so the restored screen is not added a
        // second time.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Back still leads to Cocktails after recreation.
        back(activity);
        assertEquals("Cocktails", title(activity));
        assertEquals(CocktailsFragment.class, visible(activity).getClass());
    }
}
