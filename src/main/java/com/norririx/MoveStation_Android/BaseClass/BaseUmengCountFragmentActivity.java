/*
 * FragmentActivity base whose onPostResume calls the overridable onResumeFragments hook after
 * every resume.
 */
package com.norririx.MoveStation_Android.BaseClass;

import android.support.v4.app.FragmentActivity;

/**
 * 各界面的基类(原为统计埋点，这里不做统计)。
 */
public class BaseUmengCountFragmentActivity extends FragmentActivity {
	@Override
	protected void onPostResume() {
		super.onPostResume();
		onResumeFragments();
	}

	/** 片段恢复之后调用(support-v4 r7 的 FragmentActivity 还没有这个方法)。 */
	protected void onResumeFragments() {
	}
}
