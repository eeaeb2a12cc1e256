/*
 * Static helpers for downloads: writing a stream to a path, formatting size strings and parsing
 * them back, opening a downloaded file with the matching viewer, and listing or deleting files by
 * name prefix across several directories.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class FileHelper {

	/** 把输入流写到文件，成功返回 true */
	public static boolean writeFile(String path, InputStream is) {
		FileOutputStream os = null;
		try {
			File file = new File(path);
			// Parent folders are created first; a path with no parent makes getParentFile null,
			// which the catch turns into false.
			file.getParentFile().mkdirs();
			os = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			os.close();
			is.close();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// Closing again in finally covers the failure path, and closeQuietly swallows the
			// second close.
			closeQuietly(os);
			closeQuietly(is);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	/** 文件大小文本：小于 1M 为 "xxKB"，否则 "xxM" */
	public static String setFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024 * 1024) {
			// Below 1 MiB it shows kilobytes with two decimals: 512000 bytes gives "500.00KB",
			// while 2097152 gives "2.00M".
			return df.format(size / 1024f) + "KB";
		}
		return df.format(size / (1024f * 1024f)) + "M";
	}

	/** Reads a size written by setFileSize back as megabytes: "12.5M" gives 12.5 and "512KB" 0.5. */
	public static float sizeInMegabytes(String size) {
		// Both unit suffixes are stripped before parsing, so text with no number throws
		// NumberFormatException.
		float value = Float.valueOf(size.replace("KB", "").replace("M", ""));
		return size.contains("KB") ? value / 1024 : value;
	}

	public static long returnFileLength(String fileName, String dir) {
		// A missing file yields 0, because File.length returns 0 for it.
		return new File(dir, fileName).length();
	}

	public static long getFileSizes(File file) throws Exception {
		if (!file.exists()) {
			throw new Exception("file not found: " + file);
		}
		return file.length();
	}

	/** 打开文件：apk 交给安装程序，视频交给播放器(type 2 游戏，3 视频，4 应用) */
	public static void openFile(Context context, String dir, String fileName, int type) {
		File file = new File(dir, fileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Type 3 or a .mp4 name opens as video; anything else goes to the package installer.
		String mime = type == 3 || fileName.endsWith(".mp4") ? "video/*"
				: "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), mime);
		context.startActivity(intent);
	}

	public static void deleteFile(String dir, String fileName) {
		new File(dir, fileName).delete();
	}

	/** 各目录中以 prefix 开头的文件 */
	public static ArrayList<File> getFileByStartWithStr(Collection<String> dirs, String prefix) {
		ArrayList<File> files = new ArrayList<File>();
		for (String dir : dirs) {
			File[] list = new File(dir).listFiles();
			// listFiles returns null for a missing or unreadable directory, and that directory is
			// skipped.
			if (list == null) {
				continue;
			}
			for (File f : list) {
				if (f.getName().startsWith(prefix)) {
					files.add(f);
				}
			}
		}
		return files;
	}

	public static void deleteFiles(ArrayList<File> files) {
		for (File f : files) {
			f.delete();
		}
	}
}
