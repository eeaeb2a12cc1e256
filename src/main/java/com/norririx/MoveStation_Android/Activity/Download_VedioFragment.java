/*
 * Shows the watch history (Dao type 3) as a list that is sorted newest day first and split into
 * today, yesterday and earlier groups. showList runs on resume, on each showDeBtn broadcast and
 * after a delete. It reads the host's edit flag, shows or hides the edit bar, and passes the first
 * index of each group to LocalDownVideoAdapter. The adapter calls back through two listeners: one
 * sets the select-all button text, and one leaves edit mode and broadcasts editer or deleteList to
 * the host.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.norririx.MoveStation_Android.Adapter.LocalDownVideoAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 观看记录页（VedioTabActivity 和 DownloadFragment 的选项卡）：看过的视频按今天、昨天、更早分组。
 * 编辑状态跟随所在页的编辑按钮（showDeBtn 广播）；选中的记录删除后告诉所在页：editer、deleteList、hasListNum。
 */
public class Download_VedioFragment extends BaseUmengCountActivity {

	/** 编辑状态：为 true 时每行显示选择框 */
	public static boolean tabFlag = false;

	private Dao dao;
	private ListView listView;
	private View editBar;
	private Button selectAllBtn;
	private LocalDownVideoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_video_layout);
		dao = new Dao(this);
		listView = (ListView) findViewById(R.id.download_listview);
		listView.setEmptyView(findViewById(R.id.download_empty));
		editBar = findViewById(R.id.download_edit_bar);
		selectAllBtn = (Button) findViewById(R.id.download_select_all);
		selectAllBtn.setOnClickListener(new View.OnClickListener() {
			// Select-all toggles: when every row is already selected it clears the selection,
			// otherwise it selects everything. setListener then refreshes the button text through
			// checkBoxLinstener.
			@Override
			public void onClick(View v) {
				if (adapter.getSelectNum() == adapter.getListNum()) {
					adapter.setCheckNone();
				} else {
					adapter.setCheckAll();
				}
				adapter.setListener();
			}
		});
		findViewById(R.id.download_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setDelete();
			}
		});
		registerReceiver(showDeReceiver, new IntentFilter("com.norririx.MoveStation_Android.showDeBtn"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		showList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(showDeReceiver);
		super.onDestroy();
	}

	private boolean hostEditing() {
		return getParent() instanceof DownloadFragment ? DownloadFragment.tab0Flag : VedioTabActivity.tab0Flag;
	}

	/**
	 * Clearing the host's flag makes the next showList read false, so the edit bar and the check
	 * boxes disappear.
	 */
	private void leaveEditing() {
		if (getParent() instanceof DownloadFragment) {
			DownloadFragment.tab0Flag = false;
		} else {
			VedioTabActivity.tab0Flag = false;
		}
	}

	/** 读出观看记录，新的在前，并按观看日期（"年-一年中的第几天"）找出各组的第一行 */
	private void showList() {
		tabFlag = hostEditing();
		editBar.setVisibility(tabFlag ? View.VISIBLE : View.GONE);
		List<FileState> list = dao.getTypeList(3);
		// Collections.sort is stable, so records from the same day keep the order Dao returned
		// them in.
		Collections.sort(list, new Comparator<FileState>() {
			@Override
			public int compare(FileState a, FileState b) {
				return Long.compare(day(b), day(a));
			}
		});
		Calendar c = Calendar.getInstance();
		// Key is year*1000 + day of year. Day of year is at most 366, so the keys order correctly
		// across years; for example, 5-45 gives 5045.
		long today = c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR);
		// Calendar.add rolls the year back when today is the first day of the year, so yesterday's
		// key uses the previous year.
		c.add(Calendar.DAY_OF_YEAR, -1);
		long yesterday = c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR);
		int todayI = -1, yesterdayI = -1, earlierI = -1;
		// Because the list is sorted descending, the first match for each key is the head of its
		// group. An unparsable time gives key 0 and falls into earlier. A group with no rows keeps
		// the index -1.
		for (int i = 0; i < list.size(); i++) {
			long d = day(list.get(i));
			if (d == today && todayI < 0) {
				todayI = i;
			} else if (d == yesterday && yesterdayI < 0) {
				yesterdayI = i;
			} else if (d < yesterday && earlierI < 0) {
				earlierI = i;
			}
		}
		adapter = new LocalDownVideoAdapter(this, list, dao, listView, true, todayI, yesterdayI, earlierI);
		adapter.setOnListViewDeleteCountLisener(deleteLinstener);
		adapter.setOnListViewCheckBoxListener(checkBoxLinstener);
		listView.setAdapter(adapter);
		// The count is sent as a string under listNum so the host can react to an empty or
		// non-empty history.
		Intent num = new Intent("com.norririx.MoveStation_Android.hasListNum");
		num.putExtra("listNum", "" + list.size());
		sendBroadcast(num);
	}

	private static long day(FileState f) {
		// Expects "year-dayOfYear". Null or a string with fewer than two parts causes an index
		// error, and a non-number causes a NumberFormatException; both are caught and give 0.
		String[] t = f.getCurrentTime() == null ? new String[0] : f.getCurrentTime().split("-");
		try {
			return Long.parseLong(t[0]) * 1000L + Long.parseLong(t[1]);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * After a delete, edit mode is left on the host, the host is told through editer, and the list
	 * is rebuilt from Dao.
	 */
	private OnDeleteListViewLinstener deleteLinstener = new OnDeleteListViewLinstener() {
		@Override
		public void StatusChange(boolean isShow) {
			leaveEditing();
			sendBroadcast(new Intent("com.norririx.MoveStation_Android.editer"));
			showList();
		}

		@Override
		public void detlteListIsNone() {
			sendBroadcast(new Intent("com.norririx.MoveStation_Android.deleteList"));
		}
	};

	private OnListViewCheckBoxLinstener checkBoxLinstener = new OnListViewCheckBoxLinstener() {
		@Override
		public void checkAll() {
			// With every row selected the button offers "none"; with some or no rows selected it
			// offers select-all.
			selectAllBtn.setText(R.string.no);
		}

		@Override
		public void checkNone() {
			selectAllBtn.setText(R.string.select_all);
		}

		@Override
		public void checkSome() {
			selectAllBtn.setText(R.string.select_all);
		}
	};

	private BroadcastReceiver showDeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showList();
		}
	};
}
