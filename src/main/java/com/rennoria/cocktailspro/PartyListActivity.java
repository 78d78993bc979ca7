/*
 * Shows one named party list in two steps inside one frame: the cocktails on the list, then the
 * ingredients worked out for them. onCreate reads the list name from the "EXTRA_LIST" extra and
 * starts with PartyCocktailsFragment. The calculate button saves that fragment's cocktails and
 * pushes a PartyIngredientsFragment built from them. Both steps use the tag "VISIBLE_FRAGMENT", so
 * the click handler and the share menu item look up whichever one is shown and act by its type.
 * Shared text is each item's toString, one per line.
 */
package com.rennoria.cocktailspro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rennoria.cocktailspro.fragments.PartyCocktailsFragment;
import com.rennoria.cocktailspro.fragments.PartyIngredientsFragment;
import com.rennoria.cocktailspro.model.Ingredient;
import com.rennoria.cocktailspro.model.Stock;

import java.util.ArrayList;

public class PartyListActivity extends AppCompatActivity
                               implements View.OnClickListener {
    /**
     * Joins the strings with the platform line separator: ["a", "b"] gives "a", the separator,
     * then "b". The result stays null until the first element, so no separator comes first, and an
     * empty list returns null.
     */
    private String joinLines(ArrayList<String> list) {
        String result = null;
        for (String element : list) {
            if (result != null) {
                result = result.concat(System.lineSeparator()).concat(element);
            } else {
                result = element;
            }
        }
        return result;
    }

    private ArrayList<String> toIngredientLines(PartyIngredientsFragment fragment) {
        // Turns each ingredient into its toString, in the fragment's order. No ingredients give an
        // empty list.
        ArrayList<Ingredient> ingredients = fragment.getIngredients();
        ArrayList<String> lines = new ArrayList<>();
        if (ingredients.size() > 0) {
            for (Ingredient element : ingredients) {
                lines.add(element.toString());
            }
        }
        return lines;
    }

    private void shareText(String text) {
        // A plain-text ACTION_SEND intent. The system chooses the receiving app or asks the user
        // for one.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Override
    public void onClick(View v) {
        // Both steps here use this tag, so it finds the fragment now shown.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VISIBLE_FRAGMENT");

        switch (v.getId()) {
            case R.id.button_calculate_ingredients:
                if (fragment instanceof PartyCocktailsFragment) {
                    PartyCocktailsFragment cocktailFragment = (PartyCocktailsFragment) fragment;
                    // Saves the cocktails before reading them, so the list passed on reflects the
                    // state just saved.
                    cocktailFragment.saveCocktails();

                    ArrayList<Stock> list = cocktailFragment.getCocktails();
                    Bundle arguments = new Bundle();
                    arguments.putParcelableArrayList("ARGUMENT_INGREDIENTS_LIST", list);

                    fragment = new PartyIngredientsFragment();
                    fragment.setArguments(arguments);
                    // Replaces the step with a back-stack entry, so Back returns to the cocktails
                    // step.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_party_list_activity,
                            fragment,
                            "VISIBLE_FRAGMENT")
                        .addToBackStack(null)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                }
                break;
            case R.id.button_share_ingredients:
                // Ingredient sharing acts only while the ingredient step is shown; on the
                // cocktails step this click does nothing.
                if (fragment instanceof PartyIngredientsFragment) {
                    ArrayList<String> lines = toIngredientLines((PartyIngredientsFragment) fragment);
                    shareText(joinLines(lines));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_list);

        Intent intent = getIntent();
        // EXTRA_LIST carries the party list's name. It serves as both the title and the fragment's
        // argument.
        String listName = intent.getStringExtra("EXTRA_LIST");

        getSupportActionBar().setTitle(listName.toUpperCase());

        Bundle arguments = new Bundle();
        // Under this key the fragment receives the list name itself, not a list.
        arguments.putString("ARGUMENT_COCKTAILS_LIST", listName);
        PartyCocktailsFragment fragment = new PartyCocktailsFragment();
        fragment.setArguments(arguments);
        // The first screen gets no back-stack entry, so Back from it leaves the activity. A
        // recreated activity gets its screens back from the fragment manager instead.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_party_list_activity, fragment, "VISIBLE_FRAGMENT").commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_party_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_close:
                finish();
                return true;
            case R.id.menu_share:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("VISIBLE_FRAGMENT");

                String content;
                ArrayList<String> cocktails = new ArrayList<>();
                // On the cocktails step an empty list shares nothing. On the ingredient step the
                // joined lines are shared as they are.
                if (fragment instanceof PartyCocktailsFragment) {
                    cocktails.clear();
                    ArrayList<Stock> list = ((PartyCocktailsFragment) fragment).getCocktails();
                    if (list.size() > 0) {
                        for (Stock element : list) {
                            cocktails.add(element.toString());
                        }
                        content = joinLines(cocktails);
                        shareText(content);
                    }
                } else {
                    if (fragment instanceof PartyIngredientsFragment) {
                        cocktails.clear();
                        content = joinLines(
                                toIngredientLines((PartyIngredientsFragment) fragment));
                        shareText(content);
                    }
                }
                // The share item is reported as handled even when no text was sent.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
