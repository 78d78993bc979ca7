/*
 * Pairs a lower-cased cocktail name with its own list of ingredients. The list is copied on
 * construction and by setIngredients, but the Ingredient objects inside it are shared.
 * getIngredients returns the internal list itself, so changes made through it affect this
 * cocktail.
 */
package com.rennoria.cocktailspro.model;

import java.util.ArrayList;

public class ParsedCocktail {
    private String name;
    private ArrayList<Ingredient>ingredients;

    public ParsedCocktail(String name, ArrayList<Ingredient> ingredients) {
        this.name = name.toLowerCase();
        this.ingredients = new ArrayList<>();
        this.ingredients.addAll(ingredients);
    }

    public String getName() {
        return name;
    }

    /**
     * Copies before clearing, so passing the list from getIngredients keeps it.
     */
    public void setIngredients(ArrayList<Ingredient> ingredients) {
        ArrayList<Ingredient> copy = new ArrayList<>(ingredients);
        this.ingredients.clear();
        this.ingredients.addAll(copy);
    }

    public ArrayList<Ingredient> getIngredients() {
        return ingredients;
    }

    private String formatIngredients(ArrayList<Ingredient> ingredients) {
        StringBuilder builder = new StringBuilder();
        int length = ingredients.size();

        // Puts no separator after the last ingredient. An empty list leaves just the upper-cased
        // name and one line separator.
        for (int i = 0; i < length; i ++) {
            builder.append(ingredients.get(i).toString());
            if(i < length - 1) {
                builder.append(System.lineSeparator());
            }
        }

        return builder.toString();
    }

    @Override
    public String toString() {
        return name.toUpperCase() + System.lineSeparator() +
            formatIngredients(ingredients);
    }
}
