/*
 * Finds the storage root, which is external storage when SDUtil reports a card and otherwise an
 * empty string. StatFs supplies the free bytes on that root, and the other methods wrap the result
 * as formatted text or as a {path, size} JSON object.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频缓存的存储位置与剩余空间。
 */
public class CacheUitl {

	/** path 所在分区的剩余字节数 */
	public static long getDataDirectoryAvailSize(Context context, String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBytes();
		} catch (Exception e) {
			// Any exception from StatFs yields 0 instead of propagating.
			return 0;
		}
	}

	/** 缓存分区的剩余空间文本 */
	public static String getDataDirectoryAvailSize1(Context context) {
		return Formatter.formatFileSize(context,
				getDataDirectoryAvailSize(context, getInternalAndExternalSDCardIdle(context)));
	}

	/** 可用的存储根目录，没有时为 "" */
	public static String getInternalAndExternalSDCardIdle(Context context) {
		if (SDUtil.hasSDCard()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}

	/** {path, size}：存储根目录与其剩余字节数 */
	public static JSONObject getInternalAndExternalSDCardIdleObj(Context context) {
		JSONObject obj = new JSONObject();
		String path = getInternalAndExternalSDCardIdle(context);
		try {
			obj.put("path", path);
			// An empty path short-circuits to size 0 without calling StatFs.
			obj.put("size", "".equals(path) ? 0 : getDataDirectoryAvailSize(context, path));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
