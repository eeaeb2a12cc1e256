/*
 * Stand-in for the AdView ad SDK's banner view (the SDK is not served by any registry).
 * It shows no ad: an empty, gone layout that ignores the closed flag and the callback.
 */
package com.kyview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class AdViewLayout extends FrameLayout {
	public AdViewLayout(Activity activity, String key) {
		super(activity);
		setVisibility(View.GONE);
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
	}

	public void setClosed(boolean closed) {
	}
}
