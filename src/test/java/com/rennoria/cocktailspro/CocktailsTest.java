/*
 * Checks the Cocktails screen's tabs, the details screen opened from a card, the favourite toggle
 * and its storage, and the Information screen's alcohol and tool pages, all under Robolectric.
 * Each test compares what the screens show with the records of the res/xml data files, looked up
 * by name through records and sortedNames. Card clicks are followed into
 * DetailedInformationActivity with follow. page() selects a pager tab before reading it, so that
 * its fragment exists when the test looks it up.
 */
package com.rennoria.cocktailspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Cocktail tabs, cocktail details, favourites and the Information pages. */
public class CocktailsTest extends AppTestBase {

    /**
     * Binds every card of the tab's list and returns the cocktail names in adapter order.
     */
    private static List<String> names(Fragment tab) {
        return cardTexts(find(tab, R.id.recycler_view), R.id.text_view_cocktails_name);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cocktailsScreenHasThreeTabsAndComesBackAfterLeaving() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = visible(activity);
        ViewPager pager = find(screen, R.id.view_pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        assertEquals(Arrays.asList("All cocktails", "Best cocktails", "Favorites"), titles);
        // The Best tab lists only records whose top attribute is true, sorted by name.
        assertEquals(sortedNames(R.xml.cocktails_list, "top", "true"), names(page(screen, 1)));
        Fragment favorites = page(screen, 2);
        assertEquals(Collections.emptyList(), names(favorites));
        // With no favourites stored yet, the favourites tab is empty and shows its placeholder
        // text.
        assertEquals(View.VISIBLE, find(favorites, R.id.text_view_title_no_favorites).getVisibility());

        drawer(activity, R.id.drawer_my_bar);
        // Back from My bar returns to the Cocktails screen, rebuilt with the full sorted list on
        // its first tab.
        activity.onBackPressed();
        idle();
        screen = visible(activity);
        assertEquals("Cocktails", title(activity));
        assertEquals(sortedNames(R.xml.cocktails_list, null), names(page(screen, 0)));
    }

    @Test
    public void cardOpensDetailsThatShareAndClose() throws Exception {
        MainActivity activity = startMain();
        RecyclerView list = find(page(visible(activity), 1), R.id.recycler_view);
        clickCard(list, 0);
        DetailedInformationActivity details = follow(activity, DetailedInformationActivity.class);

        // Card 0 of the Best tab is the first top cocktail by name. Its position in the data file
        // indexes every other attribute of the same record.
        String name = sortedNames(R.xml.cocktails_list, "top", "true").get(0);
        int index = records(R.xml.cocktails_list, "name").indexOf(name);
        assertEquals(name, text(details, R.id.text_view_name));
        assertEquals(name.toUpperCase(), title(details));
        assertEquals(records(R.xml.cocktails_list, "type").get(index), text(details, R.id.text_view_cocktail_type));
        assertEquals(records(R.xml.cocktails_list, "component").get(index),
                text(details, R.id.text_view_cocktail_primary_alcohol));
        assertEquals(records(R.xml.cocktails_list, "tools").get(index), text(details, R.id.text_view_tools));
        String ingredients = records(R.xml.cocktails_list, "ingredients").get(index);
        assertEquals(ingredients, text(details, R.id.text_view_ingredients));
        String recipe = records(R.xml.cocktails_list, "recipe").get(index);
        assertEquals(recipe, text(details, R.id.text_view_description));
        // The image attribute is a drawable resource name. It is resolved to an id and compared
        // with the one the picture was created from.
        int picture = details.getResources().getIdentifier(records(R.xml.cocktails_list, "image").get(index),
                "drawable", details.getPackageName());
        assertEquals(picture, shadowOf(((ImageView) details.findViewById(R.id.image_view_cocktail_picture))
                .getDrawable()).getCreatedFromResId());

        shadowOf(details).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the upper-cased name, contains the ingredients and ends with
        // the recipe, the same layout as Cocktail.toString.
        assertTrue(shared.startsWith(name.toUpperCase()));
        assertTrue(shared.contains(ingredients) && shared.endsWith(recipe));

        shadowOf(details).clickMenuItem(R.id.menu_close);
        assertTrue(details.isFinishing());
    }

    @Test
    public void favouriteToggleIsStoredAndListed() throws Exception {
        MainActivity activity = startMain();
        // Card 0 of the All tab is the first cocktail by name, which is not yet a favourite.
        clickCard(find(page(visible(activity), 0), R.id.recycler_view), 0);
        DetailedInformationActivity details = follow(activity, DetailedInformationActivity.class);
        String name = text(details, R.id.text_view_name);
        ToggleButton toggle = details.findViewById(R.id.toggle_button_favorites);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        idle();
        // Turning the toggle on stores the cocktail and reports it with a toast.
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

        // A new start of the app reads the stored state.
        MainActivity again = startMain();
        Fragment favorites = page(visible(again), 2);
        // The favourites tab of the new start lists just that cocktail and hides the placeholder.
        assertEquals(Collections.singletonList(name), names(favorites));
        assertEquals(View.INVISIBLE, find(favorites, R.id.text_view_title_no_favorites).getVisibility());

        clickCard(find(favorites, R.id.recycler_view), 0);
        details = follow(again, DetailedInformationActivity.class);
        toggle = details.findViewById(R.id.toggle_button_favorites);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        idle();
        assertEquals("Deleted from favorites", ShadowToast.getTextOfLatestToast());
        // returnToMain pauses and resumes the controller of the last startMain, which is again.
        // The same favourites tab then refreshes and comes back empty.
        returnToMain();
        assertEquals(Collections.emptyList(), names(favorites));
    }

    @Test
    public void informationListsAlcoholsAndToolsWithDetails() throws Exception {
        MainActivity activity = startMain();
        drawer(activity, R.id.drawer_info);
        assertEquals("Information", title(activity));
        Fragment screen = visible(activity);
        ViewPager pager = find(screen, R.id.view_pager);
        assertEquals("Alcohols", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Tools", pager.getAdapter().getPageTitle(1).toString());

        RecyclerView alcohols = find(page(screen, 0), R.id.recycler_view);
        List<String> alcoholNames = sortedNames(R.xml.alcohols_list, null);
        // Alcohol cards are sorted by name, and the type line of the first card must match its
        // record.
        assertEquals(alcoholNames, cardTexts(alcohols, R.id.text_view_name));
        int index = records(R.xml.alcohols_list, "name").indexOf(alcoholNames.get(0));
        assertEquals(records(R.xml.alcohols_list, "type").get(index), cardTexts(alcohols, R.id.text_view_type).get(0));
        clickCard(alcohols, 0);
        DetailedInformationActivity details = follow(activity, DetailedInformationActivity.class);
        assertEquals(alcoholNames.get(0).toUpperCase(), title(details));
        // Alcohol details show the type in the ingredient type view, with the description below
        // it.
        assertEquals(records(R.xml.alcohols_list, "type").get(index), text(details, R.id.text_view_ingredient_type));
        String description = records(R.xml.alcohols_list, "description").get(index);
        assertEquals(description, text(details, R.id.text_view_description));
        shadowOf(details).clickMenuItem(R.id.menu_share);
        // The shared text must include the record's description.
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(description));

        RecyclerView tools = find(page(screen, 1), R.id.recycler_view);
        List<String> toolNames = sortedNames(R.xml.tools_list, null);
        assertEquals(toolNames, cardTexts(tools, R.id.text_view_name));
        // Card 1 of the sorted tools list is checked, so the tools file needs at least two
        // records.
        clickCard(tools, 1);
        details = follow(activity, DetailedInformationActivity.class);
        index = records(R.xml.tools_list, "name").indexOf(toolNames.get(1));
        assertEquals(toolNames.get(1), text(details, R.id.text_view_name));
        assertEquals(toolNames.get(1).toUpperCase(), title(details));
        // The tool's description comes from the record at its file index, found by name.
        assertEquals(records(R.xml.tools_list, "description").get(index), text(details, R.id.text_view_description));
        shadowOf(details).clickMenuItem(R.id.menu_close);
        assertTrue(details.isFinishing());
    }
}
