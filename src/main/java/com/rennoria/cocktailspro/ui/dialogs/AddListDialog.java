/*
 * Asks the user for a new party list name and hands a non-empty name to the listener. The text
 * field is read only when the positive button is pressed. onActivityCreated then opens the soft
 * keyboard on the built dialog. An empty entry triggers a toast instead of a listener call.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.rennoria.cocktailspro.R;

public class AddListDialog extends DialogFragment {

    // Listener

    public interface AddListListener {
        public void onListNameEntered(String name);
    }

    /**
     * Dereferenced without a check when a non-empty name is confirmed, so setListener must be
     * called first.
     */
    private AddListListener listener;

    public void setListener(AddListListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_dialog_adding_party_list, null);

        final EditText editText = (EditText) view.findViewById(R.id.edit_text_lists_name);

        builder
                .setView(view)
                .setTitle(getResources().getString(R.string.dialog_adding_party_list_title))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_adding_party_list_button_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Taken as typed and not trimmed.
                        String listName = editText.getText().toString();

                        // matches("") is true only for an empty string, so a name of "  " passes
                        // through to the listener. After the toast, the AlertDialog still closes
                        // on this button, and the user has to reopen it to try again.
                        if (listName.matches("")) {
                            Toast.makeText(getContext(), getResources().getString(R.string.dialog_adding_party_list_msg_not_entered_name), Toast.LENGTH_SHORT).show();
                        } else {
                            listener.onListNameEntered(listName);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_adding_party_list_button_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateDialog, so getDialog() returns the dialog built
        // above. Its window is asked to show the keyboard when it appears.
        getDialog()
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
