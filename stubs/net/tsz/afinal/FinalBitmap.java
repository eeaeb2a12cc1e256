// Stand-in for afinal's FinalBitmap (no registry serves afinal): loads an image from its URL on a
// background thread into an ImageView (or a view's background), with a loading and a failure image
// and a memory cache. Only the members the app calls.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	/**
	 * This is the only cache here: at most 8 MB of decoded bitmap bytes, counted by getByteCount
	 * and shared by every instance. The afinal FinalBitmap also keeps a disk cache, which this
	 * stub lacks, so an image evicted from memory is fetched from the network again.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The last uri asked for each view (touched on the main thread only). */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public void display(View view, String uri) {
		display(view, uri, 0, 0);
	}

	public void display(View view, String uri, int width, int height, boolean ignored) {
		display(view, uri, width, height);
	}

	/** Shows the image at uri in view, scaled down to about width x height when both are given. */
	public void display(final View view, final String uri, final int width, final int height) {
		if (view == null) {
			return;
		}
		PENDING.put(view, uri);
		Bitmap cached = uri == null ? null : CACHE.get(uri);
		if (cached != null) {
			show(view, cached);
			return;
		}
		showRes(view, loadingImage);
		if (uri == null || uri.length() == 0) {
			showRes(view, loadfailImage);
			return;
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(uri, width, height);
				if (bitmap != null) {
					CACHE.put(uri, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(PENDING.get(view))) {
							return; // the view was reused for another image meanwhile
						}
						if (bitmap != null) {
							show(view, bitmap);
						} else {
							showRes(view, loadfailImage);
						}
					}
				});
			}
		});
	}

	public Bitmap getBitmapFromMemoryCache(String uri) {
		return uri == null ? null : CACHE.get(uri);
	}

	public void clearCache() {
		CACHE.evictAll();
	}

	private static Bitmap fetch(String uri, int width, int height) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
			}
			byte[] data = bytes.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int sample = 1;
				while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				opts = new BitmapFactory.Options();
				opts.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private void showRes(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
