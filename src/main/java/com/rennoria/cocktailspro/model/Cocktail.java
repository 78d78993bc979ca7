/*
 * Holds one cocktail's details, including a favourite flag, and lets them be passed inside an
 * Android Parcel or sorted by name. writeToParcel sends the fields out and the private Parcel
 * constructor reads them back in one fixed order, with the flag as a single byte. Both sides must
 * change together, or later fields are read into the wrong slots.
 */
package com.rennoria.cocktailspro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cocktail implements Parcelable, Comparable {
    private String name;
    private String type;
    private String component;
    /**
     * Parceled as a byte: writeToParcel writes 1 for true and 0 for false, and the reader treats
     * any nonzero byte as true.
     */
    private boolean favorite;
    private String image;
    private String ingredients;
    private String recipe;
    private String tools;

    /**
     * Parameters follow the column order of the CocktailDatabase queries.
     */
    public Cocktail(String name, String type, String component, boolean favorite, String image,
                    String ingredients, String recipe, String tools) {
        this.name = name;
        this.type = type;
        this.component = component;
        this.favorite = favorite;
        this.image = image;
        this.ingredients = ingredients;
        this.recipe = recipe;
        this.tools = tools;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    private Cocktail(Parcel in) {
        name = in.readString();
        type = in.readString();
        component = in.readString();
        favorite = in.readByte() != 0;
        image = in.readString();
        ingredients = in.readString();
        recipe = in.readString();
        tools = in.readString();
    }

    public static final Parcelable.Creator<Cocktail> CREATOR = new Parcelable.Creator<Cocktail>() {
        @Override
        public Cocktail createFromParcel(Parcel source) {
            return new Cocktail(source);
        }

        @Override
        public Cocktail[] newArray(int size) {
            return new Cocktail[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrimaryComponent() {
        return component;
    }

    /**
     * Returns the same component field as getPrimaryComponent.
     */
    public String getPrimaryAlcohol() {
        return component;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getImageName() {
        return image;
    }

    public String getIngredients() {
        return ingredients;
    }

    /**
     * One line per ingredient, each of the form "name-amount unit".
     */
    public String getIngredientsText() {
        return ingredients;
    }

    /**
     * The recipe text serves as the description.
     */
    public String getDescription() {
        return recipe;
    }

    public String getTools() {
        return tools;
    }

    @Override
    public String toString() {
        // Output is the upper-cased name, the ingredients and then the recipe, on separate lines.
        // A null name throws here.
        return name.toUpperCase() + System.lineSeparator() +
            ingredients + System.lineSeparator() +
            recipe;
    }

    /**
     * Comparable is raw, so any object is accepted and cast, and a non-Cocktail argument throws
     * ClassCastException. Java's String order puts upper-case letters first, so "Mojito" sorts
     * before "daiquiri".
     */
    @Override
    public int compareTo(Object o) {
        // Ordered by name only.
        return name.compareTo(((Cocktail) o).name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(component);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeString(image);
        dest.writeString(ingredients);
        dest.writeString(recipe);
        dest.writeString(tools);
    }
}
