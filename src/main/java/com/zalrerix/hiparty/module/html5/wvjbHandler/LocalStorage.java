/*
 * Stores string values in a SQLite table keyed by a group key plus a key, for the page storage
 * handlers. setLocalStorage updates a matching row or inserts one if none matched,
 * getLocalStorages reads values for several keys of one group, and removeLocalStorage deletes one
 * key or a whole group. Each method opens the database through DBHelper and closes it in a finally
 * block before returning.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * groupkey+key作为主键
 * */
public class LocalStorage {

	private static final String TABLE_NAME = "local_storage";
	/**
	 * Condition for the update, naming groupKey then key; SELECT_SQL repeats the same condition.
	 */
	private static final String WHERE_GROUP_AND_KEY_CLAUSE = " groupKey = ? and key = ?";
	private static final String SELECT_SQL = "select value from " + TABLE_NAME + " where groupKey = ? and key = ?";
	private DBHelper database;

	public LocalStorage(Context context) {
		database = new DBHelper(context);
	}

	public void setLocalStorage(SetLocalStorageArgument item) {
		SQLiteDatabase db = database.getWritableDatabase();
		String[] indentifier = new String[2];
		try {
			ContentValues values = new ContentValues();
			values.put("value", item.value);
			indentifier[0] = item.groupKey;
			indentifier[1] = item.key;

			// Update first and insert only when no row matched, which keeps one row per groupKey
			// and key as long as every write goes through here; the table itself has no unique
			// constraint.
			int affectedRows = db.update(TABLE_NAME, values, WHERE_GROUP_AND_KEY_CLAUSE, indentifier);
			if (affectedRows <= 0) {
				// groupKey and key are added only for the insert, since the update matched on
				// them.
				values.put("groupKey", item.groupKey);
				values.put("key", item.key);

				db.insert(TABLE_NAME, null, values);
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public List<String> getLocalStorages(GetLocalStorageArgument argument) {
		SQLiteDatabase db = database.getWritableDatabase();
		try {
			List<String> result = new ArrayList<>();

			// Values come back in key order, and a key with no row adds null: for keys a and b
			// where only b is stored, the result is [null, bValue].
			for (String key : argument.keys) {
				Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{argument.groupKey, key});
				if (cursor.moveToFirst()) {
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.move(i);
						result.add(cursor.getString(0));
					}
				} else {
					result.add(null);
				}

				// Closed inside the loop so each key's cursor is released before the next query.
				cursor.close();
			}

			return result;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void removeLocalStorage(RemoveLocalStorageArgument argument) {
		SQLiteDatabase db = database.getWritableDatabase();
		try {
			String whereClause = " groupKey = ? ";
			String[] identifier = null;
			// An empty or null key widens the delete to the whole group: groupKey g with an empty
			// key removes every row of g.
			if (!TextUtils.isEmpty(argument.key)) {
				whereClause = whereClause + " and key = ?";
				identifier = new String[]{argument.groupKey, argument.key};
			} else {
				identifier = new String[]{argument.groupKey};
			}
			db.delete(TABLE_NAME, whereClause, identifier);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public static class SetLocalStorageArgument {

		public String groupKey;
		public String key;
		public String value;
	}

	public static class GetLocalStorageArgument {

		public String groupKey;
		public List<String> keys;
	}

	public static class RemoveLocalStorageArgument {
		public String groupKey;
		public String key;
	}

	/**
	 * Creates the local_storage table in local_storage.db at version 1.
	 */
	class DBHelper extends SQLiteOpenHelper {

		private static final int VERSION = 1;
		private static final String DB_NAME = "local_storage.db";

		public DBHelper(Context context) {
			super(context, DB_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLite does not enforce the varchar(32) length; value is declared not null.
			String sql = "create table " + TABLE_NAME + "(groupKey varchar(32) not null , key varchar(32) not null, value text not null );";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
