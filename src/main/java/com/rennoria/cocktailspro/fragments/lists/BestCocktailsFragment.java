/*
 * Works like the all-cocktails list, but loads through loadTopCocktails. onCreateView and onResume
 * each start a load, so the first display asks twice. Each answer arrives in onCocktails, which
 * copies the list and either builds the RecyclerView adapter and layout manager or updates the
 * adapter already in place. The progress bar is shown when a load starts and hidden when an answer
 * arrives.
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
 * Lists the cocktails returned by loadTopCocktails and reloads them on every resume.
 */
public class BestCocktailsFragment extends Fragment implements CocktailTasks.CocktailsCallback {

    private RecyclerView cocktailsList;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sub_best_cocktails, container, false);

        cocktailsList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        cocktailsList.setHasFixedSize(true);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        loadBestCocktails();

        return rootView;
    }

    /**
     * Shows the progress bar, then asks a fresh CocktailTasks for the top cocktails with this
     * fragment as the callback. Nothing cancels a load already running.
     */
    private void loadBestCocktails() {
        progressBar.setVisibility(View.VISIBLE);
        new CocktailTasks(getContext()).loadTopCocktails(this);
    }

    /**
     * Called only while the list has no adapter. It sets both the card adapter and a vertical,
     * non-reversed LinearLayoutManager.
     */
    private void showBestCocktails(ArrayList<Cocktail> cocktails) {
        RecyclerView.Adapter adapter = new CocktailCardsAdapter(getContext(), cocktails);
        cocktailsList.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cocktailsList.setLayoutManager(layoutManager);
    }

    @Override
    public void onCocktails(ArrayList<Cocktail> cocktails) {
        // The copy keeps the adapter independent of the list the callback handed over.
        ArrayList<Cocktail> copy = new ArrayList<>();
        copy.addAll(cocktails);
        // After the first answer the existing adapter only receives the new list through
        // setCocktails, so scroll state and the layout manager are kept.
        if(cocktailsList.getAdapter() != null) {
            ((CocktailCardsAdapter)cocktailsList.getAdapter()).setCocktails(copy);
        } else {
            showBestCocktails(copy);
        }
        // The progress bar is hidden whichever branch ran, including for an empty list.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBestCocktails();
    }
}
