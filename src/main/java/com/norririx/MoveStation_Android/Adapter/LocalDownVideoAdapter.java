/*
 * Backs a ListView of downloaded video entries (FileState) that has a multi-select edit mode. Rows
 * are inflated once and then recycled through ViewHolder. getView binds each row's checkbox,
 * day-group header, thumbnail, watch progress and episode text. The selection lives in isCheckMap,
 * keyed by row position: checkbox clicks, setCheckAll, setCheckNone and setDelete change it, and
 * setListener reports all, none or some to the checkbox listener. setDelete marks the selected
 * entries through the Dao and removes them from the list, then notifyListDataChanged sends a
 * summary code to the data-change listener before the view is refreshed.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Activity.Download_VedioFragment;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AppData;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.TestLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 下载电影视频ListView适配器
 */
public class LocalDownVideoAdapter extends BaseAdapter {
	private List<FileState> list = null;
	private LayoutInflater inflater = null;
	private FinalBitmap finalBitmap;
	private Dao dao = null;
	private AppData appData;
	private ResolveData res;
	/**
	 * getView reassigns this on every call and setCheckBoxEvent reads it, so setCheckBoxEvent
	 * binds the right row only when called just after getView has set this field.
	 */
	private ViewHolder holder;
	private OnListViewDataChangeLinstener changeLinstener;
	private OnDeleteListViewLinstener deleteListViewLinstener;
	private OnListViewCheckBoxLinstener onListViewCheckBoxLinstener;
	private int Position = -1;
	private boolean tabflag;
	private Context context;
	private int year = 0; //年
	private int day = 0; //具体第几天

	private int item_year = 0; //年
	private int item_day = 0; //具体第几天
	private String str_item_year = "";
	private String str_item_day = "";
	private boolean todayFlag = true;
	private boolean yesterdayFlag = true;
	private boolean earlerFlag = true;
	private boolean yf = true;
	private boolean ef = true;
	/**
	 * Row positions that carry the today, yesterday and earlier group headers. A value of -1, or
	 * any position outside the list, means that header never shows.
	 */
	private int todayI = -1;
	private int yesterdayI = -1;
	private int earlierI = -1;
	private int j1 = 0;
	private int j2 = 0;
	private int j3 = 0;

	private ListView mSwipeListView;
	private boolean typeFlag = true;
	private int count = 0;

	/**
	 * Selected rows, keyed by their position in list at the time they were selected. Because the
	 * keys are positions, setList clears this map whenever the list is replaced.
	 */
	private ConcurrentHashMap<Integer, FileState> isCheckMap = new ConcurrentHashMap<Integer, FileState>();

	public LocalDownVideoAdapter(Context context, List<FileState> list, Dao dao, ListView mSwipeListView, boolean tabflag, int todayInt, int yesterdayInt, int earlierInt) {
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.dao = dao;
		this.tabflag = tabflag;
		this.context = context;

		this.todayI = todayInt;
		this.yesterdayI = yesterdayInt;
		this.earlierI = earlierInt;

		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.image_exception_small);
		appData = (AppData) context.getApplicationContext();
		this.mSwipeListView = mSwipeListView;

		// The current year and day of the year are read once, when the adapter is built.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR); //年
		day = c.get(Calendar.DAY_OF_YEAR);

