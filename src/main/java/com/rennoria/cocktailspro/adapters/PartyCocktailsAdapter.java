/*
 * Lists the cocktails chosen for a party as Stock rows, each with its name, count and buttons to
 * raise, lower or delete it. The adapter does not change counts itself. A button tap becomes a
 * call on the PartyCocktailsListener with the row position and the wanted new count.
 * replaceCocktails swaps in a new list and redraws the rows.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.model.Stock;

import java.util.ArrayList;

public class PartyCocktailsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Stock> cocktails;
    private PartyCocktailsListener listener;

    public PartyCocktailsAdapter(Context context, ArrayList<Stock> cocktails, PartyCocktailsListener listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cocktails = new ArrayList<>();
        // Copied so that the rows change only through replaceCocktails.
        this.cocktails.addAll(cocktails);
        this.listener = listener;
    }

    /**
     * Callbacks receive positions in the list shown now, not stable ids.
     */
    public interface PartyCocktailsListener {
        void onQuantityChanged(int position, int newQuantity);

        void onCocktailDeleted(int position);
    }

    public void replaceCocktails(ArrayList<Stock> cocktails) {
        if (this.cocktails != null) {
            this.cocktails.clear();
            this.cocktails.addAll(cocktails);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.cocktails.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cocktails.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView;

        if (convertView == null) {
            currentView = inflater.inflate(R.layout.item_list_view_party_cocktails_list, parent, false);
        } else {
            currentView = convertView;
        }

        TextView name = (TextView) currentView.findViewById(R.id.text_view_cocktails_name);
        final TextView quantity = (TextView) currentView.findViewById(R.id.text_view_cocktails_quantity);
        ImageButton plusQuantityButton = (ImageButton) currentView.findViewById(R.id.image_button_plus_quantity);
        ImageButton minusQuantityButton = (ImageButton) currentView.findViewById(R.id.image_button_minus_quantity);
        ImageButton deleteButton = (ImageButton) currentView.findViewById(R.id.image_button_delete_cocktail);

        name.setText(cocktails.get(position).getName());
        quantity.setText(Integer.toString(cocktails.get(position).getCount()));
        // Each button carries its row position as its tag, rewritten on every bind, so the single
        // listener below can tell which row a tap came from, even on recycled views.
        minusQuantityButton.setTag(position);
        plusQuantityButton.setTag(position);
        deleteButton.setTag(position);

        // One listener serves all three buttons of this row and chooses its action by the id of
        // the clicked view.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_button_plus_quantity:
                        // The new count is read from the shown text, not from the Stock: a row
                        // showing 3 sends 4 here and 2 from the minus button. The value is not
                        // bounded, so a row showing 0 sends -1 from minus, and the listener
                        // decides what to do with it.
                        PartyCocktailsAdapter.this.listener.onQuantityChanged((Integer) v.getTag(), Integer.parseInt(quantity.getText().toString()) + 1);
                        break;

                    case R.id.image_button_minus_quantity:
                        PartyCocktailsAdapter.this.listener.onQuantityChanged((Integer) v.getTag(), Integer.parseInt(quantity.getText().toString()) - 1);
                        break;

                    case R.id.image_button_delete_cocktail:
                        PartyCocktailsAdapter.this.listener.onCocktailDeleted((Integer) v.getTag());
                }
            }
        };

        minusQuantityButton.setOnClickListener(listener);
        plusQuantityButton.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);

        return currentView;
    }
}
