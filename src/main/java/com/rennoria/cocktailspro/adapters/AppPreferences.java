/*
 * Stores one integer start counter in the app's default SharedPreferences under the key
 * PREF_STARTS. Reads return 0 until a value has been saved, and apply() writes the value without
 * waiting for it to reach disk.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getStarts() {
        return preferences.getInt("PREF_STARTS", 0);
    }

    public void setStarts(int starts) {
        editor = preferences.edit();
        editor.putInt("PREF_STARTS", starts);
        editor.apply();
    }
}
