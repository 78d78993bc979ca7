/*
 * Shows the tools as a vertical list of cards. onCreateView binds the views, shows a progress bar
 * and asks CocktailTasks to load the tools, passing itself as the callback. onTools copies the
 * result into a list the fragment keeps, hides the bar and attaches a ToolCardsAdapter through its
 * own private populateList.
 */
package com.rennoria.cocktailspro.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.adapters.ToolCardsAdapter;
import com.rennoria.cocktailspro.model.Tool;

import java.util.ArrayList;

public class ToolsFragment extends Fragment implements CocktailTasks.ToolsCallback {

    private ArrayList<Tool> tools;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    public ToolsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating the fragment layout
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_sub_tools, container, false);

        // Binding views
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Tells the RecyclerView that changes to its content do not change its own size, so it can
        // skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        // Showing the progress bar until the items are loaded
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // recyclerView and progressBar are already assigned at this point, which onTools relies
        // on.
        new CocktailTasks(getActivity()).loadTools(this);

        return rootView;
    }

    private void populateList(ArrayList<Tool> tools, RecyclerView recyclerView) {
        recyclerView.setAdapter(new ToolCardsAdapter(getActivity(), tools));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onTools(ArrayList<Tool> result) {
        // The list is refilled in place, so a second callback replaces the tools instead of
        // duplicating them.
        if (tools != null) tools.clear();
        else tools = new ArrayList<>();
        tools.addAll(result);
        // INVISIBLE hides the bar but keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        populateList(tools, recyclerView);
    }
}
