/*
 * Runs each of its cocktail database reads and writes off the main thread by wrapping each one in
 * a single-use AsyncTask, then returns results through small callback interfaces on the main
 * thread. Each public method builds a new task and passes any inputs either as one String or as a
 * Bundle under string keys, then calls execute. In doInBackground the task opens the one shared
 * CocktailDatabase, using openReadable for queries and open for updates, runs one call, and turns
 * any Cursor rows into model objects. onPostExecute then closes that database and hands the result
 * to the callback where the task has one.
 */
package com.rennoria.cocktailspro.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import com.rennoria.cocktailspro.database.CocktailDatabase;
import com.rennoria.cocktailspro.model.Alcohol;
import com.rennoria.cocktailspro.model.Cocktail;
import com.rennoria.cocktailspro.model.Stock;
import com.rennoria.cocktailspro.model.Tool;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Public methods are meant to be called from the main thread, as AsyncTask.execute requires. Each
 * call creates a new task because an AsyncTask instance can be executed only once.
 */
public class CocktailTasks {

    /**
     * Shared by all inner tasks, which reach it through the outer instance because they are
     * non-static inner classes. Every task opens it in its background step and closes it in its
     * post step.
     */
    private CocktailDatabase database;

    /**
     * The helper is only constructed here; opening is left to each task's background step.
     */
    public CocktailTasks(Context context) {
        database = new CocktailDatabase(context);
    }

    /**
     * The names arrive through onNames sorted in ascending String order, with repeats removed. A
     * null callback is accepted, and the result is then dropped after the database is closed.
     */
    public void loadPartyListNames(PartyListNamesCallback callback) {
        new LoadPartyListNamesTask(callback).execute();
    }

    /**
     * Rows come from getFavoriteCocktails and are mapped the same way as in every other cocktail
     * loader. The list keeps the query's row order, since nothing is sorted here.
     */
    public void loadFavoriteCocktails(FavoriteCocktailsCallback callback) {
        new LoadFavoriteCocktailsTask(callback).execute();
    }

    /**
     * Delivers through CocktailsCallback, not FavoriteCocktailsCallback, even though the two
     * interfaces have the same shape.
     */
    public void loadTopCocktails(CocktailsCallback callback) {
        new LoadTopCocktailsTask(callback).execute();
    }

    /**
     * The types arrive through onCocktailTypes already sorted and without repeats.
     */
    public void loadCocktailTypes(CocktailTypesCallback callback) {
        new LoadCocktailTypesTask(callback).execute();
    }

    /**
     * The two keys must match those SetAlcoholBarTask reads. A misspelt key silently becomes null or
     * false there.
     */
    public void setAlcoholBar(DoneCallback callback, String name, boolean flag) {
        // The callback fires once the task finishes, but it carries no outcome, so onDone does not
        // tell the caller whether the write took effect.
        Bundle args = new Bundle();
        args.putString("ALCOHOLS_NAME", name);
        args.putBoolean("ALCOHOLS_BAR_FLAG", flag);
        new SetAlcoholBarTask(callback).execute(args);
    }

    /**
     * Both this method and loadAlcoholItems build Alcohol objects from four string columns; they
     * differ only in which query runs.
     */
    public void loadBarAlcohols(BarAlcoholsCallback callback) {
        new LoadBarAlcoholsTask(callback).execute();
    }

    /**
     * A null callback is accepted; the rows from getAlcohols are then read but never delivered.
     */
    public void loadAlcoholItems(AlcoholItemsCallback callback) {
        new LoadAlcoholItemsTask(callback).execute();
    }

    /**
     * This delivers the rows read by getAllCocktails, through onAllCocktails.
     */
    public void loadAllCocktails(AllCocktailsCallback callback) {
        // A null callback is accepted here as well.
        new LoadAllCocktailsTask(callback).execute();
    }

    /**
     * Each row becomes a Tool built from its first three columns as strings.
     */
    public void loadTools(ToolsCallback callback) {
        new LoadToolsTask(callback).execute();
    }

    /**
     * There is no callback, so the caller is never told when or whether the item was written. The
     * quantity travels as an int under QUANTITY_ITEM_PARTY.
     */
    public void addPartyItem(String name, int quantity, String list) {
        Bundle args = new Bundle();
        args.putString("NAME_ITEM_PARTY", name);
        args.putInt("QUANTITY_ITEM_PARTY", quantity);
        args.putString("PARTY_LIST", list);
        new AddPartyItemTask().execute(args);
    }

