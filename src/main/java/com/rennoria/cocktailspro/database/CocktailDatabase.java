/*
 * Wraps one SQLite database that holds a cocktail catalogue, alcohols, ingredients, tools and
 * named party lists. The inner helper creates all five tables on first run and fills the first
 * four from bundled XML resources. The outer methods then query and update these tables through
 * the shared database field. Callers must call open() or openReadable() before any query, since
 * only those methods set the field, and must pair each open with close(); a counter shared by all
 * callers keeps the helper open until the last close. Query methods hand back cursors without
 * closing them, leaving that to the caller.
 */
package com.rennoria.cocktailspro.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennoria.cocktailspro.R;
import com.rennoria.cocktailspro.model.Stock;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CocktailDatabase {
    
    // Database parameters
    private final String databaseName = "apps_database.db";
    /**
     * Table names are pasted straight into SQL text in onCreate, onUpgrade and the raw queries, so
     * they must stay plain identifiers.
     */
    private final String cocktailsTable = "cocktails_list";
    private final String alcoholsTable = "alcohols_list";
    private final String ingredientsTable = "ingredients_list";
    private final String toolsTable = "tools_list";
    private final String partyTable = "party_list";
    /**
     * Raising this number makes the helper call onUpgrade on an existing install, and onUpgrade
     * drops every table, including favorites, bar flags and party lists.
     */
    private final int databaseVersion = 1;

    // Database objects
    private final Context context;
    /**
     * Created by the first open call and kept afterwards; after close() the same helper is reused,
     * and its next getWritableDatabase reopens the file.
     */
    private DatabaseOpenHelper dbHelper;
    /**
     * Set only by open() and openReadable(); every query method reads it, so calling one before
     * any open throws a NullPointerException.
     */
    private SQLiteDatabase database;
    // Opens not yet closed. The helper, shared by all of them, closes when the last one closes.
    private int openCount;

    // Constructor
    public CocktailDatabase(Context context) {
        this.context = context;
    }

    // DATABASE INITIALIZATION

    private class DatabaseOpenHelper extends SQLiteOpenHelper {

        // Constructor
        public DatabaseOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, databaseName, factory, version);
        }

        // Creating the database during the first run
        @Override
        public void onCreate(SQLiteDatabase db) {

            // Runs once, when the database file does not yet exist, and inside the transaction
            // that SQLiteOpenHelper wraps around onCreate. Each catalogue table is created and
            // then filled from its XML resource before the next table starts.
            String cTable = "CREATE TABLE " + cocktailsTable + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "type TEXT," +
                    "component TEXT," +
                    "top TEXT," +
                    "favorite TEXT," +
                    "image TEXT," +
                    "ingredients TEXT," +
                    "recipe TEXT," +
                    "tools TEXT);";
            db.execSQL(cTable);

            // One ContentValues object is reused for every record. Each record puts all nine keys,
            // so no value from an earlier record carries over. An absent attribute gives null from
            // getAttributeValue and is stored as NULL.
            ContentValues cocktailValues = new ContentValues();
            XmlResourceParser cocktailsXml = context.getResources().getXml(R.xml.cocktails_list);

            // A parse or read error is only printed. Rows inserted so far stay, and creation goes
            // on with the next table, so a broken resource leaves a partial catalogue rather than
            // a failed open.
            try {
                // Pull loop: each START_TAG named record becomes one row; every other event,
                // including the enclosing tags, falls through until END_DOCUMENT.
                int eventType = cocktailsXml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name;
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            name = cocktailsXml.getName();
                            if (name.equals("record")) {
                                String recordName = cocktailsXml.getAttributeValue(null, "name");
                                String type = cocktailsXml.getAttributeValue(null, "type");
                                String component = cocktailsXml.getAttributeValue(null, "component");
                                String top = cocktailsXml.getAttributeValue(null, "top");
                                String favorite = cocktailsXml.getAttributeValue(null, "favorite");
                                String image = cocktailsXml.getAttributeValue(null, "image");
                                String ingredients = cocktailsXml.getAttributeValue(null, "ingredients");
                                String recipe = cocktailsXml.getAttributeValue(null, "recipe");
                                String tools = cocktailsXml.getAttributeValue(null, "tools");
                                cocktailValues.put("name", recordName);
                                cocktailValues.put("type", type);
                                cocktailValues.put("component", component);
                                cocktailValues.put("top", top);
                                cocktailValues.put("favorite", favorite);
                                cocktailValues.put("image", image);
                                cocktailValues.put("recipe", recipe);
                                cocktailValues.put("ingredients", ingredients);
                                cocktailValues.put("tools", tools);
                                db.insert(cocktailsTable, null, cocktailValues);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    eventType = cocktailsXml.next();
                }
            }
            catch (XmlPullParserException e) { e.printStackTrace(); }
            catch ( IOException e) { e.printStackTrace(); }
            finally { cocktailsXml.close(); }

            // Alcohols and ingredients use the same six-column layout and the same parse loop;
            // only the table name and the resource differ.
            String aTable = "CREATE TABLE " + alcoholsTable + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "unit TEXT," +
                    "description TEXT," +
                    "image TEXT," +
                    "bar TEXT," +
                    "type TEXT);";
            db.execSQL(aTable);

            ContentValues alcoholValues = new ContentValues();
            XmlResourceParser alcoholsXml = context.getResources().getXml(R.xml.alcohols_list);

            try {
                int eventType = alcoholsXml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name;
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            name = alcoholsXml.getName();
                            if (name.equals("record")) {
                                String recordName = alcoholsXml.getAttributeValue(null, "name");
                                String unit = alcoholsXml.getAttributeValue(null, "unit");
                                String desc = alcoholsXml.getAttributeValue(null, "description");
                                String image = alcoholsXml.getAttributeValue(null, "image");
                                String bar = alcoholsXml.getAttributeValue(null, "bar");
                                String type = alcoholsXml.getAttributeValue(null, "type");
                                alcoholValues.put("name", recordName);
                                alcoholValues.put("unit", unit);
                                alcoholValues.put("description", desc);
                                alcoholValues.put("image", image);
                                alcoholValues.put("bar", bar);
                                alcoholValues.put("type", type);
                                db.insert(alcoholsTable, null, alcoholValues);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    eventType = alcoholsXml.next();
                }
            }
            catch (XmlPullParserException e) { e.printStackTrace(); }
            catch (IOException e) { e.printStackTrace(); }
            finally { alcoholsXml.close(); }

            String iTable = "CREATE TABLE " + ingredientsTable + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "unit TEXT," +
                    "description TEXT," +
                    "image TEXT," +
                    "bar TEXT," +
                    "type TEXT);";
            db.execSQL(iTable);

            ContentValues ingredientValues = new ContentValues();
            XmlResourceParser ingredientsXml = context.getResources().getXml(R.xml.ingredients_list);

            try {
                int eventType = ingredientsXml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name;
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            name = ingredientsXml.getName();
                            if (name.equals("record")) {
                                String recordName = ingredientsXml.getAttributeValue(null, "name");
                                String unit = ingredientsXml.getAttributeValue(null, "unit");
                                String desc = ingredientsXml.getAttributeValue(null, "description");
                                String image = ingredientsXml.getAttributeValue(null, "image");
                                String bar = ingredientsXml.getAttributeValue(null, "bar");
                                String type = ingredientsXml.getAttributeValue(null, "type");
                                ingredientValues.put("name", recordName);
                                ingredientValues.put("unit", unit);
                                ingredientValues.put("description", desc);
                                ingredientValues.put("image", image);
                                ingredientValues.put("bar", bar);
                                ingredientValues.put("type", type);
                                db.insert(ingredientsTable, null, ingredientValues);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    eventType = ingredientsXml.next();
                }
            }
            catch (XmlPullParserException e) { e.printStackTrace(); }
            catch (IOException e) { e.printStackTrace(); }
            finally { ingredientsXml.close(); }

            // Tools carry only a name, a description and an image.
            String tTable = "CREATE TABLE " + toolsTable + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "description TEXT," +
                    "image TEXT);";
            db.execSQL(tTable);

            ContentValues toolValues = new ContentValues();
            XmlResourceParser toolsXml = context.getResources().getXml(R.xml.tools_list);

            try {
                int eventType = toolsXml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name;
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            name = toolsXml.getName();
                            if (name.equals("record")) {
                                String recordName = toolsXml.getAttributeValue(null, "name");
                                String description = toolsXml.getAttributeValue(null, "description");
                                String image = toolsXml.getAttributeValue(null, "image");
                                toolValues.put("name", recordName);
                                toolValues.put("description", description);
                                toolValues.put("image", image);
                                db.insert(toolsTable, null, toolValues);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    eventType = toolsXml.next();
                }
            }
            catch (XmlPullParserException e) { e.printStackTrace(); }
            catch (IOException e) { e.printStackTrace(); }
            finally { toolsXml.close(); }

            // The party table starts empty. Each row is one item of one named list, so a list
            // exists only while it has at least one row.
            String pTable = "CREATE TABLE " + partyTable + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT," +
                    "quantity INTEGER," +
                    "list TEXT);";
            db.execSQL(pTable);
        }

        // Upgrading the database
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // All five tables are dropped before onCreate rebuilds them from the resources, so
            // user data is lost: favorites, bar flags and every party list.
            db.execSQL("DROP TABLE " + cocktailsTable);
            db.execSQL("DROP TABLE " + alcoholsTable);
            db.execSQL("DROP TABLE " + ingredientsTable);
            db.execSQL("DROP TABLE " + toolsTable);
            db.execSQL("DROP TABLE " + partyTable);
            onCreate(db);
        }
    }

    // OPEN AND CLOSE DATABASE

    // Opening database access
    public synchronized void open() {
        // The first call creates the helper. getWritableDatabase triggers onCreate or onUpgrade
        // when needed, so the first open on a new install runs the whole XML import before it
        // returns.
        if (dbHelper == null) dbHelper = new DatabaseOpenHelper(context, databaseName, null, databaseVersion);
        database = dbHelper.getWritableDatabase();
        // Counted once per call, so each open or openReadable must be matched by exactly one
        // close.
        openCount++;
    }

    // Read-only version
    public synchronized void openReadable() {
        if (dbHelper == null) dbHelper = new DatabaseOpenHelper(context, databaseName, null, databaseVersion);
        // getReadableDatabase still returns a writable database when it can; it falls back to
        // read-only only if the database cannot be opened for writing.
        database = dbHelper.getReadableDatabase();
        openCount++;
    }

    // Closing database
    public synchronized void close() {
        // Example: two opens bring openCount to 2. The first close leaves 1 and keeps the helper
        // open; the second brings it to 0 and closes the helper.
        if (dbHelper != null && --openCount == 0) dbHelper.close();
    }

    // RETURN ALL ITEMS FROM DATABASE TABLES

    // Returning an array of cocktail types
    public Cursor getCocktailTypes() {

        String[] columns = {"type"};
        String orderBy = "type ASC";

        // The query is not DISTINCT, so the cursor holds one row per cocktail; a type shared by
        // three cocktails appears three times.
        return database.query(cocktailsTable, columns, null, null, null, null, orderBy);
    }

    // Returning an array of cocktails with a specified component
    public Cursor getCocktailsByComponent(String component) {

        String[] columns = {
                "name", "type", "component", "favorite",
                "image", "ingredients", "recipe", "tools"
        };
        // Uses a bound argument and an exact match; under SQLite's default collation, = on TEXT is
        // case-sensitive.
        String selection = "component=?";
        String selectionArgs[] = {component};
        String orderBy = "name ASC";

        return database.query(cocktailsTable, columns, selection, selectionArgs, null, null, orderBy);
    }

    // Returning an array of cocktails from a specified type
    public Cursor getCocktailsByType(String type) {

        String[] columns = {
                "name", "type", "component", "favorite",
                "image", "ingredients", "recipe", "tools"
        };
        String selection = "type=?";
        String selectionArgs[] = {type};
        String orderBy = "name ASC";

        return database.query(cocktailsTable, columns, selection, selectionArgs, null, null, orderBy);
    }

    // Returning an array of cocktails with all needed contents
    public Cursor getAllCocktails() {

        String[] columns = {
                "name", "type", "component", "favorite",
                "image", "ingredients", "recipe", "tools"
        };
        String orderBy = "name ASC";

        return database.query(cocktailsTable, columns, null, null, null, null, orderBy);
    }

    // Returning an array of cocktails with specified names
    // (names is a ready SQL list of values for the IN clause)
    public Cursor getCocktailsByNames(String names) {

        // names is pasted verbatim between the parentheses, so the caller must supply quoted,
        // comma-separated literals, for example 'Mojito','Negroni'.
        String query = "SELECT "
                + "name, "
                + "type, "
                + "component, "
                + "favorite, "
                + "image, "
                + "ingredients, "
                + "recipe, "
                + "tools"
                + " FROM " + cocktailsTable
                + " WHERE name IN (" + names + ")";

        // Unlike the query() methods, this one has no ORDER BY, so the row order is not defined.
        return database.rawQuery(query, null);
    }

    // Returning an array of cocktails, marked as top
    public Cursor getTopCocktails() {

        String[] columns = {
                "name", "type", "component", "favorite",
                "image", "ingredients", "recipe", "tools"
        };
        // top and favorite hold the text true or false rather than a boolean, so the match is
        // against the string "true".
        String selection = "top=?";
        String selectionArgs[] = {"true"};
        String orderBy = "name ASC";

        return database.query(cocktailsTable, columns, selection, selectionArgs, null, null, orderBy);
    }

    // By component

    // Returning an array of cocktails with a specified type and list of components
    // (components is a ready SQL list of values for the IN clause)
    public Cursor getCocktailsByTypeAndComponents(String type, String components) {

        // Only type is bound as an argument. components is spliced in the same way as names, needs
        // the same quoting, and a row must match both conditions to be returned.
        String query = "SELECT "
                + "name, "
                + "type, "
                + "component, "
                + "favorite, "
                + "image, "
                + "ingredients, "
                + "recipe, "
                + "tools"
                + " FROM " + cocktailsTable
                + " WHERE type=?"
                + " AND component"
                + " IN (" + components + ")";

        return database.rawQuery(query, new String[] {type});
    }

    // Marked as favorite

    // Returning an array of cocktails, marked as favorite
    public Cursor getFavoriteCocktails() {

        String[] columns = {
                "name", "type", "component", "favorite",
                "image", "ingredients", "recipe", "tools"
        };
        String selection = "favorite=?";
        String selectionArgs[] = {"true"};
        String orderBy = "name ASC";

        return database.query(cocktailsTable, columns, selection, selectionArgs, null, null, orderBy);
    }

    public void setCocktailFavorite(String cocktailName, boolean isFavorite) {

        ContentValues cv = new ContentValues();
        // String.valueOf yields "true" or "false", the same text that getFavoriteCocktails filters
        // on.
        cv.put("favorite", String.valueOf(isFavorite));

        // Updates every row with exactly this name; an unknown name changes nothing and raises no
        // error.
        database.update(cocktailsTable, cv, "name=?", new String[] {cocktailName});
    }

    // In the bar

    // Returning an array of alcohols, available in the bar
    public Cursor getBarAlcohols() {

        // Returns the same four columns as getAlcohols; unit and bar are not included.
        String[] columns = {"name", "description", "image", "type"};
        String selection = "bar=?";
        String selectionArgs[] = {"true"};
        String orderBy = "name ASC";

        return database.query(alcoholsTable, columns, selection, selectionArgs, null, null, orderBy);

    }

    public void setAlcoholBar(String alcoholName, boolean isAvailable) {

        ContentValues cv = new ContentValues();
        // Stored as "true" or "false" text to match the "true" filter in getBarAlcohols.
        cv.put("bar", String.valueOf(isAvailable));

        database.update(alcoholsTable, cv, "name=?", new String[] {alcoholName});
    }

    // Available alcohols

    // Returning an array of all available alcohols
    public Cursor getAlcohols() {

        String[] columns = {"name", "description", "image", "type"};
        String orderBy = "name ASC";

        return database.query(alcoholsTable, columns, null, null, null, null, orderBy);
    }

    // Tools

    // Returning an array of all tools
    public Cursor getTools() {

        String[] columns = {"name", "description", "image"};
        String orderBy = "name ASC";

        return database.query(toolsTable, columns, null, null, null, null, orderBy);
    }

    // PARTY ITEMS LIST MANIPULATION

    // Returning an array of already existed party lists
    public Cursor getPartyLists() {

        // Not DISTINCT: the cursor has one row per stored item, so a list with three items yields
        // its name three times.
        String[] columns = {"list"};
        String orderBy = "list ASC";

        return database.query(partyTable, columns, null, null, null, null, orderBy);
    }

    // Creating a new party item list
    public void addPartyItems(String listName, ArrayList<Stock> stocks) {

        // The ContentValues object is reused, and each pass overwrites all three keys before
        // inserting. Unlike addPartyItem, this method does no duplicate check, so calling it twice
        // for the same list doubles its items.
        ContentValues cv = new ContentValues();
        for (Stock stock : stocks) {
            cv.put("name", stock.getName());
            // The count is put as text; the INTEGER column affinity makes SQLite store numeric
            // text as an integer.
            cv.put("quantity", Integer.toString(stock.getCount()));
            cv.put("list", listName);
            database.insert(partyTable, null, cv);
        }
    }

    // Adding a new item to the party items list, if it is not there yet
    public void addPartyItem(String url, int count, String listName) {

        String[] columns = {"name"};
        String selection = "list=?" + " AND " + "name=?";
        String selectionArgs[] = {listName, url};

        // Checks for a duplicate on the pair of list and name. If the item already exists, its
        // stored quantity is left as it is, not increased by count.
        Cursor c = database.query(partyTable, columns, selection, selectionArgs,
                null, null, null);
        if (c.getCount() == 0) {
            ContentValues cv = new ContentValues();
            cv.put("name", url);
            cv.put("quantity", count);
            cv.put("list", listName);
            database.insert(partyTable, null, cv);
        }
        // Closed here because this cursor is used only for the existence check and is never
        // returned.
        c.close();
    }

    // Returning an array of party items from a specified list
    public Cursor getPartyItems(String listName) {

        String[] columns = {"name", "quantity"};
        String selection = "list=?";
        String selectionArgs[] = {listName};
        String orderBy = "name ASC";

        return database.query(partyTable, columns, selection, selectionArgs, null, null, orderBy);
    }


    // Renaming party list
    public int renamePartyList(String oldName, String newName) {
        ContentValues cv = new ContentValues();
        cv.put("list", newName);
        // Returns the number of rows changed, which is the number of items in the list; 0 means no
        // list was named oldName. If newName already names a list, the items of both lists end up
        // under that one name.
        return database.update(partyTable, cv, "list=?", new String[] {oldName});
    }

    // Deleting party list
    public boolean deletePartyList(String listName) {
        // Removes every row of the list; the result is true whether or not any row matched.
        database.delete(partyTable, "list=?", new String[] {listName});
        return true;
    }
}
