package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's HttpHandler: downloads one URL to a file on its own thread, resuming a
 * partial file with a Range request when asked, and reports to its AjaxCallBack on the main
 * thread. stop() ends the transfer; no callback follows it.
 */
public class HttpHandler<T> {

	private final String url;
	private final String target;
	private final boolean resume;
	private final AjaxCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean stopped;

	public HttpHandler(String url, String target, boolean resume, AjaxCallBack<T> callBack) {
		this.url = url;
		this.target = target;
		this.resume = resume;
		this.callBack = callBack;
	}

	public void start() {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				download();
			}
		}, "afinal-download").start();
	}

	public void stop() {
		stopped = true;
	}

	/**
	 * In this stub this always returns true, even after the transfer has ended. In afinal,
	 * HttpHandler gets cancel from its AsyncTask-like base, which returns false when the task
	 * could not be cancelled, for example because it had already finished.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		stopped = true;
		return true;
	}

	private void post(final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (!stopped) {
					r.run();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void download() {
		final File file = new File(target);
		HttpURLConnection conn = null;
		try {
			long have = resume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			final int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				fail(new IOException("HTTP " + code), code, conn.getResponseMessage());
				return;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			}
			final long count = have + conn.getContentLengthLong();
			long current = have;
			long last = 0;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file, have > 0);
			try {
				byte[] buf = new byte[8192];
				int n;
				while (!stopped && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (callBack.isProgress() && (now - last >= callBack.getRate() || current == count)) {
						last = now;
						final long c = current;
						post(new Runnable() {
							public void run() {
								callBack.onLoading(count, c);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (!stopped) {
				post(new Runnable() {
					public void run() {
						callBack.onSuccess((T) file);
					}
				});
			}
		} catch (final IOException e) {
			fail(e, 0, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fail(final Throwable t, final int errorNo, final String msg) {
		post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}
}
