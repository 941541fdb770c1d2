/*
 * Opens version 1 of nvas3.db and creates the controller name table when the file is first made.
 */
package com.landalia.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, holding the controller_name table.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "nvas3.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ControllerNameDB.getCreateTableString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so stored names do not
		// survive an upgrade.
		db.execSQL(ControllerNameDB.getDeleteTableSQLString());
		onCreate(db);
	}
}
