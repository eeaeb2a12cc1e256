/*
 * Shows a centred, short custom toast whose layout is picked by a string key: "cry", "success" or
 * "successTwo". getNetworkToast hands out one lazily created shared instance. Show creates the
 * static Toast once from the application context and calls init, which inflates a layout only when
 * the key differs from the cached layoutKind. toast then attaches the cached view and shows it.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.R;

public class NetworkToast {
	private View layout;

	private static Toast toast;
	/**
	 * Created on the first getNetworkToast call and kept for the life of the process.
	 */
	private static NetworkToast nt = null;
	private LinearLayout llToast;
	/**
	 * Key of the layout currently cached in layout; compared with each new key to decide whether
	 * to inflate again.
	 */
	private String layoutKind;

	public static NetworkToast getNetworkToast() {
		if (nt == null) {
			nt = new NetworkToast();
		}
		return nt;
	}

	public void init(Context contexts, String str) {
		LayoutInflater inflater = (LayoutInflater) contexts.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An unrecognised key matches none of the three branches. The previously cached layout is
		// then shown again, or null if nothing was inflated yet.
		if ("cry".equals(str)) {
			// Repeated calls with the same key reuse the inflated view. Switching keys, e.g. "cry"
			// then "success", inflates a new layout.
			if (layout == null || !str.equals(layoutKind)) {
				layout = inflater.inflate(R.layout.network_toast_layout, null);
				layoutKind = str;
			}
		}

		if ("success".equals(str)) {
			if (layout == null || !str.equals(layoutKind)) {
				layout = inflater.inflate(R.layout.network_toast_layout_ok,
						null);
				layoutKind = str;
				llToast = (LinearLayout) layout.findViewById(R.id.llToast);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first decode reads only the image bounds into options without allocating
				// pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(contexts.getResources(),
						R.drawable.ok, options);
				options.outWidth = Constant.PHONE_SCREEN_WIDTH / 3;
				options.outHeight = Constant.PHONE_SCREEN_HEIGHT / 3;
				options.inJustDecodeBounds = false;
				// The real decode uses ARGB_4444, two bytes per pixel. The resulting bitmap
				// becomes the container's background.
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				@SuppressWarnings("deprecation")
				Bitmap bmp = BitmapFactory.decodeResource(contexts.getResources(), R.drawable.ok, options);
				llToast.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		}

		if ("successTwo".equals(str)) {
			if (layout == null || !str.equals(layoutKind)) {
				layout = inflater.inflate(R.layout.network_toast_layout_ok_two,
						null);
				layoutKind = str;
				llToast = (LinearLayout) layout.findViewById(R.id.llToast);
				ImageView imgview = (ImageView) layout
						.findViewById(R.id.newtork_toast_layout_ok_two_img);
				TextView txtview = (TextView) layout
						.findViewById(R.id.newtork_toast_layout_ok_two_text);

				// Margins pass through SetLayoutMargin, which converts each value with
				// UnitConversionUtil.getSizewithpx. Both views must sit directly in a LinearLayout
				// for its cast.
				new SetLayoutMargin().setLinearLayoutMargin(imgview, 20, 12,
						20, 20);
				new SetLayoutMargin().setLinearLayoutMargin(txtview, 0, 0, 20,
						0);
				llToast.setBackgroundResource(R.drawable.text_corner_round8);
			}
		}
	}

	public void Show(Context contexts, String str) {

		// The Toast is static and reused, so a later Show replaces the view of the same Toast
		// object.
		if (toast == null)
			toast = new Toast(contexts.getApplicationContext());

		init(contexts, str);

		toast();
	}

	public void toast() {
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

}
