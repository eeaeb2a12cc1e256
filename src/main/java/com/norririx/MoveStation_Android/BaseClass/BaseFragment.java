/*
 * Template for fragments that set up in two steps. onCreateView hands view building to initView,
 * and once the host activity has finished creating, onActivityCreated calls initData with that
 * activity.
 */
package com.norririx.MoveStation_Android.BaseClass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 先由 initView 建立界面，再在附着后以 initData 加载数据。
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after super and after the view exists, so initData can use both the activity
		// and the views initView returned.
		initData(getActivity());
	}

	public abstract View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	public abstract void initData(FragmentActivity activity);
}
