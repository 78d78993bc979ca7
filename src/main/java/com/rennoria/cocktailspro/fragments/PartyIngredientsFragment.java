/*
 * Shows the total ingredients needed for a set of party cocktails passed in the
 * ARGUMENT_INGREDIENTS_LIST argument. onCreateView shows the spinner, disables sharing and asks
 * CocktailRepository.updateStocks for the totals. The totals arrive in onTotalsReady, which stores
 * them, and showIngredients then builds the list, hides the spinner and enables the share button.
 * Share clicks go to the host activity, and getIngredients exposes the stored totals.
 */
package com.rennoria.cocktailspro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailRepository;
import com.rennoria.cocktailspro.adapters.PartyIngredientsAdapter;
import com.rennoria.cocktailspro.model.Ingredient;

import java.util.ArrayList;

public class PartyIngredientsFragment extends Fragment implements CocktailRepository.TotalsListener
{
    private ListView listView;
    private ProgressBar progressBar;
    private Button shareButton;

    private ArrayList<Ingredient> ingredients;

    private void showIngredients(ArrayList<Ingredient> list)
    {
        PartyIngredientsAdapter adapter = new PartyIngredientsAdapter(getContext(), list);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.INVISIBLE);
        shareButton.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_party_ingredients_list,
                container, false);

        Bundle args = getArguments();
        // This is a raw ArrayList whose element type is not checked here. It is passed unchanged
        // to updateStocks.
        ArrayList cocktails = args.getParcelableArrayList("ARGUMENT_INGREDIENTS_LIST");

        shareButton = (Button) view.findViewById(R.id.button_share_ingredients);
        // The cast throws ClassCastException unless the host activity implements
        // View.OnClickListener. Share is enabled only in showIngredients, after ingredients has
        // been set, so getIngredients is non-null whenever share can be clicked.
        shareButton.setOnClickListener((View.OnClickListener) getActivity());
        shareButton.setEnabled(false);
        listView = (ListView) view.findViewById(R.id.list_view_ingredients);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        progressBar.setVisibility(View.VISIBLE);
        CocktailRepository repository = new CocktailRepository(getContext(), this);
        repository.updateStocks(cocktails);

        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu(true) lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onTotalsReady(ArrayList<Ingredient> list)
    {
        // The same list object is kept across updates, so a reference from getIngredients stays
        // current.
        if (ingredients != null)
        {
            ingredients.clear();
        } else {
            ingredients = new ArrayList<Ingredient>();
        }
        ingredients.addAll(list);
        showIngredients(ingredients);
    }

    /**
     * Null until onTotalsReady runs.
     */
    public ArrayList<Ingredient> getIngredients()
    {
        return ingredients;
    }

}
