/*
 * Keeps a download status per item in a SQLite table named VEDIO, inside the app-private database
 * MobileStation.db. Each row is keyed by the combination of CID, FID and Position. Every method
 * opens the database, does one job and closes it again, so no connection is held between calls.
 * selVedioByID reads a status and, when no row exists, inserts one through addVedio; updateStatus
 * later overwrites the status of an existing row. Failures are caught and printed, so callers
 * never see an exception.
 */
package com.norririx.MoveStation_Android.Logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class VedioSQL {

	/**
	 * Stored by the constructor, but each method works on the Context passed to it instead.
	 */
	private Context context;

	public VedioSQL(Context aContext) {
		context = aContext;
	}

	public void createTable(Context context) {
		SQLiteDatabase db;

		try {
			db = context.openOrCreateDatabase("MobileStation.db",
					Context.MODE_PRIVATE, null);
			// "if not exists" makes repeated calls harmless. The composite primary key lets the
			// same CID and FID appear once per Position.
			db.execSQL("CREATE TABLE if not exists " + "VEDIO" + " ("
					+ "[CID]" + " text," + "[FID]" + " text,"
					+ "[Position]" + " INTEGER," + "[DownLoadStatus]"
					+ " INTEGER," + " PRIMARY KEY (CID, FID, Position))");
			db.close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private void addVedio(Context context, String aCID, String aFID,
			int aPosition) {
		SQLiteDatabase db;
		try {
			db = context.openOrCreateDatabase("MobileStation.db",
					Context.MODE_PRIVATE, null);
			// The table is created here as well, so an insert works even if createTable was never
			// called.
			db.execSQL("CREATE TABLE if not exists " + "VEDIO" + " ("
					+ "[CID]" + " text," + "[FID]" + " text,"
					+ "[Position]" + " INTEGER," + "[DownLoadStatus]"
					+ " INTEGER," + " PRIMARY KEY (CID, FID, Position))");
			// New rows start with DownLoadStatus -1. Inserting a key that already exists breaks
			// the primary key, and the resulting exception is only printed.
			db.execSQL("INSERT INTO " + "Vedio" + " VALUES (?,?,?,?)",
					new Object[] { aCID, aFID, aPosition, -1 });
			db.close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public void updateStatus(Context context, String aCID, String aFID,
			int aPosition, int statusInt) {
		SQLiteDatabase db;

		try {
			db = context.openOrCreateDatabase("MobileStation.db",
					Context.MODE_PRIVATE, null);
			ContentValues cv = new ContentValues();
			cv.put("DownLoadStatus", statusInt);
			String positionStr = aPosition + "";
			String[] valArr = new String[] { aCID, aFID, positionStr };
			// Only an existing row changes: if no row matches the three keys, nothing is updated
			// and nothing is inserted. Position is passed as text, so 3 becomes "3".
			db.update("VEDIO", cv, "CID=? AND FID=? AND Position=?", valArr);
			db.close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public int selVedioByID(Context context, String aCID, String aFID,
			int aPosition) {
		SQLiteDatabase db = null;
		Cursor c = null;

		int status = 0;

		try {
			db = context.openOrCreateDatabase("MobileStation.db",
					Context.MODE_PRIVATE, null);
			String sql = "SELECT DownLoadStatus FROM VEDIO Where CID = ? AND "
					+ "FID = ? AND " + "Position = ?";

			c = db.rawQuery(sql, new String[] { String.valueOf(aCID),
					String.valueOf(aFID), String.valueOf(aPosition) });
			// Example: the first call for a new key inserts a row with status -1 but returns 0.
			// Later calls return -1 until updateStatus stores another value.
			if (c.moveToNext()) {
				status = c.getInt(c.getColumnIndex("DownLoadStatus"));
			} else {
				addVedio(context, aCID, aFID, aPosition);
				status = 0;
			}
			c.close();
			db.close();
		} catch (Exception e) {
			// On any failure the method returns the initial 0.
			e.printStackTrace();
		} finally {
			// These checks close the cursor and database only when the try block stopped before
			// closing them itself.
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return status;
	}

}
