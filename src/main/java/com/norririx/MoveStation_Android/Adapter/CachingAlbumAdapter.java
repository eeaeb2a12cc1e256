/*
 * Shows the cached videos of one album (fid) as rows with a poster, a cleaned name, a formatted
 * size and a played or unplayed colour, and lets the user play or delete them. The static tabflag
 * switches every instance between play mode and edit mode; in edit mode the checkboxes show and
 * the selected beans are kept in isCheckMap, keyed by row position. setDelete marks each selected
 * record through fileDao, removes it from list and deletes its .mp4 file. notifyListDataChanged
 * sends status codes to changeLinstener and then redraws. In play mode a row click reads the item
 * from Detail_Caching_Edit_Album.instance.getResInfos() and either starts
 * Detail_LocalVedioFragment or, if the file is missing, shows a dialog that removes the entry.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Activity.Detail_Caching_Edit_Album;
import com.norririx.MoveStation_Android.Activity.Detail_LocalVedioFragment;
import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.GetDramaNameStrUitl;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

public class CachingAlbumAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private DialogShow dialogShow = null;
	/**
	 * The listeners are optional, and each use checks for null first.
	 */
	private OnListViewCheckBoxLinstener onListViewCheckBoxLinstener;
	private OnDeleteListViewLinstener deleteListViewLinstener;
	private OnListViewDataChangeLinstener changeLinstener;
	/**
	 * Holds the holder of the row bound most recently in getView; setCheckBoxEvent writes through
	 * it, so it must run right after getView has set it for that row.
	 */
	private HolderView holderView;
	/**
	 * 数据源
	 */
	public ArrayList<Vedio_Res_Bean> list;
	/**
	 * checkbox选中项
	 */
	private HashMap<Integer, Vedio_Res_Bean> isCheckMap = new HashMap<Integer, Vedio_Res_Bean>();
	private Context context;
	private Vedio_Res_Bean res_Bean;
	private FileDao fileDao;
	private String fid;
	private FinalBitmap finalBitmap;

	/**
	 * The dialog helper is built from Detail_Caching_Edit_Album.instance, so that static instance
	 * must already be set. The same drawable is used while loading and on failure. setList runs
	 * before any delete listener can be registered, so an empty list passed here fires no
	 * callback.
	 */
	public CachingAlbumAdapter(Context context, ArrayList<Vedio_Res_Bean> list,
			String fid) {
		super();
		this.context = context;
		res_Bean = new Vedio_Res_Bean();
		fileDao = new FileDao(context);
		this.fid = fid;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		dialogShow = new DialogShow(
				Detail_Caching_Edit_Album.instance);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		setList(list);
	}

	public ArrayList<Vedio_Res_Bean> getList() {
		return list;
	}

	public int getSelectNum() {
		return isCheckMap.size();
	}

	public void setOnListviewDataChangeListener(
			OnListViewDataChangeLinstener changeLinstener) {
		this.changeLinstener = changeLinstener;
	}

	public void setOnListViewDeleteCountLisener(
			OnDeleteListViewLinstener linstener) {
		deleteListViewLinstener = linstener;
	}

	/**
	 * A null list becomes an empty list, and a non-null one is kept by reference. Selections are
	 * cleared because their position keys refer to the old rows. detlteListIsNone fires only when
	 * a delete listener is set and the result is empty.
	 */
	public void setList(ArrayList<Vedio_Res_Bean> list) {
		if (list == null) {
			this.list = new ArrayList<Vedio_Res_Bean>();
		} else
			this.list = list;
		isCheckMap.clear();
		if (this.list.size() == 0 && deleteListViewLinstener != null) {
			deleteListViewLinstener.detlteListIsNone();
		}
	}

	/**
	 * 设置全部选中
	 */
	public void setCheckAll() {
		// The keys run from 0 to size-1, the same positions that setCheckBoxEvent stores as each
		// checkbox's tag.
		isCheckMap.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, list.get(i));
		}
		notifyListDataChanged();
	}

	public boolean getIsShow() {
		return tabflag;
	}

	/**
	 * 设置全不选中
	 */
	public void setCheckNone() {
		isCheckMap.clear();
		notifyListDataChanged();
	}

	/**
	 * 删除动作
	 */
	public void setDelete() {
		// For each selected entry, it marks the record by sid through fileDao.update, removes the
		// bean from list by equality, and passes downpath with "<album_name>_<name>.mp4" to
		// FileHelper.deleteFile. For example, album "A" and name "1" give "A_1.mp4".
		Set<Map.Entry<Integer, Vedio_Res_Bean>> set = isCheckMap.entrySet();
		List<Integer> delist = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, Vedio_Res_Bean>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Vedio_Res_Bean> entry = it.next();
			int key = entry.getKey();
			Vedio_Res_Bean vedio_Res_Bean = entry.getValue();
			fileDao.update(vedio_Res_Bean.getSid());
			list.remove(vedio_Res_Bean);
			delist.add(key);
			FileHelper.deleteFile(vedio_Res_Bean.getDownpath(),
					vedio_Res_Bean.getAlbum_name() + "_"
							+ vedio_Res_Bean.getName() + ".mp4");
		}
		// Every visited key is collected and then removed after the loop, so the map ends up
		// empty. Calling remove on the map during the iteration would throw
		// ConcurrentModificationException.
		isCheckMap.keySet().removeAll(delist);

		// Leaves edit mode, reports the new state to the delete listener, and then reports whether
		// the list is now empty.
		tabflag = false;
		if (deleteListViewLinstener != null) {
			deleteListViewLinstener.StatusChange(tabflag);
			if (list.size() == 0) {
				deleteListViewLinstener.detlteListIsNone();
			}
		}
		notifyListDataChanged();
	}

	/**
	 * 刷新列表数据
	 */
	public void notifyListDataChanged() {
		// Sends 1 as soon as any item has state 4 or 0, or sends 2 once the last item is reached
		// without a match, and then always sends 3. For states [1, 4] it sends 1 then 3, for [1,
		// 2] it sends 2 then 3, and for an empty list it sends only 3. The redraw happens even
		// when no listener is set.
		if (changeLinstener != null) {
			for (int i = 0; i < list.size(); i++) {
				Vedio_Res_Bean res_Bean = list.get(i);
				if (res_Bean.getState() == 4
						|| res_Bean.getState() == 0) {
					changeLinstener.listViewDataChange(1);
					break;
				} else if (i == list.size() - 1)
					changeLinstener
							.listViewDataChange(2);
			}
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
		// The id comes from the bean's hashCode, not from the position.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A row is inflated once and then recycled; the holder kept in the view's tag carries its
		// looked-up children.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.caching_album_item_layout, null);
			holderView.check_cb = (CheckBox) convertView
					.findViewById(R.id.check_cb);
			holderView.poster_iv = (ImageView) convertView
					.findViewById(R.id.poster_iv);
			holderView.album_name_tv1 = (TextView) convertView
					.findViewById(R.id.album_name_tv1);
			holderView.album_size_tv = (TextView) convertView
					.findViewById(R.id.album_size_tv);
			// Sizes and margins are set only when a row is inflated, so recycled rows keep them.
			new SetLayoutMargin()
					.setLinearLayout(holderView.poster_iv, 130, 130, 20, 20,
							20, 20)
					.setLinearLayoutMargin(holderView.album_name_tv1, 0, 20, 0,
							0)
					.setLinearLayoutMargin(holderView.check_cb, 20, 0, 20, 0);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Vedio_Res_Bean bean = list.get(position);
		holderView.poster_iv.setTag(bean);
		// This colour is always replaced by one of the played or unplayed branches below.
		holderView.album_name_tv1
				.setTextColor(com.norririx.MoveStation_Android.R.color.played);
		finalBitmap.display(holderView.poster_iv, bean.getImageUrl());
		// Removes every parenthesis from the drama name, so "Ep (3)" becomes "Ep 3".
		holderView.album_name_tv1.setText(GetDramaNameStrUitl
				.getDramaName(context, bean).replace("(", "").replace(")", ""));
		// The total size is stored as a string; null or the text "null" counts as 0 bytes. Any
		// other value must parse as a long, or NumberFormatException is thrown.
		holderView.album_size_tv.setText(Formatter.formatFileSize(context,
				Long.parseLong(bean.getTotal_size() == null
						|| bean.getTotal_size().equals("null") ? "0" : bean
						.getTotal_size())));

		// Play state is looked up by sid on each bind; 0 picks the played colour and any other
		// value the unplayed one.
		int isPlay = fileDao.findPlayBysid(bean.getSid());
		commonLog.e(isPlay);
		// 已播放
		if (isPlay == 0) {
			holderView.album_name_tv1.setTextColor(context.getResources()
					.getColor(R.color.played));
			holderView.album_size_tv.setTextColor(context.getResources()
					.getColor(R.color.played));
		} else { // 未播放
			holderView.album_name_tv1.setTextColor(context.getResources()
					.getColor(R.color.unplay));
			holderView.album_size_tv.setTextColor(context.getResources()
					.getColor(R.color.unplay));
		}
		// setCheckBoxEvent must run while holderView still points at this row. setListener then
		// reports the overall selection state.
		setCheckBoxEvent(position);
		setListener();
		// The row and its checkbox share one click listener, which dispatches on view id.
		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	public void setIsShow(boolean b) {
		tabflag = b;
	}

	/**
	 * Static, so every instance of this adapter shares it. When true, checkboxes show and row
	 * clicks toggle selection instead of starting playback.
	 */
	public static boolean tabflag = false;

	/**
	 * Entering edit mode drops earlier selections, while leaving it keeps them. No redraw is
	 * requested here.
	 */
	public void setCheckBoxSHow(boolean show) {
		if (show) {
			isCheckMap.clear();
		}
		tabflag = show;
	}

	/**
	 * Static position of the row clicked last in play mode; the missing-file dialog reads it when
	 * confirmed, after onClick has returned.
	 */
	public static int posi;

	/**
	 * The parameter hides the static posi. The position is stored as a string tag, and the click
	 * listener parses it back.
	 */
	public void setCheckBoxEvent(int posi) {
		if (tabflag)
			holderView.check_cb.setVisibility(View.VISIBLE);
		else
			holderView.check_cb.setVisibility(View.GONE);
		if (isCheckMap.containsKey(posi)) {
			holderView.check_cb.setChecked(true);
		} else {
			holderView.check_cb.setChecked(false);
		}
		holderView.check_cb.setTag(posi + "");
		holderView.check_cb.setOnClickListener(clickListener);
	}

	/**
	 * An empty map and an empty list have equal sizes, so that case reports checkAll; checkNone
	 * needs at least one row.
	 */
	public void setListener() {
		if (onListViewCheckBoxLinstener != null) {
			if (isCheckMap.size() == list.size())
				onListViewCheckBoxLinstener.checkAll();
			else if (isCheckMap.size() == 0 && list.size() > 0) {
				onListViewCheckBoxLinstener.checkNone();
			} else {
				onListViewCheckBoxLinstener.checkSome();
			}
		}
	}

	public void setOnListViewCheckBoxListener(
			OnListViewCheckBoxLinstener onListViewCheckBoxLinstener) {
		this.onListViewCheckBoxLinstener = onListViewCheckBoxLinstener;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		private String segmentName;
		private AlertDialog alertDialog;

		@Override
		public void onClick(View view) {
			// A row click matches only when the clicked view's id is item_layout; the checkbox is
			// matched by its own id.
			switch (view.getId()) {
			case R.id.item_layout: {
				CheckBox item_cb = (CheckBox) view
						.findViewById(R.id.check_cb);
				// The position comes from the checkbox tag set in setCheckBoxEvent.
				int posi = Integer.parseInt((String) item_cb.getTag());
				CachingAlbumAdapter.posi = posi;
				if (!tabflag) {
					// In play mode the item is read from the activity's getResInfos() at this
					// position, not from list. The path is downpath + album_name + "_" + name +
					// ".mp4"; for example "/d/", "A" and "1" give "/d/A_1.mp4".
					File file = new File(Detail_Caching_Edit_Album.instance.getResInfos().get(posi).getDownpath()
							+ Detail_Caching_Edit_Album.instance.getResInfos().get(posi).getAlbum_name()
							+ "_"
							+ Detail_Caching_Edit_Album.instance.getResInfos().get(posi).getName() 
							+ ".mp4");
					// A missing file shows a confirm dialog and stops here. Confirming marks the
					// record through fileDao.update, removes the bean from list, leaves edit mode,
					// notifies the delete listener and refreshes the list.
					if (!file.exists()) {
						alertDialog = dialogShow
								.noTitleConfirmStyleDailog(
										Detail_Caching_Edit_Album.instance
												.getResources().getString(
														R.string.video_deleted),
										new View.OnClickListener() {
											private List<Vedio_Res_Bean> ress;

											@Override
											public void onClick(View dialogView) {
												alertDialog.dismiss();
												Vedio_Res_Bean vedio_Res_Bean = Detail_Caching_Edit_Album.instance
														.getResInfos().get(
																CachingAlbumAdapter.posi);
												fileDao.update(vedio_Res_Bean
														.getSid());
												ress = fileDao
														.getDownLoadingListByFid(fid);
												list.remove(vedio_Res_Bean);
												tabflag = false;
												if (deleteListViewLinstener != null) {
													deleteListViewLinstener
															.StatusChange(tabflag);
													if (list.size() == 0) {
														deleteListViewLinstener
																.detlteListIsNone();
													}
												}
												notifyListDataChanged();
											}
										});
						break;
					}
					Intent vedioIntent = new Intent(
							Detail_Caching_Edit_Album.instance,
							Detail_LocalVedioFragment.class);
					int dialplayType = Detail_Caching_Edit_Album.instance.getResInfos()
							.get(posi).getShowType();
					// Show type 1 labels the segment with the album name and the 0-based index
					// plus one, so album "A" at index 0 gives "A  第 1 集". Any other type uses the
					// synopsis.
					if (dialplayType == 1) {
						segmentName = Detail_Caching_Edit_Album.instance.getResInfos().get(posi)
								.getAlbum_name()
								+ "  "
								+ "第 "
								+ (Detail_Caching_Edit_Album.instance.getResInfos()
										.get(posi).getVedio_index() + 1) + " 集";
					} else {
						segmentName = Detail_Caching_Edit_Album.instance.getResInfos().get(posi)
								.getSynopsis();
					}
					vedioIntent.putExtra("ID", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(posi).getSid());
					vedioIntent.putExtra("playFlag", true);
					vedioIntent.putExtra("FID", fid);
					vedioIntent.putExtra("ImgUrl", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(posi).getAlbumimageurl());
					vedioIntent.putExtra("SynopSis", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(posi).getSynopsis());
					vedioIntent.putExtra("AlbumName", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(posi).getAlbum_name());
					vedioIntent.putExtra("ResUrl", Detail_Caching_Edit_Album.instance.getResInfos().get(posi)
							.getResUrl());
					vedioIntent.putExtra("Vedio_index", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(posi).getVedio_index());
					vedioIntent.putExtra("DisPlayType", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(posi).getShowType());
					vedioIntent.putExtra("segmetName", segmentName);
					// LocalPath is the same path whose existence was checked above.
					vedioIntent.putExtra("LocalPath", Detail_Caching_Edit_Album.instance.getResInfos()
							.get(posi).getDownpath()
							+ Detail_Caching_Edit_Album.instance.getResInfos().get(posi).getAlbum_name()
							+ "_"
							+ Detail_Caching_Edit_Album.instance.getResInfos().get(posi).getName() + ".mp4");
					Detail_Caching_Edit_Album.instance
							.startActivity(vedioIntent);
				} else {
					// In edit mode a row click flips the checkbox itself and adds or removes the
					// position key, keeping isCheckMap in step with the box.
					CheckBox check_cb = (CheckBox) view
							.findViewById(R.id.check_cb);
					int point = Integer.parseInt((String) check_cb.getTag());
					if (!check_cb.isChecked()) {
						check_cb.setChecked(true);
						if (!isCheckMap.containsKey(point))
							isCheckMap.put(point, list.get(point));
					} else {
						check_cb.setChecked(false);
						if (isCheckMap.containsKey(point))
							isCheckMap.remove(point);
					}
					setListener();
				}
				break;
			}
			// By the time onClick runs, a direct checkbox click has already toggled the box, so
			// isChecked() is the new state and the map is brought in line with it.
			case R.id.check_cb:
				CheckBox check_cb = (CheckBox) view;
				int point = Integer.parseInt((String) check_cb.getTag());
				if (!check_cb.isChecked()) {
					check_cb.setChecked(false);
					if (isCheckMap.containsKey(point))
						isCheckMap.remove(point);
				} else {
					check_cb.setChecked(true);
					if (!isCheckMap.containsKey(point))
						isCheckMap.put(point, list.get(point));
				}
				setListener();
				break;
			}
		}
	};
	public CommonLog commonLog = new CommonLog();

	/**
	 * Caches a row's child views so that getView looks them up only on inflate.
	 */
	class HolderView {
		CheckBox check_cb;
		ImageView poster_iv;
		TextView album_name_tv1;
		TextView album_size_tv;
		LinearLayout item_layout;
	}
}
