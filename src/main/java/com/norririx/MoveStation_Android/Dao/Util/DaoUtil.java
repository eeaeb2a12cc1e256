/*
 * Thin wrappers over SQLiteDatabase for a table named by the caller. insert, delete and update
 * catch every exception and return -1 or 0 instead. select does not catch, and hands back a live
 * Cursor that the caller must close.
 */
package com.norririx.MoveStation_Android.Dao.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norririx.MoveStation_Android.Dao.DBHelper;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Util.AppData;

public class DaoUtil extends Dao {

	public DaoUtil(Context context) {
		super(context);
		// Replaces the inherited dbHelper with one built on AppData.myaAppData rather than on the
		// passed context.
		dbHelper = new DBHelper(AppData.myaAppData);
	}

	/*
	 * 将内容添加到列表，返回值为成功与否
	 */
	public long insert(String tableName, ContentValues cv) {
		// Stays -1 if opening the database throws. SQLiteDatabase.insert itself also returns -1 on
		// failure, and otherwise returns the new row id.
		long insert = -1;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			insert = db.insert(tableName, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return insert;
	}

	/*
	 * 删除列表中的内容，返回值为成功与否
	 */
	public int delete(String tableName, String where, String[] whereValues) {
		// Stays 0 on an exception, which callers cannot tell apart from a delete that matched no
		// rows.
		int delete = 0;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			delete = db.delete(tableName, where, whereValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return delete;
	}

	/*
	 * 查询列表中的数据
	 */
	public Cursor select(String table, String[] fieldNames,
			String selection, String[] selectionArgs, 
			String groupBy, String having, String orderBy) {
		
		Cursor cursor;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		cursor = db.query(table, fieldNames, selection, selectionArgs, 
				  groupBy, having, orderBy);
		
		return cursor;
	}

	public int update(String tableName, ContentValues cv,
			  String where, String[] whereValues) {

		int update = 0;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			update = db.update(tableName, cv, where, whereValues);
			// Only update closes the database after use. The other methods leave it open.
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return update;
	}

}
