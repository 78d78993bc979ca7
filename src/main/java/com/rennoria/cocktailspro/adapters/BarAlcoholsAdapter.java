/*
 * Lists the alcohols of the bar in a ListView, one row per Alcohol with its name and two buttons.
 * The search and delete buttons both go to the one click listener the caller gives, which tells
 * rows apart by the Alcohol stored as each button's tag. A tap on the row itself opens
 * DetailedInformationActivity for that Alcohol. replaceAlcohols swaps in a whole new list and
 * redraws.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennoria.cocktailspro.DetailedInformationActivity;
import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.model.Alcohol;

import java.util.ArrayList;

public class BarAlcoholsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Alcohol> alcohols;
    private LayoutInflater inflater;
    private Alcohol selectedAlcohol;
    private View.OnClickListener clickListener;

    public BarAlcoholsAdapter(Context context, View.OnClickListener clickListener, ArrayList<Alcohol> alcohols) {
        this.context = context;
        this.alcohols = new ArrayList<>();
        // Copied so the caller's list and this adapter change independently; replaceAlcohols is
        // the way to update what is shown.
        this.alcohols.addAll(alcohols);
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void openDetails(Alcohol alcohol) {
        if (alcohol != null) {
            Intent intent = new Intent(context, DetailedInformationActivity.class);
            // The Alcohol travels in the "EXTRA_COMPONENT" extra, the same key the card adapters
            // use, so Alcohol must be Parcelable or Serializable for this putExtra call to
            // compile.
            intent.putExtra("EXTRA_COMPONENT", alcohol);
            context.startActivity(intent);
        }
    }

    public void replaceAlcohols(ArrayList<Alcohol> alcohols) {
        this.alcohols.clear();
        this.alcohols.addAll(alcohols);
        this.notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.alcohols.size();
    }

    @Override
    public Object getItem(int position) {
        return this.alcohols.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView;

        // Rows are recycled: a non-null convertView is reused, and every text, tag and listener
        // below is set again so nothing from its previous item remains.
        if (convertView == null) {
            currentView = inflater.inflate(R.layout.item_list_view_bar, parent, false);
        } else {
            currentView = convertView;
        }

        TextView name = (TextView) currentView.findViewById(R.id.text_view_alcohols_name);
        ImageButton searchButton = (ImageButton) currentView.findViewById(R.id.image_button_search_cocktails);
        ImageButton deleteButton = (ImageButton) currentView.findViewById(R.id.image_button_delete_alcohol);

        name.setText(alcohols.get(position).getName());
        // Tags are rewritten on each bind, so the shared listener reads the Alcohol of the row now
        // shown, not the one the recycled view held before.
        deleteButton.setTag(alcohols.get(position));
        searchButton.setTag(alcohols.get(position));

        deleteButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);

        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAlcohol = alcohols.get(position);
                openDetails(selectedAlcohol);
            }
        });

        return currentView;
    }
}
