/*
 * Wraps android.util.Log under one tag, printing only while the static showLog flag is on; it
 * stays off until ShowLog(true). The two-argument d also buffers "subTag->content" in httpLogs
 * whatever the flag. saveHttpLogs appends that buffer, under a timestamped header, to a file on
 * external storage and clears it. Save asks logcat to dump its current buffer into a file.
 */
package com.norririx.MoveStation_Android.Util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestLog {

	private static boolean showLog = false;
	private static final String TAG = "LEBA";
	private static final String FILE_NAME = TAG + ".log";
	/**
	 * 20 is only the starting capacity, and the list grows without limit. Only d(subTag, content)
	 * adds to it, and only saveHttpLogs clears it, and only when storage is mounted.
	 */
	private static List<String> httpLogs = new ArrayList<String>(20);

	public static void ShowLog(boolean bShow) {
		showLog = bShow;
	}


	public static void i(String subTag, String content) {
		if (showLog)
			Log.i(TAG, subTag + "->" + content);
	}

	public static void i(String content) {
		if (showLog)
			Log.i(TAG, content);
	}

	public static void d(String subTag, String content) {
		// Added before the flag check, so requests are recorded even when printing is off.
		httpLogs.add(subTag + "->" + content);
		if (showLog)
			Log.d(TAG, subTag + "->" + content);
	}

	public static void d(String content) {
		if (showLog)
			Log.d(TAG, content);
	}

	public static void w(String subTag, String content) {
		if (showLog)
			Log.w(TAG, subTag + "->" + content);
	}

	public static void w(String subTag, String content, Throwable tr) {
		if (showLog)
			Log.w(TAG, subTag + "->" + content, tr);
	}

	public static void w(String content) {
		if (showLog)
			Log.w(TAG, content);
	}

	public static void w(String content, Throwable tr) {
		if (showLog)
			Log.w(TAG, content, tr);
	}

	public static void e(String subTag, String content) {
		if (showLog)
			Log.e(TAG, subTag + "->" + content);
	}

	public static void e(String subTag, String content, Throwable tr) {
		if (showLog)
			Log.e(TAG, subTag + "->" + content, tr);
	}

	public static void e(String content) {
		if (showLog)
			Log.e(TAG, content);
	}

	public static void e(String content, Throwable tr) {
		if (showLog)
			Log.e(TAG, content, tr);
	}

	public static void v(String subTag, String content) {
		if (showLog)
			Log.v(TAG, subTag + "->" + content);
	}

	public static void v(String content) {
		if (showLog)
			Log.v(TAG, content);
	}

	public static void saveHttpLogs() {
		File mDirectory = new File(Environment.getExternalStorageDirectory()
				+ "/sqb/Log/");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			StringBuffer mStringBuffer = new StringBuffer();
			mStringBuffer.append("\r\n\r\n----时间：" + getDate()
					+ "的接口请求日志-----\r\n\r\n");
			mStringBuffer.append(arrayToString());
			// The buffer is cleared after its text is copied but before the write. Entries are
			// lost if the write then fails.
			httpLogs.clear();
			try {

				String mFileName = "httpLog.log";
				// If the directory is missing it is created and the file written fresh. Otherwise
				// "rw" mode creates the file if needed, and seeking to its length makes each write
				// append. Bytes use the platform default charset.
				if (!mDirectory.exists()) {
					mDirectory.mkdirs();
					FileOutputStream mFileOutputStream = new FileOutputStream(
							mDirectory + "/" + mFileName);
					try {
						mFileOutputStream.write(mStringBuffer.toString().getBytes());
					} finally {
						mFileOutputStream.close();
					}
				} else {
					try {
						RandomAccessFile randomFile = new RandomAccessFile(
								mDirectory + "/" + mFileName, "rw");
						try {
							long fileLength = randomFile.length();
							// 将写文件指针移到文件尾。
							randomFile.seek(fileLength);
							randomFile.write(mStringBuffer.toString().getBytes());
						} finally {
							randomFile.close();
						}
					} catch (IOException e) {
						System.out.println("saveHttpLogs文件写入失败--------");
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String arrayToString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < httpLogs.size(); i++) {
			// Each entry is numbered from 1 and followed by two CRLFs. Example: two buffered
			// entries "a->b" and "c->d" become entries 第1条 and 第2条.
			sb.append("第" + (i + 1) + "条:" + "    " + httpLogs.get(i)
					+ "\r\n\r\n");
		}
		return sb.toString();
	}

	public static void Save() {
		try {
			File filename = new File(Environment.getExternalStorageDirectory()
					+ "/" + FILE_NAME);
			// Returns false if the file already exists; that result is ignored, and logcat
			// overwrites the file.
			filename.createNewFile();

			String cmd = "logcat -d -f " + filename.getAbsolutePath();
			// "-d" makes logcat dump the current buffer and exit. exec does not wait for it, so
			// the file may still be being written when Save returns.
			Runtime.getRuntime().exec(cmd);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String getDate() {
		Date date = new Date();
		// A new formatter is built on each call and uses the device's default locale and time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		String d = sdf.format(date);
		return d;
	}
}
