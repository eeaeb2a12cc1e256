package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for afinal's FinalBitmap (not served by any registry): loads an image from a URL on a
 * background thread, keeps it in a memory cache and shows it on an ImageView (or as a view's
 * background), with the configured loading / failure images meanwhile. Only the members the app
 * calls.
 */
public class FinalBitmap {
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/** the last URL asked for each view, so a late answer does not overwrite a newer one */
	private static final Map<View, String> wanted = new WeakHashMap<View, String>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Context context;
	private final Handler ui = new Handler(Looper.getMainLooper());
	private int loadingImage, failImage;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		failImage = resId;
		return this;
	}

	public Bitmap getBitmapFromMemoryCache(String url) {
		synchronized (cache) {
			return cache.get(url);
		}
	}

	public void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	public void display(View view, String url, int width, int height) {
		display(view, url);
	}

	public void display(View view, String url, int width, int height, boolean unused) {
		display(view, url);
	}

	public void display(final View view, final String url) {
		wanted.put(view, url);
		Bitmap cached = getBitmapFromMemoryCache(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (loadingImage != 0) {
			showRes(view, loadingImage);
		}
		pool.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(6000);
					conn.setReadTimeout(6000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				if (result != null) {
					synchronized (cache) {
						cache.put(url, result);
					}
				}
				ui.post(new Runnable() {
					public void run() {
						if (!url.equals(wanted.get(view))) {
							return;
						}
						if (result != null) {
							show(view, result);
						} else if (failImage != 0) {
							showRes(view, failImage);
						}
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private void showRes(View view, int resId) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
