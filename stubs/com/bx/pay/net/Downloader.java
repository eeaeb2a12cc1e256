// Stand-in for the billing SDK's downloader (no registry serves it): fetches a DownloadInfo's URL
// over HTTP to its save path, telling the handler of the start (what 2) and the bytes so far (what 3).
package com.bx.pay.net;

import android.os.Handler;

import com.bx.download.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	private final Handler handler;

	public Downloader(Handler handler) {
		this.handler = handler;
	}

	/** Returns -1 on an error, 0 for an empty file, 1 when done, 2 when the file already exists. */
	public int download(DownloadInfo info) {
		File target = new File(info.getSavePath() + info.getFileName());
		if (target.exists()) {
			return 2;
		}
		File part = new File(target.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			info.setFileSize(conn.getContentLengthLong());
			handler.sendEmptyMessage(2);
			target.getParentFile().mkdirs();
			int total = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
					total += n;
					handler.obtainMessage(3, total).sendToTarget();
				}
			}
			if (total == 0) {
				part.delete();
				return 0;
			}
			return part.renameTo(target) ? 1 : -1;
		} catch (IOException e) {
			part.delete();
			return -1;
		}
	}
}
