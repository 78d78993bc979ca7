/*
 * Supplies Cocktail items to a spinner and shows each name in upper case, both in the closed
 * spinner and in the drop-down list. The count, the items and the views come from the adapter's
 * own copy of the list. getCocktailAt gives callers the Cocktail at a chosen position.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;

public class CocktailSpinnerAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<Cocktail> cocktails;

    public CocktailSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Cocktail> cocktails) {
        super(context, textViewResourceId, cocktails);
        this.context = context;
        this.cocktails = new ArrayList<>();
        // A shallow copy; getCount and getItem read it, not the list handed to super.
        this.cocktails.addAll(cocktails);
    }

    public Cocktail getCocktailAt(int position) {
        return this.cocktails.get(position);
    }

    @Override
    public int getCount() {
        return cocktails.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getCocktailAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(this.context);
        // A new TextView is built on each call and convertView is ignored.
        textView.setText(this.cocktails.get(position).getName().toUpperCase());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(this.context);
        textView.setText(this.cocktails.get(position).getName().toUpperCase());
        return textView;
    }
}
