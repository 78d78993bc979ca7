/*
 * Lets the user pick one alcohol from a spinner in a dialog that back and outside taps cannot
 * dismiss. onCreateDialog inflates the layout, keeps the spinner and builds the buttons, then asks
 * CocktailTasks for alcohol items with this dialog as the callback. onAlcoholItems copies the
 * items and installs the adapter, whose selection listener records the current choice. The
 * positive button passes that choice to the listener given through setListener, which must be set
 * before the user confirms a selection.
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
import com.rennoria.cocktailspro.adapters.AlcoholSpinnerAdapter;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.model.Alcohol;

import java.util.ArrayList;

public class AddAlcoholDialog extends DialogFragment implements CocktailTasks.AlcoholItemsCallback {

    /**
     * Assigned in onCreateDialog before loading starts, because setupSpinner uses it to attach the
     * adapter.
     */
    private Spinner spinner;
    private ArrayList<Alcohol> alcohols;
    /**
     * Stays null until the spinner reports a selection; while it is null, the positive button
     * reports nothing.
     */
    private Alcohol selectedAlcohol;

    // Listener

    private AddAlcoholListener listener;

    public interface AddAlcoholListener {
        public void onAlcoholSelected(Alcohol alcohols);
    }

    public void setListener(AddAlcoholListener listener) {
        this.listener = listener;
    }

    private void loadAlcohols() {
        CocktailTasks cocktailTasks = new CocktailTasks(getContext());
        // Results come back through onAlcoholItems on this dialog.
        cocktailTasks.loadAlcoholItems(this);
    }

    private void setupSpinner(ArrayList<Alcohol> alcohols) {

        // Each call builds a new adapter and a new selection listener, replacing the previous
        // ones.
        final AlcoholSpinnerAdapter adapter =  new AlcoholSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, alcohols);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
                selectedAlcohol = adapter.getAlcoholAt(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

    }

    @Override
    public void onAlcoholItems(ArrayList<Alcohol> alcoholItems) {

        // The same list is kept across repeated callbacks, and its contents are replaced rather
        // than appended. Later changes to the list passed in do not reach the adapter.
        if (alcohols != null) {
            alcohols.clear();
        } else {
            alcohols = new ArrayList<>();
        }

        alcohols.addAll(alcoholItems);
        setupSpinner(alcohols);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_dialog_adding_alcohol, null);

        spinner = (Spinner) view.findViewById(R.id.spinner_alcohols_list);

        builder.setView(view)
                .setMessage(getResources().getString(R.string.dialog_adding_alcohol_message_select_alcohol))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_adding_alcohol_button_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming without a selection just closes the dialog.
                        if (selectedAlcohol != null) listener.onAlcoholSelected(selectedAlcohol);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_adding_alcohol_button_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // setCancelable(false) only blocks back and outside taps, so an explicit
                        // cancel still closes the dialog.
                        dialogInterface.cancel();
                    }
                });

        // Loading alcohols and there setting to spinner
        loadAlcohols();

        return builder.create();
    }
}
