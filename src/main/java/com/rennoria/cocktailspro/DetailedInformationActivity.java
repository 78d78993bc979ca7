/*
 * Shows the details of one cocktail, alcohol or tool that arrives as the parcelable extra
 * "EXTRA_COMPONENT". onCreate tests the extra's runtime type and hands it to the matching show
 * method. That method swaps in the layout for that type, fills its views and sets the action bar
 * title. Only the cocktail screen adds actions: a button that opens AddToPartyDialog, whose choice
 * comes back through onListSelected, and a favorites toggle that writes through CocktailTasks. The
 * options menu either closes the screen or shares the item's text form.
 */
package com.rennoria.cocktailspro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.rennoria.cocktailspro.adapters.CocktailTasks;
import com.rennoria.cocktailspro.ui.dialogs.AddToPartyDialog;
import com.rennoria.cocktailspro.model.Alcohol;
import com.rennoria.cocktailspro.model.Cocktail;
import com.rennoria.cocktailspro.model.Tool;

public class DetailedInformationActivity extends AppCompatActivity
                                         implements AddToPartyDialog.AddToPartyListener {
    /**
     * Only showCocktail sets this field. The ingredient and tool views use a local of the same
     * name, so for them this stays unset. The favorites toggle and onListSelected read it.
     */
    private String itemName;
    /**
     * The extra as read in onCreate. The share menu item sends its toString, so it has to be set
     * before that menu is used.
     */
    private Object component;
    private TextView nameView;
    private TextView descriptionView;

    private void showCocktail(Cocktail cocktail) {
        // The layout has to be set first, because every findViewById below searches the view tree
        // it creates.
        setContentView(R.layout.activity_detailed_information_cocktail);

        itemName = cocktail.getName();

        // Image
        ImageView pictureView = (ImageView) findViewById(R.id.image_view_cocktail_picture);
        // Finds a drawable whose resource name equals the model's image name. For example, an
        // image name "mojito" resolves to R.drawable.mojito. getIdentifier returns 0 when no such
        // drawable exists.
        pictureView.setImageResource(getResources().getIdentifier(cocktail.getImageName(),
                "drawable", getPackageName()));
        // The item name also serves as the image's spoken description for accessibility.
        pictureView.setContentDescription(itemName);

        nameView = (TextView) findViewById(R.id.text_view_name);
        nameView.setText(itemName);

        TextView cocktailTypeView = (TextView) findViewById(R.id.text_view_cocktail_type);
        cocktailTypeView.setText(cocktail.getType());

        TextView primaryAlcoholView = (TextView) findViewById(R.id.text_view_cocktail_primary_alcohol);
        primaryAlcoholView.setText(cocktail.getPrimaryAlcohol());

        TextView toolsView = (TextView) findViewById(R.id.text_view_tools);
        toolsView.setText(cocktail.getTools());

        TextView ingredientsView = (TextView) findViewById(R.id.text_view_ingredients);
        ingredientsView.setText(cocktail.getIngredients());

        descriptionView = (TextView) findViewById(R.id.text_view_description);
        descriptionView.setText(cocktail.getDescription());

        // Button - Add to Party List
        Button addPartyListButton = (Button) findViewById(R.id.button_add_to_party_list);
        // The dialog reports the chosen list through onListSelected, which adds itemName.
        addPartyListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToPartyDialog dialog = new AddToPartyDialog();
                // The activity is the dialog's listener, so the chosen list name arrives in
                // onListSelected. "DIALOG" is only the fragment tag.
                dialog.setListener(DetailedInformationActivity.this);
                dialog.show(getSupportFragmentManager(), "DIALOG");
            }
        });

        // Toggle Button - My Favorites
        ToggleButton favoritesToggleButton = (ToggleButton) findViewById(R.id.toggle_button_favorites);
        // The stored state is applied before the listener is attached. setChecked fires a
        // registered listener, so the reverse order would rewrite the favorite and show a toast
        // every time the screen opens.
        favoritesToggleButton.setChecked(cocktail.isFavorite());
        favoritesToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CocktailTasks task = new CocktailTasks(DetailedInformationActivity.this);
                // The flag is saved under the cocktail's name held in itemName. The toast then
                // follows the new state: unchecking, for example, shows the deleted-from-favorites
                // message.
                task.setCocktailFavorite(itemName, isChecked);
                String msg = (isChecked)
                                ? DetailedInformationActivity.this.getResources()
                                .getString(R.string.msg_added_to_favorites)
                                : DetailedInformationActivity.this.getResources()
                                .getString(R.string.msg_deleted_from_favorites);
                showToast(msg);
            }
        });

        setActionBarTitle(itemName);
    }

    private void showIngredient(Alcohol alcohol) {
        setContentView(R.layout.activity_detailed_information_ingredient);

        String itemName = alcohol.getName();

        // Image
        ImageView pictureView = (ImageView) findViewById(R.id.image_view_ingredient_picture);
        pictureView.setImageResource(getResources().getIdentifier(alcohol.getImageName(),
                "drawable", getPackageName()));
        pictureView.setContentDescription(itemName);

        nameView = (TextView) findViewById(R.id.text_view_name);
        nameView.setText(itemName);

        TextView alcoholTypeView = (TextView) findViewById(R.id.text_view_ingredient_type);
        alcoholTypeView.setText(alcohol.getType());

        descriptionView = (TextView) findViewById(R.id.text_view_description);
        descriptionView.setText(alcohol.getDescription());

        setActionBarTitle(itemName);
    }

    private void showTool(Tool tool) {
        setContentView(R.layout.activity_detailed_information_tool);

        String itemName = tool.getName();

        // Image
        ImageView pictureView = (ImageView) findViewById(R.id.image_view_tool_picture);
        pictureView.setImageResource(getResources().getIdentifier(tool.getImageName(),
                "drawable", getPackageName()));
        pictureView.setContentDescription(itemName);

        nameView = (TextView) findViewById(R.id.text_view_name);
        nameView.setText(itemName);

        descriptionView = (TextView) findViewById(R.id.text_view_description);
        descriptionView.setText(tool.getDescription());

        setActionBarTitle(itemName);
    }

    private void addToPartyList(String cocktailName, String partyListName) {
        // Adds the cocktail to the list picked in the dialog, passing 1 along with the two names,
        // and confirms with a short toast.
        CocktailTasks task = new CocktailTasks(this);
        task.addPartyItem(cocktailName, 1, partyListName);
        String msg = getResources().getString(R.string.msg_added_to_party_list);
        showToast(msg);
    }

    private void shareText(String text) {
        // An implicit ACTION_SEND intent of type text/plain, so the system offers the apps that
        // accept plain text.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void setActionBarTitle(String itemName) {
        // Upper-cases with the default locale, so "Mojito" becomes "MOJITO".
        getSupportActionBar().setTitle(itemName.toUpperCase());
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onListSelected(String partyListName) {
        // Reads the itemName field, which only the cocktail screen fills. That is also the only
        // screen with the party-list button.
        addToPartyList(itemName, partyListName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The three checks are independent, and each reads the extra again. An extra of none of
        // these types leaves the screen with no content layout and component null.
        if (intent.getParcelableExtra("EXTRA_COMPONENT") instanceof Cocktail) {
            component = intent.getParcelableExtra("EXTRA_COMPONENT");
            showCocktail((Cocktail) component);
        }

        if (intent.getParcelableExtra("EXTRA_COMPONENT") instanceof Alcohol) {
            component = intent.getParcelableExtra("EXTRA_COMPONENT");
            showIngredient((Alcohol) component);
        }

        if (intent.getParcelableExtra("EXTRA_COMPONENT") instanceof Tool) {
            component = intent.getParcelableExtra("EXTRA_COMPONENT");
            showTool((Tool) component);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_detailed_information, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_close:
                // Ends this activity.
                finish();
                return true;
            case R.id.menu_share:
                // Shares whatever the model's toString produces for the shown item.
                shareText(component.toString());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
