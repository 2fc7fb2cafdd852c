/*
 * SQLite table of the menu PDFs on the device: file name (for example "bluebar.pdf") to the
 * version that the server gave when it was downloaded.
 */
package com.bratavel.taj;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each method opens the database through getReadableDatabase or getWritableDatabase, and the first
 * such call runs onCreate. Callers choose between insertpdfinfo and updatepdfinfo themselves,
 * because neither one does both. A null from getpdfversion is the cue to insert; otherwise update.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "pdfinfo.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_PDF = "pdfinfo";
    private static final String COLUMN_NAME = "pdfname";
    private static final String COLUMN_VERSION = "version";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pdfname is the primary key, so each file name has at most one row. A second insert for
        // the same name fails on the key and leaves the old version in place.
        db.execSQL("CREATE TABLE " + TABLE_PDF + " (" + COLUMN_NAME + " TEXT PRIMARY KEY, " + COLUMN_VERSION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored version, so each menu then reads as having no row and
        // takes the insert path again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PDF);
        onCreate(db);
    }

    /**
     * The stored version of the PDF, or null when it has no row yet.
     */
    public String getpdfversion(String pdfname) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMN_VERSION + " FROM " + TABLE_PDF
                + " WHERE " + COLUMN_NAME + " = ?", new String[]{pdfname});
        try {
            // moveToFirst is false when no row matches. Because of the primary key, at most one
            // row can match.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closing in finally releases the cursor even if getString throws.
            cursor.close();
        }
    }

    public void insertpdfinfo(String pdfname, String version) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, pdfname);
        values.put(COLUMN_VERSION, version);
        getWritableDatabase().insert(TABLE_PDF, null, values);
    }

    public void updatepdfinfo(String pdfname, String version) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_VERSION, version);
        // Updating a name that has no row matches nothing and changes zero rows, without any
        // error.
        getWritableDatabase().update(TABLE_PDF, values, COLUMN_NAME + " = ?", new String[]{pdfname});
    }
}
