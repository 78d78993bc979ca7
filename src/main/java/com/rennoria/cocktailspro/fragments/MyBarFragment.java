/*
 * Lists the alcohols in the user's bar and lets the user add one, delete one, or search cocktails
 * by one. loadAlcohols shows the spinner and asks CocktailTasks for the bar contents, which arrive
 * in onBarAlcohols to fill or refresh the list. New alcohols come from AddAlcoholDialog through
 * onAlcoholSelected, and deletions come from a row button through onClick. Both go through
 * updateBar, and onDone then reloads the whole list. This fragment is handed to
 * BarAlcoholsAdapter, and onClick handles the row button ids as well as the add button.
 */
package com.rennoria.cocktailspro.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.BarAlcoholsAdapter;
import com.rennoria.cocktailspro.adapters.CocktailSearchController;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.ui.dialogs.AddAlcoholDialog;
import com.rennoria.cocktailspro.model.Alcohol;

import java.util.ArrayList;

public class MyBarFragment extends Fragment implements
        View.OnClickListener,
        AddAlcoholDialog.AddAlcoholListener, CocktailTasks.DoneCallback, CocktailTasks.BarAlcoholsCallback
{
    /**
     * These views are set in onCreateView, and every method below uses them, so none of those
     * methods may run before it.
     */
    private ProgressBar progressBar;
    private ListView listView;
    private TextView emptyText;

    /**
     * adding is true when called from onAlcoholSelected and false from the delete button. Both paths
     * go through setAlcoholBar with this fragment as the callback.
     */
    private void updateBar(String ingredient, boolean adding)
    {
        // A new CocktailTasks is created per change. Instead of editing rows in place, onDone
        // reloads the full list afterwards.
        CocktailTasks tasks = new CocktailTasks(getContext());
        tasks.setAlcoholBar(this, ingredient, adding);
    }

    private void showAlcohols(ArrayList<Alcohol> alcohols)
    {
        // The adapter receives this fragment. The row search and delete ids handled in onClick
        // read the row's Alcohol from the clicked view's tag.
        BarAlcoholsAdapter adapter = new BarAlcoholsAdapter(getContext(), this, alcohols);
        listView.setAdapter(adapter);
    }

    /**
     * The spinner stays visible until onBarAlcohols hides it.
     */
    private void loadAlcohols()
    {
        progressBar.setVisibility(View.VISIBLE);
        CocktailTasks tasks = new CocktailTasks(getContext());
        tasks.loadBarAlcohols(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_bar,
                container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        emptyText = (TextView) view.findViewById(R.id.text_view_title_no_alcohols);
        listView = (ListView) view.findViewById(R.id.list_view_alcohols);

        FloatingActionButton addAlcoholButton = (FloatingActionButton)
                view.findViewById(R.id.fab_add_alcohol);
        addAlcoholButton.setOnClickListener(this);

        loadAlcohols();
        return view;
    }

    @Override
    public void onAlcoholSelected(Alcohol alcohol)
    {
        updateBar(alcohol.getName(), true);
    }

    @Override
    public void onBarAlcohols(ArrayList<Alcohol> alcohols)
    {
        ArrayList<Alcohol> alcoholList = new ArrayList<Alcohol>();
        alcoholList.addAll(alcohols);
        // An empty result shows the empty text but still passes the list to the adapter below, so
        // the old rows are replaced too.
        if (alcoholList.size() == 0)
            emptyText.setVisibility(View.VISIBLE);
        else
            emptyText.setVisibility(View.INVISIBLE);

        // Check if listview contains adapter
        if (listView.getAdapter() != null)
        {
            BarAlcoholsAdapter adapter = (BarAlcoholsAdapter) listView.getAdapter();
            adapter.replaceAlcohols(alcoholList);
        } else {
            showAlcohols(alcohols);
        }

        // The spinner is hidden only after the list and empty text are updated.
        progressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * This runs after setAlcoholBar finishes, for both additions and deletions.
     */
    @Override
    public void onDone()
    {
        loadAlcohols();
    }

    @Override
    public void onClick(View v)
    {
        // One handler covers the add button and the two row buttons. The search and delete cases
        // expect the clicked view's tag to hold an Alcohol.
        switch (v.getId())
        {
            case R.id.fab_add_alcohol:
                AddAlcoholDialog dialog = new AddAlcoholDialog();
                dialog.setListener(this);
                // The dialog is shown on the child fragment manager, and the chosen alcohol comes
                // back in onAlcoholSelected.
                dialog.show(super.getChildFragmentManager(), "DIALOG");
                break;
            case R.id.image_button_search_cocktails:
                Alcohol alcohol = (Alcohol) v.getTag();
                // Throws ClassCastException unless the object from getActivity() implements
                // CocktailsResultListener. Search results go there, not to this fragment.
                CocktailSearchController controller = new CocktailSearchController(getContext(),
                        (CocktailSearchController.CocktailsResultListener) getActivity());
                controller.searchCocktailsByAlcohol(alcohol.getName());
                break;
            case R.id.image_button_delete_alcohol:
                alcohol = (Alcohol) v.getTag();
                updateBar(alcohol.getName(), false);
                break;
        }
    }

    /**
     * The list reloads on every resume, in addition to the load started in onCreateView.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        loadAlcohols();
    }

}
