/*
 * Holds one alcohol's name, description, image name and type, and lets it be passed inside an
 * Android Parcel. writeToParcel and the private Parcel constructor must keep the same field order,
 * because the four strings are read back by position. CREATOR is what the platform calls to
 * rebuild an instance.
 */
package com.rennoria.cocktailspro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Alcohol implements Parcelable {
    private String name;
    private String description;
    private String image;
    private String type;

    /**
     * Parameters follow the column order of the CocktailDatabase alcohol queries.
     */
    public Alcohol(String name, String description, String image, String type) {
        this.name = name;
        this.description = description;
        this.image = image;
        this.type = type;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    private Alcohol(Parcel in) {
        name = in.readString();
        description = in.readString();
        image = in.readString();
        type = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels an Alcohol. newArray only
     * allocates, so every slot starts null.
     */
    public static final Parcelable.Creator<Alcohol> CREATOR = new Parcelable.Creator<Alcohol>() {
        @Override
        public Alcohol createFromParcel(Parcel source) {
            return new Alcohol(source);
        }

        @Override
        public Alcohol[] newArray(int size) {
            return new Alcohol[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageName() {
        return image;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // The name is upper-cased, so a null name throws here. The output is the name, type and
        // description on three lines.
        return name.toUpperCase() + System.lineSeparator() +
            type + System.lineSeparator() +
            description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(type);
    }
}
