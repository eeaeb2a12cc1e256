/*
 * Adapts the list of video episodes that are still caching. Selections are kept in isCheckMap,
 * keyed by row position. setList, setCheckAll, setCheckNone and setCheckBoxSHow change the
 * selection, and setDelete acts on it by marking each chosen episode deleted in FileDao, removing
 * it from the list and deleting its mp4 file. Three optional listeners receive the select-all
 * state, the end of edit mode or an empty list, and every data change. Outside edit mode a row tap
 * asks DownloadServiceOfVedio to pause a downloading episode or to restart any other.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadServiceOfVedio;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.GetDramaNameStrUitl;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 正在缓存的列表：点击一行暂停或继续该分集，编辑模式下勾选删除
 */
public class CachingAdapter extends BaseAdapter {
	private OnListViewCheckBoxLinstener onListViewCheckBoxLinstener;
	private OnDeleteListViewLinstener deleteListViewLinstener;
	private OnListViewDataChangeLinstener changeLinstener;
	private ArrayList<Vedio_Res_Bean> list;
	/**
	 * Keys are row positions at the time of selection, so the map must be cleared whenever the
	 * list changes.
	 */
	private HashMap<Integer, Vedio_Res_Bean> isCheckMap = new HashMap<Integer, Vedio_Res_Bean>();
	/** 最近一次删除的分集ID */
	private ArrayList<String> deleteList = new ArrayList<String>();
	private Context context;
	private FileDao fileDao;
	private FinalBitmap finalBitmap;
	private boolean tabflag = false;

	public CachingAdapter(Context context, ArrayList<Vedio_Res_Bean> list) {
		this.context = context;
		fileDao = new FileDao(context);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		setList(list);
	}

	public ArrayList<Vedio_Res_Bean> getList() {
		return list;
	}

	public void setList(ArrayList<Vedio_Res_Bean> list) {
		// A null list becomes empty. The selection is cleared because old positions no longer
		// match. The empty-list callback fires only when a delete listener is already set, so the
		// constructor's call never triggers it.
		this.list = list == null ? new ArrayList<Vedio_Res_Bean>() : list;
		isCheckMap.clear();
		if (this.list.size() == 0 && deleteListViewLinstener != null) {
			deleteListViewLinstener.detlteListIsNone();
		}
	}

	public int getSelectNum() {
		return isCheckMap.size();
	}

	public void setOnListViewDataChangeListener(OnListViewDataChangeLinstener changeLinstener) {
		this.changeLinstener = changeLinstener;
	}

	public void setOnListViewDeleteCountLisener(OnDeleteListViewLinstener linstener) {
		deleteListViewLinstener = linstener;
	}

	public void setOnListViewCheckBoxListener(OnListViewCheckBoxLinstener linstener) {
		onListViewCheckBoxLinstener = linstener;
	}

