package com.norririx.MoveStation_Android.BaseClass;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

/**
 * 各界面的基类(原为统计埋点，这里不做统计)。
 */
public class BaseUmengCountFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
