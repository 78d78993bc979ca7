/*
 * Lets the user build a party list of cocktails with counts, held in memory in the cocktails field
 * while the screen is open. onCreateView and onResume request the stored items, and onPartyItems
 * replaces the in-memory list, sorts it and shows it. Additions come from AddCocktailDialog
 * through onCocktailSelected. Count edits and deletions arrive through onQuantityChanged and
 * onCocktailDeleted. Each of these changes refreshes the adapter with the same list. Clicks on the
 * calculate button go to the host activity, and getCocktails exposes the live list.
 */
package com.rennoria.cocktailspro.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.adapters.PartyCocktailsAdapter;
import com.rennoria.cocktailspro.ui.dialogs.AddCocktailDialog;
import com.rennoria.cocktailspro.model.Stock;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Edits one named party list of cocktails with counts. The name comes from the
 * ARGUMENT_COCKTAILS_LIST argument, the contents load asynchronously, and onPause() writes them back.
 */
public class PartyCocktailsFragment extends Fragment implements
        AddCocktailDialog.AddCocktailListener, CocktailTasks.PartyItemsCallback,
        PartyCocktailsAdapter.PartyCocktailsListener
{
    private ListView listView;
    private ProgressBar progressBar;
    private Button calculateButton;
    private TextView emptyText;

    /**
     * Read from the ARGUMENT_COCKTAILS_LIST argument in onCreateView and used as the key for both
     * loading and saving.
     */
    private String listName;
    /**
     * Null until the first onPartyItems. onQuantityChanged and onCocktailDeleted come from its
     * rows, so they rely on loading having finished; onCocktailSelected and saveCocktails do
     * nothing before then. The list is re-sorted by Stock's natural order after each change.
     */
    private ArrayList<Stock> cocktails;

    private void setupAdapter(ArrayList<Stock> list)
    {
        PartyCocktailsAdapter adapter = new PartyCocktailsAdapter(getContext(), list, this);
        listView.setAdapter(adapter);
    }

    /**
     * Only a non-empty list reaches the adapter. An empty one just disables calculate and shows
     * the empty text.
     */
    private void showCocktails(ArrayList<Stock> list)
    {
        if (list.size() != 0)
        {
            if (listView.getAdapter() != null)
            {
                PartyCocktailsAdapter adapter = (PartyCocktailsAdapter) listView.getAdapter();
                adapter.replaceCocktails(list);
            } else {
                setupAdapter(list);
            }
            calculateButton.setEnabled(true);
            emptyText.setVisibility(View.INVISIBLE);
        } else {
            calculateButton.setEnabled(false);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The name match is exact and case-sensitive, so "Mojito" and "mojito" count as different
     * cocktails. This needs cocktails to be non-null, which onCocktailSelected checks first.
     */
    private boolean containsCocktail(String name)
    {
        for (Stock stock : cocktails)
        {
            if (stock.getName().equals(name))
                return true;
        }
        return false;
    }

    private void loadCocktails(String name)
    {
        progressBar.setVisibility(View.VISIBLE);
        CocktailTasks task = new CocktailTasks(getContext());
        task.loadPartyItems(name, this);
    }

    private void showToast(String msg)
    {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_party_cocktails_list,
                container, false);

        // getArguments() must be non-null. If the key is missing, getString returns null and
        // listName is null for every later load and save.
        listName = getArguments().getString("ARGUMENT_COCKTAILS_LIST");
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyText = (TextView) view.findViewById(R.id.text_view_title_no_cocktails);
        calculateButton = (Button) view.findViewById(R.id.button_calculate_ingredients);
        FloatingActionButton addCocktailButton = (FloatingActionButton)
                view.findViewById(R.id.fab_add_cocktail);

        loadCocktails(listName);

        // Only the add button is routed here; any other id falls through the switch.
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.fab_add_cocktail:
                        AddCocktailDialog dialog = new AddCocktailDialog();
                        dialog.setListener(PartyCocktailsFragment.this);
                        dialog.show(getChildFragmentManager(), "DIALOG");
                        break;
                }
            }
        };

        // Throws ClassCastException unless the object from getActivity() implements View.OnClickListener;
        // calculate clicks are handled there.
        calculateButton.setOnClickListener((View.OnClickListener) getActivity());
        addCocktailButton.setOnClickListener(listener);

        return view;
    }

    /**
     * Runs on every load, including each reload from onResume.
     */
    @Override
    public void onPartyItems(ArrayList<Stock> partyItems)
    {
        // The same ArrayList is cleared and refilled rather than replaced, so a reference already
        // returned by getCocktails sees the new contents.
        if (cocktails != null)
        {
            cocktails.clear();
        } else {
            cocktails = new ArrayList<Stock>();
        }
        cocktails.addAll(partyItems);
        // The sort uses Stock's natural ordering.
        Collections.sort(cocktails);
        progressBar.setVisibility(View.INVISIBLE);
        showCocktails(cocktails);
    }

    /**
     * Returns the live list, not a copy, and null before the first load.
     */
    public ArrayList<Stock> getCocktails()
    {
        return cocktails;
    }

    @Override
    public void onQuantityChanged(int position, int newQuantity)
    {
        // Only counts from 1 to 99 are accepted. A value of 0 or 100 leaves the count unchanged,
        // and the adapter is not refreshed.
        boolean validQuantity = newQuantity < 100 & newQuantity > 0;
        if (validQuantity)
        {
            cocktails.get(position).setCount(newQuantity);
            PartyCocktailsAdapter adapter = (PartyCocktailsAdapter) listView.getAdapter();
            adapter.replaceCocktails(cocktails);
        }
    }

    @Override
    public void onCocktailSelected(String name)
    {
        if (cocktails == null) return;
        if (!containsCocktail(name))
        {
            // A new cocktail starts with a count of 1. The list is then re-sorted so the new entry
            // takes its place in order rather than sitting at the end.
            Stock cocktail = new Stock(name, 1);
            cocktails.add(cocktail);
            Collections.sort(cocktails);
            showCocktails(cocktails);
        } else {
            // A name already in the list only shows a toast, and the list stays unchanged.
            showToast(getResources().getString(R.string.msg_cocktails_is_in_list));
        }
    }

    /**
     * The whole list is written under listName. Nothing is saved before the first load, so a list
     * is never stored as empty just because its items have not arrived yet.
     */
    public void saveCocktails()
    {
        if (cocktails == null) return;
        CocktailTasks tasks = new CocktailTasks(getContext());
        tasks.savePartyList(listName, cocktails);
    }

    @Override
    public void onCocktailDeleted(int position)
    {
        cocktails.remove(position);
        PartyCocktailsAdapter adapter = (PartyCocktailsAdapter) listView.getAdapter();
        Collections.sort(cocktails);
        adapter.replaceCocktails(cocktails);
        // Unlike showCocktails, this path passes an empty list to the adapter before disabling
        // calculate.
        if (cocktails.size() == 0)
        {
            emptyText.setVisibility(View.VISIBLE);
            calculateButton.setEnabled(false);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            calculateButton.setEnabled(true);
        }
    }

    /**
     * onCreateView already started a load, so on first start the list is requested again here.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        loadCocktails(listName);
    }

    /**
     * Each pause writes the list back, and the next onResume reads it from storage again.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        saveCocktails();
    }

}
