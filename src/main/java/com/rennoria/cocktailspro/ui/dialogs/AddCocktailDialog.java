/*
 * Offers every cocktail from CocktailTasks in a spinner and reports the chosen one by name.
 * onCreateDialog builds the dialog and starts loading. onAllCocktails copies the results into a
 * field list and installs a spinner adapter. That adapter's selection listener keeps the picked
 * Cocktail in selectedCocktail, which the positive button reads. The listener from setListener is
 * called without a null check, so it must be set before a selection is confirmed.
 */
package com.rennoria.cocktailspro.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailSpinnerAdapter;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.model.Cocktail;

import java.util.ArrayList;

/**
 * Dialog that lists all cocktails in a spinner. The listener receives only the chosen
 * cocktail's name, not the object.
 */
public class AddCocktailDialog extends DialogFragment implements CocktailTasks.AllCocktailsCallback {

    /**
     * Set only by the spinner's selection listener, and null until something is picked.
     */
    private Cocktail selectedCocktail;
    private Spinner spinner;

    /**
     * Created on the first callback and reused afterwards, so the adapter always wraps this list.
     */
    private ArrayList<Cocktail> cocktails;

    //  -- Listener

    public interface AddCocktailListener {
        public void onCocktailSelected(String cocktailName);
    }

    private AddCocktailListener listener;

    public void setListener(AddCocktailListener listener) {
        this.listener = listener;
    }

    private void loadCocktails() {
        CocktailTasks cocktailTasks = new CocktailTasks(getContext());
        // Results come back through onAllCocktails on this dialog.
        cocktailTasks.loadAllCocktails(this);
    }

    private void setupSpinner(ArrayList<Cocktail> cocktails) {

        // Each call replaces both the adapter and the selection listener on the spinner.
        final CocktailSpinnerAdapter adapter =  new CocktailSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, cocktails);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
                // The position is relative to the adapter built just above, so the lookup matches
                // the list the spinner is showing.
                selectedCocktail = adapter.getCocktailAt(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

    }

    @Override
    public void onAllCocktails(ArrayList<Cocktail> cocktails) {

        // Clearing and refilling the list replaces its contents on a repeated callback. For
        // example, results of 3 and then 5 cocktails leave 5 entries, not 8.
        if (this.cocktails != null) {
            this.cocktails.clear();
        } else {
            this.cocktails = new ArrayList<>();
        }

        this.cocktails.addAll(cocktails);
        // Passes the field, not the argument, so the adapter is backed by this dialog's own copy.
        setupSpinner(this.cocktails);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_dialog_adding_cocktails_to_party_list, null);

        // Must be assigned before loadCocktails, because onAllCocktails sets this spinner's adapter.
        spinner = (Spinner) view.findViewById(R.id.spinner_cocktails_list);

        builder.setView(view)
                .setMessage(getResources().getString(R.string.dialog_adding_cocktail_message_select_cocktail))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_adding_cocktail_button_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the name crosses to the listener, so any other cocktail data has to
                        // be looked up again by the receiver. Before a cocktail is selected, the
                        // dialog closes without one.
                        if (selectedCocktail != null) listener.onCocktailSelected(selectedCocktail.getName());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_adding_cocktail_button_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // cancel still works here, because setCancelable(false) only blocks back
                        // and outside taps.
                        dialogInterface.cancel();
                    }
                });

        // Called last, after the spinner and buttons exist.
        loadCocktails();

        return builder.create();
    }
}
