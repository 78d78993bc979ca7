/*
 * Lists the ingredients a party needs, with name, amount and unit, sorted by the natural order of
 * Ingredient. Rows are display-only: isEnabled returns false for every position, so the list does
 * not treat them as clickable. Amounts pass through formatQuantity, so whole values drop their
 * decimal part.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.model.Ingredient;

import java.util.ArrayList;
import java.util.Collections;

public class PartyIngredientsAdapter extends BaseAdapter {

    private ArrayList<Ingredient> ingredients = new ArrayList<>();
    private LayoutInflater inflater;

    public PartyIngredientsAdapter(Context context, ArrayList<Ingredient> ingredients) {
        this.ingredients.addAll(ingredients);
        // Sorting uses Ingredient's compareTo and changes only this adapter's copy, not the
        // caller's list.
        Collections.sort(this.ingredients);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Whole amounts are shown without a fractional part
    private static String formatQuantity(double quantity) {
        // The cast truncates toward zero, and comparing it back with the double shows whether the
        // amount is whole: 2.0 gives "2", while 1.5 keeps "1.5" through Double's own text form.
        long qAsLong = (long) quantity;

        return quantity == qAsLong ? String.format("%d", qAsLong) : String.format("%s", quantity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return this.ingredients.size();
    }

    @Override
    public Object getItem(int position) {
        return this.ingredients.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView;

        if (convertView == null) {
            // A recycled row is reused as it is; all three texts are set again below.
            currentView = inflater.inflate(R.layout.item_list_view_party_ingredients_list, parent, false);
        } else {
            currentView = convertView;
        }

        TextView name = (TextView) currentView.findViewById(R.id.text_view_ingredients_name);
        TextView amount = (TextView) currentView.findViewById(R.id.text_view_quantity);
        TextView unit = (TextView) currentView.findViewById(R.id.text_view_unit);

        name.setText(ingredients.get(position).getName());
        amount.setText(formatQuantity(ingredients.get(position).getAmount()));
        unit.setText(ingredients.get(position).getUnit());

        return currentView;
    }
}
