/*
 * Backs a SwipeListView of FileState entries with download and open actions. getView binds the
 * thumbnail, episode count, title, content, size and a status button whose label comes from the
 * entry's state and type. Each bind attaches new click listeners that capture the row's position
 * and entry. The delete image, and the status button when Position equals the row, close and
 * dismiss the row through the SwipeListView. Otherwise a status click sends a pause or start
 * request to DownloadService and flips the entry's state locally, or launches the app whose
 * package name the Dao stores for the entry's CID.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.AppData;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 下载电影视频ListView适配器
 */
public class LocalDownVideoHistoryAdapter extends BaseAdapter {
	private List<FileState> list = null;
	private LayoutInflater inflater = null;
	private FinalBitmap finalBitmap;
	private Dao dao = null;
	private AppData appData;
	private ResolveData res;
	/**
	 * The row whose status button acts as delete, set through setPosition. The default of -1
	 * matches no row.
	 */
	private int Position = -1;
	private Context context;
	private SwipeListView mSwipeListView;

	public LocalDownVideoHistoryAdapter(Context context, List<FileState> list, Dao dao, SwipeListView mSwipeListView) {
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.dao = dao;
		this.context = context;

		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.image_exception_small);
		appData = (AppData) context.getApplicationContext();
		this.mSwipeListView = mSwipeListView;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.download_video_list_item_layout, parent, false);
			holder = new ViewHolder();
			holder.delectImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_delect_Image);
			holder.resourcesImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Image);
			holder.tittleText = (TextView) convertView.findViewById(R.id.download_List_Item_TittleText);
			holder.contentText = (TextView) convertView.findViewById(R.id.download_List_Item_ContentText);
			holder.dramaText = (TextView) convertView.findViewById(R.id.download_List_Item_DramaText);
			holder.timeText = (TextView) convertView.findViewById(R.id.download_List_Item_TimeText);
			holder.downLoadProgress = (ProgressBar) convertView.findViewById(R.id.download_List_Item_Progress);
			holder.downLoadProgressText = (TextView) convertView.findViewById(R.id.download_List_Item_ProgressText);
			holder.fileSizeText = (TextView) convertView.findViewById(R.id.download_List_Item_FileSizeText);
			holder.downLoadStatusImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_status_Image);
			holder.downLoadStatusText = (TextView) convertView.findViewById(R.id.download_List_Item_Download_status_Text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is made on every bind, so a recycled view captures the current position
		// and not an earlier row's.
		holder.delectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		final FileState fileState = list.get(position);
		// handling thumbnail
		finalBitmap.display(holder.resourcesImage, fileState.getThUrl());

		// A num of 0 hides the episode line; otherwise it reads "剧集:" followed by the number.
		if (fileState.getNum() == 0) {
			holder.dramaText.setVisibility(View.GONE);
		} else {
			holder.dramaText.setVisibility(View.VISIBLE);
			holder.dramaText.setText("剧集:" + fileState.getNum());
		}
		holder.timeText.setText("上次观看时间:" + fileState.getFID());

		holder.tittleText.setText(fileState.getName());
		holder.contentText.setText(fileState.getContent());

		holder.fileSizeText.setText(fileState.getFileSize());

		// State 0 shows pause, 1 or 3 shows the open_old image, and 2 shows continue. In states 1
		// and 3, type 2 labels install or open and type 3 labels play. For other states or types
		// the status views are left unset, so a recycled row shows what it last held.
		if (fileState.getState() == 0) {
			holder.downLoadStatusImage.setImageResource(R.drawable.download_pause);
			holder.downLoadStatusText.setText("暂停");
		}

		if (fileState.getState() == 1 || fileState.getState() == 3) {
			holder.downLoadStatusImage.setImageResource(R.drawable.open_old);
			if (fileState.getType() == 2) {
				if (fileState.getState() == 1) {
					holder.downLoadStatusText.setText("安装");
				} else if (fileState.getState() == 3) {
					holder.downLoadStatusText.setText("打开");
				}
			} else if (fileState.getType() == 3) {
				holder.downLoadStatusText.setText("播放");
			}
		}
		if (fileState.getState() == 2) {
			holder.downLoadStatusImage.setImageResource(R.drawable.resources_no_download);
			holder.downLoadStatusText.setText("继续");
		}
		// holder is not final, so a final copy is needed for use inside the anonymous listener.
		final ViewHolder finalHolder = holder;
		holder.downLoadStatusImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A position match is checked before the entry's state, so on that row the button
				// always deletes.
				if (Position == position) { // 删
					mSwipeListView.closeAnimate(position);
					mSwipeListView.dismiss(position);
				} else {
					if (fileState.getState() == 0) { // 暂停
						// Asks DownloadService to pause. The button is switched to continue at
						// once, and fileState is marked paused.
						Intent intent = new Intent();
						intent.setClass(context, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "pauseDownload");
						context.startService(intent);

						// The local state and the button are flipped right after the service
						// request, so the next click on this row sends the opposite request: 0
						// becomes 2 after a pause, and 2 becomes 0 after a start.
						fileState.setState(2);
						finalHolder.downLoadStatusImage.setImageResource(R.drawable.resources_no_download);
						finalHolder.downLoadStatusText.setText("继续");
					} else if (fileState.getState() == 2) { // 继续
						Intent intent = new Intent();
						intent.setClass(context, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "startDownload");
						context.startService(intent);

						fileState.setState(0);
						finalHolder.downLoadStatusImage.setImageResource(R.drawable.download_pause);
						finalHolder.downLoadStatusText.setText("暂停");
					} else if (fileState.getState() == 1) { // 安装
						if (fileState.getType() != 2) {
							fileState.getType();
						}
					} else if (fileState.getState() == 3) {
						// 打开
						String packageNameStr = dao.selectPNByCID(fileState.getCID());
						// Any exception from looking up or starting the launch intent for the
						// stored package name is caught and shown as a short "打开失败" toast.
						try {
							Intent mainIntent = new Intent();
							mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageNameStr);
							context.startActivity(mainIntent);
						} catch (Exception e) {
							Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		return convertView;
	}

	// 获取时间方法
	private String getCurrentTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm");
		String date=sDateFormat.format(new Date());
		return date;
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
		// Only swaps the reference; notifyDataSetChanged must still be called for the list view to
		// redraw.
		this.list = list;
	}

	public void setPosition(int position) {
		this.Position = position;
	}

	// listView 优化声明ViewHolder
	class ViewHolder {
		public ImageView delectImage;
		public ImageView resourcesImage;
		public TextView tittleText;
		public TextView contentText;
		public TextView dramaText;
		public TextView timeText;
		public ProgressBar downLoadProgress;
		public TextView downLoadProgressText;
		public TextView fileSizeText;
		public ImageView downLoadStatusImage;
		public TextView downLoadStatusText;
	}

}
