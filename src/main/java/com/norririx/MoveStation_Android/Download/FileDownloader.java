/*
 * Downloads one URL as a single stream into saveDir, naming the file after the text that follows
 * the URL's last slash. After each write it reports the running byte total to the listener, if one
 * was given.
 */
package com.norririx.MoveStation_Android.Download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器：把url下载到saveDir下(文件名取url最后一段)，通过DownloadProgressListener报告已下载字节数
 */
public class FileDownloader {
	private String downloadUrl;
	private File saveDir;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
	}

	/** 下载文件，返回已下载的字节数 */
	public int download(DownloadProgressListener listener) throws Exception {
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Any status other than 200 aborts before the output file is created.
			if (conn.getResponseCode() != 200) {
				throw new RuntimeException("server no response");
			}
			// For example, a URL ending in /v/a.mp4 saves as a.mp4, and an existing file with that
			// name is overwritten.
			File saveFile = new File(saveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
			in = conn.getInputStream();
			out = new FileOutputStream(saveFile);
			byte[] buffer = new byte[8192];
			int downloadSize = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				// downloadSize is an int, so the total is exact only up to Integer.MAX_VALUE
				// bytes.
				downloadSize += len;
				if (listener != null) {
					listener.onDownloadSize(downloadSize);
				}
			}
			return downloadSize;
		} finally {
			// The nested finally blocks close the output, then the input, then disconnect, so each
			// step still runs if an earlier close throws.
			try {
				if (out != null) out.close();
			} finally {
				try {
					if (in != null) in.close();
				} finally {
					conn.disconnect();
				}
			}
		}
	}
}