    /**
     * The sort string is passed unchanged to getCocktailsByType as its only argument.
     */
    public void loadCocktailsByCategory(String sort, CocktailsByCategoryCallback callback) {
        new LoadCocktailsByCategoryTask(callback).execute(sort);
    }

    /**
     * The list name selects the rows in getPartyItems. Each row becomes a Stock made from a name
     * and an int quantity.
     */
    public void loadPartyItems(String list, PartyItemsCallback callback) {
        new LoadPartyItemsTask(callback).execute(list);
    }

    /**
     * The name goes to DeletePartyListTask, which passes it to deletePartyList.
     */
    public void deletePartyList(String name, DeleteCallback callback) {
        // Unlike the loaders, this runs against the database opened with open, not openReadable.
        new DeletePartyListTask(callback).execute(name);
    }

    /**
     * The names string is handed as one value to getCocktailsByNames. This class does not split or
     * check it.
     */
    public void loadCocktailsByNames(String names, CocktailsByNamesCallback callback) {
        new LoadCocktailsByNamesTask(callback).execute(names);
    }

    /**
     * The ingredient goes to getCocktailsByComponent. The results use the same eight-column
     * Cocktail mapping as the other loaders.
     */
    public void loadCocktailsByIngredient(String ingredient, CocktailsByIngredientCallback callback) {
        new LoadCocktailsByIngredientTask(callback).execute(ingredient);
    }

    /**
     * The callback must not be null, because RenamePartyListTask calls it without a check. It
     * receives true when renamePartyList returns any value other than 0 or -1.
     */
    public void renamePartyList(String oldName, String newName, BooleanCallback callback) {
        Bundle args = new Bundle();
        args.putString("PARTY_LIST_OLD_NAME", oldName);
        args.putString("PARTY_LIST_NEW_NAME", newName);
        new RenamePartyListTask(callback).execute(args);
    }

    /**
     * Either value may be null. Bundle.getString then returns null, and that null is passed on to
     * getCocktailsByTypeAndComponents.
     */
    public void loadCocktailsByTypeAndAlcohol(String type, String alcohol, CocktailsByTypeAndAlcoholCallback callback) {
        Bundle args = new Bundle();
        args.putString("COCKTAILS_TYPE", type);
        args.putString("COCKTAILS_ALCOHOL", alcohol);
        new LoadCocktailsByTypeAndAlcoholTask(callback).execute(args);
    }

    /**
     * The list travels in the Bundle through putParcelableArrayList, so Stock has to be Parcelable
     * for this to compile. No callback is given, so the caller is not told whether the new items
     * were written.
     */
    public void savePartyList(String name, ArrayList<Stock> newList) {
        Bundle args = new Bundle();
        args.putString("PARTY_LIST_NAME", name);
        args.putParcelableArrayList("PARTY_LIST_NEW_ARRAY", newList);
        new SavePartyListTask().execute(args);
    }

    /**
     * This is a write with no callback. The flag is read back with getBoolean under
     * COCKTAILS_FAVORITE_FLAG, so both key strings must match the ones SetFavoriteTask reads.
     */
    public void setCocktailFavorite(String name, boolean favorite) {
        Bundle args = new Bundle();
        args.putString("COCKTAILS_NAME", name);
        args.putBoolean("COCKTAILS_FAVORITE_FLAG", favorite);
        new SetFavoriteTask().execute(args);
    }

    /**
     * Used only by renamePartyList, which passes a Boolean derived from the row count returned by
     * renamePartyList.
     */
    public interface BooleanCallback {
        void onResult(Boolean result);
    }

    /**
     * Used only by setAlcoholBar. It signals completion, not success.
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * Used only by loadTopCocktails.
     */
    public interface CocktailsCallback {
        void onCocktails(ArrayList<Cocktail> cocktails);
    }

    public interface PartyListNamesCallback {
        void onNames(ArrayList<String> names);
    }

    public interface FavoriteCocktailsCallback {
        void onCocktails(ArrayList<Cocktail> cocktails);
    }

