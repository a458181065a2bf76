/*
 * Persists settings and history lines as name/value text rows in one SQLite table. Numbers are
 * written as text and getInt parses them back. A key must exist before updateInt, since SQL UPDATE
 * changes only matching rows and inserts none; putInt creates it.
 */
package com.example.liwei.historycalculator_android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Key/value rows in one SQLite table. A key may hold several rows: putString adds one each time,
 * which is how the "input = result" lines of a calculator are kept. getInt and updateInt work on
 * the rows of a key that is stored once.
 */
public class SettingsStore extends SQLiteOpenHelper {
    private static final String TABLE = "settings";

    public SettingsStore(Context context) {
        super(context, "settings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no unique constraint on name, so repeated inserts under one name are kept as
        // separate rows.
        db.execSQL("CREATE TABLE settings (name TEXT NOT NULL, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean contains(String key) {
        return !getStrings(key).isEmpty();
    }

    /**
     * The first value stored under key; the caller checks contains first.
     */
    public int getInt(String key) {
        // An absent key gives an empty list, so get(0) throws; a non-numeric value makes parseInt
        // throw.
        return Integer.parseInt(getStrings(key).get(0));
    }

    /**
     * Every value stored under key, oldest first.
     */
    public List<String> getStrings(String key) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value"}, "name = ?",
                new String[]{key}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return values;
    }

    public void putString(String key, String value) {
        ContentValues row = new ContentValues();
        row.put("name", key);
        row.put("value", value);
        getWritableDatabase().insert(TABLE, null, row);
    }

    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void updateInt(String key, int value) {
        ContentValues row = new ContentValues();
        row.put("value", String.valueOf(value));
        // Every row named key gets the new value; a key with no rows stays absent.
        getWritableDatabase().update(TABLE, row, "name = ?", new String[]{key});
    }

    public void update(String key, int value) {
        updateInt(key, value);
    }
}
