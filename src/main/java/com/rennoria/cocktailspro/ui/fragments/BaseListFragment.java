/*
 * Gives fragments that list alcohols one shared way to show them: populateList puts a new
 * IngredientCardsAdapter over the given list and a vertical linear layout manager on the view.
 */
package com.rennoria.cocktailspro.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennoria.cocktailspro.adapters.IngredientCardsAdapter;
import com.rennoria.cocktailspro.model.Alcohol;

import java.util.ArrayList;

/**
 * Base fragment class for lists of alcohols, such as
 * AlcoholsFragment
 */
public class BaseListFragment extends Fragment {

    public void populateList(ArrayList<Alcohol> alcohols, RecyclerView recyclerView) {
        // Each call builds a new adapter, so calling it again rebinds the view to the list instead
        // of notifying an old adapter.
        recyclerView.setAdapter(new IngredientCardsAdapter(getActivity(), alcohols));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }
}
