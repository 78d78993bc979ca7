/*
 * Each load, started in onCreateView and again in onResume, asks CocktailTasks for the favorites
 * and gets the answer in onCocktails. The answer is copied, the empty title's visibility is set
 * from the copy's size, and the copy goes either to a new adapter or to the existing one. The
 * progress bar is shown when a load starts and hidden when an answer arrives.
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
import android.widget.TextView;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailCardsAdapter;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;

/**
 * Lists the cocktails returned by loadFavoriteCocktails, with a title shown when there are none.
 * Reloads on every resume.
 */
public class FavoritesFragment extends Fragment implements CocktailTasks.FavoriteCocktailsCallback {
    private RecyclerView cocktailsList;
    private ProgressBar progressBar;
    /**
     * Shown only while the latest answer holds no cocktails.
     */
    private TextView emptyTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sub_favorites_cocktails, container, false);

        cocktailsList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        cocktailsList.setHasFixedSize(true);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        emptyTitleView = (TextView) rootView.findViewById(R.id.text_view_title_no_favorites);

        loadFavoriteCocktails();

        return rootView;
    }

    /**
     * Each resume re-reads the favorites, so changes made on other screens appear when the user
     * returns. Overlapping loads are not cancelled.
     */
    private void loadFavoriteCocktails() {
        progressBar.setVisibility(View.VISIBLE);
        new CocktailTasks(getContext()).loadFavoriteCocktails(this);
    }

    private void showFavoriteCocktails(ArrayList<Cocktail> cocktails) {
        RecyclerView.Adapter adapter = new CocktailCardsAdapter(getContext(), cocktails);
        cocktailsList.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cocktailsList.setLayoutManager(layoutManager);
    }

    @Override
    public void onCocktails(ArrayList<Cocktail> cocktails) {
        ArrayList<Cocktail> copy = new ArrayList<>();
        copy.addAll(cocktails);

        // For an empty answer the title becomes visible. The empty copy is still passed on below,
        // so any favorites shown before are cleared from the list. INVISIBLE in the other branch
        // keeps the title's layout space.
        if (copy.size() == 0) {
            emptyTitleView.setVisibility(View.VISIBLE);
        } else {
            emptyTitleView.setVisibility(View.INVISIBLE);
        }

        // The adapter is built on the first answer, even an empty one; later answers update it in
        // place.
        if(cocktailsList.getAdapter() != null) {
            ((CocktailCardsAdapter)cocktailsList.getAdapter()).setCocktails(copy);
        } else {
            showFavoriteCocktails(copy);
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavoriteCocktails();
    }
}
