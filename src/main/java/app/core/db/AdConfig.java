package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.model.TabItem;

import java.util.ArrayList;

/**
 * The config's ad settings (table kriesuz: key Tipe, value IDIkeh) and home tabs (table tabtabs:
 * section id didi, title txttab). Each call opens the database again, so it keeps working after
 * close().
 */
public class AdConfig extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "adconfig.db";
    private static final int DATABASE_VERSION = 1;

    public AdConfig(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither table has a key, so saving a key twice keeps both rows; clear before saving a
        // fresh set.
        db.execSQL("CREATE TABLE kriesuz (Tipe TEXT, IDIkeh TEXT)");
        db.execSQL("CREATE TABLE tabtabs (didi TEXT, txttab TEXT)");
    }

    /**
     * Empty at version 1: any schema change needs a higher DATABASE_VERSION and steps here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearAdSettings() {
        getWritableDatabase().delete("kriesuz", null, null);
    }

    /**
     * The table is whatever the caller names, not fixed to kriesuz.
     */
    public void saveAdSetting(String table, ContentValues values, String nullColumnHack) {
        getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public void clearTabs() {
        getWritableDatabase().delete("tabtabs", null, null);
    }

    public void saveTab(String table, ContentValues values, String nullColumnHack) {
        getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /** The stored value of an ad setting, or "" when it is absent. */
    public String getValue(String key) {
        try (Cursor cursor = getReadableDatabase().query("kriesuz", new String[]{"IDIkeh"}, "Tipe = ?",
                new String[]{key}, null, null, null)) {
            // A missing row and a NULL value both give "".
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
    }

    /** The stored tabs in the order they were saved; a tab's section id is read as a number. */
    public ArrayList<TabItem> getItems() {
        ArrayList<TabItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("tabtabs", new String[]{"txttab", "didi"}, null,
                null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                // A didi that is not a whole number, or is NULL, throws NumberFormatException out
                // of this method.
                items.add(new TabItem(cursor.getString(0), Integer.parseInt(cursor.getString(1))));
            }
        }
        return items;
    }
}
