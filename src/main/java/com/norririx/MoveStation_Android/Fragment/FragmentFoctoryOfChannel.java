/*
 * Hands out one fragment per channel tab: 0 is game, 1 is app, 2 is vedio. The first call for a
 * position creates the fragment and caches it in mFragment. Later calls return that same instance,
 * so the tab keeps its state.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norririx.MoveStation_Android.BaseClass.BaseFragment;

import java.util.HashMap;

public class FragmentFoctoryOfChannel{
	
	private static final int GAME = 0;
	private static final int APP = 1;
	private static final int VEDIO = 2;
	private static final String GAMEStr = "game";
	private static final String APPStr = "app";
	private static final String VEDIOStr = "vedio";
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private HashMap<Integer, BaseFragment> mFragment = new HashMap<Integer, BaseFragment>();
	
	public FragmentFoctoryOfChannel(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}
	public BaseFragment createFragment(int position) {	
		// A cached entry skips creation entirely.
		BaseFragment fragment = mFragment.get(position);
		try {
			if (fragment == null) {
					switch (position) {
					case GAME:
						fragment = new Resources_GameFragment();
						break;
					case APP:
						fragment = new Resources_AppFragment();
						break;
					case VEDIO:
						fragment = new Resources_VedioFragment();	
						break;
					default:
						break;
					}
					// Positions outside 0 to 2 store null here, so every call for them returns
					// null.
					mFragment.put(position, fragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}
}
