/*
 * Two first-launch checks: MainActivity opens on Cocktails, with the first tab listing every
 * cocktail named in cocktails_list in sorted order, and CocktailDatabase holds one row per record
 * of that file.
 */
package com.rennoria.cocktailspro;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.rennoria.cocktailspro.database.CocktailDatabase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheCocktailsScreenWithEveryCocktail() throws Exception {
        MainActivity activity = startMain();

        assertEquals("Cocktails", title(activity));
        Fragment firstTab = page(visible(activity), 0);
        assertEquals(sortedNames(R.xml.cocktails_list, null),
                cardTexts(find(firstTab, R.id.recycler_view), R.id.text_view_cocktails_name));
    }

    @Test
    public void databaseHoldsTheDataOfResXml() throws Exception {
        CocktailDatabase database = new CocktailDatabase(context());
        database.openReadable();
        Cursor cursor = database.getAllCocktails();
        List<String> names = new ArrayList<>();
        String mojitoIngredients = null;
        // Column 0 holds the name and column 5 the ingredients as newline-separated "name-amount
        // unit" lines; mojito must have 4 such lines, starting with "rum-50 ml".
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
            if (cursor.getString(0).equals("mojito")) mojitoIngredients = cursor.getString(5);
        }
        database.close();

        assertEquals(records(R.xml.cocktails_list, "name").size(), names.size());
        assertEquals(4, mojitoIngredients.split("\n").length);
        assertEquals("rum-50 ml", mojitoIngredients.split("\n")[0]);
    }
}
