/*
 * Opens the local SQLite database, and on first creation builds the userInfo table and seeds it
 * with a single row of empty strings, so later code updates that row instead of inserting one.
 */
package com.obvovia.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号数据库obvoviaSDK.db，表userInfo只有一行，由PubFunClass更新
 * */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "obvoviaSDK.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
	 * here does nothing.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS userInfo (account TEXT, password TEXT, PUserID TEXT, GUserID TEXT, PUserCode TEXT)");
		db.execSQL("INSERT INTO userInfo (account, password, PUserID, GUserID, PUserCode) VALUES (?, ?, ?, ?, ?)",
				new Object[]{"", "", "", "", ""});
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
