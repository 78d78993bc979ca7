/*
 * Lets the user send a cocktail to either the default party list or an existing named list, or
 * create a new list. A radio group toggles whether the spinner of list names is enabled. The names
 * arrive through onNames after onCreateDialog asks CocktailTasks for them. The positive button
 * reports the default list's resource name or the spinner's selection. The neutral button opens
 * AddListDialog with this dialog as its listener, and a name typed there is forwarded as the
 * selected list.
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
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.CocktailTasks;

import java.util.ArrayList;

public class AddToPartyDialog extends DialogFragment implements
        AddListDialog.AddListListener,
        CocktailTasks.PartyListNamesCallback {

    /**
     * Assigned in onCreateDialog before the names are requested; onNames and the positive button
     * both read it.
     */
    private Spinner spinner;

    public interface AddToPartyListener {
        public void onListSelected(String name);
    }

    private AddToPartyListener listener;

    public void setListener(AddToPartyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNames(ArrayList<String> names) {
        // The adapter gets its own copy, so later changes to the caller's list do not alter the
        // spinner.
        ArrayList<String> tempNames = new ArrayList<>();
        tempNames.addAll(names);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_spinner_item, tempNames);

        spinner.setAdapter(adapter);
    }

    @Override
    public void onListNameEntered(String name) {
        // A newly entered name is reported as the chosen list right away, without comparing it to
        // the loaded names.
        listener.onListSelected(name);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_dialog_select_party_list, null);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_main);
        final RadioButton defaultListButton = (RadioButton) view.findViewById(R.id.radio_button_default_list);
        // The check is set before the change listener is attached, so no callback fires for it.
        // That is why the spinner is disabled by hand just below.
        defaultListButton.setChecked(true);
        spinner = (Spinner) view.findViewById(R.id.spinner_party_lists);
        spinner.setEnabled(false);

        builder.setView(view)
                .setTitle(getResources().getString(R.string.dialog_select_party_list_title))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_select_party_list_button_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String selectedListName;

                        if (defaultListButton.isChecked()) {
                            // The default list is reported by the name in the default_party_list
                            // string resource, not by a spinner entry.
                            selectedListName = getResources().getString(R.string.default_party_list);
                        } else {
                            // The adapter holds strings, so the selected item is the list's name
                            // itself, or null while there is no list.
                            selectedListName = (String) spinner.getSelectedItem();
                        }

                        // With "other list" checked and no names loaded, the spinner has no
                        // selection and nothing is reported.
                        if (selectedListName != null) listener.onListSelected(selectedListName);
                    }
                })
                .setNeutralButton(getResources().getString(R.string.dialog_select_party_list_button_neutral), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AddListDialog addListDialog = new AddListDialog();
                        // The new list's name comes back through onListNameEntered on this
                        // fragment, which forwards it to this dialog's listener.
                        addListDialog.setListener(AddToPartyDialog.this);
                        addListDialog.show(getActivity().getSupportFragmentManager(), "DIALOG");
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_select_party_list_button_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        // The spinner is only usable when another list is chosen
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. Any other id leaves the spinner as it
                // is.
                switch (i) {
                    case R.id.radio_button_default_list:
                        spinner.setEnabled(false);
                        break;
                    case R.id.radio_button_other_list:
                        spinner.setEnabled(true);
                        break;
                }
            }
        });

        CocktailTasks cocktailTasks = new CocktailTasks(getContext());
        // Filling the spinner happens in onNames, which needs the spinner assigned above.
        cocktailTasks.loadPartyListNames(this);

        return builder.create();
    }

}
