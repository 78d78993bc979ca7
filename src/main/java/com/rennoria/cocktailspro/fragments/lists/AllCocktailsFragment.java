/*
 * One load starts in onCreateView and another in onResume, and on first display both run, so
 * CocktailTasks is asked twice. Each answer arrives in onAllCocktails, which copies the list and
 * either builds the adapter the first time or hands the copy to the existing adapter. The progress
 * bar is shown whenever a load starts and hidden when an answer arrives.
 */
package com.rennoria.cocktailspro.fragments.lists;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailCardsAdapter;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;

/**
 * Lists the cocktails returned by loadAllCocktails and reloads them on every resume.
 */
public class AllCocktailsFragment extends Fragment implements CocktailTasks.AllCocktailsCallback {
    private RecyclerView cocktailsList;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sub_all_cocktails, container, false);

        cocktailsList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        cocktailsList.setHasFixedSize(true);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        loadCocktails();

        return rootView;
    }

    /**
     * Each call creates a new CocktailTasks with this fragment as the callback. Earlier loads are
     * not cancelled, so overlapping answers are each applied as they arrive.
     */
    private void loadCocktails() {
        progressBar.setVisibility(View.VISIBLE);
        new CocktailTasks(getContext()).loadAllCocktails(this);
    }

    private void showCocktails(ArrayList<Cocktail> cocktails) {
        RecyclerView.Adapter adapter = new CocktailCardsAdapter(getContext(), cocktails);
        cocktailsList.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cocktailsList.setLayoutManager(layoutManager);
    }

    @Override
    public void onAllCocktails(ArrayList<Cocktail> cocktails) {
        // The adapter gets its own copy, so later changes to the list passed by the callback do
        // not reach it.
        ArrayList<Cocktail> copy = new ArrayList<>();
        copy.addAll(cocktails);
        // An adapter exists only after the first answer. Later answers reuse it and keep the
        // layout manager already set.
        if(cocktailsList.getAdapter() != null) {
            ((CocktailCardsAdapter)cocktailsList.getAdapter()).setCocktails(copy);
        } else {
            showCocktails(copy);
        }
        // Hidden after every answer, even when an earlier load is still pending.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCocktails();
    }
}
