/*
 * Shows a ranked list of app resources, each row with its icon, name, phrase, rating, size, price
 * and a download control driven by the state Dao stores for the row's resId. getView reads that
 * state on every bind and styles the control to match. A tap re-reads the state: an unstarted
 * resource gets a FileState record saved, and a resumable one has its stored record loaded. Either
 * way the row is redrawn at once through caseStatus and DownloadService is started with that
 * FileState. caseStatus reaches the on-screen row through the ListView handed to the constructor.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.Model.ResourcesListView;
import com.norririx.MoveStation_Android.Model.Resources_AppsModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.FileHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class NewRankingAppListAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<Resources_AppsModel> resources_AppsList = null;
	private Dao dao = null;
	private boolean hasHeader = false;
	/**
	 * Scratch holder that getView reassigns for whichever row it is binding.
	 */
	private ResourcesListView resourcesListView;
	/**
	 * The last state read from Dao; both getView and the click handler overwrite it.
	 */
	private int statusInt;
	/**
	 * Used only by caseStatus to find the visible child view for a list position.
	 */
	private ListView mListView;
	private FinalBitmap finalBitmap;

	public NewRankingAppListAdapter(Context context,ArrayList<Resources_AppsModel> aResources_AppsList, ListView aListView
	) {

		this.mContext = context;
		this.resources_AppsList = aResources_AppsList;
		dao = new Dao(mContext);
		mListView = aListView;
		// The same placeholder image appears while an icon loads and when loading fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image); // 设置默认背景图片
		finalBitmap.configLoadfailImage(R.drawable.game_image); // 设置加载失败图片


	}

	@Override
	public int getCount() {
		return resources_AppsList.size();
	}

	/**
	 * Returns the position itself rather than the model; callers must index the list themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newranking_app_list_item_layout, parent, false);
			resourcesListView = new ResourcesListView();
			resourcesListView.tittleText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_TittleText);
			resourcesListView.contentText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_ContentText);
			resourcesListView.ratingText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_RatingText);
			resourcesListView.downLoadText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_Download_Text);
			resourcesListView.sizeText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_SizeText);
			resourcesListView.priceText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_PriceText);
			resourcesListView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image);
			resourcesListView.resources_DownloadImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Download_Image);
			resourcesListView.ratingBar = (RatingBar) convertView
					.findViewById(R.id.resources_List_Item_RatingBar);
			convertView.setTag(resourcesListView);
		} else
			resourcesListView = (ResourcesListView) convertView.getTag();

		// FinalBitmap loads the image for this row's URL into the recycled ImageView, showing the
		// placeholder until it arrives.
		finalBitmap.display(resourcesListView.resourcesImage,
				resources_AppsList.get(position).imageUrl);
		resourcesListView.tittleText
				.setText(resources_AppsList.get(position).name);
		resourcesListView.contentText
				.setText(resources_AppsList.get(position).phrase);
		resourcesListView.ratingText.setText(String
				.valueOf(resources_AppsList.get(position).rate)+"分");
		// The rating bar gets half the numeric rate, so a rate of 8 shows as 4 on the bar.
		resourcesListView.ratingBar.setRating(resources_AppsList.get(position).rate/2);
		resourcesListView
				.sizeText
				.setText(FileHelper.setFileSize(resources_AppsList.get(position).size));
		resourcesListView.priceText
				.setText("积分:"+resources_AppsList.get(position).price);

		// The state is read from Dao on every bind, so rows reflect progress saved elsewhere.
		// Codes are -1 not started, 0 downloading, 1 and 3 finished, 2 resumable, and 4 queued.
		// Any other value hits the default case and leaves the recycled row's previous look.
		statusInt = dao.selectState(resources_AppsList.get(position).resId);
		switch (statusInt) {
			case -1:
				// 下载
				resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
				resourcesListView.resources_DownloadImage
						.setImageResource(R.drawable.resources_no_download);
				resourcesListView.downLoadText.setText("下载");
				resourcesListView.downLoadText.setTextColor(mContext
						.getResources().getColor(R.color.download_no_download));
				resourcesListView.resources_DownloadImage.setEnabled(true);
				break;

			case 0:
				// 下载中
				resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
				resourcesListView.resources_DownloadImage
						.setImageResource(R.drawable.resources_downloading);
				resourcesListView.downLoadText.setText("下载中");
				resourcesListView.downLoadText.setTextColor(mContext
						.getResources().getColor(R.color.download_downloaded_downloadeding));
				resourcesListView.resources_DownloadImage.setEnabled(false);
				break;

			case 1:
			case 3:
				// 已经下载数据库已经保存
				resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
				resourcesListView.downLoadText.setText("已下载");
				resourcesListView.downLoadText.setTextColor(mContext
						.getResources().getColor(R.color.download_downloaded_downloadeding));
				resourcesListView.resources_DownloadImage.setEnabled(false);
				break;

			case 2:// 继续下载
				resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
				resourcesListView.resources_DownloadImage
						.setImageResource(R.drawable.resources_no_download);
				resourcesListView.downLoadText.setText("继续");
				resourcesListView.downLoadText.setTextColor(mContext
						.getResources().getColor(R.color.download_no_download));
				resourcesListView.resources_DownloadImage.setEnabled(true);
				break;

			case 4:// 排队中
				resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
				resourcesListView.resources_DownloadImage
						.setImageResource(R.drawable.resources_downloading);
				resourcesListView.downLoadText.setText("排队中");
				resourcesListView.downLoadText.setTextColor(mContext
						.getResources().getColor(R.color.download_downloaded_downloadeding));
				resourcesListView.resources_DownloadImage.setEnabled(false);
				break;

			default:
				break;
		}

		// A new listener on each bind captures this call's position, so a recycled view acts on
		// the row it currently shows.
		resourcesListView.resources_DownloadImage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// 取当前行的状态，而非最后绘制的行
						statusInt = dao
								.selectState(resources_AppsList.get(position).resId);

						// 开始下载
						if (statusInt == -1) {
							// Inside this branch the state is -1, so it always becomes 0, and
							// caseStatus below draws the row as downloading or queued.
							if (statusInt < 0)
								statusInt = 0;

							// 添加游戏到数据库
							Resources_AppsModel resources_AppsModel = new Resources_AppsModel();
							resources_AppsModel = resources_AppsList
									.get(position);

							// The model's resId fills both the first id slot and the CID slot, and
							// the size is stored as the text FileHelper.setFileSize produces.
							FileState fileState = new FileState(
									resources_AppsModel.resId,
									resources_AppsModel.resId,		//CID
									resources_AppsModel.imageUrl,	//ImageUrl
									resources_AppsModel.phrase,		//DescribeText
									"", "", 0,
									resources_AppsModel.name,		//Name
									"", resources_AppsModel.resUrl,	//Url
									resources_AppsModel.price,		//Price
									FileHelper.setFileSize(resources_AppsList
											.get(position).size), -1, 4,(int)resources_AppsModel.rate ,
									0, 0, 0, 0, 0, 0);

							//保存文件size；
							if (dao.isHasFile(fileState.getCID()))
							{
								// A new record is inserted when isHasFile returns true for the
								// CID; otherwise only the stored file size is updated.
								dao.insertFileState(fileState);
								Log.i("size","resourcesGames  insert" + fileState.getFileSize());
							}
							else
							{
								dao.updateFileSize(fileState.getCID(),fileState.getFileSize());
								Log.i("size","resourcesGames  update" + fileState.getFileSize());
							}

							// 将游戏放入任务列表
							caseStatus(statusInt, position);

							// The FileState travels to the service as an extra, under the same
							// restartDownload flag the resume path uses.
							Intent intent = new Intent();
							intent.setClass(mContext, DownloadService.class);
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "restartDownload");
							mContext.startService(intent);

						} else if (dao.selectState(resources_AppsList
								.get(position).resId) == 2) {
							// 继续下载
							FileState fileState = dao.getFileState(resources_AppsList
									.get(position).resId);
							// The stored record is sent unchanged, and the row is drawn as state 0
							// before the service starts.
							caseStatus(0, position);

							Intent intent = new Intent();
							intent.setClass(mContext, DownloadService.class);
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "restartDownload");
							mContext.startService(intent);
						}

					}
				});

		return convertView;
	}

	/**
	 * Restyles one row right after a tap, without waiting for a full getView pass, using the same
	 * state codes as getView.
	 */
	private void caseStatus(int status, int postition) {
		// ListView 的子视图只包含可见行
		View view = mListView.getChildAt(postition - mListView.getFirstVisiblePosition());
		// Only visible rows have a child view, and the index is relative to the first visible row:
		// position 12 with first visible 10 reads child 2. Off-screen rows return here and are
		// drawn by getView when they scroll in.
		if (view == null)
			return;
		ResourcesListView v=new ResourcesListView();
		v = (ResourcesListView) view.getTag();
		// The texts and rating are reapplied together with the state styling.
		v.tittleText.setText(resources_AppsList.get(postition).name);
		v.contentText
				.setText(resources_AppsList.get(postition).phrase);
		v.ratingText.setText(String
				.valueOf(resources_AppsList.get(postition).rate)+"分");
		v.ratingBar.setRating(resources_AppsList.get(postition).rate/2);


		switch (status) {
			case -1:
				// 下载
				v.resources_DownloadImage.setVisibility(View.VISIBLE);
				v.resources_DownloadImage
						.setImageResource(R.drawable.resources_no_download);
				v.downLoadText.setText("下载");
				v.downLoadText.setTextColor(mContext.getResources().getColor(
						R.color.download_no_download));
				v.resources_DownloadImage.setEnabled(true);
				break;

			case 0:
				// 下载中
				v.resources_DownloadImage.setVisibility(View.VISIBLE);
				v.resources_DownloadImage
						.setImageResource(R.drawable.resources_downloading);
				// Shows downloading when NewgetFileState(0, 0, 0) returns no records, and queued
				// otherwise.
				if (dao.NewgetFileState(0, 0, 0).size() == 0) {
					v.downLoadText.setText("下载中");
				} else v.downLoadText.setText("排队中");
				v.downLoadText.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
				v.resources_DownloadImage.setEnabled(false);
				break;

			case 1:// 已经下载
				v.resources_DownloadImage.setVisibility(View.GONE);
				v.downLoadText.setText("已下载");
				v.downLoadText.setTextColor(mContext.getResources().getColor(
						R.color.download_downloaded_downloadeding));
				v.resources_DownloadImage.setEnabled(false);
				break;

			case 2:// 继续下载
				v.resources_DownloadImage.setVisibility(View.VISIBLE);
				v.resources_DownloadImage
						.setImageResource(R.drawable.resources_no_download);
				v.downLoadText.setText("继续");
				v.downLoadText.setTextColor(mContext.getResources().getColor(
						R.color.download_no_download));
				v.resources_DownloadImage.setEnabled(true);
				break;


			// States 3 and 4 have no case here, so they leave the row as it was.
			default:
				break;
		}
	}

}
