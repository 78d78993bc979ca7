/*
 * Holds one ingredient's lower-cased name, a mutable amount and a unit. The amount is changed in
 * place when amounts are scaled and merged. Instances travel through Parcel and sort by name, so
 * lists of totals can be sorted.
 */
package com.rennoria.cocktailspro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Ingredient implements Parcelable, Comparable{
    private String name;
    private double amount;
    private String unit;

    public Ingredient(String name, double amount, String unit) {
        this.name = name.toLowerCase();
        this.amount = amount;
        this.unit = unit;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: name, amount, unit. The two
     * orders must stay in step. The name is not lower-cased again here.
     */
    private Ingredient(Parcel in) {
        name = in.readString();
        amount = in.readDouble();
        unit = in.readString();
    }

    public static final Parcelable.Creator<Ingredient> CREATOR = new Parcelable.Creator<Ingredient>() {
        @Override
        public Ingredient createFromParcel(Parcel source) {
            return new Ingredient(source);
        }

        @Override
        public Ingredient[] newArray(int size) {
            return new Ingredient[size];
        }
    };

    public String getName() {
        return name;
    }

    public void addAmount(double amount) {
        this.amount += amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Whole values print without decimals, so 3.0 gives "3" while 1.5 gives "1.5".
     */
    private static String formatAmount(double amount) {
        long amountLong = (long) amount;
        if(amount == amountLong) {
            return String.format("%d", amountLong);
        }
        else {
            return String.format("%s", amount);
        }
    }


    @Override
    public String toString() {
        // Produces, for example, "lime - 3 pieces".
        return name.concat(" - ").concat(formatAmount(amount)).concat(" ").concat(unit);
    }

    @Override
    public int compareTo(Object o) {
        // A non-Ingredient argument throws ClassCastException.
        return  compareByName((Ingredient)o);
    }


    public int compareByName(Ingredient ingredient) {
        // Compares names only, by char value, so entries with the same name but different amounts
        // or units compare as equal.
        int result = name.compareTo(ingredient.name);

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
        dest.writeDouble(amount);
        dest.writeString(unit);
    }
}
