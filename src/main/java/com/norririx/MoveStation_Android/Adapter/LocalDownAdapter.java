/*
 * Binds a list of FileState records to rows of a SwipeListView, one row per record, for a screen
 * of local downloads. getView reuses rows through a ViewHolder and fills in the thumbnail, texts,
 * progress and an action button chosen by the record's state and type. Clicking the action button
 * either sends a pauseDownload or startDownload intent to DownloadService, opens the saved file,
 * or launches an installed package looked up through the Dao. The delete icon asks the
 * SwipeListView to close and dismiss the row. setList swaps the backing list, which getCount and
 * getItem then read directly.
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
import com.norririx.MoveStation_Android.Util.AppConstant;
import com.norririx.MoveStation_Android.Util.AppData;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.ImageLoader;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class LocalDownAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes made to this list elsewhere appear in the rows once the list
	 * view redraws.
	 */
	private List<FileState> list = null;
	private LayoutInflater inflater = null;
	private Dao dao = null;
	private Context context;
	private AppData appData = null;
	private ImageLoader mImageLoader;
	private ResolveData res = null;
	
	/**
	 * Used only by the delete icon's click handler, which needs the owning list view to animate
	 * the row away.
	 */
	private SwipeListView mSwipeListView;
	
	public LocalDownAdapter(Context context, List<FileState> list, Dao dao,SwipeListView mSwipeListView) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.dao = dao;
		this.context = context;
		
		mImageLoader = new ImageLoader(this.context);
		// Casting the application context assumes the manifest declares AppData as the application
		// class; otherwise this throws ClassCastException when the adapter is built.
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

		// The row position serves as the id, so ids shift when items are removed or the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its child views are looked up once; recycled rows take those
		// views from the tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_list_item_layout,
					parent, false);

			holder = new ViewHolder();

			holder.delectImage = (ImageView) convertView
					.findViewById(R.id.download_List_Item_Download_delect_Image);
			holder.resourcesImage = (ImageView) convertView
					.findViewById(R.id.download_List_Item_Image);
			holder.tittleText = (TextView) convertView
					.findViewById(R.id.download_List_Item_TittleText);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.download_List_Item_ContentText);
			holder.downLoadProgress = (ProgressBar) convertView
					.findViewById(R.id.download_List_Item_Progress);
			holder.downLoadProgressText = (TextView) convertView
					.findViewById(R.id.download_List_Item_ProgressText);
			holder.fileSizeText = (TextView) convertView
					.findViewById(R.id.download_List_Item_FileSizeText);
			holder.downLoadStatusImage = (ImageView) convertView
					.findViewById(R.id.download_List_Item_Download_status_Image);
			holder.downLoadStatusText = (TextView) convertView
					.findViewById(R.id.download_List_Item_Download_status_Text);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind, because a recycled row would otherwise keep the
		// position and FileState of the item it showed before.
		holder.delectImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
				
				
			}
		});
		// Captured as final so the click handler below acts on the record that was bound here.
		final FileState fileState = list.get(position);
		mImageLoader.DisplayImage(fileState.getThUrl(),
				holder.resourcesImage, false);
		holder.tittleText.setText(fileState.getName());
		holder.contentText.setText(fileState.getContent());
		holder.fileSizeText.setText(fileState.getFileSize());
		// The percent feeds both the bar and its label, so a percent of 45 shows as a bar at 45
		// and the text "45%".
		holder.downLoadProgress.setProgress(fileState.getPercent());
		holder.downLoadProgressText.setText(fileState.getPercent()+"%");

		if (fileState.getState() == 0) {
			holder.downLoadStatusImage
					.setImageResource(R.drawable.download_pause);
			holder.downLoadStatusText.setText("暂停");
		}
		// States 1 and 3 share the open icon, and the label depends on the type. Type 2 shows the
		// install label in state 1 and the open label in state 3, while type 3 shows the play
		// label in either state.
		if (fileState.getState() == 1 || fileState.getState() == 3) {
			holder.downLoadStatusImage.setImageResource(R.drawable.open_old);
			if (fileState.getType() == 2) {
				if (fileState.getState() == 1)
					holder.downLoadStatusText.setText("安装");
				else if (fileState.getState() == 3)
					holder.downLoadStatusText.setText("打开");
			} else if (fileState.getType() == 3) {
				holder.downLoadStatusText.setText("播放");
			}
		}
		if (fileState.getState() == 2) {
			holder.downLoadStatusImage
					.setImageResource(R.drawable.resources_no_download);
			holder.downLoadStatusText.setText("继续");
		}
		// A final copy of the holder lets the anonymous listener update this row's icon and label
		// right after sending an intent.
		final ViewHolder finalHolder = holder;
		holder.downLoadStatusImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The FileState is read at click time. In state 0 it sends pauseDownload and the
				// row switches to the continue look, and in state 2 it sends startDownload and the
				// row switches to the pause look. Only the views change here; the record's state
				// is not set.
				if (fileState.getState() == 0) {
					// 暂停设某个任务的状态
					Intent intent = new Intent();
					intent.setClass(context, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "pauseDownload");
					context.startService(intent);
					finalHolder.downLoadStatusImage
							.setImageResource(R.drawable.resources_no_download);
					finalHolder.downLoadStatusText.setText("继续");
				} else if (fileState.getState() == 2) {
					// 下载
					Intent intent = new Intent();
					intent.setClass(context, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "startDownload");
					context.startService(intent);
					finalHolder.downLoadStatusImage
							.setImageResource(R.drawable.download_pause);
					finalHolder.downLoadStatusText.setText("暂停");
				} else if (fileState.getState() == 1) {
					// 安装或播放
					if (fileState.getType() == 2)
						FileHelper.openFile(context,
								AppConstant.NetworkConstant.savePath,
								fileState.getName() + ".apk",
								fileState.getType());
					else if (fileState.getType() == 3)
						FileHelper.openFile(context,
								AppConstant.NetworkConstant.savePath,
								fileState.getName() + ".mp4",
								fileState.getType());

				} else if (fileState.getState() == 3) {
					// For state 3, the package name is looked up by the record's CID and its
					// launcher intent is started.
					String packageNameStr = dao.selectPNByCID(fileState
							.getCID());
					try {
						Intent intent = new Intent();
						intent = context.getPackageManager()
								.getLaunchIntentForPackage(packageNameStr);
						// Any exception from the lookup or launch, such as having no launch intent
						// for the package, ends in a short failure toast rather than a crash.
						context.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views so that each rebind skips the findViewById calls.
	 */
	class ViewHolder {
		public ImageView delectImage;
		public ImageView resourcesImage;
		public TextView tittleText;

		public TextView contentText;
		public ProgressBar downLoadProgress;
		public TextView downLoadProgressText;
		public TextView fileSizeText;
		public ImageView downLoadStatusImage;
		public TextView downLoadStatusText;
	}

	public List<FileState> getList() {
		return list;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the rows to show the new
	 * list.
	 */
	public void setList(List<FileState> list) {
		this.list = list;
	}
}
