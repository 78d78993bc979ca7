/*
 * Pairs a lower-cased cocktail name with an integer count. CocktailRepository uses the count as
 * the multiplier for that cocktail's ingredients. Stocks travel through Parcel and sort by name
 * only.
 */
package com.rennoria.cocktailspro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Stock implements Parcelable, Comparable{
    private String name;
    private int count;

    public Stock(String name, int count) {
        // Lower-cased so it matches ParsedCocktail names in findStockCount.
        this.name = name.toLowerCase();
        this.count = count;
    }

    /**
     * Reads the name and then the count, the same order writeToParcel writes them. The two orders
     * must stay in step.
     */
    private Stock(Parcel in) {
        name = in.readString();
        count = in.readInt();
    }

    public static final Parcelable.Creator<Stock> CREATOR = new Parcelable.Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel source) {
            return new Stock(source);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        // Produces, for example, "MOJITO - 3".
        return name.toUpperCase() + " - " + Integer.toString(count);
    }

    @Override
    public int compareTo(Object o) {
        // A non-Stock argument throws ClassCastException. Counts do not affect the order.
        return  compareByName((Stock)o);
    }

    public int compareByName(Stock stock) {
        // Compares by char value, so two stocks with the same name compare as equal whatever their
        // counts.
        int result = name.compareTo(stock.name);

        if(result != 0)
            return result;

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
    }
}
