package com.norririx.MoveStation_Android.BaseClass;

import android.app.Activity;
import android.os.Bundle;

/**
 * 各界面的基类(原为统计埋点，这里不做统计)。
 */
public class BaseUmengCountActivity extends Activity {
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
