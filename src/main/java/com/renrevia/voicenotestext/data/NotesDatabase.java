/*
 * Keeps notes in a single SQLite table and offers insert, update, delete and lookups. Each method
 * opens the database through the helper, and the schema is built the first time the database
 * opens. Titles, details, language codes, country names and timestamps are all stored as TEXT, and
 * rows are keyed by an auto-incremented ID.
 */
package com.renrevia.voicenotestext.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotesDatabase extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "Notes.db";
	public static final String TABLE_NAME = "notes_table";

	public static final String COL_TITLE = "coltitle";
	public static final String COL_DETAIL = "coldetail";
	public static final String COL_CODE = "colcode";
	public static final String COL_SPEAK_CODE = "colspeakcode";
	public static final String COL_COUNTRY_NAME = "colcountryname";
	public static final String COL_DATE_TIME = "coldatetime";

	public NotesDatabase(Context context) {
		// Schema version 1; raising this number runs onUpgrade, which drops every stored note.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,coltitle TEXT,coldetail TEXT,colcode TEXT,colspeakcode TEXT,colcountryname TEXT,coldatetime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards all data rather than migrating it, then rebuilds the table with the
		// current schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public Cursor getAllNotes() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Newest rows come first because ID autoincrements; the caller owns the cursor and must
		// close it.
		return db.rawQuery("select * from " + TABLE_NAME + " ORDER BY ID DESC", null);
	}

	public boolean insertNote(String title, String detail, String code, String speak_code, String country_name, String date_time) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_TITLE, title);
		contentValues.put(COL_DETAIL, detail);
		contentValues.put(COL_CODE, code);
		contentValues.put(COL_SPEAK_CODE, speak_code);
		contentValues.put(COL_COUNTRY_NAME, country_name);
		contentValues.put(COL_DATE_TIME, date_time);
		long result = db.insert(TABLE_NAME, null, contentValues);
		// SQLiteDatabase.insert returns -1 on failure, otherwise the new row ID.
		if (result == -1)
			return false;
		else
			return true;
	}

	public boolean updateNote(String id, String title, String detail, String code, String speak_code, String country_name, String date_time) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("ID", id);
		contentValues.put(COL_TITLE, title);
		contentValues.put(COL_DETAIL, detail);
		contentValues.put(COL_CODE, code);
		contentValues.put(COL_SPEAK_CODE, speak_code);
		contentValues.put(COL_COUNTRY_NAME, country_name);
		contentValues.put(COL_DATE_TIME, date_time);
		// Also writes the ID column with its own value; the result is true even when no row
		// matched.
		db.update(TABLE_NAME, contentValues, "ID = ?", new String[] { id });
		return true;
	}

	public Cursor getNote(int id) {
		// The int id is joined straight into the SQL, so only numeric values can reach the query.
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE ID = " + id;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		// Moves to the first row, so a caller can read columns at once; with no match the cursor
		// stays empty and moveToFirst returns false.
		if (c != null)
			c.moveToFirst();
		return c;
	}

	public Integer deleteNote(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns how many rows were deleted, which is 0 when the ID does not exist.
		return db.delete(TABLE_NAME, "ID = ?", new String[] { id });
	}
}
