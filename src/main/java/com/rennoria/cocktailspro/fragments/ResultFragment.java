/*
 * Shows a list of cocktails passed in through the fragment's arguments. onCreateView reads the
 * list stored under ARGUMENT_COCKTAILS_LIST and sorts it by Cocktail's natural order. It then
 * shows the list as vertical cards in a RecyclerView or, when the list is empty, reveals the
 * no-results text.
 */
package com.rennoria.cocktailspro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailCardsAdapter;
import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;
import java.util.Collections;

public class ResultFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_result, container, false);

        TextView noResultsTextView = (TextView) rootView.findViewById(R.id.text_view_no_results);
        RecyclerView mainRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mainRecyclerView.setHasFixedSize(true);

        // The arguments must be set and must hold the list under this key; the list is then sorted
        // in place.
        Bundle arguments = getArguments();
        ArrayList<Cocktail> cocktails = arguments.getParcelableArrayList("ARGUMENT_COCKTAILS_LIST");
        Collections.sort(cocktails);
        // With an empty list no adapter or layout manager is set, so the RecyclerView stays blank
        // and only the no-results text becomes visible.
        if(cocktails.size() > 0) {
            RecyclerView.Adapter adapter = new CocktailCardsAdapter(getContext(), cocktails);
            mainRecyclerView.setAdapter(adapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mainRecyclerView.setLayoutManager(layoutManager);
        } else {
            noResultsTextView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

}
