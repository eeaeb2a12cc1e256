/*
 * Keeps the video cache list in the Vedio_Res_son table, one row per episode keyed by sid and
 * grouped into albums by fid. Each public call opens the database through exec, queryInt, query or
 * its own code, runs its statement and closes it again, so no connection stays open between calls.
 * query turns rows into Vedio_Res_Bean objects in COLUMNS order, and NewgetFileState converts
 * those into FileState. Deleting by sid only sets state 100, which every list query leaves out,
 * while deleteDAteByFid removes an album's rows for good.
 */
package com.norririx.MoveStation_Android.Download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Dao.DBHelper;
import com.norririx.MoveStation_Android.Model.FileState;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存数据操作(表Vedio_Res_son)。state: 0下载中 1已完成 2暂停/失败 4等待 100已删除；
 * isPlay: 0已播放 1未播放
 */
public class FileDao {
	/**
	 * This order must match both the value order in add and the cursor indexes in query.
	 */
	private static final String COLUMNS = "sid,fid,name,state,total_size,album_name,vedio_index,downpath,"
			+ "threadid,downlength,imageUrl,resUrl,albumimageurl,showType,synopsis,isPlay";
	private DBHelper dbHelper;

	public FileDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/** 加入缓存列表 */
	public void add(FileState fileState) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// New rows start with threadid 0 and isPlay 1 (not played). vedio_index takes
		// getVideoMills, downlength takes getPriceLong, and the file size is stored as text in
		// total_size.
		db.execSQL("insert into Vedio_Res_son(" + COLUMNS + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { fileState.getCID(), fileState.getFid(), fileState.getName(), fileState.getState(),
						fileState.getFileSizeLong() + "", fileState.getContent(), fileState.getVideoMills(),
						fileState.getLocalPath(), 0, fileState.getPriceLong(), fileState.getThUrl(),
						fileState.getUrl(), fileState.getAlbumThUrl(), fileState.getShowType(),
						fileState.getSynopsis(), 1 });
		db.close();
	}

	/** 不存在该条数据时返回true */
	public boolean findSubsetExist(String sid) {
		// Relies on selectState returning -1 for a missing row, so a row marked deleted (100)
		// still counts as existing.
		return selectState(sid) == -1;
	}

	/** 没有该条数据时返回-1 */
	public int selectState(String sid) {
		return queryInt("select state from Vedio_Res_son where sid=?", new String[] { sid }, -1);
	}

	public void updateFileState(String sid, int state) {
		exec("update Vedio_Res_son set state=? where sid=?", new Object[] { state, sid });
	}

	/**
	 * Keeps one database open for the whole list instead of reopening it for each sid; an empty
	 * list just opens and closes it.
	 */
	public void updateFileStateArr(ArrayList<String> sids, int state) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (String sid : sids) {
			db.execSQL("update Vedio_Res_son set state=? where sid=?", new Object[] { state, sid });
		}
		db.close();
	}

	public void updateFileStateAndSize(String sid, int state, long size) {
		exec("update Vedio_Res_son set state=?,downlength=? where sid=?", new Object[] { state, size, sid });
	}

	public void updateFileTotalSize(String sid, long size) {
		// The long is stored as its decimal text; for example, 1048576 becomes "1048576".
		exec("update Vedio_Res_son set total_size=? where sid=?", new Object[] { size + "", sid });
	}

	public void updateCurrent(String sid, long current) {
		exec("update Vedio_Res_son set downlength=? where sid=?", new Object[] { current, sid });
	}

	public void updateFileTotalAndCurrentSize(String sid, long size) {
		// Sets total_size and downlength to the same value, for example both 5000.
		exec("update Vedio_Res_son set total_size=?,downlength=? where sid=?", new Object[] { size + "", size, sid });
	}

	/** 是否有该状态的任务 */
	public boolean hasQueryTask(int state) {
		return queryInt("select count(*) from Vedio_Res_son where state=?", new String[] { state + "" }, 0) > 0;
	}

	/** 处于给定状态的任务，按加入顺序 */
	public List<FileState> NewgetFileState(int... states) {
		List<FileState> list = new ArrayList<FileState>();
		// For states (0, 4), marks and args produce "state in (?,?) order by rowid" bound to '0'
		// and '4'. With no states the clause becomes "in ()", which SQLite accepts and which
		// matches no row.
		for (Vedio_Res_Bean bean : query("state in (" + marks(states.length) + ") order by rowid", args(states))) {
			list.add(new FileState().vedio_Res_Bean2FileState(bean));
		}
		return list;
	}

	/** 未完成的缓存(下载中、暂停、等待) */
	public List<Vedio_Res_Bean> getDownLoadingList() {
		// Ordering by rowid returns tasks in the order they were added.
		return query("state in (0,2,4) order by rowid", new String[0]);
	}

	/** 已完成的缓存 */
	public List<Vedio_Res_Bean> getDownLoadedList() {
		return query("state=1 order by rowid", new String[0]);
	}

	/** 专辑下已完成的分集 */
	public List<Vedio_Res_Bean> getDownLoadingListByFid(String fid) {
		// Sorted by vedio_index, which add fills from getVideoMills.
		return query("fid=? and state=1 order by vedio_index", new String[] { fid });
	}

	/** 专辑下所有未删除的分集 */
	public List<Vedio_Res_Bean> getDownLoadListByFid(String fid) {
		return query("fid=? and state<>100 order by vedio_index", new String[] { fid });
	}

	public String findAlbumNameByFid(String fid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select album_name from Vedio_Res_son where fid=?", new String[] { fid });
		// An unknown fid gives an empty string; when an album has several episodes, the first
		// row's album_name is returned.
		String name = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		db.close();
		return name;
	}

	/** 0已播放 1未播放 */
	public int findPlayBysid(String sid) {
		// A missing row reads as 1, not played.
		return queryInt("select isPlay from Vedio_Res_son where sid=?", new String[] { sid }, 1);
	}

	public void updatePlayState(String sid) {
		exec("update Vedio_Res_son set isPlay=0 where sid=?", new Object[] { sid });
	}

	/** 根据视频ID把状态改为已删除 */
	public void update(String sid) {
		// The row stays in the table, so findSubsetExist for the same sid keeps returning false.
		updateFileState(sid, 100);
	}

	/** 根据FID删除专辑下的缓存记录 */
	public void deleteDAteByFid(String fid) {
		exec("delete from Vedio_Res_son where fid=?", new Object[] { fid });
	}

	/** 没有已完成的缓存时返回true */
	public boolean hasNoFileList() {
		// count(*) always returns one row, so the result is true exactly when no row is in state
		// 1.
		return queryInt("select count(*) from Vedio_Res_son where state=1", new String[0], 0) == 0;
	}

	/** 已缓存的字节数 */
	public long getLoadedLength() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Adds up downlength over states 0, 1, 2 and 4, leaving out deleted rows (100); for
		// example, rows of 300 and 700 bytes give 1000.
		Cursor cursor = db.rawQuery("select sum(downlength) from Vedio_Res_son where state in (0,1,2,4)", null);
		long length = cursor.moveToFirst() ? cursor.getLong(0) : 0;
		cursor.close();
		db.close();
		return length;
	}

	/**
	 * Opens and closes the database for each statement, so a batch of updates repeats that cost
	 * unless it goes through updateFileStateArr.
	 */
	private void exec(String sql, Object[] args) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, args);
		db.close();
	}

	private int queryInt(String sql, String[] args, int none) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// none is returned when the query yields no row.
		int value = cursor.moveToFirst() ? cursor.getInt(0) : none;
		cursor.close();
		db.close();
		return value;
	}

	private List<Vedio_Res_Bean> query(String where, String[] args) {
		List<Vedio_Res_Bean> list = new ArrayList<Vedio_Res_Bean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// where is appended as it stands, so each caller puts its own order by clause in it.
		Cursor c = db.rawQuery("select " + COLUMNS + " from Vedio_Res_son where " + where, args);
		while (c.moveToNext()) {
			list.add(new Vedio_Res_Bean(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4),
					c.getString(5), c.getInt(6), c.getString(7), c.getInt(8), c.getString(9), c.getString(10),
					c.getString(11), c.getString(12), c.getInt(13), c.getString(14), c.getInt(15)));
		}
		c.close();
		db.close();
		return list;
	}

	private static String marks(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	private static String[] args(int[] states) {
		String[] args = new String[states.length];
		for (int i = 0; i < states.length; i++) {
			args[i] = states[i] + "";
		}
		return args;
	}
}
