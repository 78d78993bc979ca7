/*
 * Supplies plain strings to a spinner and shows each in upper case, both in the closed spinner and
 * in its drop-down. It serves the count, the items and the views from its own copy of the list.
 * getStringAt returns the string at a position as stored, not upper-cased.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StringSpinnerAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<String> strings;

    public StringSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> strings) {
        super(context, textViewResourceId, strings);
        this.context = context;
        this.strings = new ArrayList<>();
        // getCount and getItem read this copy rather than the list given to super.
        this.strings.addAll(strings);
    }

    public String getStringAt(int position) {
        return this.strings.get(position);
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getStringAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(this.context);
        // toUpperCase changes only the shown text; a new TextView is made on each call.
        textView.setText(this.strings.get(position).toUpperCase());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(this.context);
        textView.setText(this.strings.get(position).toUpperCase());
        return textView;
    }
}