    public interface CocktailTypesCallback {
        void onCocktailTypes(ArrayList<String> types);
    }

    public interface BarAlcoholsCallback {
        void onBarAlcohols(ArrayList<Alcohol> alcohols);
    }

    public interface AlcoholItemsCallback {
        void onAlcoholItems(ArrayList<Alcohol> alcohols);
    }

    public interface AllCocktailsCallback {
        void onAllCocktails(ArrayList<Cocktail> cocktails);
    }

    public interface ToolsCallback {
        void onTools(ArrayList<Tool> tools);
    }

    public interface CocktailsByCategoryCallback {
        void onCocktailsByCategory(ArrayList<Cocktail> cocktails);
    }

    public interface PartyItemsCallback {
        void onPartyItems(ArrayList<Stock> stocks);
    }

    /**
     * Used only by deletePartyList. The flag is the boolean that the database's deletePartyList
     * returned.
     */
    public interface DeleteCallback {
        void onDeleted(boolean deleted);
    }

    public interface CocktailsByNamesCallback {
        void onCocktailsByNames(ArrayList<Cocktail> cocktails);
    }

    public interface CocktailsByIngredientCallback {
        void onCocktailsByIngredient(ArrayList<Cocktail> cocktails);
    }

    public interface CocktailsByTypeAndAlcoholCallback {
        void onCocktailsByTypeAndAlcohol(ArrayList<Cocktail> cocktails);
    }

    /**
     * Loads the party list names. Its TreeSet result both sorts the names and drops repeats before
     * they are turned into a list.
     */
    private class LoadPartyListNamesTask extends AsyncTask<Void, Void, TreeSet<String>> {

        private final PartyListNamesCallback callback;

        LoadPartyListNamesTask(PartyListNamesCallback callback) {
            this.callback = callback;
        }

        @Override
        protected TreeSet<String> doInBackground(Void... params) {
            return loadPartyListNamesInBackground(params);
        }

