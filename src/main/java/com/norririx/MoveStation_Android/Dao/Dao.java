/*
 * Wraps the DBHelper database for app, game and video records. Every NewDown_Info read goes
 * through query, text or number, and every single-column update goes through set, all keyed by
 * CID. query maps each row through toFileState in COLUMNS order and returns the newest rows first,
 * and number turns a missing row into a default that the caller chooses. getFileFidState leaves
 * its result in the public fileFidState field, so callers read that field right after the call.
 * The GAME table maps CIDs to package names on its own.
 */
package com.norririx.MoveStation_Android.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norririx.MoveStation_Android.Model.FileState;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用、游戏和播放记录的数据库操作：NewDown_Info 表（一行一个资源，CID 为主键）和 GAME 表（CID 与包名）。
 * State: -1 未下载/已删除, 0 下载中, 1 已下载, 2 暂停, 3 已安装（视频为播放记录）, 4 排队中。
 * Type: 2 游戏, 3 视频, 4 应用。
 */
public class Dao {

	protected DBHelper dbHelper;

	/** getFileFidState 找到的该专辑当前的播放记录 */
	public FileState fileFidState;

	public Dao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * The order of these names must match the indexes read in toFileState, so adding a column
	 * means changing both.
	 */
	private static final String COLUMNS = "CID,FID,ThUrl,Content,CurrentTime,VideoTime,VideoMills,Name,SegmentsName,Url,"
			+ "Price,FileSize,State,Type,Rate,Num,Eposides,IsGivePoint,DownLoaded,Comment,Percent";

	/**
	 * Reads each value by position in COLUMNS: index 0 is CID, 12 is State and 20 is Percent.
	 */
	private FileState toFileState(Cursor c) {
		return new FileState(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
				c.getString(5), c.getInt(6), c.getString(7), c.getString(8), c.getString(9), c.getInt(10),
				c.getString(11), c.getInt(12), c.getInt(13), c.getInt(14), c.getInt(15), c.getInt(16),
				c.getInt(17), c.getInt(18), c.getInt(19), c.getInt(20));
	}

