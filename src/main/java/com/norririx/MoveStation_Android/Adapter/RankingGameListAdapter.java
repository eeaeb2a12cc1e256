/*
 * Binds ranked games from a list of Resources_GamesModel into ListView rows. Each row shows a
 * title, phrase, rating, size, price and a download button driven by the state Dao stores per
 * resId. getView maps the stored state to the button's look. The click handler acts only on states
 * -1 and 2: it prepares a FileState, repaints the row through caseStatus and starts
 * DownloadService. For state -1 that FileState carries a time string from getCurrentTime as its
 * second field; setList swaps in a new list without redrawing.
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
import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.FileHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class RankingGameListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Replaced wholesale by setList; getCount and getView read whichever list is current.
	 */
	private ArrayList<Resources_GamesModel> resources_GamesList;

	private FinalBitmap finalBitmap;
	private Dao dao = null;
	/**
	 * Written by every getView call, so it holds the stored state of the last bound row, not of
	 * the row whose button is clicked.
	 */
	private int statusInt;
	/**
	 * Holder of the last bound row only; caseStatus reads its holder from the target row's tag
	 * instead.
	 */
	private ResourcesListView resourcesListView;

	private boolean hasHeader = false;
	/**
	 * Used by caseStatus to reach a row's on-screen view, so it must be the ListView this adapter
	 * is attached to.
	 */
	private ListView mListView;



	public RankingGameListAdapter(Context context,
			ArrayList<Resources_GamesModel> aResources_GamesList,
			ListView aListView) {

		mContext = context;
		resources_GamesList = aResources_GamesList;

		dao = new Dao(context);

		mListView = aListView;
		
		// Loading and failure placeholders are both game_image, so a row shows that image until
		// imageUrl loads, or for good if it fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);

		
	}

	@Override
	public int getCount() {
		return resources_GamesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Yields the position as an Integer rather than the model; code that needs the game must
		// read the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The child views of a new row are looked up once and stored in its tag. A recycled row
		// takes its holder from the tag, so later binds skip findViewById.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ranking_game_list_item_layout, parent, false);
			resourcesListView = new ResourcesListView();// 创建一个对象保存item的view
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
			resourcesListView.resources_ranking_icon = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image_icon);
			resourcesListView.ratingBar = (RatingBar) convertView
					.findViewById(R.id.resources_List_Item_RatingBar);

			convertView.setTag(resourcesListView);

		} else {

			resourcesListView = (ResourcesListView) convertView.getTag();
		}
		
		// Runs on every bind so that a recycled row's image is switched to this row's URL instead
		// of keeping the old one.
		finalBitmap.display(resourcesListView.resourcesImage, resources_GamesList.get(position).imageUrl);

		// Queried per bind, so the button reflects what the database holds when the row is drawn,
		// not when the list was built.
		statusInt = dao.selectState(resources_GamesList.get(position).resId);

		resourcesListView.tittleText
				.setText(resources_GamesList.get(position).name);
		resourcesListView.contentText
				.setText(resources_GamesList.get(position).phrase);
		resourcesListView.ratingText
				.setText(resources_GamesList.get(position).rate + "分");

		// The bar gets half the rate: a rate of 9 becomes 4.5 stars, while the text beside it
		// shows the full 9.
		resourcesListView.ratingBar
				.setRating((float) (resources_GamesList.get(position).rate / 2.0));

		resourcesListView.sizeText.setText(FileHelper
				.setFileSize(resources_GamesList.get(position).size));
		resourcesListView.priceText.setText("积分:"
				+ resources_GamesList.get(position).price);

		// Every handled state sets visibility, image or hiding, label, color and enabled together,
		// so a recycled row cannot carry over its previous look. States 1 and 3 render the same,
		// as do 0 and 4.
		switch (statusInt) {

		case -1:

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("下载");

			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_no_download));

			resourcesListView.resources_DownloadImage.setEnabled(true);

			break;

		case 0:

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);
			resourcesListView.downLoadText.setText("下载中");

			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));

			resourcesListView.resources_DownloadImage.setEnabled(false);

			break;

		case 1:

			resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			resourcesListView.downLoadText.setText("已下载");

			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));

			resourcesListView.resources_DownloadImage.setEnabled(false);

			break;

		case 2:

			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			resourcesListView.downLoadText.setText("继续");

			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_no_download));

			resourcesListView.resources_DownloadImage.setEnabled(true);

			break;

		case 3:
			resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			resourcesListView.downLoadText.setText("已下载");

			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));

			resourcesListView.resources_DownloadImage.setEnabled(false);

			break;

		case 4:
			resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
			resourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);
			resourcesListView.downLoadText.setText("排队中");

			resourcesListView.downLoadText.setTextColor(mContext.getResources()
					.getColor(R.color.download_downloaded_downloadeding));

			resourcesListView.resources_DownloadImage.setEnabled(false);

			break;
		// Values outside -1 to 4 change nothing here, and the button and label keep what the
		// recycled view showed.
		default:
			break;

		}

		// A listener is created per bind around this call's position, so after recycling the
		// button acts on the newly shown game.
		resourcesListView.resources_DownloadImage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The state is looked up again at click time, because the field may belong
						// to another row and the stored state may have changed since the row was
						// drawn.
						if (dao.selectState(resources_GamesList.get(position).resId) == -1) {

							// Only a negative value is raised to 0. The repaint below always uses
							// 0, the downloading look, whatever the last bound row held.
							if (statusInt < 0) {

								statusInt = 0;
							}
							
							Resources_GamesModel aResources_GamesModel 
							= new Resources_GamesModel();
							
							// In the FileState below, the second field is the current time string
							// and the size is FileHelper's formatted text. Its -1 is followed by
							// 2, where the app adapter passes 4, and the trailing numeric fields
							// start at 0.
							aResources_GamesModel = 
									resources_GamesList.get(position);
							/****
							 * 下载model
							 */
							FileState fileState = new FileState(
									aResources_GamesModel.resId,
									getCurrentTime(),
									aResources_GamesModel.imageUrl, aResources_GamesModel.phrase, "", "", 
									0, aResources_GamesModel.name, "", 
									aResources_GamesModel.resUrl,
									aResources_GamesModel.price,
									FileHelper.setFileSize(resources_GamesList.get(position).size),
									-1,
									2, (int)aResources_GamesModel.rate,
									0, 0, 0, 0, 0, 0);

							// A true result from isHasFile leads to inserting a new record; a
							// false one only overwrites the stored size and logs it.
							if (dao.isHasFile(fileState.getCID())) {

								dao.insertFileState(fileState);
							} else {

								dao.updateFileSize(fileState.getCID(),
										fileState.getFileSize());

								Log.i("size", "resourcesGames  update"
										+ fileState.getFileSize());
							}

							// The row is repainted immediately, as downloading or queued, before
							// the service starts.
							caseStatus(0, position);

							Intent intent = new Intent();

							intent.setClass(mContext, DownloadService.class);

							intent.putExtra("fileState", fileState);

							// Both click branches send restartDownload; the service tells them
							// apart only by the FileState it receives.
							intent.putExtra("flag", "restartDownload");

							mContext.startService(intent);

						} else if (dao.selectState(resources_GamesList
								.get(position).resId) == 2) {

							// State 2 takes the FileState already stored for this resId, so the
							// service gets the database's record rather than one rebuilt from the
							// list model.
							FileState fileState = dao
									.getFileState(resources_GamesList
											.get(position).resId);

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
	 * Updates a single visible row in place through its cached holder instead of redrawing the
	 * whole list. Example: position 3 with one header is list position 4, and with the first
	 * visible position at 2 the target is child 2.
	 */
	private void caseStatus(int statusInt, int position) {

		// child index is relative to the first visible row
		View view = mListView.getChildAt(position
				+ mListView.getHeaderViewsCount()
				- mListView.getFirstVisiblePosition());
		// Logs the requested state, the position and the row view that was found, for tracing
		// repaints.
		Log.i("caseStatus", "statusInt="+statusInt+",position="+position+",view="+view.toString());

		// The new holder is replaced at once; the holder cached in the row's tag is the one
		// updated.
		ResourcesListView aResourcesListView = new ResourcesListView();
		aResourcesListView = (ResourcesListView) view.getTag();

		// Title, content and rating are rewritten, while size, price and image keep what getView
		// set.
		aResourcesListView.tittleText
				.setText(resources_GamesList.get(position).name);
		aResourcesListView.contentText
				.setText(resources_GamesList.get(position).phrase);
		aResourcesListView.ratingText
				.setText(resources_GamesList.get(position).rate + "分");

		aResourcesListView.ratingBar
				.setRating((float) (resources_GamesList.get(position).rate / 2.0));

		switch (statusInt) {

		case -1:

			aResourcesListView.resources_DownloadImage
					.setVisibility(View.VISIBLE);
			aResourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			aResourcesListView.downLoadText.setText("下载");

			aResourcesListView.downLoadText.setTextColor(mContext
					.getResources().getColor(R.color.download_no_download));

			aResourcesListView.resources_DownloadImage.setEnabled(true);

			break;

		case 0:

			aResourcesListView.resources_DownloadImage
					.setVisibility(View.VISIBLE);
			aResourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_downloading);

			// An empty result from the Dao query with arguments 0, 0, 0 gives the downloading
			// label; any rows give the queued label.
			if (dao.NewgetFileState(0, 0, 0).size() == 0) {

				aResourcesListView.downLoadText.setText("下载中");

			} else {

				aResourcesListView.downLoadText.setText("排队中");

			}

			aResourcesListView.downLoadText.setTextColor(mContext
					.getResources().getColor(
							R.color.download_downloaded_downloadeding));

			aResourcesListView.resources_DownloadImage.setEnabled(false);

			break;

		case 1:

			aResourcesListView.resources_DownloadImage.setVisibility(View.GONE);
			aResourcesListView.downLoadText.setText("已下载");

			aResourcesListView.downLoadText.setTextColor(mContext
					.getResources().getColor(
							R.color.download_downloaded_downloadeding));

			aResourcesListView.resources_DownloadImage.setEnabled(false);

			break;

		case 2:

			aResourcesListView.resources_DownloadImage
					.setVisibility(View.VISIBLE);
			aResourcesListView.resources_DownloadImage
					.setImageResource(R.drawable.resources_no_download);
			aResourcesListView.downLoadText.setText("继续");

			aResourcesListView.downLoadText.setTextColor(mContext
					.getResources().getColor(R.color.download_no_download));

			aResourcesListView.resources_DownloadImage.setEnabled(true);

			break;
		// Only states -1 to 2 are handled. The click handler passes only 0, and other values leave
		// the download widgets as they were.
		default:
			break;

		}

	}

	/**
	 * Formats the current moment to minute precision using the device's default locale and time
	 * zone, so two clicks within the same minute give equal strings.
	 */
	private String getCurrentTime() {

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}
	
	/**
	 * Only replaces the list reference. The caller must trigger notifyDataSetChanged, although
	 * getCount and getView already read the new list the next time they run.
	 */
	public void setList(   ArrayList<Resources_GamesModel> aResources_GamesList   ){
		
		resources_GamesList  =        aResources_GamesList   ;
		
	}
}