		// Goes through setList so that a null list becomes an empty one. No delete listener is
		// registered yet at this point, so the empty-list callback cannot fire from the
		// constructor.
		setList(list);

	}

	/**
	 * 得到list数据
	 * 
	 * @return
	 */
	public List<FileState> getList() {
		return list;
	}
	/**
	 * 设置list数据
	 * 
	 * @param list
	 */
	public void setList(List<FileState> list) {
		if (list == null) {
			this.list = new ArrayList<FileState>();
		} else {
			this.list = list;
		}
		// Positions selected in the old list do not match the new one, so the selection is
		// dropped.
		this.isCheckMap.clear();
		if (this.list.size() == 0) {
			if (deleteListViewLinstener != null) {
				deleteListViewLinstener.detlteListIsNone();
			}
		}
	}

	public void setPosition(int position) {
		this.Position = position;
	}

	/*
	 * 根据选中数量通知全选、全不选或选部分
	 */
	public void setListener() {
		if (onListViewCheckBoxLinstener != null) {
			// For example, 3 selected of 3 gives checkAll, 0 of 3 gives checkNone and 1 of 3 gives
			// checkSome. With an empty list both sizes are 0, so the first branch reports
			// checkAll.
			if (isCheckMap.size() == this.list.size()) {
				onListViewCheckBoxLinstener.checkAll();
			} else if (isCheckMap.size() == 0 && this.list.size() > 0) {
				onListViewCheckBoxLinstener.checkNone();
			} else {
				onListViewCheckBoxLinstener.checkSome();
			}
		}
	}

	/**
	 * 通知list数据的改变
	 * 
	 * @param changeLinstener
	 */
	public void setOnListViewDataChangeListener(
			OnListViewDataChangeLinstener changeLinstener) {
		this.changeLinstener = changeLinstener;
	}

	/**
	 * 通知list的删除
	 * 
	 * @param linstener
	 */
	public void setOnListViewDeleteCountLisener(
			OnDeleteListViewLinstener linstener) {
		this.deleteListViewLinstener = linstener;
	}

	/**
	 * 通知编辑的全选，选部分，全不选
	 * 
	 * @param onListViewCheckBoxLinstener
	 */
	public void setOnListViewCheckBoxListener(
			OnListViewCheckBoxLinstener onListViewCheckBoxLinstener) {
		this.onListViewCheckBoxLinstener = onListViewCheckBoxLinstener;
	}

	/**
	 * 设置CheckBox的事件监听
	 * 
	 * @param position
	 */
	public void setCheckBoxEvent(int position) {
		// The tag is rewritten on every bind, so a recycled checkbox points to the current
		// position. clickListener parses this tag back into a map key.
		if (this.isCheckMap.containsKey(position)) {
			holder.check_cb.setChecked(true);
		} else {
			holder.check_cb.setChecked(false);
		}
		holder.check_cb.setTag(position + "");
		holder.check_cb.setOnClickListener(clickListener);
	}

	/**
	 * 返回选择的选中的个数
	 * 
	 * @return
	 */
	public int getSelectNum() {
		return this.isCheckMap.size();
	}

	/**
	 * 返回选择的List总数量
	 * 
	 * @return
	 */
	public int getListNum() {
		return this.list.size();
	}
	/**
	 * 全选
	 */
	public void setCheckAll() {
		this.isCheckMap.clear();
		// Fills keys 0 to size-1, each with the entry at that index.
		for (int i = 0; i < this.list.size(); i++) {
			this.isCheckMap.put(i, this.list.get(i));
		}
		notifyListDataChanged();
	}

	/**
	 * 删除选中项
	 */
	public void setDelete() {
		// The ConcurrentHashMap iterator allows removal while looping, so each entry is removed as
		// it is visited and the map is empty afterwards. Each selected CID is set to state -1
		// through the Dao. The bean is removed from list by object, not by key, so the shifting
		// indices do not affect which entries go.
		Set<Map.Entry<Integer, FileState>> set = this.isCheckMap.entrySet();
		Iterator<Map.Entry<Integer, FileState>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, FileState> entry = it
					.next();
			int key = entry.getKey();
			FileState bean = entry.getValue();
			this.dao.updateFileState(bean.getCID(),-1);
			this.isCheckMap.remove(key);
			this.list.remove(bean);
		}
		if (deleteListViewLinstener != null) {
			// The status callback receives the fragment's static tabFlag. If deletion emptied the
			// list, detlteListIsNone follows.
			deleteListViewLinstener.StatusChange(Download_VedioFragment.tabFlag);
			if (list.size() == 0) {
				deleteListViewLinstener.detlteListIsNone();
			}
		}
		notifyListDataChanged();
	}

	/**
	 * 取消全选
	 */
	public void setCheckNone() {
		this.isCheckMap.clear();
		notifyListDataChanged();
	}

	/**
	 * 通知监听者数据状态，并刷新列表
	 */
	public void notifyListDataChanged() {
		if (changeLinstener != null) {
			// Sends code 1 as soon as any entry has state 4 or 0. Code 2 is sent only when the
			// last entry is reached without one. Code 3 always follows. For example, states [1, 0,
			// 2] send 1 then 3; [1, 2] send 2 then 3; an empty list sends only 3.
			for (int i = 0; i < list.size(); i++) {
				final FileState bean = list.get(i);
				if (bean.getState() == 4 || bean.getState() == 0) {
					changeLinstener.listViewDataChange(1);
					break;
				}
				if (i == list.size() - 1) {
					changeLinstener.listViewDataChange(2);
				}
			}
			changeLinstener.listViewDataChange(3);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * listView 优化：复用convertView: 复用convertView步骤： A、创建静态的内部类，用来加载Layout
	 * B、创建一个convertView，将其设置为某个Layout C、调用convertView.setTag()，用来将某个View与其绑定
	 * D、需要使用View的时候，调用convertView.getTag()方法，并强制转换为内部类（A） View viewChche = null;
	 * 
	 * viewChche.setTag(A) A holder = (A)viewChche.getTag()
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only for a newly inflated row. Checkbox visibility is set here from
		// the fragment's static tabFlag, so a recycled row keeps the visibility it got when it was
		// first inflated.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.download_video_list_item_layout, parent, false);
			holder = new ViewHolder();
			holder.check_cb = (CheckBox) convertView.findViewById(R.id.check_cb);
			if (Download_VedioFragment.tabFlag) {
				holder.check_cb.setVisibility(View.VISIBLE);
			} else {
				holder.check_cb.setVisibility(View.GONE);
			}

			holder.resourcesImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Image);
			holder.classImage = (ImageView) convertView.findViewById(R.id.class_image);
			holder.tittleText = (TextView) convertView.findViewById(R.id.download_List_Item_TittleText);
			holder.contentText = (TextView) convertView.findViewById(R.id.download_List_Item_ContentText);
			holder.dramaText = (TextView) convertView.findViewById(R.id.download_List_Item_DramaText);
			holder.timeText = (TextView) convertView.findViewById(R.id.download_List_Item_TimeText);
			holder.downLoadProgress = (ProgressBar) convertView.findViewById(R.id.download_List_Item_Progress);
			holder.downLoadProgressText = (TextView) convertView.findViewById(R.id.download_List_Item_ProgressText);
			holder.fileSizeText = (TextView) convertView.findViewById(R.id.download_List_Item_FileSizeText);
			holder.downLoadStatusImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_status_Image);
			holder.downLoadStatusText = (TextView) convertView.findViewById(R.id.download_List_Item_Download_status_Text);

			holder.historyText = (TextView) convertView.findViewById(R.id.video_history_class_text);
			holder.historyClassLinear = (LinearLayout) convertView.findViewById(R.id.video_history_class_lin);
			holder.historyClassLinear1 = (LinearLayout) convertView.findViewById(R.id.video_history_class_lin1);
			// Margins on the header layout are applied once per inflated row, not on each bind.
			new SetLayoutMargin().setLinearLayoutHight(holder.historyClassLinear1, 60, 10, 25, 0,15);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//事件监听
		setCheckBoxEvent(position);
		setListener();

		final FileState fileState = list.get(position);
		String time = fileState.getCurrentTime();

		// Splits getCurrentTime at the first '-': the text before it becomes item_year and
		// everything after it becomes item_day. Both parts must be plain digits, or
		// Integer.parseInt throws NumberFormatException. If there is no dash, the fields keep the
		// previous row's values.
		for (int i = 0; i < time.length(); i++) {
			if (time.charAt(i) == '-') {
				str_item_year = time.substring(0, i);
				item_year = Integer.parseInt(str_item_year);
				str_item_day = time.substring(i + 1, time.length());
				item_day = Integer.parseInt(str_item_day);
				break;
			}
		}

		// Only the three stored positions show a header. Every other row hides it, which also
		// clears a header left on a recycled view.
		if (position == todayI) {
			holder.historyClassLinear.setVisibility(View.VISIBLE);
			holder.historyText.setText(R.string.today);
			holder.classImage.setBackgroundResource(R.drawable.history_class_bg);
		} else if (position == yesterdayI) {
			holder.historyClassLinear.setVisibility(View.VISIBLE);
			holder.historyText.setText(R.string.yesterday);
			holder.classImage.setBackgroundResource(R.drawable.history_class_bg);
		} else if (position == earlierI) {
			holder.historyClassLinear.setVisibility(View.VISIBLE);
			holder.historyText.setText(R.string.earlier);
			holder.classImage.setBackgroundResource(R.drawable.history_earler_class_bg);
		} else {
			holder.historyClassLinear.setVisibility(View.GONE);
		}
		TestLog.i("---------111", "" + fileState.getThUrl());
		// handling thumbnail
		finalBitmap.display(holder.resourcesImage, fileState.getThUrl());
		holder.dramaText.setVisibility(View.GONE);
		// The value "yes" marks a finished video. Any other value is shown as the point watched up
		// to, and getVideoTime must not return null here.
		if (!fileState.getVideoTime().equals("yes")) {
			holder.timeText.setText(("观看至:") + fileState.getVideoTime());
		} else {
			holder.timeText.setText(("已观看完"));
		}

		holder.tittleText.setText(fileState.getName());
		// When getIsGivePoint is 1, the segment name is shown as an episode label; otherwise the
		// content text is shown.
		if (fileState.getIsGivePoint() == 1) {
			holder.contentText.setText("第 " + fileState.getSegmentsName() + " 集");
		} else {
			holder.contentText.setText(fileState.getContent());
		}

		holder.fileSizeText.setText(fileState.getFileSize());
		// Uses the tabflag passed to the constructor, while checkbox visibility above follows the
		// fragment's static flag.
		if (tabflag) {
			convertView.findViewById(R.id.ll_checkbox).setOnClickListener(
					clickListener);
		}
		return convertView;
	}

	// 获取时间方法
	private String getCurrentTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm");
		String date=sDateFormat.format(new Date());
		return date;
	}

