/*
 * Edits the name of an existing party list and reports the old and new names together. The old
 * name comes from the fragment arguments and pre-fills the text field. When the positive button is
 * pressed, a non-empty field value goes to onRename. onActivityCreated opens the soft keyboard on
 * the built dialog.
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

public class RenameListDialog extends DialogFragment {

    // Listener

    public interface RenameListListener {
        public void onRename(String oldName, String newName);
    }

    /**
     * Called without a null check on confirm, so setListener must come first.
     */
    private RenameListListener listener;

    public void setListener(RenameListListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_dialog_rename_party_list, null);

        // The caller must set arguments before showing the dialog; without them bundle is null and
        // the next line throws.
        Bundle bundle = getArguments();

        // A missing key gives null, which leaves the field empty but is still passed to onRename
        // as the old name.
        final String oldName = bundle.getString("ARGUMENT_LISTS_OLD_NAME");
        final EditText editText = (EditText) view.findViewById(R.id.edit_text_lists_name);

        // Pre-filling means confirming without edits calls onRename with two equal names, for
        // example ("Party", "Party").
        editText.setText(oldName);

        builder
                .setView(view)
                .setTitle(getResources().getString(R.string.dialog_rename_party_list_title))
                .setMessage(getResources().getString(R.string.dialog_rename_party_list_msg))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_rename_party_list_button_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String listName = editText.getText().toString();

                        // Only a fully empty field is rejected, and spaces count as a name. The
                        // dialog still closes after the toast, because AlertDialog buttons dismiss
                        // it.
                        if (listName.matches("")) {
                            Toast.makeText(getContext(), getResources().getString(R.string.dialog_rename_party_list_msg_not_entered_name), Toast.LENGTH_SHORT).show();
                        } else {
                            // oldName is the value captured when the dialog was built, so the
                            // rename targets that list even if the field was changed.
                            listener.onRename(oldName, listName);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_rename_party_list_button_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // By this point onCreateDialog has run, so getDialog() is not null and its window shows
        // the keyboard on open.
        getDialog()
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
