/*
 * Picks one cocktail at random and reports it to a RandomCocktailListener, or reports null when
 * there is nothing to pick. fetchSource starts one of two chains of CocktailTasks loads, and the
 * callbacks carry it on. onAllCocktails ends the plain path. On the bar path, onBarAlcohols picks
 * an alcohol and starts the ingredient load, and onCocktailsByIngredient finishes it. Each step
 * creates a new CocktailTasks.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;

import com.rennoria.cocktailspro.model.Alcohol;
import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;
import java.util.Random;

public class RandomCocktailPicker implements CocktailTasks.BarAlcoholsCallback, CocktailTasks
        .AllCocktailsCallback, CocktailTasks.CocktailsByIngredientCallback {

    private RandomCocktailListener listener;
    private Context context;

    public RandomCocktailPicker(Context context, RandomCocktailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface RandomCocktailListener {
        void onRandomCocktail(Cocktail cocktail);
    }

    private void fetchBarAlcohols() {
        CocktailTasks tasks = new CocktailTasks(context);
        tasks.loadBarAlcohols(this);
    }

    private void fetchCocktailsByIngredient(String ingredientName) {
        new CocktailTasks(context).loadCocktailsByIngredient(ingredientName, this);
    }

    private void fetchAllCocktails() {
        new CocktailTasks(context).loadAllCocktails(this);
    }

    private Cocktail pickRandomCocktail(ArrayList<Cocktail> cocktails) {
        Random random = new Random();
        // nextInt(size) gives an index from 0 to size-1, so 0, 1 or 2 for three cocktails; callers
        // check for an empty list first, since nextInt throws on a bound of 0.
        return cocktails.get(random.nextInt(cocktails.size()));
    }

    private Alcohol pickRandomIngredient(ArrayList<Alcohol> ingredients) {
        Random random = new Random();
        return ingredients.get(random.nextInt(ingredients.size()));
    }

    /**
     * If true, it loads the bar alcohols, picks one at random, then loads cocktails for that
     * alcohol and picks one of them. If false, it loads all cocktails and picks one directly.
     */
    public void fetchSource(boolean fromBar) {
        if (fromBar) {
            fetchBarAlcohols();
        } else {
            fetchAllCocktails();
        }
    }

    @Override
    public void onAllCocktails(ArrayList<Cocktail> cocktails) {
        // The pick is made from a copy of the delivered list.
        ArrayList<Cocktail> cocktailsCopy = new ArrayList<>();
        cocktailsCopy.addAll(cocktails);

        if (cocktailsCopy.size() != 0) {
            listener.onRandomCocktail(pickRandomCocktail(cocktailsCopy));
        } else {
            listener.onRandomCocktail(null);
        }
    }

    @Override
    public void onBarAlcohols(ArrayList<Alcohol> ingredients) {
        ArrayList<Alcohol> ingredientsCopy = new ArrayList<>();
        ingredientsCopy.addAll(ingredients);

        if (ingredientsCopy.size() != 0) {
            // Only the name of the random alcohol is passed on, to look up the cocktails that use
            // it.
            fetchCocktailsByIngredient(pickRandomIngredient(ingredientsCopy).getName());
        } else {
            listener.onRandomCocktail(null);
        }
    }

    @Override
    public void onCocktailsByIngredient(ArrayList<Cocktail> cocktails) {
        ArrayList<Cocktail> cocktailsCopy = new ArrayList<>();
        cocktailsCopy.addAll(cocktails);
        if (cocktailsCopy.size() != 0) {
            listener.onRandomCocktail(pickRandomCocktail(cocktailsCopy));
        } else {
            // A bar alcohol with no cocktails ends the chain with null; no other alcohol is tried.
            listener.onRandomCocktail(null);
        }
    }
}
