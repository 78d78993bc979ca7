/*
 * Turns stock entries (cocktail names with counts) into one sorted list of total ingredient
 * amounts. updateStocks keeps a copy of the stocks, builds a quoted name list and asks
 * CocktailTasks to load the matching cocktails, passing itself as the callback. onCocktailsByNames
 * parses each cocktail's ingredient text, multiplies the amounts by that cocktail's stock count,
 * and computeTotals merges ingredients that share a name before handing the result to the
 * TotalsListener. The stocks field set by updateStocks must exist before the callback runs, since
 * findStockCount reads it.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;

import com.rennoria.cocktailspro.model.Cocktail;
import com.rennoria.cocktailspro.model.ParsedCocktail;
import com.rennoria.cocktailspro.model.Ingredient;
import com.rennoria.cocktailspro.model.Stock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CocktailRepository implements CocktailTasks.CocktailsByNamesCallback {
    public interface TotalsListener {
        void onTotalsReady(ArrayList<Ingredient> totals);
    }

    private ArrayList<Stock> stocks;
    private ArrayList<ParsedCocktail> cocktails;
    private ArrayList<Ingredient> totals;

    private Context context;
    private TotalsListener listener;

    public CocktailRepository(Context context, TotalsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Linear search with an exact, case-sensitive name match. It returns -1 when the name is
     * absent. Ingredient names are lower-cased when they are built.
     */
    private int indexOfIngredient(String name, ArrayList<Ingredient> ingredients) {
        int index = -1;

        for (int i = 0; i < ingredients.size(); i++) {
            if(ingredients.get(i).getName().equals(name)) {
                index = i;
                break;
            }
        }

        return index;
    }

    // Each line of the ingredients text has the form "name-amount unit"
    private ParsedCocktail parseCocktail(Cocktail cocktail) {
        ArrayList<Ingredient> ingredients = new ArrayList<>();
        String text = cocktail.getIngredientsText();

        try {
            StringReader reader = new StringReader(text);
            BufferedReader in = new BufferedReader(reader);

            String line;
            while ((line = in.readLine()) != null) {
                // For example, "Rum-50 ml" gives the name "Rum", amount 50 and unit "ml". A line
                // with no '-' or no unit throws ArrayIndexOutOfBoundsException, and a non-numeric
                // amount throws NumberFormatException. Only IOException is caught below.
                String[] splitLine = line.split("-");
                String[] amt = splitLine[1].split("\\s+");

                String name = splitLine[0];
                double quantity = Double.parseDouble(amt[0]);
                String unit = amt[1];

                Ingredient item = new Ingredient(name, quantity, unit);
                ingredients.add(item);
            }

            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return new ParsedCocktail(cocktail.getName(), ingredients);
    }

    /**
     * Two stocks give "'mojito' , 'negroni'", with no separator after the last name.
     */
    private String joinStockNames(List<Stock> stocks) {
        StringBuilder builder = new StringBuilder();
        int length = stocks.size();

        for (int i = 0; i < length; i ++) {
            builder.append("'").append(stocks.get(i).getName()).append("'");
            if(i < length - 1) {
                builder.append(" , ");
            }
        }

        return builder.toString();
    }

    /**
     * Only the list is new. The Ingredient objects are the same ones, so their amounts change in
     * place. For example, 50 ml with count 3 becomes 150. A count of -1 negates every amount.
     */
    private ArrayList<Ingredient> scaleIngredients(ArrayList<Ingredient> ingredients, int multiplier) {
        ArrayList<Ingredient> results = new ArrayList<>();
        results.addAll(ingredients);

        for (Ingredient ingredient: results) {
            double amount = ingredient.getAmount() * multiplier;
            ingredient.setAmount(amount);
        }

        return results;
    }

    /**
     * Returns the count of the first stock whose name matches exactly, or -1 when none does.
     */
    private int findStockCount(String name, ArrayList<Stock> stocks) {
        int count = -1;

        for (Stock stock: stocks) {
            if(stock.getName().equals(name)) {
                count = stock.getCount();
                break;
            }
        }

        return count;
    }

    private void computeTotals(ArrayList<ParsedCocktail> cocktails) {

        // Refills the same list instance, so a listener still holding the previous result sees it
        // emptied and then refilled.
        if(totals != null) {
          totals.clear();
        } else
            totals = new ArrayList<>();

        for (ParsedCocktail cocktail: cocktails) {

            ArrayList<Ingredient> ingredients = new ArrayList<>();
            ingredients.addAll(cocktail.getIngredients());

            for (Ingredient ingredient: ingredients) {
                int i = indexOfIngredient(ingredient.getName(), totals);
                if(i != -1) {
                    totals.get(i).addAmount(ingredient.getAmount());
                }
                else if(i == -1){
                    // Stores the cocktail's own Ingredient object, so later addAmount calls also
                    // change that cocktail's entry. Merging goes by name only, with units ignored.
                    // For example, lime 2 from one cocktail and lime 1 from another gives lime 3.
                    totals.add(ingredient);
                }
            }
        }

        // Orders the totals alphabetically by ingredient name through Ingredient.compareTo.
        Collections.sort(totals);
        listener.onTotalsReady(totals);
    }


    public void updateStocks(ArrayList<Stock> stocks) {
        // An empty list is ignored: nothing is loaded, the listener is not called and the earlier
        // stocks stay in place.
        if(stocks.size() > 0) {
            if (this.stocks != null)
                this.stocks.clear();
            else
                this.stocks = new ArrayList<>();

            this.stocks.addAll(stocks);

            CocktailTasks task = new CocktailTasks(context);
            task.loadCocktailsByNames(joinStockNames(this.stocks), this);
        }
    }

    @Override
    public void onCocktailsByNames(ArrayList<Cocktail> loadedCocktails) {
        ArrayList<Cocktail> queryResults = new ArrayList<>();
        queryResults.addAll(loadedCocktails);

        // Replaced on every callback, whereas totals is reused.
        cocktails = new ArrayList<>();

        for (Cocktail cocktail: queryResults) {
            cocktails.add(parseCocktail(cocktail));
        }

        // Multiply each cocktail's ingredient amounts by its stock count
        for (ParsedCocktail cocktail: cocktails) {
            int count = findStockCount(cocktail.getName(), this.stocks);
            ArrayList<Ingredient> original = cocktail.getIngredients();
            cocktail.setIngredients(scaleIngredients(original, count));
        }

        computeTotals(cocktails);
    }
}