	public void setCheckAll() {
		isCheckMap.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, list.get(i));
		}
		notifyListDataChanged();
	}

	public void setCheckNone() {
		isCheckMap.clear();
		notifyListDataChanged();
	}

	/**
	 * Entering edit mode starts with no selection; leaving it keeps the map as it is.
	 */
	public void setCheckBoxSHow(boolean show) {
		if (show) {
			isCheckMap.clear();
		}
		tabflag = show;
	}

	/** 删除选中的分集：记录其ID，标记为已删除并删除文件 */
	public void setDelete() {
		// A new list replaces the old one, so a list returned earlier by getDelete keeps the
		// previous IDs.
		deleteList = new ArrayList<String>();
		for (Vedio_Res_Bean bean : isCheckMap.values()) {
			deleteList.add(bean.getSid());
			fileDao.update(bean.getSid());
			// Removing by bean rather than by position means removing one item cannot shift the
			// others still to be removed.
			list.remove(bean);
			FileHelper.deleteFile(bean.getDownpath(), bean.getAlbum_name() + "_" + bean.getName() + ".mp4");
		}
		isCheckMap.clear();
		// Deleting always ends edit mode. The listener learns this through StatusChange(false),
		// and also through detlteListIsNone when nothing is left.
		tabflag = false;
		if (deleteListViewLinstener != null) {
			deleteListViewLinstener.StatusChange(tabflag);
			if (list.size() == 0) {
				deleteListViewLinstener.detlteListIsNone();
			}
		}
		notifyListDataChanged();
	}

	public ArrayList<String> getDelete() {
		return deleteList;
	}

	public void notifyListDataChanged() {
		if (changeLinstener != null) {
			// The data-change listener is told with the code 3 before the view refreshes.
			changeLinstener.listViewDataChange(3);
		}
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.caching_item_layout, null);
			holderView.check_cb = (CheckBox) convertView.findViewById(R.id.check_cb);
			holderView.poster_iv = (ImageView) convertView.findViewById(R.id.poster_iv);
			holderView.album_name_tv = (TextView) convertView.findViewById(R.id.album_name_tv1);
			holderView.episode_status_tv = (TextView) convertView.findViewById(R.id.episode_status_tv);
			holderView.load_cache_tv = (TextView) convertView.findViewById(R.id.load_cache_tv);
			holderView.loading_pb = (ProgressBar) convertView.findViewById(R.id.loading_pb);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Vedio_Res_Bean bean = list.get(position);
		// The bean is stored on the poster view so the row click handler can find which episode
		// was tapped.
		holderView.poster_iv.setTag(bean);
		finalBitmap.display(holderView.poster_iv, bean.getImageUrl());
		holderView.album_name_tv.setText(bean.getAlbum_name() + GetDramaNameStrUitl.getDramaName(context, bean));
		long total = toLong(bean.getTotal_size());
		long current = toLong(bean.getDownlength());
		holderView.episode_status_tv.setText(Formatter.formatFileSize(context, current) + "/"
				+ Formatter.formatFileSize(context, total));
		holderView.loading_pb.setMax(100);
		// The percentage is computed in long. For example, 512 of 2048 bytes gives 25, and a total
		// of 0 shows 0 instead of dividing by zero.
		holderView.loading_pb.setProgress(total == 0 ? 0 : (int) (current * 100 / total));
		// State 0 shows a speed text, state 4 shows waiting, and every other state shows paused.
		if (bean.getState() == 0) {
			holderView.load_cache_tv.setText("0KB/s");
		} else if (bean.getState() == 4) {
			holderView.load_cache_tv.setText(R.string.caching_wait);
		} else {
			holderView.load_cache_tv.setText(R.string.caching_paused);
		}
		holderView.check_cb.setVisibility(tabflag ? View.VISIBLE : View.GONE);
		holderView.check_cb.setChecked(isCheckMap.containsKey(position));
		// The position is stored as a string on the check box so check() can map the tap back to a
		// row.
		holderView.check_cb.setTag(position + "");
		holderView.check_cb.setOnClickListener(clickListener);
		// Called for each bound row, so the select-all listener is kept in step as rows appear.
		setListener();
		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	private static long toLong(String s) {
		// A null, empty or literal "null" value counts as 0; any other non-numeric text throws
		// NumberFormatException.
		return s == null || s.equals("null") || s.equals("") ? 0 : Long.parseLong(s);
	}

	private void setListener() {
		if (onListViewCheckBoxLinstener != null) {
			// An empty list also reports checkAll, because 0 selected equals 0 rows.
			if (isCheckMap.size() == list.size())
				onListViewCheckBoxLinstener.checkAll();
			else if (isCheckMap.size() == 0)
				onListViewCheckBoxLinstener.checkNone();
			else
				onListViewCheckBoxLinstener.checkSome();
		}
	}

	private void check(CheckBox check_cb, boolean checked) {
		int point = Integer.parseInt((String) check_cb.getTag());
		check_cb.setChecked(checked);
		if (checked)
			isCheckMap.put(point, list.get(point));
		else
			isCheckMap.remove(point);
		setListener();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A tap on the check box itself has already flipped it, so its current state is
			// applied as it is.
			if (view.getId() == R.id.check_cb) {
				check((CheckBox) view, ((CheckBox) view).isChecked());
				return;
			}
			CheckBox check_cb = (CheckBox) view.findViewById(R.id.check_cb);
			// In edit mode a tap anywhere on the row toggles that row's check box instead of
			// pausing or restarting.
			if (tabflag) {
				check(check_cb, !check_cb.isChecked());
				return;
			}
			// 下载中的暂停，其他的重新开始
			Vedio_Res_Bean bean = (Vedio_Res_Bean) view.findViewById(R.id.poster_iv).getTag();
			Intent intent = new Intent(context, DownloadServiceOfVedio.class);
			intent.putExtra("fileState", new FileState().vedio_Res_Bean2FileState(bean));
			intent.putExtra("flag", bean.getState() == 0 ? "pauseDownload" : "restartDownload");
			context.startService(intent);
		}
	};

	class HolderView {
		CheckBox check_cb;
		ImageView poster_iv;
		TextView album_name_tv;
		TextView episode_status_tv;
		TextView load_cache_tv;
		ProgressBar loading_pb;
	}
}
