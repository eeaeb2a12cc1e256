/*
 * Backs a ViewPager with a list of fragments built by the caller; the list's order is the page
 * order and its size is the page count.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 视频详情页的页面：选集、简介
 */
public class ResourcesVideoDetailFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public ResourcesVideoDetailFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// An index outside the list throws IndexOutOfBoundsException, so the list must not shrink
		// while the pager uses it.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
