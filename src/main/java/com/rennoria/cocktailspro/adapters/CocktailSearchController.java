/*
 * Turns search requests from the UI into CocktailTasks loads and hands each resulting cocktail
 * list to one CocktailsResultListener. Name, category and alcohol searches each start a single
 * load, and its callback passes the result straight on. A bar search takes two steps. It stores
 * the query and loads the alcohols in the bar, then loads the cocktails that match both that query
 * and those alcohols, or reports null when the bar is empty.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.database.DatabaseUtils;

import com.rennoria.cocktailspro.model.Alcohol;
import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;
import java.util.List;

public class CocktailSearchController implements CocktailTasks.CocktailsByCategoryCallback,
        CocktailTasks.BarAlcoholsCallback,
        CocktailTasks.CocktailsByNamesCallback,
        CocktailTasks.CocktailsByIngredientCallback,
        CocktailTasks.CocktailsByTypeAndAlcoholCallback {

    private CocktailsResultListener listener;
    private Context context;
    /**
     * Holds the query between searchCocktails and onBarAlcohols. A second bar-only search
     * started before the first returns overwrites it.
     */
    private String pendingQuery;

    public interface CocktailsResultListener {
        void onCocktailsResult(ArrayList<Cocktail> cocktails);
    }

    public CocktailSearchController(Context context, CocktailsResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // Builds a quoted, comma-separated list of the names
    private String joinIngredientNames(List<Alcohol> ingredients) {
        // sqlEscapeString wraps each name in single quotes and doubles any quote inside, so Rum
        // and Gin become 'Rum' , 'Gin' and a name O'Neil becomes 'O''Neil'.
        StringBuilder builder = new StringBuilder();

        int size = ingredients.size();
        for (int i = 0; i < size; i++) {
            builder.append(DatabaseUtils.sqlEscapeString(ingredients.get(i).getName()));

            // The separator goes only between items: one name yields no comma, and an empty list
            // yields an empty string.
            if (i < size - 1) {
                builder.append(" , ");
            }
        }

        return builder.toString();
    }

    public void searchCocktailsByName(String name) {
        // The name reaches loadCocktailsByNames as a quoted SQL literal, so Mojito becomes
        // 'Mojito'.
        name = DatabaseUtils.sqlEscapeString(name);
        new CocktailTasks(context).loadCocktailsByNames(name, this);
    }

    public void searchCocktails(String query, boolean fromBar) {
        CocktailTasks tasks = new CocktailTasks(context);

        if (fromBar) {
            // Must be stored before loadBarAlcohols, since onBarAlcohols reads it when the result
            // arrives.
            pendingQuery = query;
            tasks.loadBarAlcohols(this);
        } else {
            tasks.loadCocktailsByCategory(query, this);
        }
    }

    @Override
    public void onCocktailsByTypeAndAlcohol(ArrayList<Cocktail> cocktails) {
        this.listener.onCocktailsResult(cocktails);
    }

    @Override
    public void onCocktailsByIngredient(ArrayList<Cocktail> cocktails) {
        this.listener.onCocktailsResult(cocktails);
    }

    @Override
    public void onBarAlcohols(ArrayList<Alcohol> ingredients) {
        if (ingredients.size() > 0) {
            new CocktailTasks(context).loadCocktailsByTypeAndAlcohol(pendingQuery, joinIngredientNames(ingredients), this);
        } else {
            // An empty bar reports null rather than an empty list, so the listener has to handle
            // null.
            this.listener.onCocktailsResult(null);
        }
    }

    public void searchCocktailsByAlcohol(String ingredientName) {
        // Unlike searchCocktailsByName, the name is passed as given, without quoting.
        new CocktailTasks(context).loadCocktailsByIngredient(ingredientName, this);
    }
    @Override
    public void onCocktailsByCategory(ArrayList<Cocktail> cocktails) {
        this.listener.onCocktailsResult(cocktails);
    }

    @Override
    public void onCocktailsByNames(ArrayList<Cocktail> cocktails) {
        this.listener.onCocktailsResult(cocktails);
    }
}
