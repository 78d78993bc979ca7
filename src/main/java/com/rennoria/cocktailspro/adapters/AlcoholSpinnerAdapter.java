/*
 * Supplies Alcohol items to a spinner and shows each one's name in upper case, both in the closed
 * spinner and in its drop-down. It keeps its own copy of the list and serves the count, the items
 * and the views from that copy. getAlcoholAt lets callers read the chosen Alcohol by its position.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennoria.cocktailspro.model.Alcohol;

import java.util.ArrayList;

public class AlcoholSpinnerAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<Alcohol> alcohols;

    public AlcoholSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Alcohol> alcohols) {
        super(context, textViewResourceId, alcohols);
        this.context = context;
        // A shallow copy: later changes to the caller's list do not reach this adapter, though the
        // Alcohol objects are shared.
        this.alcohols = new ArrayList<>();
        this.alcohols.addAll(alcohols);
    }

    public Alcohol getAlcoholAt(int position) {
        return this.alcohols.get(position);
    }

    @Override
    public int getCount() {
        return alcohols.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getAlcoholAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on each call and convertView is not reused, so both views show
        // only the upper-cased name.
        TextView textView = new TextView(this.context);
        textView.setText(this.alcohols.get(position).getName().toUpperCase());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(this.context);
        textView.setText(this.alcohols.get(position).getName().toUpperCase());
        return textView;
    }
}