	/**
	 * rowid DESC puts the most recently inserted rows first, and the finally block closes the
	 * cursor even if mapping a row throws.
	 */
	private List<FileState> query(String where, String... args) {
		List<FileState> list = new ArrayList<FileState>();
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT " + COLUMNS + " FROM NewDown_Info WHERE " + where + " ORDER BY rowid DESC", args);
		try {
			while (c.moveToNext()) {
				list.add(toFileState(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Returns the first column of the first row, or null when no row matches or the cell is NULL.
	 */
	private String text(String sql, String... args) {
		Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * A missing row or a NULL cell gives none; for example, selectState on an unknown CID gives
	 * -1. A value that is not a number makes parseInt throw NumberFormatException.
	 */
	private int number(String column, String cid, int none) {
		String value = text("SELECT " + column + " FROM NewDown_Info WHERE CID=?", cid);
		return value == null ? none : Integer.parseInt(value);
	}

	/**
	 * The column name goes into the SQL text, while value and cid are bound parameters; an unknown
	 * CID updates no row and raises no error.
	 */
	private void set(String column, Object value, String cid) {
		dbHelper.getWritableDatabase().execSQL("UPDATE NewDown_Info SET " + column + "=? WHERE CID=?",
				new Object[] { value, cid });
	}

	public void insertFileState(FileState f) {
		ContentValues v = new ContentValues();
		v.put("CID", f.getCID());
		v.put("FID", f.getFID());
		v.put("Num", f.getNum());
		v.put("Eposides", f.getEposide());
		v.put("IsGivePoint", f.getIsGivePoint());
		v.put("Type", f.getType());
		v.put("Url", f.getUrl());
		v.put("Price", f.getPrice());
		v.put("FileSize", f.getFileSize());
		v.put("State", f.getState());
		v.put("ThUrl", f.getThUrl());
		v.put("Name", f.getName());
		v.put("SegmentsName", f.getSegmentsName());
		v.put("Content", f.getContent());
		v.put("CurrentTime", f.getCurrentTime());
		v.put("VideoTime", f.getVideoTime());
		v.put("VideoMills", f.getVideoMills());
		v.put("Rate", f.getRate());
		v.put("DownLoaded", f.getDownLoaded());
		v.put("Comment", f.getComment());
		v.put("Percent", f.getPercent());
		// SQLiteDatabase.insert reports a failure, such as a CID that is already present, by
		// returning -1 instead of throwing, so a repeated insert leaves the first row unchanged.
		dbHelper.getWritableDatabase().insert("NewDown_Info", null, v);
	}

	/** 没有这条记录时返回 true */
	public boolean isHasFile(String cid) {
		return text("SELECT CID FROM NewDown_Info WHERE CID=?", cid) == null;
	}

	public FileState getFileState(String cid) {
		List<FileState> list = query("CID=?", cid);
		// Because CID is the key, the list holds at most one row.
		return list.isEmpty() ? null : list.get(0);
	}

	/** 状态为所给三值之一的记录 */
	public List<FileState> NewgetFileState(int state1, int state2, int state3) {
		// Repeat a value to ask for fewer states; for example, (1, 1, 1) returns only downloaded
		// records.
		return query("State IN (?,?,?)", "" + state1, "" + state2, "" + state3);
	}

	/** 某类资源（2 游戏, 3 视频, 4 应用）未删除的记录，新的在前 */
	public List<FileState> getTypeList(int type) {
		return query("Type=? AND State<>-1", "" + type);
	}

	/** 类型为 type、状态为所给三值之一的记录一条也没有时返回 true */
	public boolean getFileList(int state1, int state2, int state3, int type) {
		// For example, getFileList(0, 2, 4, 3) is true when no video is downloading, paused or
		// queued.
		return query("State IN (?,?,?) AND Type=?", "" + state1, "" + state2, "" + state3, "" + type).isEmpty();
	}

	/** 没有记录时为 -1（未下载） */
	public int selectState(String cid) {
		return number("State", cid, -1);
	}

	public void updateFileState(String cid, int state) {
		set("State", state, cid);
	}

	public void updatePercent(String cid, int percent) {
		set("Percent", percent, cid);
	}

	public int getPercent(String cid) {
		// An unknown CID reads as 0 percent.
		return number("Percent", cid, 0);
	}

	public void updateFileSize(String cid, String fileSize) {
		set("FileSize", fileSize, cid);
	}

	public boolean fileHasDownLoad(String cid) {
		// Only a stored 1 counts; a 0, any other number or a missing row all read as not
		// downloaded.
		return number("DownLoaded", cid, 0) == 1;
	}

	public void updataDownLoaded(String cid) {
		set("DownLoaded", 1, cid);
	}

	public boolean fileHasGivePoint(String cid) {
		return number("IsGivePoint", cid, 0) == 1;
	}

	public void updateIsGivePoint(int isGivePoint, String cid) {
		set("IsGivePoint", isGivePoint, cid);
	}

	/** 已经点评过（存有分数）时返回 true */
	public boolean hasComment(String cid) {
		// Only scores above 0 count, so a stored 0 or a missing row reads as not yet commented.
		return selectComment(cid) > 0;
	}

	public int selectComment(String cid) {
		return number("Comment", cid, 0);
	}

	public void updataComment(String cid, int comment) {
		set("Comment", comment, cid);
	}

	public void updataCurrentTime(String cid, String time) {
		set("CurrentTime", time, cid);
	}

	public void updataVideoState(String cid, int state) {
		set("State", state, cid);
	}

	/** 开始播放时把视频记入播放记录（状态 3） */
	public void updataVideoTime(String cid, int state) {
		set("State", state, cid);
	}

	/** 记下播放位置、观看至、集数和观看日期 */
	public void updateVideoMillsEposides(String cid, int videoMills, String videoTime, int eposide, String time) {
		// One statement writes all four columns, so position, watched-to text, episode and date
		// for a CID change together.
		dbHelper.getWritableDatabase().execSQL(
				"UPDATE NewDown_Info SET VideoMills=?, VideoTime=?, Eposides=?, CurrentTime=? WHERE CID=?",
				new Object[] { videoMills, videoTime, eposide, time, cid });
	}

	/** 找该专辑在播放记录里的一集，有则放进 fileFidState 并返回 true */
	public boolean getFileFidState(String fid) {
		// Newest first, so fileFidState holds the most recently inserted played episode of that
		// album; a miss resets it to null.
		List<FileState> list = query("FID=? AND State=3", fid);
		fileFidState = list.isEmpty() ? null : list.get(0);
		return fileFidState != null;
	}

	public void insertPackageName(String cid, String packageName) {
		// REPLACE removes a row that clashes on a unique column instead of failing.
		dbHelper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO GAME (CID, PackageName) VALUES (?, ?)",
				new Object[] { cid, packageName });
	}

	/** GAME 表有这条记录时返回 true */
	public boolean hasCID(String cid) {
		return text("SELECT CID FROM GAME WHERE CID=?", cid) != null;
	}

	public String selectPNByCID(String cid) {
		String pn = text("SELECT PackageName FROM GAME WHERE CID=?", cid);
		// A missing row gives an empty string rather than null, so callers test for emptiness.
		return pn == null ? "" : pn;
	}

	public String selectCIDByPN(String packageName) {
		String cid = text("SELECT CID FROM GAME WHERE PackageName=?", packageName);
		return cid == null ? "" : cid;
	}

	public void closeDb() {
		// Closes the shared helper; a later call opens the database again through
		// getReadableDatabase or getWritableDatabase.
		dbHelper.close();
	}
}
