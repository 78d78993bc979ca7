/*
 * Lets the user search cocktails by name, by type or by alcohol, and passes each search to a
 * CocktailSearchController whose results go to the host activity. The radio group sets searchMode
 * and enables the controls for that mode. The type and alcohol modes also start a CocktailTasks
 * load whose callbacks, onCocktailTypes and onAlcoholItems, fill the spinners; the spinner
 * listeners then keep selectedType and selectedAlcohol up to date. Pressing the search button
 * starts the search for the current mode, then disables every control and shows the progress bar.
 * All controls start disabled until a mode is chosen.
 */
package com.rennoria.cocktailspro.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.AlcoholSpinnerAdapter;
import com.rennoria.cocktailspro.adapters.CocktailSearchController;
import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.adapters.StringSpinnerAdapter;
import com.rennoria.cocktailspro.model.Alcohol;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements CocktailTasks.CocktailTypesCallback,
                                                          CocktailTasks.AlcoholItemsCallback {
    private Button startSearchButton;
    private EditText nameEditText;
    private CheckBox alcoholsFromBarCheckBox;
    private Spinner alcoholSpinner;
    private Spinner typeSpinner;
    private RadioGroup modeRadioGroup;
    private ArrayList<Alcohol> alcohols;
    private ArrayList<String> types;
    private Alcohol selectedAlcohol;
    private String selectedType;
    /**
     * Holds the view id of the checked radio button, not an index. It is 0 until a button is
     * checked, and 0 matches no case in the search switch.
     */
    private int searchMode;
    private ProgressBar progressBar;

    /**
     * Enables or disables each direct child of the radio group, because setEnabled on the group
     * itself does not reach its buttons.
     */
    private void setRadioGroupEnabled(boolean isEnabled) {
        int count = modeRadioGroup.getChildCount();
        for (int k = 0; k < count; ++k) {
            modeRadioGroup.getChildAt(k).setEnabled(isEnabled);
        }
    }

    /**
     * Each flag drives one control, and the last one sets the progress bar's visibility. INVISIBLE
     * keeps the bar's layout space.
     */
    private void setSearchControlsState(boolean isActive, boolean nameTextEnabled,
            boolean alcoholEnabled, boolean typeEnabled, boolean barCheckBoxEnabled, boolean isProgress) {
            startSearchButton.setEnabled(isActive);
            nameEditText.setEnabled(nameTextEnabled);
            alcoholSpinner.setEnabled(alcoholEnabled);
            typeSpinner.setEnabled(typeEnabled);
            alcoholsFromBarCheckBox.setEnabled(barCheckBoxEnabled);
        progressBar.setVisibility(isProgress ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Static, so it needs only an activity. It hides the soft keyboard using the window token of
     * whichever view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // nothing to hide when no view has focus
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                focusedView.getWindowToken(), 0);
    }

    /**
     * Replaces the spinner's adapter and listener on every load. selectedAlcohol is set only
     * through this listener, so it stays null until the spinner reports a selection.
     */
    private void fillAlcoholSpinner(ArrayList<Alcohol> alcohols) {
        final AlcoholSpinnerAdapter alcoholAdapter =
                new AlcoholSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, alcohols);
        alcoholSpinner.setAdapter(alcoholAdapter);
        alcoholSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedAlcohol = alcoholAdapter.getAlcoholAt(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same pattern as the alcohol spinner: selectedType is set only when the spinner reports a
     * selection, mapped through the adapter by position.
     */
    private void fillTypeSpinner(ArrayList<String> types) {
        final StringSpinnerAdapter typeAdapter =
                new StringSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, types);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedType = typeAdapter.getStringAt(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        modeRadioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_main);
        nameEditText = (EditText) rootView.findViewById(R.id.edit_text_search_by_name);
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a name search, with the text
                // lower-cased. Returning false hands other actions to default handling. Unlike the
                // button, this path leaves the controls enabled and the progress bar hidden.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(getActivity());
                    // start search
                    new CocktailSearchController(getContext(), (CocktailSearchController.CocktailsResultListener)getActivity())
                            .searchCocktailsByName(nameEditText.getText().toString().toLowerCase());
                    return true;
                } else {
                    return false;
                }
            }
        });
        alcoholSpinner = (Spinner) rootView.findViewById(R.id.spinner_search_select_alcohol);
        typeSpinner = (Spinner) rootView.findViewById(R.id.spinner_search_type);
        alcoholsFromBarCheckBox = (CheckBox) rootView.findViewById(R.id.check_box_alcohols_from_bar);
        startSearchButton = (Button) rootView.findViewById(R.id.button_start_search);
        startSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A controller is built for each click, with the host activity cast to
                // CocktailsResultListener. The cast throws ClassCastException if the activity does
                // not implement that interface.
                CocktailSearchController controller =
                        new CocktailSearchController(getContext(), (CocktailSearchController.CocktailsResultListener) getActivity());
                switch (searchMode) {
                    case R.id.radio_button_search_by_name:
                        hideKeyboard(getActivity());
                        controller.searchCocktailsByName(nameEditText.getText().toString().toLowerCase());
                        break;
                    case R.id.radio_button_search_by_type:
                        // Only the type search takes the bar check box into account. Until the
                        // types have loaded and one is selected, the button does nothing.
                        if (selectedType == null) return;
                        controller.searchCocktails(selectedType, alcoholsFromBarCheckBox.isChecked());
                        break;
                    case R.id.radio_button_search_by_alcohol:
                        // Returns early while no alcohol has been selected, so the controls stay
                        // enabled and nothing is searched.
                        if (selectedAlcohol == null) return;
                        controller.searchCocktailsByAlcohol(selectedAlcohol.getName());
                        break;
                }
                // Reached after a search starts, or when searchMode matches no case. The radio
                // buttons are disabled too, so the mode cannot change while results are awaited.
                setSearchControlsState(false, false, false, false, false, true);
                setRadioGroupEnabled(false);
            }
        });

        modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup passes -1 when the check is cleared; -1 matches no case, so the
                // controls keep their current state.
                searchMode = checkedId;
                switch (searchMode) {
                    case R.id.radio_button_search_by_name:
                        // Name mode enables only the search button and the text field.
                        setSearchControlsState(true, true, false, false, false, false);
                        break;
                    case R.id.radio_button_search_by_type:
                        // Type names are reloaded each time this mode is chosen. The controls are
                        // enabled at once, while the spinner is filled later in onCocktailTypes.
                        new CocktailTasks(getContext()).loadCocktailTypes(SearchFragment.this);
                        setSearchControlsState(true, false, false, true, true, false);
                        break;
                    case R.id.radio_button_search_by_alcohol:
                        // Alcohols are reloaded each time this mode is chosen. The controls are
                        // enabled at once, and the spinner is filled later in onAlcoholItems.
                        new CocktailTasks(getContext()).loadAlcoholItems(SearchFragment.this);
                        setSearchControlsState(true, false, true, false, false, false);
                        break;
                }
            }
        });

        // Everything starts disabled with the progress bar hidden, until the user checks a mode.
        setSearchControlsState(false, false, false, false, false, false);
        return rootView;
    }

    @Override
    public void onAlcoholItems(ArrayList<Alcohol> alcohols) {
        // One list instance is kept across reloads: it is cleared and refilled with the received
        // items rather than replaced, then a new spinner adapter is built over it.
        if(this.alcohols != null) {
            this.alcohols.clear();
        } else {
            this.alcohols = new ArrayList<>();
        }
        this.alcohols.addAll(alcohols);
        fillAlcoholSpinner(this.alcohols);
    }

    @Override
    public void onCocktailTypes(ArrayList<String> names) {
        // Same reuse as the alcohol list: received type names are copied into the kept list before
        // the spinner is rebuilt.
        if(this.types != null) {
            this.types.clear();
        } else {
            this.types = new ArrayList<>();
        }
        this.types.addAll(names);
        fillTypeSpinner(this.types);
    }

}