        /**
         * moveToFirst places the cursor on row 0, and the loop then runs getCount times, calling
         * moveToNext after each add, so each row is read once. An empty cursor makes moveToFirst
         * return false, so an empty set comes back rather than null.
         */
        protected TreeSet<String> loadPartyListNamesInBackground(Void... nothing) {
            database.openReadable();

            Cursor cursor = database.getPartyLists();

            TreeSet<String> names = new TreeSet<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Only column 0 is read. A NULL in that column makes getString return null,
                    // and the String copy then throws. Ordering follows String.compareTo, which is
                    // case-sensitive: the rows "party", "Birthday", "party" become ["Birthday",
                    // "party"].
                    String list = new String(cursor.getString(0));
                    names.add(list);
                    cursor.moveToNext();
                }
            }
            // The cursor is released here on the background thread, but the database stays open
            // until onPostExecute closes it.
            cursor.close();
            return names;
        }

        @Override
        protected void onPostExecute(TreeSet<String> names) {
            onPartyListNamesLoaded(names);
        }

        /**
         * This runs on the main thread. The close comes before the callback, so a callback that
         * starts another task does so after this task has already closed the database. The set is
         * copied into an ArrayList because the callback takes a list, and the copy keeps the
         * sorted order.
         */
        protected void onPartyListNamesLoaded(TreeSet<String> names) {
            database.close();
            ArrayList<String> searchedList = new ArrayList<>();
            searchedList.addAll(names);
            if (callback != null) {
                callback.onNames(searchedList);
            }
        }
    }

    /**
     * Loads the cocktails marked as favorites.
     */
    private class LoadFavoriteCocktailsTask extends AsyncTask<Void, Void, ArrayList<Cocktail>> {

        private final FavoriteCocktailsCallback callback;

        LoadFavoriteCocktailsTask(FavoriteCocktailsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Cocktail> doInBackground(Void... params) {
            return loadFavoriteCocktailsInBackground(params);
        }

        /**
         * Each row becomes a Cocktail from columns 0 to 7 in order, so getFavoriteCocktails must
         * return its columns in the order the Cocktail constructor takes them. Column 3 is text
         * turned into a boolean with Boolean.parseBoolean, which gives true only for "true" in any
         * letter case: "TRUE" gives true, while "1", "yes" or NULL give false.
         */
        protected ArrayList<Cocktail> loadFavoriteCocktailsInBackground(Void... nothing) {
            database.openReadable();

            Cursor cursor = database.getFavoriteCocktails();

            ArrayList<Cocktail> favoriteCocktails = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    favoriteCocktails.add(new Cocktail(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            Boolean.parseBoolean(cursor.getString(3)),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return favoriteCocktails;
        }

        @Override
        protected void onPostExecute(ArrayList<Cocktail> cocktails) {
            onFavoriteCocktailsLoaded(cocktails);
        }

        /**
         * The database is closed first; a null callback just drops the list.
         */
        protected void onFavoriteCocktailsLoaded(ArrayList<Cocktail> favoriteCocktails) {
            database.close();
            if (callback != null) {
                callback.onCocktails(favoriteCocktails);
            }
        }
    }

    /**
     * Same open, map and close cycle as the favorites task, over getTopCocktails.
     */
    private class LoadTopCocktailsTask extends AsyncTask<Void, Void, ArrayList<Cocktail>> {

        private final CocktailsCallback callback;

        LoadTopCocktailsTask(CocktailsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Cocktail> doInBackground(Void... params) {
            return loadTopCocktailsInBackground(params);
        }

        /**
         * The list keeps the row order that getTopCocktails returns. Column 3 goes through the
         * same parseBoolean rule as in the favorites task.
         */
        protected ArrayList<Cocktail> loadTopCocktailsInBackground(Void... nothing) {
            database.openReadable();

            Cursor cursor = database.getTopCocktails();

            ArrayList<Cocktail> cocktails = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cocktails.add(new Cocktail(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            Boolean.parseBoolean(cursor.getString(3)),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return cocktails;
        }

        @Override
        protected void onPostExecute(ArrayList<Cocktail> cocktails) {
            onTopCocktailsLoaded(cocktails);
        }

        protected void onTopCocktailsLoaded(ArrayList<Cocktail> cocktails) {
            database.close();
            if (callback != null) {
                callback.onCocktails(cocktails);
            }
        }
    }

    /**
     * Loads the distinct cocktail types.
     */
    private class LoadCocktailTypesTask extends AsyncTask<Void, Void, TreeSet<String>> {

        private final CocktailTypesCallback callback;

        LoadCocktailTypesTask(CocktailTypesCallback callback) {
            this.callback = callback;
        }

        @Override
        protected TreeSet<String> doInBackground(Void... params) {
            return loadCocktailTypesInBackground(params);
        }

        /**
         * Only column 0 is read, and a NULL there throws during the String copy, as in the names
         * task.
         */
        protected TreeSet<String> loadCocktailTypesInBackground(Void... nothing) {
            database.openReadable();

            Cursor cursor = database.getCocktailTypes();

            // Sorting and deduplication work as in LoadPartyListNamesTask. Repeated values in
            // column 0 of getCocktailTypes appear once.
            TreeSet<String> types = new TreeSet<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String type = new String(cursor.getString(0));
                    types.add(type);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return types;
        }

        @Override
        protected void onPostExecute(TreeSet<String> types) {
            onCocktailTypesLoaded(types);
        }

        /**
         * The callback gets the types in ascending, case-sensitive String order, because the list
         * is built by iterating the TreeSet.
         */
        protected void onCocktailTypesLoaded(TreeSet<String> types) {
            database.close();
            ArrayList<String> searchedList = new ArrayList<>();
            searchedList.addAll(types);
            if (callback != null) {
                callback.onCocktailTypes(searchedList);
            }
        }
    }

    /**
     * Loads every row that getAllCocktails returns.
     */
    private class LoadAllCocktailsTask extends AsyncTask<Void, Void, ArrayList<Cocktail>> {

        private final AllCocktailsCallback callback;

        LoadAllCocktailsTask(AllCocktailsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Cocktail> doInBackground(Void... params) {
            return loadAllCocktailsInBackground(params);
        }

        /**
         * The mapping is identical to the other cocktail loaders, so any change to the column
         * layout of getAllCocktails must keep positions 0 to 7 in constructor order.
         */
        protected ArrayList<Cocktail> loadAllCocktailsInBackground(Void... nothing) {
            database.openReadable();

            Cursor cursor = database.getAllCocktails();

            ArrayList<Cocktail> allCocktails = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    allCocktails.add(new Cocktail(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            Boolean.parseBoolean(cursor.getString(3)),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return allCocktails;
        }

        @Override
        protected void onPostExecute(ArrayList<Cocktail> allCocktails) {
            onAllCocktailsLoaded(allCocktails);
        }

        /**
         * The close happens before delivery, as in every loader in this class.
         */
        protected void onAllCocktailsLoaded(ArrayList<Cocktail> allCocktails) {
            database.close();
            if (callback != null) {
                callback.onAllCocktails(allCocktails);
            }
        }
    }

    /**
     * Loads the full alcohol list from getAlcohols.
     */
    private class LoadAlcoholItemsTask extends AsyncTask<Void, Void, ArrayList<Alcohol>> {

        private final AlcoholItemsCallback callback;

        LoadAlcoholItemsTask(AlcoholItemsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Alcohol> doInBackground(Void... params) {
            return loadAlcoholItemsInBackground(params);
        }

        /**
         * Each row becomes an Alcohol from its first four columns, all read as strings with no
         * conversion. getAlcohols must therefore list them in constructor order.
         */
        protected ArrayList<Alcohol> loadAlcoholItemsInBackground(Void... nothing) {
            database.openReadable();

            Cursor cursor = database.getAlcohols();

            ArrayList<Alcohol> allAlcohols = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    allAlcohols.add(new Alcohol(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return allAlcohols;
        }

        @Override
        protected void onPostExecute(ArrayList<Alcohol> allAlcohols) {
            onAlcoholItemsLoaded(allAlcohols);
        }

        protected void onAlcoholItemsLoaded(ArrayList<Alcohol> allAlcohols) {
            database.close();
            if (callback != null) {
                callback.onAlcoholItems(allAlcohols);
            }
        }
    }

    /**
     * Loads the alcohols that getBarAlcohols returns, using the same four-column mapping as
     * LoadAlcoholItemsTask.
     */
    private class LoadBarAlcoholsTask extends AsyncTask<Void, Void, ArrayList<Alcohol>> {

        private final BarAlcoholsCallback callback;

        LoadBarAlcoholsTask(BarAlcoholsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Alcohol> doInBackground(Void... params) {
            return loadBarAlcoholsInBackground(params);
        }

        /**
         * The row order comes from getBarAlcohols, because nothing here sorts or deduplicates the
         * rows.
         */
        protected ArrayList<Alcohol> loadBarAlcoholsInBackground(Void... nothing) {
            database.openReadable();

            Cursor cursor = database.getBarAlcohols();

            ArrayList<Alcohol> alcohols = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    alcohols.add(new Alcohol(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return alcohols;
        }

        @Override
        protected void onPostExecute(ArrayList<Alcohol> alcohols) {
            onBarAlcoholsLoaded(alcohols);
        }

        protected void onBarAlcoholsLoaded(ArrayList<Alcohol> alcohols) {
            database.close();
            if (callback != null) {
                callback.onBarAlcohols(alcohols);
            }
        }
    }

    /**
     * A write task, so it calls open rather than openReadable.
     */
    private class SetAlcoholBarTask extends AsyncTask<Bundle, Void, Boolean> {
        private final DoneCallback callback;

        SetAlcoholBarTask(DoneCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Bundle... params) {
            return setAlcoholBarInBackground(params);
        }

        /**
         * data[0] is the one Bundle that setAlcoholBar passes to execute. Calling execute with no
         * arguments would make this index throw.
         */
        protected Boolean setAlcoholBarInBackground(Bundle... data) {
            database.open();

            Bundle params = data[0];
            String alcoholsName = params.getString("ALCOHOLS_NAME");
            boolean alcoholsBarFlag = params.getBoolean("ALCOHOLS_BAR_FLAG");

            database.setAlcoholBar(alcoholsName, alcoholsBarFlag);

            // This always returns true. Nothing returned by database.setAlcoholBar is read.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onAlcoholBarSet(result);
        }

        /**
         * The result is ignored; the callback is only told that the task ran.
         */
        protected void onAlcoholBarSet(Boolean result) {
            database.close();
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    /**
     * This task has no callback field, so its post step does nothing but close the database.
     */
    private class AddPartyItemTask extends AsyncTask<Bundle, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bundle... params) {
            return addPartyItemInBackground(params);
        }

        protected Boolean addPartyItemInBackground(Bundle... data) {
            database.open();

            Bundle params = data[0];
            String itemPartyName = params.getString("NAME_ITEM_PARTY");
            // Bundle.getInt returns 0 when the key is absent, so a key that did not match
            // addPartyItem's would store the item with quantity 0.
            int itemPartyQuantity = params.getInt("QUANTITY_ITEM_PARTY");
            String itemPartyList = params.getString("PARTY_LIST");

            database.addPartyItem(itemPartyName, itemPartyQuantity, itemPartyList);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onPartyItemAdded(result);
        }

        /**
         * Only releases the database. The result is always true and goes unused.
         */
        protected void onPartyItemAdded(Boolean result) {
            database.close();

        }
    }

    /**
     * Loads the tools from getTools.
     */
    private class LoadToolsTask extends AsyncTask<Void, Void, ArrayList<Tool>> {

        private final ToolsCallback callback;

        LoadToolsTask(ToolsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Tool> doInBackground(Void... params) {
            return loadToolsInBackground(params);
        }

        /**
         * Each row becomes a Tool from three string columns. An empty cursor yields an empty list,
         * which is still passed to the callback.
         */
        protected ArrayList<Tool> loadToolsInBackground(Void... nothing) {
            database.openReadable();

            Cursor cursor = database.getTools();

            ArrayList<Tool> tools = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    tools.add(new Tool(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return tools;
        }

        @Override
        protected void onPostExecute(ArrayList<Tool> tools) {
            onToolsLoaded(tools);
        }

        protected void onToolsLoaded(ArrayList<Tool> allTools) {
            database.close();
            if (callback != null) {
                callback.onTools(allTools);
            }
        }
    }

    /**
     * The string it receives is used as the argument to getCocktailsByType.
     */
    private class LoadCocktailsByCategoryTask extends AsyncTask<String, Void, ArrayList<Cocktail>> {

        private final CocktailsByCategoryCallback callback;

        LoadCocktailsByCategoryTask(CocktailsByCategoryCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Cocktail> doInBackground(String... params) {
            return loadCocktailsByCategoryInBackground(params);
        }

        /**
         * data[0] is the sort string from loadCocktailsByCategory. A null value is passed on
         * unchanged.
         */
        protected ArrayList<Cocktail> loadCocktailsByCategoryInBackground(String... data) {
            database.openReadable();

            String selection = data[0];

            Cursor cursor = database.getCocktailsByType(selection);

            ArrayList<Cocktail> cocktails = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cocktails.add(new Cocktail(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            Boolean.parseBoolean(cursor.getString(3)),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return cocktails;
        }

        @Override
        protected void onPostExecute(ArrayList<Cocktail> cocktails) {
            onCocktailsByCategoryLoaded(cocktails);
        }

        protected void onCocktailsByCategoryLoaded(ArrayList<Cocktail> cocktails) {
            database.close();

            if (callback != null) {
                callback.onCocktailsByCategory(cocktails);
            }
        }
    }

    /**
     * Loads the items of one named party list as Stock objects.
     */
    private class LoadPartyItemsTask extends AsyncTask<String, Void, ArrayList<Stock>> {

        private final PartyItemsCallback callback;

        LoadPartyItemsTask(PartyItemsCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Stock> doInBackground(String... params) {
            return loadPartyItemsInBackground(params);
        }

        /**
         * Column 0 is read as the item name and column 1 with getInt as the quantity, so
         * getPartyItems must return them in that order.
         */
        protected ArrayList<Stock> loadPartyItemsInBackground(String... data) {
            database.openReadable();

            String list = data[0];

            Cursor cursor = database.getPartyItems(list);

            ArrayList<Stock> partyItems = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    partyItems.add(new Stock(cursor.getString(0),
                            cursor.getInt(1)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return partyItems;
        }

        @Override
        protected void onPostExecute(ArrayList<Stock> partyItems) {
            onPartyItemsLoaded(partyItems);
        }

        protected void onPartyItemsLoaded(ArrayList<Stock> partyItems) {
            database.close();

            if (callback != null) {
                callback.onPartyItems(partyItems);
            }
        }
    }

    /**
     * Deletes a party list and reports the boolean from the database to its callback.
     */
    private class DeletePartyListTask extends AsyncTask<String, Void, Boolean> {
        private final DeleteCallback callback;

        DeletePartyListTask(DeleteCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return deletePartyListInBackground(params);
        }

        /**
         * The boolean from deletePartyList is passed through unchanged as the task result.
         */
        protected Boolean deletePartyListInBackground(String... data) {
            database.open();

            String listName = data[0];

            return database.deletePartyList(listName);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onPartyListDeleted(result);
        }

        protected void onPartyListDeleted(Boolean result) {
            database.close();
            // There is no null check on the callback here, unlike most tasks, so
            // deletePartyList needs a non-null DeleteCallback. The value it receives is the
            // boolean that deletePartyList returned.
            callback.onDeleted(result);
        }
    }

    /**
     * Loads the cocktails selected by the single names string.
     */
    private class LoadCocktailsByNamesTask extends AsyncTask<String, Void, ArrayList<Cocktail>> {

        private final CocktailsByNamesCallback callback;

        LoadCocktailsByNamesTask(CocktailsByNamesCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Cocktail> doInBackground(String... params) {
            return loadCocktailsByNamesInBackground(params);
        }

        /**
         * The names string is passed to getCocktailsByNames without any parsing. The row mapping
         * is the shared eight-column Cocktail layout.
         */
        protected ArrayList<Cocktail> loadCocktailsByNamesInBackground(String... data) {
            database.openReadable();

            String names = data[0];

            Cursor cursor = database.getCocktailsByNames(names);

            ArrayList<Cocktail> cocktails = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cocktails.add(new Cocktail(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            Boolean.parseBoolean(cursor.getString(3)),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return cocktails;
        }

        @Override
        protected void onPostExecute(ArrayList<Cocktail> cocktails) {
            onCocktailsByNamesLoaded(cocktails);
        }

        protected void onCocktailsByNamesLoaded(ArrayList<Cocktail> cocktails) {
            database.close();

            if (callback != null) {
                callback.onCocktailsByNames(cocktails);
            }
        }
    }

    /**
     * Loads the cocktails that contain one ingredient, using getCocktailsByComponent.
     */
    private class LoadCocktailsByIngredientTask extends AsyncTask<String, Void, ArrayList<Cocktail>> {

        private final CocktailsByIngredientCallback callback;

        LoadCocktailsByIngredientTask(CocktailsByIngredientCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Cocktail> doInBackground(String... params) {
            return loadCocktailsByIngredientInBackground(params);
        }

        /**
         * The ingredient comes straight from loadCocktailsByIngredient. The rows are mapped like
         * every other cocktail query here.
         */
        protected ArrayList<Cocktail> loadCocktailsByIngredientInBackground(String... data) {
            database.openReadable();

            String ingredient = data[0];

            Cursor cursor = database.getCocktailsByComponent(ingredient);

            ArrayList<Cocktail> cocktails = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cocktails.add(new Cocktail(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            Boolean.parseBoolean(cursor.getString(3)),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return cocktails;
        }

        @Override
        protected void onPostExecute(ArrayList<Cocktail> cocktails) {
            onCocktailsByIngredientLoaded(cocktails);
        }

        protected void onCocktailsByIngredientLoaded(ArrayList<Cocktail> cocktails) {
            database.close();

            if (callback != null) {
                callback.onCocktailsByIngredient(cocktails);
            }
        }
    }

    /**
     * Turns the int result of renamePartyList into a Boolean for the caller.
     */
    private class RenamePartyListTask extends AsyncTask<Bundle, Void, Integer> {

        /**
         * Unlike the other tasks' callbacks, this field is neither final nor private.
         */
        BooleanCallback callback;

        RenamePartyListTask(BooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Bundle... params) {
            return renamePartyListInBackground(params);
        }

        /**
         * The int from renamePartyList is boxed into an Integer and becomes the task result.
         */
        protected Integer renamePartyListInBackground(Bundle... data) {

            database.open();

            Bundle params = data[0];
            String partyListOldName = params.getString("PARTY_LIST_OLD_NAME");
            String partyListNewName = params.getString("PARTY_LIST_NEW_NAME");

            return database.renamePartyList(partyListOldName, partyListNewName);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPartyListRenamed(result);
        }

        /**
         * Each comparison with -1 and 0 unboxes the Integer. Any other value counts as a rename: 1
         * gives true, 0 gives false, -1 gives false, and 3 gives true.
         */
        protected void onPartyListRenamed(Integer result) {
            database.close();
            boolean renamed;
            // -1 (error) or 0 (no rows updated) means the rename did not happen
            if (result == -1 || result == 0) {
                renamed = false;
            } else {
                renamed = true;
            }
            // The callback is called without a null check, so renamePartyList must be given a
            // non-null BooleanCallback.
            callback.onResult(renamed);
        }
    }

    /**
     * Loads the cocktails filtered by both a type and an alcohol at once.
     */
    private class LoadCocktailsByTypeAndAlcoholTask extends AsyncTask<Bundle, Void, ArrayList<Cocktail>> {

        private final CocktailsByTypeAndAlcoholCallback callback;

        LoadCocktailsByTypeAndAlcoholTask(CocktailsByTypeAndAlcoholCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ArrayList<Cocktail> doInBackground(Bundle... params) {
            return loadCocktailsByTypeAndAlcoholInBackground(params);
        }

        /**
         * Both strings are read from the Bundle under the keys that loadCocktailsByTypeAndAlcohol
         * used. A missing key yields null, which is passed to getCocktailsByTypeAndComponents.
         */
        protected ArrayList<Cocktail> loadCocktailsByTypeAndAlcoholInBackground(Bundle... data) {
            database.openReadable();

            Bundle params = data[0];
            String type = params.getString("COCKTAILS_TYPE");
            String alcohol = params.getString("COCKTAILS_ALCOHOL");

            Cursor cursor = database.getCocktailsByTypeAndComponents(type, alcohol);

            ArrayList<Cocktail> cocktails = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cocktails.add(new Cocktail(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            Boolean.parseBoolean(cursor.getString(3)),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return cocktails;
        }

        @Override
        protected void onPostExecute(ArrayList<Cocktail> cocktails) {
            onCocktailsByTypeAndAlcoholLoaded(cocktails);
        }

        protected void onCocktailsByTypeAndAlcoholLoaded(ArrayList<Cocktail> cocktails) {
            database.close();

            if (callback != null) {
                callback.onCocktailsByTypeAndAlcohol(cocktails);
            }
        }
    }

    /**
     * Replaces the stored items of a party list with the given list, and has no callback.
     */
    private class SavePartyListTask extends AsyncTask<Bundle, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bundle... params) {
            return savePartyListInBackground(params);
        }

        /**
         * A write task, so it calls open. The list name is used both for the delete and for the
         * add that follows.
         */
        protected Boolean savePartyListInBackground(Bundle... data) {
            database.open();

            Bundle params = data[0];
            String partyList = params.getString("PARTY_LIST_NAME");
            // This returns null if the key is absent. The result is passed to addPartyItems as it
            // is.
            ArrayList<Stock> partyListOutput = params.getParcelableArrayList("PARTY_LIST_NEW_ARRAY");

            // The new items are written only when the old list was removed
            boolean deleted = database.deletePartyList(partyList);
            if (deleted) {
                database.addPartyItems(partyList, partyListOutput);
            }

            // This always returns true, whether or not the items were added, and onPartyListSaved
            // does not read it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onPartyListSaved(result);
        }

        protected void onPartyListSaved(Boolean result) {
            database.close();
        }
    }

    /**
     * Writes the favorite flag for one cocktail and reports nothing back.
     */
    private class SetFavoriteTask extends AsyncTask<Bundle, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bundle... params) {
            return setFavoriteInBackground(params);
        }

        protected Boolean setFavoriteInBackground(Bundle... data) {

            database.open();

            Bundle params = data[0];
            String favoriteName = params.getString("COCKTAILS_NAME");
            boolean favoriteFlag = params.getBoolean("COCKTAILS_FAVORITE_FLAG");

            // Bundle.getBoolean returns false for a missing key, so a key that did not match
            // setCocktailFavorite's would always pass false here.
            database.setCocktailFavorite(favoriteName, favoriteFlag);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onFavoriteSet(result);
        }

        /**
         * Only closes the database; the always-true result goes unused.
         */
        protected void onFavoriteSet(Boolean result) {
            database.close();
        }
    }
}
