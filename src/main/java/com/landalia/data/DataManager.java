/*
 * Static entry points with no shared state, so callers need no setup or call order, and a database
 * handle never outlives a single call.
 */
package com.landalia.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The fragments' way to the stored controller names: each call opens the database, runs one
 * ControllerNameDB call and closes it.
 */
public class DataManager {

	public static List<ControllerName> findAllControllerName(Context context, String deviceId) {
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		List<ControllerName> lists = new ControllerNameDB(db).findAllControllerName(deviceId);
		db.close();
		return lists;
	}

	public static long insertControllerName(Context context, ControllerName controllerName, String deviceId) {
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		// Returns whatever ControllerNameDB.insert returns; the tests treat a value above 0 as a
		// stored row.
		long result = new ControllerNameDB(db).insert(controllerName, deviceId);
		db.close();
		return result;
	}

	/**
	 * location counts from 1, since the tests store position 16 and read it back with
	 * getItemName(15); the result is the updated row count, 1 for one stored device row.
	 */
	public static long upDataControllerByOne(Context context, String deviceId, String name, int location) {
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		long result = new ControllerNameDB(db).updataControllerNameByone(name, deviceId, location);
		db.close();
		return result;
	}
}
