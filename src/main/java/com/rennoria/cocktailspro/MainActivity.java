/*
 * Hosts the app's main screens as fragments inside one frame, switched from a navigation drawer,
 * the action bar menu and search results. Each screen has an index from 0 to 7. showFragment
 * builds the fragment for an index, replaces the frame's content under the shared tag
 * "VISIBLE_FRAGMENT" with a back-stack entry, and records the index in currentPosition.
 * updateTitle turns that index into the action bar title and refreshes the menu, where
 * onPrepareOptionsMenu hides search on the search screen. A back-stack listener rebuilds
 * currentPosition from the tagged fragment when screens change, and the index is saved across
 * recreation. At each creation a counter in AppPreferences decides whether to start a chain of
 * rating dialogs.
 */
package com.rennoria.cocktailspro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.rennoria.cocktailspro.adapters.AppPreferences;
import com.rennoria.cocktailspro.adapters.CocktailSearchController;
import com.rennoria.cocktailspro.fragments.AboutFragment;
import com.rennoria.cocktailspro.fragments.CocktailsFragment;
import com.rennoria.cocktailspro.fragments.InformationsFragment;
import com.rennoria.cocktailspro.fragments.MyBarFragment;
import com.rennoria.cocktailspro.fragments.PartyPlannerFragment;
import com.rennoria.cocktailspro.fragments.RandomizerFragment;
import com.rennoria.cocktailspro.fragments.ResultFragment;
import com.rennoria.cocktailspro.fragments.SearchFragment;
import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
                          implements NavigationView.OnNavigationItemSelectedListener,
                                     CocktailSearchController.CocktailsResultListener {
    /**
     * Links the drawer to the action bar's home button. onOptionsItemSelected offers each item to
     * it first.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Arguments for the next results screen. onCocktailsResult replaces this bundle just before
     * showing index 6.
     */
    private Bundle fragmentArguments;
    /**
     * Index of the shown screen, 0 to 7, in the numbering used by showFragment and updateTitle. It
     * drives the title and the search item's visibility.
     */
    private int currentPosition;

    private void showFragment(int fragmentIndex) {
        currentPosition = fragmentIndex;
        Fragment fragment = null;

        // Indexes: 0 search, 1 cocktails, 2 my bar, 3 party planner, 4 randomizer, 5 information,
        // 6 results, 7 about. Only the results screen takes arguments.
        switch (fragmentIndex) {
            case 0:
                fragment = new SearchFragment();
                break;
            case 1:
                fragment = new CocktailsFragment();
                break;
            case 2:
                fragment = new MyBarFragment();
                break;
            case 3:
                fragment = new PartyPlannerFragment();
                break;
            case 4:
                fragment = new RandomizerFragment();
                break;
            case 5:
                fragment = new InformationsFragment();
                break;
            case 6:
                fragment = new ResultFragment();
                fragment.setArguments(fragmentArguments);
                break;
            case 7:
                fragment = new AboutFragment();
                break;
        }

        // Every screen uses the same tag, so findFragmentByTag returns the one now in the frame.
        // addToBackStack lets Back restore the previous screen, which the back-stack listener then
        // re-titles.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_main_activity, fragment, "VISIBLE_FRAGMENT")
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        // The title is set right away. The back-stack listener also runs once this commit executes
        // and finds the same fragment, so it reaches the same index.
        updateTitle(currentPosition);
    }

    private void updateTitle(int fragmentIndex) {
        String title = "";

        // An index outside 0 to 7 matches no case and leaves the title empty.
        switch (fragmentIndex) {
            case 0:
                title = getResources().getString(R.string.title_search);
                break;
            case 1:
                title = getResources().getString(R.string.title_cocktails);
                break;
            case 2:
                title = getResources().getString(R.string.title_bar);
                break;
            case 3:
                title = getResources().getString(R.string.title_party);
                break;
            case 4:
                title = getResources().getString(R.string.title_randomizer);
                break;
            case 5:
                title = getResources().getString(R.string.title_information);
                break;
            case 6:
                title = getResources().getString(R.string.title_results);
                break;
            case 7:
                title = getResources().getString(R.string.title_about_app);
                break;
        }

        getSupportActionBar().setTitle(title);
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the search item's
        // visibility follows the new index.
        invalidateOptionsMenu();
    }

    // type: 0 - rate question, 1 - user likes the app, 2 - user does not like the app
    private void showRateDialog(final int type) {
        String positiveBtn = "";
        String negativeBtn = "";
        String message = "";

        switch (type) {
            case 0:
                positiveBtn = getResources().getString(R.string.dialog_rate_question_positive_button);
                negativeBtn = getResources().getString(R.string.dialog_rate_question_negative_button);
                message = getResources().getString(R.string.dialog_rate_question_msg);
                break;
            case 1:
                positiveBtn = getResources().getString(R.string.dialog_rate_like_positive_button);
                negativeBtn = getResources().getString(R.string.dialog_rate_like_negative_button);
                message = getResources().getString(R.string.dialog_rate_like_msg);
                break;
            case 2:
                positiveBtn = getResources().getString(R.string.dialog_rate_not_like_positive_button);
                negativeBtn = getResources().getString(R.string.dialog_rate_not_like_negative_button);
                message = getResources().getString(R.string.dialog_rate_not_like_msg);
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive button: the question (type 0) opens the type 1 dialog, type 1
                        // opens the apps page, and type 2 starts the feedback email.
                        switch (type) {
                            case 0:
                                showRateDialog(1);
                                break;
                            case 1:
                                openUrl(getResources().getString(R.string.link_apps_page));
                                break;
                            case 2:
                                sendFeedbackEmail();
                                break;
                        }
                    }
                })
                .setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Negative button: the question leads to the type 2 dialog, and on types 1
                        // and 2 it just closes the dialog.
                        switch (type) {
                            case 0:
                                showRateDialog(2);
                                break;
                            case 1:
                                dialog.cancel();
                                break;
                            case 2:
                                dialog.cancel();
                                break;
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void checkRatePrompt() {
        // Runs on every onCreate, so recreation after a configuration change also advances the
        // counter.
        AppPreferences preferences = new AppPreferences(this);
        int starts = preferences.getStarts();

        // Ask for a rating once the start counter reaches 9
        if (starts == 9) {
            showRateDialog(0);
        }

        // The counter is written back one higher after the check, so the prompt fires only on the
        // start that reads exactly 9. For example, reading 9 shows the dialog and stores 10.
        preferences.setStarts(++starts);
    }

    public void openUrl(String url) {
        // ACTION_VIEW on the parsed URI lets the system pick an app that can open it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onCocktailsResult(ArrayList<Cocktail> results) {
        // Copies into a fresh list, so a null result becomes an empty list and the results screen
        // still opens.
        ArrayList<Cocktail> cocktails = new ArrayList<>();
        if (results != null) cocktails.addAll(results);

        // Each results screen gets its own bundle, so an earlier one on the back stack keeps its
        // list.
        fragmentArguments = new Bundle();
        fragmentArguments.putParcelableArrayList("ARGUMENT_COCKTAILS_LIST", cocktails);
        showFragment(6);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer has no entries for search, results or about. drawer_more opens an external
        // page without changing screens.
        switch (item.getItemId()) {
            case R.id.drawer_cocktails:
                showFragment(1);
                break;
            case R.id.drawer_my_bar:
                showFragment(2);
                break;
            case R.id.drawer_party:
                showFragment(3);
                break;
            case R.id.drawer_randomizer:
                showFragment(4);
                break;
            case R.id.drawer_info:
                showFragment(5);
                break;
            case R.id.drawer_more:
                openUrl(getResources().getString(R.string.link_developers_page));
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any item, including one that matched no case.
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the picked item as selected in the drawer.
        return true;
    }

    public void sendFeedbackEmail() {
        // Builds a mailto URI whose subject is the feedback subject, a space and the app name. The
        // subject is URI-encoded so spaces and symbols survive inside the query.
        Uri uri = Uri.parse("mailto:" + getResources().getText(R.string.email_developer) + "?subject="
                        + Uri.encode(getResources().getText(R.string.dialog_rate_feedback_subject_email)
                        + " " + getResources().getText(R.string.app_name)));
        // ACTION_SENDTO with a mailto URI targets email apps, and the chooser lets the user pick
        // one each time.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);

        this.startActivity(Intent.createChooser(intent, this
                .getResources().getText(R.string.dialog_rate_send_email_title)));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does it pop the
        // fragment back stack or leave the activity.
        if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set theme
        setTheme(R.style.AppTheme);
        // The theme is applied before this inflation so the views take its styles.
        setContentView(R.layout.activity_main);

        checkRatePrompt();

        // Initiate Drawer layout
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(this,
                drawer,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        // syncState matches the toggle's icon to whether the drawer is currently open or closed.
        drawerToggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigator_view_main_activity);
        // Drawer choices arrive in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // The cocktails screen (index 1) is the starting screen. It uses the same tag but gets no
        // back-stack entry, so Back from it leaves the activity. A recreated activity gets its
        // screens back from the fragment manager instead.
        CocktailsFragment fragment = new CocktailsFragment();
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_layout_main_activity, fragment, "VISIBLE_FRAGMENT")
                .commit();

        if (savedInstanceState != null) {
            // A restored index comes from onSaveInstanceState. A fresh start uses 1 to match the
            // cocktails screen added above.
            currentPosition = savedInstanceState.getInt("INSTANCE_POSITION");
            updateTitle(currentPosition);
        } else {
            currentPosition = 1;
        }
        updateTitle(currentPosition);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs after each push or pop. The tag finds the fragment now in the frame, and
                // the instanceof chain maps its class back to its index: popping from my bar back
                // to cocktails, for example, sets 1. A fragment that matches no class keeps the
                // old index.
                Fragment f = getSupportFragmentManager().findFragmentByTag("VISIBLE_FRAGMENT");

                if (f instanceof CocktailsFragment) currentPosition = 1;
                if (f instanceof MyBarFragment) currentPosition = 2;
                if (f instanceof RandomizerFragment) currentPosition = 4;
                if (f instanceof PartyPlannerFragment) currentPosition = 3;
                if (f instanceof InformationsFragment) currentPosition = 5;
                if (f instanceof ResultFragment) currentPosition = 6;
                if (f instanceof AboutFragment) currentPosition = 7;
                if (f instanceof SearchFragment) currentPosition = 0;

                updateTitle(currentPosition);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps on the home button go to the drawer toggle first, which returns true when it opened
        // or closed the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) return true;
        
        int id = item.getItemId();

        switch(id) {
            // Search and about are reached only from this menu. Rate and privacy open external
            // links.
            case R.id.menu_search:
                showFragment(0);
                return true;
            case R.id.menu_rate:
                openUrl(getResources().getString(R.string.link_apps_page));
                return true;
            case R.id.menu_about_app:
                showFragment(7);
                return true;
            case R.id.menu_privacy_policy:
                openUrl(getResources().getString(R.string.link_privacy_policy));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Search is hidden while the search screen is shown
        MenuItem search = menu.findItem(R.id.menu_search);
        search.setVisible(currentPosition != 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saved so onCreate can restore the title and search visibility. The fragment manager
        // restores the fragments themselves.
        savedInstanceState.putInt("INSTANCE_POSITION", currentPosition);
    }
}
