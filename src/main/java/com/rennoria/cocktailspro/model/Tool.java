/*
 * Holds one tool's name, description and image name, and lets it be passed inside an Android
 * Parcel. writeToParcel and the private Parcel constructor handle the three strings in the same
 * order. They must stay matched, because the strings are read back by position.
 */
package com.rennoria.cocktailspro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Tool implements Parcelable {
    private String name;
    private String description;
    private String image;

    /**
     * Parameters follow the column order of the CocktailDatabase tools query.
     */
    public Tool(String name, String description, String image) {
        this.name = name;
        this.description = description;
        this.image = image;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    private Tool(Parcel in) {
        name = in.readString();
        description = in.readString();
        image = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels a Tool. newArray only allocates,
     * so every slot starts null.
     */
    public static final Parcelable.Creator<Tool> CREATOR = new Parcelable.Creator<Tool>() {
        @Override
        public Tool createFromParcel(Parcel source) {
            return new Tool(source);
        }

        @Override
        public Tool[] newArray(int size) {
            return new Tool[size];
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

    @Override
    public String toString() {
        // The name is upper-cased, so a null name throws. The text is the name line, then the
        // description.
        return name.toUpperCase() + System.lineSeparator() +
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
    }
}
