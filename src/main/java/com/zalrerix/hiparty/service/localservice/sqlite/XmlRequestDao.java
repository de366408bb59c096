/*
 * Lazily builds one shared holder around a BaseSqliteHelper for "bdb.db" at version 4, opening a
 * readable and a writable handle once, at construction. getReaddatabase and getWritdatabase return
 * those cached handles, while getWritableDatabase asks the helper each time.
 */
package com.zalrerix.hiparty.service.localservice.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Description:请求数据库帮助类，用来获取数据库连接
 */
public class XmlRequestDao {

	private static XmlRequestDao requestbasedao = null;

	private SQLiteDatabase writdatabase;
	private SQLiteDatabase readdatabase;
	private BaseSqliteHelper databaseHelper;

	private XmlRequestDao(Context ctxt) {
		initDatabaseHelper(ctxt);
	}

	/**
	 * Description:获取单例
	 * 
	 * @param ctxt
	 * @return
	 */
	public static XmlRequestDao getInstance(Context ctxt) {
		// Only the first call's context is used, and later contexts are ignored.
		if (requestbasedao == null) {
			requestbasedao = new XmlRequestDao(ctxt);
		}
		return requestbasedao;
	}

	private void initDatabaseHelper(Context ctxt) {
		databaseHelper = new BaseSqliteHelper(ctxt, "bdb.db", 4);
		readdatabase = databaseHelper.getReadableDatabase();
		writdatabase = databaseHelper.getWritableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return databaseHelper.getWritableDatabase();
	}

	public SQLiteDatabase getReaddatabase() {
		return readdatabase;
	}

	public SQLiteDatabase getWritdatabase() {

		return writdatabase;
	}

}
