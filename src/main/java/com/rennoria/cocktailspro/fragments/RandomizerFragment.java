/*
 * Shows one randomly picked cocktail and lets the user pick again or open its details. Each
 * request goes through loadRandomCocktail, which shows the progress bar, disables the retry button
 * and the bar check box, and hands a new RandomCocktailPicker this fragment as its listener. The
 * picker's answer comes back in onRandomCocktail and goes to showCocktail, which hides the
 * progress bar, fills in the name and picture, and enables the controls again. The last cocktail
 * shown is kept in selectedCocktail, and the more button sends it to DetailedInformationActivity.
 */
package com.rennoria.cocktailspro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoria.cocktailspro.DetailedInformationActivity;
import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.adapters.RandomCocktailPicker;
import com.rennoria.cocktailspro.model.Cocktail;

public class RandomizerFragment extends Fragment implements RandomCocktailPicker.RandomCocktailListener {
    private TextView cocktailNameView;
    private ImageView pictureView;
    private CheckBox alcoholsInBarCheckBox;
    private Button tryAgainButton;
    private ProgressBar progressBar;
    /**
     * Holds the last non-null cocktail received. It stays null until a pick succeeds, and a null
     * result leaves the previous pick in place.
     */
    private Cocktail selectedCocktail;

    /**
     * fromBar is the state of the bar check box and is passed straight to fetchSource. The retry
     * button and check box are disabled so that no second pick starts while one is pending; only
     * showCocktail turns them back on.
     */
    private void loadRandomCocktail(boolean fromBar) {
        progressBar.setVisibility(View.VISIBLE);
        // turn off some UI elements
        tryAgainButton.setEnabled(false);
        alcoholsInBarCheckBox.setEnabled(false);

        // A new picker is built for every request, with this fragment as the listener.
        RandomCocktailPicker picker = new RandomCocktailPicker(getContext(), this);
        picker.fetchSource(fromBar);
    }

    private void showCocktail(Cocktail cocktail) {
        progressBar.setVisibility(View.INVISIBLE);
        // A null result means no cocktail was found, so only the toast is shown and the previous
        // name, picture and selectedCocktail stay as they were.
        if(cocktail != null) {
            selectedCocktail = cocktail;
            String cocktailName = selectedCocktail.getName();
            cocktailNameView.setText(cocktailName);

            String drawableName = selectedCocktail.getImageName();
            // The image name is looked up at run time as a drawable in this app's package;
            // getIdentifier returns 0 when no drawable has that name.
            int imageID = getResources().getIdentifier(drawableName, "drawable", getContext().getPackageName());
            pictureView.setImageResource(imageID);
            pictureView.setContentDescription(cocktailName);
        } else {
            showToast(getResources().getString(R.string.msg_cocktails_not_found));
        }

        // turn on UI elements
        tryAgainButton.setEnabled(true);
        alcoholsInBarCheckBox.setEnabled(true);

    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_randomizer, container, false);

        cocktailNameView = (TextView) rootView.findViewById(R.id.text_view_selected_cocktail);
        pictureView = (ImageView) rootView.findViewById(R.id.image_view_cocktail_picture);
        alcoholsInBarCheckBox = (CheckBox) rootView.findViewById(R.id.check_box_alcohols_in_bar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        Button moreButton = (Button) rootView.findViewById(R.id.button_more);
        tryAgainButton = (Button) rootView.findViewById(R.id.button_try_again);

        // The first pick starts as soon as the views are bound, before the button listeners are
        // set.
        loadRandomCocktail(alcoholsInBarCheckBox.isChecked());

        // One listener serves both buttons and tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.button_more:
                        Intent intent = new Intent(getContext(), DetailedInformationActivity.class);
                        // Passes whatever selectedCocktail holds at the moment of the click, under
                        // the key EXTRA_COMPONENT.
                        intent.putExtra("EXTRA_COMPONENT", selectedCocktail);
                        getContext().startActivity(intent);
                        break;
                    case R.id.button_try_again:
                        loadRandomCocktail(alcoholsInBarCheckBox.isChecked());
                        break;
                }
            }
        };
        moreButton.setOnClickListener(listener);
        tryAgainButton.setOnClickListener(listener);

        return rootView;
    }

    /**
     * Callback from RandomCocktailPicker; it forwards the result, null included, to showCocktail.
     */
    @Override
    public void onRandomCocktail(Cocktail selectedCocktail) {
        showCocktail(selectedCocktail);
    }
}
