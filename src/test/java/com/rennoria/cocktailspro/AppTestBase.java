package com.rennoria.cocktailspro;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Shared helpers: AsyncTasks run at once, so idle() delivers every callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** With true, AsyncTasks started from then on never finish, as when the user is quicker than a load. */
    static void stallTasks(boolean stalled) {
        ShadowPausedAsyncTask.overrideExecutor(stalled ? task -> { } : Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<MainActivity> main;

    static MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    /** The last started MainActivity goes to the background and comes back, as after a screen it opened. */
    static void returnToMain() {
        main.pause().stop().restart().start().resume();
        idle();
    }

    /** The values of one attribute of every record in a res/xml data file, in file order. */
    static List<String> records(int xmlId, String attribute) throws Exception {
        List<String> values = new ArrayList<>();
        XmlResourceParser parser = context().getResources().getXml(xmlId);
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && parser.getName().equals("record")) {
                values.add(parser.getAttributeValue(null, attribute));
            }
        }
        return values;
    }

    /**
     * Sorted names of the records of a res/xml data file whose attribute is one of the values; with
     * no attribute, every name.
     */
    static List<String> sortedNames(int xmlId, String attribute, String... values) throws Exception {
        List<String> names = records(xmlId, "name");
        List<String> attributes = attribute == null ? null : records(xmlId, attribute);
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (attributes == null || Arrays.asList(values).contains(attributes.get(i))) kept.add(names.get(i));
        }
        Collections.sort(kept);
        return kept;
    }

    /** Binds every item of a RecyclerView's adapter and reads the text view with the given id. */
    static List<String> cardTexts(RecyclerView recyclerView, int textId) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Clicks the card at the position, bound as the list binds it. */
    static void clickCard(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder(recyclerView, 0);
        recyclerView.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    static Fragment visible(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("VISIBLE_FRAGMENT");
    }

    static String title(android.support.v7.app.AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** The pager's page at the index, as the child fragment manager holds it, after showing it. */
    static Fragment page(Fragment host, int index) {
        ViewPager pager = find(host, R.id.view_pager);
        pager.setCurrentItem(index);
        idle();
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
    }

    static void drawer(MainActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.navigator_view_main_activity);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Starts the activity that the last startActivity call asked for, created and resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** The AlertDialog of the DialogFragment tagged "DIALOG" in the fragment manager, once shown. */
    static AlertDialog dialog(FragmentManager manager) {
        idle();
        return (AlertDialog) ((DialogFragment) manager.findFragmentByTag("DIALOG")).getDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Row views made by a ListView's own adapter. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The options menu as the activity creates and prepares it now. */
    static Menu optionsMenu(Activity activity) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    static <T extends View> T find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }
}
