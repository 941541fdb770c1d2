/*
 * Maps ControllerName objects to rows of the controller_name SQLite table, tagging each row with a
 * device id string. The static methods only build the SQL text to create or delete the table, and
 * the caller runs it. The instance methods act on the SQLiteDatabase given to the constructor, so
 * the table must exist before insert, update, find or delete are called. Rows are keyed by an
 * autoincrement id but are looked up, updated and deleted by the deviceID column. Constraint
 * failures are printed and reported as -1, and reads return lists that are empty when nothing
 * matches.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landalia.global.MyApp;
import com.landalia.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControllerNameDB {
	/**
	 * Supplied by the caller and never opened or closed here. Every query and write in this class
	 * goes through it, so a null database makes them throw NullPointerException.
	 */
	private SQLiteDatabase myDatabase;
    public static final String TABLE_NAME = "controller_name";
    public static final String COLUMN_ID = "id";
    /**
     * AUTOINCREMENT makes SQLite hand out ids larger than any used before, so the ids of deleted
     * rows are not reused.
     */
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    /**
     * Column that ties a row to a device. Its type carries no UNIQUE or NOT NULL, so several rows
     * may share one deviceID, and the updates, reads and deletes by deviceID act on all of them.
     */
    public static final String CONTROLLER_DEVICEID_AREA_NAME = "deviceID";
    public static final String CONTROLLER_DEVICEID_AREA_NAME_DATA_TYPE = "varchar";
	
    /**
     * Sixteen item-name columns, numbered 1 to 16, whose names match the controllerItemName fields
     * of ControllerName. Each pair gives the column name and its varchar type.
     */
    public static final String CONTROLLER_ITEM_NAME1 = "controllerItemName1";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE1 = "varchar";
    public static final String CONTROLLER_ITEM_NAME2 = "controllerItemName2";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE2 = "varchar";
    public static final String CONTROLLER_ITEM_NAME3 = "controllerItemName3";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE3 = "varchar";
    public static final String CONTROLLER_ITEM_NAME4 = "controllerItemName4";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE4 = "varchar";
    public static final String CONTROLLER_ITEM_NAME5 = "controllerItemName5";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE5 = "varchar";
    public static final String CONTROLLER_ITEM_NAME6 = "controllerItemName6";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE6 = "varchar";
    public static final String CONTROLLER_ITEM_NAME7 = "controllerItemName7";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE7 = "varchar";
    public static final String CONTROLLER_ITEM_NAME8 = "controllerItemName8";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE8 = "varchar";
    public static final String CONTROLLER_ITEM_NAME9 = "controllerItemName9";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE9 = "varchar";
    public static final String CONTROLLER_ITEM_NAME10 = "controllerItemName10";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE10 = "varchar";
    public static final String CONTROLLER_ITEM_NAME11 = "controllerItemName11";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE11 = "varchar";
    public static final String CONTROLLER_ITEM_NAME12 = "controllerItemName12";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE12 = "varchar";
    public static final String CONTROLLER_ITEM_NAME13 = "controllerItemName13";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE13 = "varchar";
    public static final String CONTROLLER_ITEM_NAME14 = "controllerItemName14";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE14 = "varchar";
    public static final String CONTROLLER_ITEM_NAME15 = "controllerItemName15";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE15 = "varchar";
    public static final String CONTROLLER_ITEM_NAME16 = "controllerItemName16";
    public static final String CONTROLLER_ITEM_NAME_DATA_TYPE16 = "varchar";
    

   
	
	public ControllerNameDB(SQLiteDatabase database) {
		this.myDatabase = database;
	}
    /**
     * Only builds the SQL text through SqlHelper; running it is left to the caller.
     */
    public static String getDeleteTableSQLString(){
    	return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }
	
	public static String getCreateTableString() {
		// Maps every column name to its type text, id and deviceID included, for SqlHelper to turn
		// into a CREATE statement. A HashMap keeps no insertion order, so the entries are not held
		// in the order they are put here.
		HashMap<String,String> columnNameAndType = new HashMap<String,String>();
		 columnNameAndType.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
		 columnNameAndType.put(CONTROLLER_DEVICEID_AREA_NAME, CONTROLLER_DEVICEID_AREA_NAME_DATA_TYPE);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME1, CONTROLLER_ITEM_NAME_DATA_TYPE1);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME2, CONTROLLER_ITEM_NAME_DATA_TYPE2);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME3, CONTROLLER_ITEM_NAME_DATA_TYPE3);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME4, CONTROLLER_ITEM_NAME_DATA_TYPE4);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME5, CONTROLLER_ITEM_NAME_DATA_TYPE5);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME6, CONTROLLER_ITEM_NAME_DATA_TYPE6);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME7, CONTROLLER_ITEM_NAME_DATA_TYPE7);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME8, CONTROLLER_ITEM_NAME_DATA_TYPE8);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME9, CONTROLLER_ITEM_NAME_DATA_TYPE9);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME10, CONTROLLER_ITEM_NAME_DATA_TYPE10);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME11, CONTROLLER_ITEM_NAME_DATA_TYPE11);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME12, CONTROLLER_ITEM_NAME_DATA_TYPE12);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME13, CONTROLLER_ITEM_NAME_DATA_TYPE13);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME14, CONTROLLER_ITEM_NAME_DATA_TYPE14);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME15, CONTROLLER_ITEM_NAME_DATA_TYPE15);
		 columnNameAndType.put(CONTROLLER_ITEM_NAME16, CONTROLLER_ITEM_NAME_DATA_TYPE16);

		 
		String createTableSql = SqlHelper.formCreateTableSqlString(TABLE_NAME, columnNameAndType);
		Log.i("dxsnamedb", createTableSql);
		return createTableSql;
	}
	

	/**
	 * Adds one row for deviceId holding all 16 item names of controllerName, with null names
	 * stored as NULL. id is left out so SQLite assigns it. Returns the new row id, or -1 when
	 * controllerName is null or the insert breaks a constraint. Nothing checks whether a row with
	 * the same deviceId already exists.
	 */
	public long insert(ControllerName controllerName,String deviceId){
		long result = -1;
		if (controllerName != null){
			ContentValues content = new ContentValues();
			content.put(CONTROLLER_DEVICEID_AREA_NAME, deviceId);
			content.put(CONTROLLER_ITEM_NAME1, controllerName.controllerItemName1);
			content.put(CONTROLLER_ITEM_NAME2, controllerName.controllerItemName2);
			content.put(CONTROLLER_ITEM_NAME3, controllerName.controllerItemName3);
			content.put(CONTROLLER_ITEM_NAME4, controllerName.controllerItemName4);
			content.put(CONTROLLER_ITEM_NAME5, controllerName.controllerItemName5);
			content.put(CONTROLLER_ITEM_NAME6, controllerName.controllerItemName6);
			content.put(CONTROLLER_ITEM_NAME7, controllerName.controllerItemName7);
			content.put(CONTROLLER_ITEM_NAME8, controllerName.controllerItemName8);
			content.put(CONTROLLER_ITEM_NAME9, controllerName.controllerItemName9);
			content.put(CONTROLLER_ITEM_NAME10, controllerName.controllerItemName10);
			content.put(CONTROLLER_ITEM_NAME11, controllerName.controllerItemName11);
			content.put(CONTROLLER_ITEM_NAME12, controllerName.controllerItemName12);
			content.put(CONTROLLER_ITEM_NAME13, controllerName.controllerItemName13);
			content.put(CONTROLLER_ITEM_NAME14, controllerName.controllerItemName14);
			content.put(CONTROLLER_ITEM_NAME15, controllerName.controllerItemName15);
			content.put(CONTROLLER_ITEM_NAME16, controllerName.controllerItemName16);

			try {
				// insertOrThrow raises a failed insert as an exception. Only
				// SQLiteConstraintException is caught below, so other SQLException types reach the
				// caller.
				result = myDatabase.insertOrThrow(TABLE_NAME, null, content);
			} catch (SQLiteConstraintException e) {
				// A constraint failure is printed and the method falls through with result still
				// -1.
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Overwrites all 16 item-name columns, nulls included, on every row whose deviceID equals
	 * deviceId; id and deviceID stay as they are. Returns the count of rows changed, 0 when no row
	 * has that deviceId, or -1 when controllerName is null or a constraint fails.
	 */
	public long updataControllerName(ControllerName controllerName,String deviceId){
		long result = -1;
		if (controllerName != null){
			ContentValues content = new ContentValues();
			// Bound to the ? in the where clause, so deviceId is passed as a value rather than
			// spliced into the SQL.
			String[] whereArgs = { deviceId };
			content.put(CONTROLLER_ITEM_NAME1, controllerName.controllerItemName1);
			content.put(CONTROLLER_ITEM_NAME2, controllerName.controllerItemName2);
			content.put(CONTROLLER_ITEM_NAME3, controllerName.controllerItemName3);
			content.put(CONTROLLER_ITEM_NAME4, controllerName.controllerItemName4);
			content.put(CONTROLLER_ITEM_NAME5, controllerName.controllerItemName5);
			content.put(CONTROLLER_ITEM_NAME6, controllerName.controllerItemName6);
			content.put(CONTROLLER_ITEM_NAME7, controllerName.controllerItemName7);
			content.put(CONTROLLER_ITEM_NAME8, controllerName.controllerItemName8);
			content.put(CONTROLLER_ITEM_NAME9, controllerName.controllerItemName9);
			content.put(CONTROLLER_ITEM_NAME10, controllerName.controllerItemName10);
			content.put(CONTROLLER_ITEM_NAME11, controllerName.controllerItemName11);
			content.put(CONTROLLER_ITEM_NAME12, controllerName.controllerItemName12);
			content.put(CONTROLLER_ITEM_NAME13, controllerName.controllerItemName13);
			content.put(CONTROLLER_ITEM_NAME14, controllerName.controllerItemName14);
			content.put(CONTROLLER_ITEM_NAME15, controllerName.controllerItemName15);
			content.put(CONTROLLER_ITEM_NAME16, controllerName.controllerItemName16);
			try {
				result = myDatabase.update(TABLE_NAME, content, CONTROLLER_DEVICEID_AREA_NAME+"=?", whereArgs);
			} catch (SQLiteConstraintException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Changes a single item-name column on every row of the device. location is one-based, unlike
	 * getItemName: location 1 writes controllerItemName1, so the column read by getItemName(0) is
	 * set with location 1, and getItemName(15) matches location 16. Returns the count of rows
	 * changed, or -1 on a constraint failure.
	 */
	public long updataControllerNameByone(String name, String deviceId,
			int location) {
		long result = -1;
		ContentValues content = new ContentValues();
		String[] whereArgs = { deviceId };
		// For locations 1 to 16 exactly one column is put, so the other columns of each matching
		// row keep their stored values.
		switch (location) {
		case 1:
			content.put(CONTROLLER_ITEM_NAME1, name);
			break;
		case 2:
			content.put(CONTROLLER_ITEM_NAME2, name);
			break;
		case 3:
			content.put(CONTROLLER_ITEM_NAME3, name);
			break;
		case 4:
			content.put(CONTROLLER_ITEM_NAME4, name);
			break;
		case 5:
			content.put(CONTROLLER_ITEM_NAME5, name);
			break;
		case 6:
			content.put(CONTROLLER_ITEM_NAME6, name);
			break;
		case 7:
			content.put(CONTROLLER_ITEM_NAME7, name);
			break;
		case 8:
			content.put(CONTROLLER_ITEM_NAME8, name);
			break;
		case 9:
			content.put(CONTROLLER_ITEM_NAME9, name);
			break;
		case 10:
			content.put(CONTROLLER_ITEM_NAME10, name);
			break;
		case 11:
			content.put(CONTROLLER_ITEM_NAME11, name);
			break;
		case 12:
			content.put(CONTROLLER_ITEM_NAME12, name);
			break;
		case 13:
			content.put(CONTROLLER_ITEM_NAME13, name);
			break;
		case 14:
			content.put(CONTROLLER_ITEM_NAME14, name);
			break;
		case 15:
			content.put(CONTROLLER_ITEM_NAME15, name);
			break;
		case 16:
			content.put(CONTROLLER_ITEM_NAME16, name);
			break;

		default:
			break;
		}
		try {
			result = myDatabase.update(TABLE_NAME, content,
					CONTROLLER_DEVICEID_AREA_NAME + "=?", whereArgs);
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		}
		return result;
	}
	/** Returns the controller name records stored for the given device id **/
	public List<ControllerName> findControllerNameByGroup(String deviceId) {
		Utils.getLanguage(MyApp.app);
		List<ControllerName> lists = new ArrayList<ControllerName>();
		// Selects every column of each row for the device, with the deviceId value bound rather
		// than concatenated.
		Cursor cursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME
				+ " WHERE "+CONTROLLER_DEVICEID_AREA_NAME+"=?", new String[]{deviceId});
		// When no row matches, the loop body never runs and an empty list is returned, not null.
		if (cursor != null) {
			while (cursor.moveToNext()) {

				// Column indexes are looked up by name, so the order of columns in SELECT * does
				// not matter. deviceID is not copied because ControllerName has no field for it.
				int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				String Itemname1 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME1));
				String Itemname2 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME2));
				String Itemname3 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME3));
				String Itemname4 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME4));
				String Itemname5 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME5));
				String Itemname6 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME6));
				String Itemname7 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME7));
				String Itemname8 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME8));
				String Itemname9 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME9));
				String Itemname10 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME10));
				String Itemname11 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME11));
				String Itemname12 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME12));
				String Itemname13 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME13));
				String Itemname14 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME14));
				String Itemname15 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME15));
				String Itemname16 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME16));
				// Each row becomes a new ControllerName whose id holds the row id, which differs
				// for each of several rows sharing one deviceID.
				ControllerName data = new ControllerName();
				data.id = id;
				data.controllerItemName1 = Itemname1;
				data.controllerItemName2 = Itemname2;
				data.controllerItemName3 = Itemname3;
				data.controllerItemName4 = Itemname4;
				data.controllerItemName5 = Itemname5;
				data.controllerItemName6 = Itemname6;
				data.controllerItemName7 = Itemname7;
				data.controllerItemName8 = Itemname8;
				data.controllerItemName9 = Itemname9;
				data.controllerItemName10 = Itemname10;
				data.controllerItemName11 = Itemname11;
				data.controllerItemName12 = Itemname12;
				data.controllerItemName13 = Itemname13;
				data.controllerItemName14 = Itemname14;
				data.controllerItemName15 = Itemname15;
				data.controllerItemName16 = Itemname16;
				lists.add(data);
			}
			// The cursor is closed once all rows are copied; the returned objects hold plain
			// strings and no longer depend on it.
			cursor.close();
		}
		return lists;
	}

	// Gets all controller name records for the given device id
	public List<ControllerName> findAllControllerName(String deviceId) {

		// Runs the same query and row mapping as findControllerNameByGroup, so both return equal
		// lists for the same deviceId. A change to one mapping should be matched in the other.
		List<ControllerName> lists = new ArrayList<ControllerName>();
		Utils.getLanguage(MyApp.app);
		Cursor cursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME
				+ " WHERE "+CONTROLLER_DEVICEID_AREA_NAME+"=?", new String[]{deviceId});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				String Itemname1 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME1));
				String Itemname2 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME2));
				String Itemname3 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME3));
				String Itemname4 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME4));
				String Itemname5 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME5));
				String Itemname6 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME6));
				String Itemname7 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME7));
				String Itemname8 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME8));
				String Itemname9 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME9));
				String Itemname10 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME10));
				String Itemname11 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME11));
				String Itemname12 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME12));
				String Itemname13 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME13));
				String Itemname14 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME14));
				String Itemname15 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME15));
				String Itemname16 = cursor.getString(cursor
						.getColumnIndex(CONTROLLER_ITEM_NAME16));
				ControllerName data = new ControllerName();
				data.id = id;
				data.controllerItemName1 = Itemname1;
				data.controllerItemName2 = Itemname2;
				data.controllerItemName3 = Itemname3;
				data.controllerItemName4 = Itemname4;
				data.controllerItemName5 = Itemname5;
				data.controllerItemName6 = Itemname6;
				data.controllerItemName7 = Itemname7;
				data.controllerItemName8 = Itemname8;
				data.controllerItemName9 = Itemname9;
				data.controllerItemName10 = Itemname10;
				data.controllerItemName11 = Itemname11;
				data.controllerItemName12 = Itemname12;
				data.controllerItemName13 = Itemname13;
				data.controllerItemName14 = Itemname14;
				data.controllerItemName15 = Itemname15;
				data.controllerItemName16 = Itemname16;
				lists.add(data);
			}
			// Closed after the last row is read, as in findControllerNameByGroup.
			cursor.close();
		}
		return lists;
	}

	/**
	 * Removes every row whose deviceID equals deviceId and returns how many were removed, or 0
	 * when none matched. Unlike insert and the updates, it catches nothing, so any SQLite
	 * exception reaches the caller.
	 */
	public int deleteByContactId(String deviceId) {

		return myDatabase.delete(TABLE_NAME,
				CONTROLLER_DEVICEID_AREA_NAME + "=?",
				new String[] { deviceId });
	}
}
