/*
 * Wraps one writable SQLite connection that is opened in the constructor and shared by every query
 * until closeDB. query turns each result row into a TableColumn by reading columns 0 to 4 by
 * position, and queryTheCursor hands the raw cursor to the caller, who must close it.
 */
package com.obvovia.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBManagerClass {
	private DBHelper helper;
	private SQLiteDatabase db;
	
	public DBManagerClass(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}	
	
	/**
	 * The SELECT must return account, password, PUserID, GUserID and PUserCode in that order,
	 * because columns are read by index; a query with no rows gives an empty list.
	 */
	public List<TableColumn> query(String selectString) {
		
		ArrayList<TableColumn> tableColumns = new ArrayList<TableColumn>();
		
		Cursor cursor = queryTheCursor(selectString);
		while(cursor.moveToNext()) {
			TableColumn tableColumn = new TableColumn();

			tableColumn.account = cursor.getString(0);
			tableColumn.password = cursor.getString(1);
			tableColumn.PUserID = cursor.getString(2);
			tableColumn.GUserID = cursor.getString(3);
			tableColumn.PUserCode = cursor.getString(4);
			
			tableColumns.add(tableColumn);
			
		}
		cursor.close();
		
		return tableColumns;		
	}

	public Cursor queryTheCursor(String selectString) {
		return db.rawQuery(selectString, null);
	}
	
	public void closeDB() {
		try {
			db.close();
		} catch (Exception e) {			
			Log.e("obvovia", "数据库关闭错误：" + e.toString());
		}
	}

}
