/*
 * Lists downloading, downloaded and installed game records (Dao type 2) by reusing the app page's
 * lifecycle and receiver. That receiver calls these overridden methods through dynamic dispatch.
 */
package com.norririx.MoveStation_Android.Activity;

import com.norririx.MoveStation_Android.Adapter.LocalDownGameAdapter;

/**
 * 下载管理的“游戏”页（GameAndAppTabActivity 和 DownloadFragment 的选项卡）：下载中、已下载和已安装的游戏。
 * 与“应用”页相同，只是列出游戏、用游戏的适配器和编辑状态。
 */
public class Download_GameFragment extends Download_AppFragment {

	/** 编辑状态：为 true 时每项显示删除按钮，点击不再打开或暂停 */
	public static boolean tabFlag = false;

	@Override
	protected void showList() {
		// The games tab reads tab1Flag of its host: DownloadFragment's flag, or else
		// GameAndAppTabActivity's.
		tabFlag = getParent() instanceof DownloadFragment ? DownloadFragment.tab1Flag : GameAndAppTabActivity.tab1Flag;
		gridView.setAdapter(new LocalDownGameAdapter(this, dao.getTypeList(2), dao, gridView));
	}

	@Override
	protected void updateList() {
		LocalDownGameAdapter adapter = (LocalDownGameAdapter) gridView.getAdapter();
		adapter.setList(dao.getTypeList(2));
		adapter.notifyData();
	}
}
