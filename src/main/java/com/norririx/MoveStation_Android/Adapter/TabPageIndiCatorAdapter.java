/*
 * Drives the channel's tabbed pager. The titles array sets both the number of pages and each tab's
 * label, while a FragmentFoctoryOfChannel built on the same FragmentManager makes the page for
 * each position.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norririx.MoveStation_Android.Fragment.FragmentFoctoryOfChannel;

/**
 * 资源频道的三页（游戏、应用、视频）：页面由 FragmentFoctoryOfChannel 创建并缓存。
 */
public class TabPageIndiCatorAdapter extends FragmentPagerAdapter {
	private final String[] titles;
	private final FragmentFoctoryOfChannel foctory;

	public TabPageIndiCatorAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
		foctory = new FragmentFoctoryOfChannel(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return foctory.createFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		// Every index below titles.length reaches createFragment, so the factory has to handle
		// each of them.
		return titles.length;
	}
}
