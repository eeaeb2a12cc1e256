/*
 * Shows the offline-cached albums as list rows and manages a multi-select delete mode. The
 * selection lives in a map keyed by each album's fid, and three callbacks report on it: the
 * check-box listener gets all, none or some, the delete listener gets the edit-mode state and
 * "list empty", and the data-change listener gets codes 1, 2 or 3. In normal mode a row tap either
 * plays the album's local video or opens the album edit screen. In edit mode a tap toggles the
 * row's check box instead. Callers should register the listeners and call setIntenttStr before the
 * user interacts with the list.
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
import android.widget.TextView;

import com.norririx.MoveStation_Android.Activity.Detail_Caching_Edit_Album;
import com.norririx.MoveStation_Android.Activity.Detail_LocalVedioFragment;
import com.norririx.MoveStation_Android.Activity.OfflineCachingActivity;
import com.norririx.MoveStation_Android.Bean.Vedio_Res_Ablum_Bean;
import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 离线缓存
 */
public class OffLineCachingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Vedio_Res_Ablum_Bean> list;
	/**
	 * Selected albums keyed by fid, with the list element itself as the value. Beans that share a
	 * fid collapse into one entry. Because the value is the list element, list.remove(bean) in
	 * delete finds the row it should remove.
	 */
	private HashMap<String, Vedio_Res_Ablum_Bean> isCheckMap = new HashMap<String, Vedio_Res_Ablum_Bean>();
	/**
	 * Holder of the row currently being bound. setCheckBoxEvent reads this field, so getView must
	 * assign it before calling that method.
	 */
	private HolderView holderView;
	/**
	 * Edit mode. When true, check boxes are visible and row taps toggle selection instead of
	 * opening a screen.
	 */
	private boolean isShow = false;
	private DialogShow dialogShow;
	/**
	 * These three values are only forwarded as extras to Detail_Caching_Edit_Album, for albums
	 * whose first item has a showType other than 0.
	 */
	private String resultStr;
	private String albumImageUrl;
	private int isFlag;

	private OnListViewCheckBoxLinstener onListViewCheckBoxLinstener;
	private OnDeleteListViewLinstener deleteListViewLinstener;
	private OnListViewDataChangeLinstener changeLinstener;
	private AlertDialog alertDialog;
	private FileDao dao;
	private FinalBitmap finalBitmap;

	/**
	 * The dialog is built on OfflineCachingActivity.instance rather than on the passed context.
	 * Posters load through FinalBitmap, which shows game_image while loading and on failure.
	 * setList may fire the empty callback, but no listener is registered yet at this point.
	 */
	public OffLineCachingAdapter(Context context,
			ArrayList<Vedio_Res_Ablum_Bean> list) {
		this.context = context;
		dao = new FileDao(context);
		dialogShow = new DialogShow(OfflineCachingActivity.instance);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		setList(list);
	}

	/**
	 * 接收传来的值
	 */
	public void setIntenttStr(String resultStr, String albumImageUrl, int isFlag) {
		this.resultStr = resultStr;
		this.albumImageUrl = albumImageUrl;
		this.isFlag = isFlag;
	}

	/**
	 * A null argument becomes a fresh empty list. A non-null list is kept by reference and not
	 * copied. An empty result reports "list empty" to the delete listener, if one is set.
	 */
	public void setList(ArrayList<Vedio_Res_Ablum_Bean> list1) {
		if (list1 == null) {
			this.list = new ArrayList<Vedio_Res_Ablum_Bean>();
		} else {
			this.list = list1;
		}
		if (list.size() == 0) {
			this.setDeleteListener();
		}
	}

	public ArrayList<Vedio_Res_Ablum_Bean> getList() {
		return list;
	}

	/**
	 * 获取选择个数
	 */
	public int getSelectNum() {
		return isCheckMap.size();
	}

	/**
	 * 全选
	 */
	public void setCheckAll() {
		// The map is cleared first so that fids from an earlier list cannot stay selected.
		isCheckMap.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(list.get(i).getFid(), list.get(i));
		}
		notifyChange();
	}

	/**
	 * 监听数据改变
	 */
	public void notifyChange() {
		// 如果为空回调接口
		if (changeLinstener != null) {
			// Code 1 means the list is empty and code 2 means it has rows. Code 3 is sent only
			// from the missing-file dialog in clickListener.
			if (list.size() <= 0) {
				changeLinstener.listViewDataChange(1);// 为空
			} else {
				changeLinstener.listViewDataChange(2);// 不为空
			}
		}
		notifyDataSetChanged();// 刷新
	}

	/**
	 * 删除
	 */
	public void delete(boolean ischoose) {
		// For each selected album, the download rows for its fid are deleted from the database and
		// the album is removed from the list. Files in its downpaths whose names start with
		// album_name plus "_" are also deleted, so album "A" removes files such as "A_1.mp4".
		// Afterwards the selection is cleared and edit mode is left.
		if (isCheckMap.size() > 0) {
			isCheckMap.entrySet();
			Iterator<Map.Entry<String, Vedio_Res_Ablum_Bean>> iterator = isCheckMap
					.entrySet().iterator();
			while (iterator.hasNext()) {

				Map.Entry<String, Vedio_Res_Ablum_Bean> entry = iterator.next();
				String key = entry.getKey();
				Vedio_Res_Ablum_Bean bean = entry.getValue();

				dao.deleteDAteByFid(bean.getFid());// 根据FID删除专辑下的文件下载
				list.remove(bean);
				ArrayList<File> fList = FileHelper.getFileByStartWithStr(
						bean.getDownpaths(), bean.getAlbum_name() + "_");// 根据专辑名称获取下载文件
				FileHelper.deleteFiles(fList);// 删除文件
			}
			isCheckMap.clear();
			if (list.size() == 0) {
				this.setDeleteListener();// 如果listView为 空回调接口
			}
			if (deleteListViewLinstener != null) {
				isShow = false;
				deleteListViewLinstener.StatusChange(isShow);
			}
		}
		// With ischoose true, edit mode ends even when nothing was selected. This branch calls the
		// delete listener directly, so that listener must already be registered.
		if (ischoose) { // 如果是取消 回到初始状态
			isShow = false;
			deleteListViewLinstener.StatusChange(isShow);
		}
		notifyChange();
	}

	/**
	 * 全不选
	 */
	public void setCheckNone() {
		isCheckMap.clear();
		notifyChange();// 刷新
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
		// The id is the bean's hashCode, not the row position.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New row views are inflated without a parent. They get margins once: the poster is 130 by
		// 130 with 20 on every side. Recycled views keep the holder stored in their tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.offline_caching_item_layout, null);
			holderView.check_cb = (CheckBox) convertView
					.findViewById(R.id.check_cb);
			holderView.poster_iv = (ImageView) convertView
					.findViewById(R.id.poster_iv);
			holderView.album_name_tv = (TextView) convertView
					.findViewById(R.id.album_name_tv);
			holderView.album_num_tv = (TextView) convertView
					.findViewById(R.id.album_num_tv);
			holderView.caching_tv = (TextView) convertView
					.findViewById(R.id.caching_tv);
			SetLayoutMargin layoutMargin = new SetLayoutMargin();
			layoutMargin.setLinearLayout(holderView.poster_iv, 130, 130, 20,
					20, 20, 20).// 缓存头像（控件，宽，高，左，上，右，下）
					setLinearLayoutMargin(holderView.caching_tv, 0, 0, 30, 0)// 缓存大小
					.setLinearLayoutMargin(holderView.album_num_tv, 0, 20, 0, 0)// 视频数量
					.setLinearLayoutMargin(holderView.check_cb, 20, 0, 20, 0);// 选框
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Vedio_Res_Ablum_Bean bean = list.get(position);

		// This must come after holderView is assigned above, because setCheckBoxEvent works on
		// that field.
		setCheckBoxEvent(position);
		if (bean.getAlbumimageurl() == null) {
			holderView.poster_iv.setImageResource(R.drawable.notfinddata);
		} else {

			finalBitmap.display(holderView.poster_iv, bean.getAlbumimageurl());
		}

		// The poster's tag carries the album, so clickListener can recover it from whichever row
		// was tapped.
		holderView.poster_iv.setTag(bean);// 缓存专辑图像
		holderView.album_name_tv.setText(bean.getAlbum_name()); // 专辑名称
		holderView.album_num_tv.setText(bean.getCount()
				+ context.getResources().getString(R.string._video));// 视频个数
		// A null total size, or the literal string "null", is shown as 0. Any other value must
		// parse as a long byte count, which Formatter shows in readable units.
		holderView.caching_tv
				.setText(Formatter.formatFileSize(
						context,
						Long.parseLong(bean.getTotal_size() != null
								&& !bean.getTotal_size().equals("null") ? bean
								.getTotal_size() : "0")));// 缓存大小

		// Re-reports the all, none or some state on every bind.
		setListener();// 回调接口
		// clickListener handles the row under the R.id.item_layout case, so the row's root view
		// must carry that id.
		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Entering edit mode clears any earlier selection, while leaving it keeps the map. This method
	 * does not refresh the list, so the caller must do that for check boxes to appear or hide.
	 */
	public void setCheckBoxSHow(boolean show) {
		if (show) {
			isCheckMap.clear();
		}
		this.isShow = show;
		if (deleteListViewLinstener != null) {
			deleteListViewLinstener.StatusChange(isShow);
		}
	}

	/**
	 * 列表单击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		private List<Vedio_Res_Bean> ress;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_layout:
				if (!isShow) {
					ImageView view = (ImageView) v.findViewById(R.id.poster_iv);
					final Vedio_Res_Ablum_Bean bean = (Vedio_Res_Ablum_Bean) view
							.getTag();

					FileDao dao = new FileDao(context);
					// The showType of the album's first stored download picks the action. A value
					// of 0 plays that item's local file, and any other value opens the album edit
					// screen.
					List<Vedio_Res_Bean> ress1 = dao
							.getDownLoadingListByFid(bean.getFid());
					// 播放
					int displayType = ress1.get(0).getShowType();
					if (displayType == 0) {

						final Vedio_Res_Bean bean2 = ress1.get(0);
						// The local path is downpath + album_name + "_" + name + ".mp4". For
						// example, "/d/" with album "A" and name "1" gives "/d/A_1.mp4", the same
						// prefix rule that delete uses.
						File file = new File(bean2.getDownpath()
								+ bean2.getAlbum_name() + "_" + bean2.getName()
								+ ".mp4");
						if (file.exists()) {
							Intent intent = new Intent(context,
									Detail_LocalVedioFragment.class);
							intent.putExtra("ID", bean2.getSid());
							intent.putExtra("FID", bean2.getFid());
							intent.putExtra("playFlag", true);
							// 视频图像
							intent.putExtra("ImgUrl", bean2.getAlbumimageurl());
							intent.putExtra("SynopSis", bean2.getSynopsis());// 分段名称
							// 专辑名称
							intent.putExtra("AlbumName", bean2.getAlbum_name());
							intent.putExtra("ResUrl", bean2.getResUrl());// 资源地址
							intent.putExtra("Vedio_index",
									bean2.getVedio_index());// 视频分段
							intent.putExtra("DisPlayType",
									bean2.getShowType());// 跳转类型 (0：本地播放)
							intent.putExtra("segmetName", bean2.getSynopsis());// 分段名称
							intent.putExtra("LocalPath",
									bean2.getDownpath() + bean2.getAlbum_name()
											+ "_" + bean2.getName() + ".mp4");
							context.startActivity(intent);

						} else {
							// When the file is gone, confirming the dialog updates that video's
							// status by sid and reloads the album's rows into ress. It then sends
							// code 3 so the screen can refresh.
							alertDialog = dialogShow
									.noTitleConfirmStyleDailog(
											context.getResources().getString(
													R.string.video_deleted),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													FileDao dao = new FileDao(
															context);
													dao.update(bean2.getSid());// 根据视频ID更新状态
													ress = new FileDao(context)
															.getDownLoadingListByFid(bean2
																	.getFid());// 重新获取数据

													if (changeLinstener != null) {
														changeLinstener
																.listViewDataChange(3);// 列表数据改变
													}
													alertDialog.dismiss();// 取消对话框

												}
											});
						}
					} else {
						Intent intent = new Intent();
						// 专辑ID
						intent.putExtra("FID", bean.getFid());
						intent.putExtra("resultStr", resultStr);
						// 图片地址
						intent.putExtra("albumImageUrl", albumImageUrl);
						intent.putExtra("isFlag", isFlag);
						intent.setClass(context,
								Detail_Caching_Edit_Album.class);
						context.startActivity(intent);
					}
				} else {
					// 控制勾选框
					CheckBox cBV = (CheckBox) v.findViewById(R.id.check_cb);
					// The tag is the row position as a string, written by setCheckBoxEvent.
					int point = Integer.parseInt((String) (cBV.getTag()));
					// Tapping the row does not toggle the box, so the code flips it here and
					// updates the map to match.
					if (!cBV.isChecked()) {
						cBV.setChecked(true);
						if (!isCheckMap.containsKey(list.get(point).getFid())) {
							isCheckMap.put(list.get(point).getFid(),
									list.get(point));
						}
					} else {
						cBV.setChecked(false);
						if (isCheckMap.containsKey(list.get(point).getFid())) {
							isCheckMap.remove(list.get(point).getFid());
						}
					}
					setListener();
				}
				break;

			case R.id.check_cb:
				CheckBox view = (CheckBox) v;
				int point = Integer.parseInt((String) (view.getTag()));
				// On a direct tap the CheckBox has already toggled itself before onClick runs, so
				// isChecked already holds the new state. The map is synced to it.
				if (!view.isChecked()) {
					view.setChecked(false);
					if (isCheckMap.containsKey(list.get(point).getFid())) {
						isCheckMap.remove(list.get(point).getFid());
					}
				} else {
					view.setChecked(true);
					if (!isCheckMap.containsKey(list.get(point).getFid())) {
						isCheckMap.put(list.get(point).getFid(),
								list.get(point));
					}
				}
				setListener();
				break;
			}
		}
	};

	/**
	 * 勾选框点击事件
	 */
	public void setCheckBoxEvent(int position) {
		if (isShow) {
			holderView.check_cb.setVisibility(View.VISIBLE);
		} else {
			holderView.check_cb.setVisibility(View.GONE);
		}
		// The checked state is rebuilt from the map on every bind, so recycled rows do not keep a
		// stale tick.
		if (isCheckMap.containsKey(list.get(position).getFid())) {
			holderView.check_cb.setChecked(true);
		} else {
			holderView.check_cb.setChecked(false);
		}
		// The position is stored as a string and parsed back with Integer.parseInt in
		// clickListener.
		holderView.check_cb.setTag(position + "");

		holderView.check_cb.setOnClickListener(clickListener);
	}

	/**
	 * 列表项控件
	 */
	class HolderView {
		private CheckBox check_cb;
		private ImageView poster_iv;
		private TextView album_name_tv;
		private TextView album_num_tv;
		private TextView caching_tv;
	}

	/**
	 * listView为空回调
	 */
	public void setDeleteListener() {
		if (deleteListViewLinstener != null) {
			deleteListViewLinstener.detlteListIsNone();
		}
	}

	/**
	 * CheckBox调用接口
	 */
	public void setListener() {
		if (onListViewCheckBoxLinstener != null) {
			if (isCheckMap.size() == list.size() && list.size() > 0) {
				onListViewCheckBoxLinstener.checkAll();// 全选
			} else if (isCheckMap.size() == 0 && list.size() > 0) {
				onListViewCheckBoxLinstener.checkNone();// 全不选
			} else {
				onListViewCheckBoxLinstener.checkSome();// 有选有不选
			}
		}
	}

	/**
	 * deleteListViewLinstener
	 */
	public void setOnListViewDeleteCountLisener(
			OnDeleteListViewLinstener deleteListViewLinstener) {
		this.deleteListViewLinstener = deleteListViewLinstener;
	}

	/**
	 * checkboxlistener
	 */
	public void setOnListViewCheckBoxListener(
			OnListViewCheckBoxLinstener onListViewCheckBoxLinstener) {
		this.onListViewCheckBoxLinstener = onListViewCheckBoxLinstener;
	}

	/**
	 * listView数据改变回调
	 */
	public void setOnListviewDataChangeListener(
			OnListViewDataChangeLinstener changeLinstener) {
		this.changeLinstener = changeLinstener;
	}
}
