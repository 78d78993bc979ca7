/*
 * Shows the alcohol catalogue as a vertical list of cards. onCreateView binds the views, shows a
 * progress bar and asks CocktailTasks to load the items, passing itself as the callback.
 * onAlcoholItems then copies the result into the fragment's own list, hides the bar and hands the
 * list to the inherited populateList.
 */
package com.rennoria.cocktailspro.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.model.Alcohol;

import java.util.ArrayList;

public class AlcoholsFragment extends BaseListFragment implements CocktailTasks.AlcoholItemsCallback {

    private ArrayList<Alcohol> alcohols;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    public AlcoholsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating the fragment layout
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_sub_alcohols, container, false);

        // Binding views
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // Showing the progress bar until the items are loaded
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // The views must be bound before this call, because onAlcoholItems uses them.
        new CocktailTasks(getActivity()).loadAlcoholItems(this);

        return rootView;
    }

    @Override
    public void onAlcoholItems(ArrayList<Alcohol> result) {
        // The list is kept across calls and refilled in place, so a repeated callback replaces the
        // items instead of appending to them.
        if (alcohols != null) alcohols.clear();
        else alcohols = new ArrayList<>();
        alcohols.addAll(result);
        progressBar.setVisibility(View.INVISIBLE);
        populateList(alcohols, recyclerView);
    }
}
