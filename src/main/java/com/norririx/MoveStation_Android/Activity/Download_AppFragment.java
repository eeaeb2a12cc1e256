/*
 * Lists downloading, downloaded and installed app records (Dao type 4) in a grid and keeps it in
 * step with the host tab's edit button. onResume and each showDeBtn broadcast rebuild the adapter,
 * because the delete button is only set when a row is built. An updateUI broadcast swaps in fresh
 * data on the existing adapter. Download_GameFragment reuses this flow and overrides the two list
 * methods.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.GridView;

import com.norririx.MoveStation_Android.Adapter.LocalDownAppAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.R;

/**
 * 下载管理的“应用”页（GameAndAppTabActivity 和 DownloadFragment 的选项卡）：下载中、已下载和已安装的应用。
 * 编辑状态跟随所在页的编辑按钮，收到 showDeBtn 广播时重新读取。
 */
public class Download_AppFragment extends BaseUmengCountActivity {

	/** 编辑状态：为 true 时每项显示删除按钮，点击不再打开或暂停 */
	public static boolean tabFlag = false;

	protected Dao dao;
	protected GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_grid_layout);
		dao = new Dao(this);
		// The empty view replaces the grid whenever the adapter has no rows.
		gridView = (GridView) findViewById(R.id.download_gridview);
		gridView.setEmptyView(findViewById(R.id.download_empty));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.showDeBtn");
		filter.addAction("updateUI");
		// The receiver stays registered from creation until onDestroy, so it also fires while the
		// page is in the background.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 按所在页的编辑状态重建列表（删除按钮只在建行时设置） */
	protected void showList() {
		// The host decides which flag is read: inside DownloadFragment it is tab2Flag, otherwise
		// GameAndAppTabActivity's tab2Flag.
		tabFlag = getParent() instanceof DownloadFragment ? DownloadFragment.tab2Flag : GameAndAppTabActivity.tab2Flag;
		gridView.setAdapter(new LocalDownAppAdapter(this, dao.getTypeList(4), dao, gridView));
	}

	/** 下载进度变化时只刷新数据 */
	protected void updateList() {
		// The cast assumes showList already set an adapter of this type; onResume calls showList
		// before any updateUI broadcast can usually arrive.
		LocalDownAppAdapter adapter = (LocalDownAppAdapter) gridView.getAdapter();
		adapter.setList(dao.getTypeList(4));
		adapter.notifyData();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action here can only be showDeBtn, the second action in the filter, and it
			// needs a full rebuild so rows pick up the new edit state.
			if ("updateUI".equals(intent.getAction())) {
				updateList();
			} else {
				showList();
			}
		}
	};
}
