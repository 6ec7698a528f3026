package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.model.ContentItem;

import java.util.ArrayList;

/**
 * The saved favorites (table crankzr), one row per item under the same keys as the detail
 * screen's extras.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;

    public FavoriteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No unique key on unid: saving the same id twice stores two rows, which isFavorite sees
        // as one favorite and getFavorites lists twice.
        db.execSQL("CREATE TABLE crankzr (unid TEXT, unmee TEXT, ratun TEXT, contun TEXT, yago TEXT,"
                + " unthum TEXT, detum TEXT, descun TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes to the table the caller names; the keys in values must match crankzr's columns.
     */
    public void insert(String table, ContentValues values, String nullColumnHack) {
        getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public boolean isFavorite(String id) {
        try (Cursor cursor = getReadableDatabase().query("crankzr", new String[]{"unid"}, "unid = ?",
                new String[]{id}, null, null, null)) {
            // True when at least one row has this id.
            return cursor.moveToFirst();
        }
    }

    public void remove(String id) {
        // Deletes every row with this id, duplicates included.
        getWritableDatabase().delete("crankzr", "unid = ?", new String[]{id});
    }

    /** Every saved favorite, in the order it was added. */
    public ArrayList<ContentItem> getFavorites() {
        ArrayList<ContentItem> items = new ArrayList<>();
        // This column order fixes the getString indexes 0 to 7 below; change both together.
        try (Cursor cursor = getReadableDatabase().query("crankzr", new String[]{"unid", "unmee", "ratun",
                "contun", "yago", "unthum", "detum", "descun"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                ContentItem item = new ContentItem();
                item.setId(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setRating(cursor.getString(2));
                item.setCount(cursor.getString(3));
                item.setYear(cursor.getString(4));
                item.setThumbnail(cursor.getString(5));
                item.setDetail(cursor.getString(6));
                item.setSynopsis(cursor.getString(7));
                items.add(item);
            }
        }
        return items;
    }
}