// listView 优化声明ViewHolder
	class ViewHolder {
		public CheckBox check_cb;
		public ImageView resourcesImage;
		public ImageView classImage;
		public TextView tittleText;
		public TextView contentText;
		public TextView dramaText;
		public TextView timeText;
		public ProgressBar downLoadProgress;
		public TextView downLoadProgressText;
		public TextView fileSizeText;
		public ImageView downLoadStatusImage;
		public TextView downLoadStatusText;
		public TextView historyText;
		public LinearLayout historyClassLinear;
		public LinearLayout historyClassLinear1;
	}

	/**
	 * One listener is shared by the checkbox and its container, and the view id tells them apart.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.check_cb:
				// A CheckBox toggles itself before onClick runs, so isChecked already holds the
				// new state and the map is brought into line with it.
				CheckBox view = (CheckBox) v;
				int point = Integer.parseInt((String) view.getTag());
				if (!view.isChecked()) {
					view.setChecked(false);
					if (isCheckMap.containsKey(point)) {
						isCheckMap.remove(point);
					}
				} else {
					view.setChecked(true);
					if (!isCheckMap.containsKey(point)) {
						isCheckMap.put(point, list.get(point));
					}
				}
				setListener();
				break;
			case R.id.ll_checkbox:
				// Clicking the container does not toggle the checkbox, so the code flips it here.
				// The checkbox is looked up inside the clicked container, so it must be a
				// descendant of ll_checkbox.
				CheckBox cBV = (CheckBox) v.findViewById(R.id.check_cb);
				int point1 = Integer.parseInt((String) cBV.getTag());
				if (!cBV.isChecked()) {
					cBV.setChecked(true);
					if (!isCheckMap.containsKey(point1)) {
						isCheckMap.put(point1, list.get(point1));
					}
				} else {
					cBV.setChecked(false);
					if (isCheckMap.containsKey(point1)) {
						isCheckMap.remove(point1);
					}
				}
				setListener();
				break;
			}
		}
	};
}
