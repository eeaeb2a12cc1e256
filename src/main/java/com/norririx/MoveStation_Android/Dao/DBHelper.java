/*
 * Opens the SQLite file "MobileStation.db" at schema version 4 and manages two sets of tables.
 * onCreate builds three fixed tables from literal SQL, and onUpgrade drops all three and calls
 * onCreate again, so any version change wipes their rows. Separately, creadTable and upGrade build
 * and drop the tables described by DB's parallel arrays. Callers decide when to run those two,
 * since SQLiteOpenHelper never calls them itself.
 */
package com.norririx.MoveStation_Android.Dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing file, which discards all
	 * stored rows.
	 */
	private static int version = 4;

	public DBHelper(Context context) {
		super(context, "MobileStation.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE if not exists NewDown_Info(" +
				"[CID] text PRIMARY KEY," +
				"[FID] text," +
				"[Num] INTEGER," +
				"[Eposides] INTEGER," +
				"[IsGivePoint] INTEGER," +
				"[Type] INTEGER," +
				"[Url] text," +
				"[Price] INTEGER," +
				"[FileSize] INTEGER," +
				"[State] INTEGER," +
				"[ThUrl] text," +
				"[Name] text," +
				"[SegmentsName] text," +
				"[Content] text," +
				"[CurrentTime] text," +
				"[VideoTime] text," +
				"[VideoMills] INTEGER," +
				"[Rate] INTEGER," +
				"[DownLoaded] INTEGER," +
				"[Comment] INTEGER," +
				"[Percent] INTEGER)";//存放视屏下载信息表
		
		/**
		 * 游戏信息表
		 */
		String sqlTwo = "CREATE TABLE if not exists GAME (" +
				"[CID] text PRIMARY KEY," +
				"[PackageName] text)";
		
		// This statement lacks IF NOT EXISTS, so it relies on onCreate running only on a new file
		// or after onUpgrade has dropped the table.
		String sqlOne = "create table Vedio_Res_son(sid varchar(100),fid varchar(50), name varchar(20),state integer," +
		"total_size varchar,album_name varchar,vedio_index integer,downpath varchar(100)," +
		"threadid INTEGER,downlength INTEGER,imageUrl varchar(100),resUrl varchar,albumimageurl varchar,showType integer,synopsis varchar,isPlay integer) ";
		  
		  db.execSQL(sql);
		  db.execSQL(sqlTwo);
		  db.execSQL(sqlOne);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		
		String sql = "drop table if exists NewDown_Info";
		String sqlOne = "drop table if exists Vedio_Res_son";
		String sqlTwo = "drop table if exists GAME";
		
		/**
		 * 把三个表都删除
		 */

		db.execSQL(sql);
		// All three drops must come before onCreate, or the plain CREATE for Vedio_Res_son would
		// fail on the existing table.
		db.execSQL(sqlOne);
		db.execSQL(sqlTwo);

		/**
		 * 调用onCreate()方法，重新将表建立
		 */
		onCreate(db);
	}

	/**
	 * Builds one CREATE statement per DB table by joining name/type pairs and trimming the final
	 * comma. Names {a,b} with types {text,integer} give "CREATE TABLE IF NOT EXISTS Product (a
	 * text,b integer)".
	 */
	public void creadTable(SQLiteDatabase db) {
		
		/*
		 * 创建表
		 */
		for (int i = 0; i < DB.TB_NAMES.length; i++) {
			String createSQL = "CREATE TABLE IF NOT EXISTS ";
			createSQL += DB.TB_NAMES[i];
			createSQL += " (";
			for (int j = 0; j < DB.FIELD_NAMES[i].length; j++) {
				createSQL += DB.FIELD_NAMES[i][j] + " " + DB.FIELD_TYPES[i][j] + ",";
			}
			createSQL = createSQL.substring(0, createSQL.length() - 1);
			createSQL += ")";
			db.execSQL(createSQL);
		}

		/*
		 * 插入初始数据
		 */
		for (int i = 0; i < DB.FIELD_VALUES.length; i++) {
			if (DB.FIELD_VALUES[i] != null) {
				String insert = "INSERT INTO ";
				insert += DB.TB_NAMES[i];
				insert += " (";
				String bindArg = "";
				// The loop starts at column 1, so column 0 gets its default value. Names {id,a,b}
				// give "INSERT INTO Product (a,b) VALUES(?,?)". The seed row must hold one value
				// per remaining column, in order, and a table needs at least two columns for the
				// trims below.
				for (int j = 1; j < DB.FIELD_NAMES[i].length; j++) {
					insert += DB.FIELD_NAMES[i][j] + ",";
					bindArg += "?,";
				}
				insert = insert.substring(0, insert.length() - 1);
				insert += ") VALUES(";
				bindArg = bindArg.substring(0, bindArg.length() - 1);
				bindArg += ")";
				insert += bindArg;
				db.execSQL(insert, DB.FIELD_VALUES[i]);
			}
		}
	}

	/**
	 * Only drops the DB tables and does not recreate them, so creadTable must follow before they
	 * are used again.
	 */
	public void upGrade(SQLiteDatabase db) {

		 /*drop数据库升级*/
		for (int i = 0; i < DB.TB_NAMES.length; i++) {
			String dropSQL = "DROP TABLE IF EXISTS "+DB.TB_NAMES[i];
			db.execSQL(dropSQL);
		}
	}

}
