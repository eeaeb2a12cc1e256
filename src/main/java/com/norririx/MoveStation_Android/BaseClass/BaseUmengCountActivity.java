package com.norririx.MoveStation_Android.BaseClass;

import android.app.Activity;

/**
 * 各界面的基类(原为统计埋点，这里不做统计)。
 */
public class BaseUmengCountActivity extends Activity {
}
