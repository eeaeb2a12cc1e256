/*
 * Binds a list of Resources_VideoModel entries to ranking rows, each showing a cover image, name,
 * phrase, rate, size and price. The constructor prepares one FinalBitmap loader, and getView
 * reuses recycled rows through a ResourcesListView holder kept in the view tag. The list passed in
 * is held by reference, so its size at call time decides getCount.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.ResourcesListView;
import com.norririx.MoveStation_Android.Model.Resources_VideoModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.FileHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class RankingVideoListAdapter extends BaseAdapter {
	private Context mContext;
	private ResourcesListView resourcesListView;
	private ArrayList<Resources_VideoModel> resources_VideioList;
	private FinalBitmap finalBitmap;
	private int statusInt = 0;

	public RankingVideoListAdapter(Context context,
			ArrayList<Resources_VideoModel> aResources_VideioList) {
		mContext = context;
		resources_VideioList = aResources_VideioList;
		// One loader serves the whole adapter, and the same poster drawable is shown both while an
		// image loads and when loading fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
	}

	@Override
	public int getCount() {
		return resources_VideioList.size();
	}

	/**
	 * Returns the position index itself rather than the model, so callers that need the entry must
	 * index the list they passed in.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and
		// every child view is looked up once. Otherwise the holder saved in the tag is reused and
		// only the data below is rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ranking_video_list_item_layout, parent, false);
			resourcesListView = new ResourcesListView();

			resourcesListView.tittleText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_TittleText);
			resourcesListView.contentText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_ContentText);
			resourcesListView.ratingText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_RatingText);
			resourcesListView.downLoadText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_PriceText);
			resourcesListView.sizeText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_SizeText);
			resourcesListView.priceText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_PriceText);
			resourcesListView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image);
			resourcesListView.resources_ranking_icon = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image_icon);
			resourcesListView.ratingBar = (RatingBar) convertView
					.findViewById(R.id.resources_List_Item_RatingBar);
			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}

		// 封面显示
		finalBitmap.display(resourcesListView.resourcesImage,
				resources_VideioList.get(position).imageUrl);

		// 影片名称
		resourcesListView.tittleText.setText(resources_VideioList
				.get(position).name);

		// 一句话宣传语
		resourcesListView.contentText.setText(resources_VideioList
				.get(position).phrase);
		// 设置评分
		resourcesListView.ratingText.setText(resources_VideioList.get(position).rate+ "分");

		// 影片大小
		resourcesListView.sizeText.setText(FileHelper.setFileSize(resources_VideioList.get(position).size));
		// The rate is halved for the bar, so a rate of 8 sets the bar to 4.0 while the text above
		// still reads 8.
		resourcesListView.ratingBar.setRating(resources_VideioList.get(position).rate / 2.0F);
		// The price text is a fixed label prefix followed by the raw price value.
		resourcesListView.priceText.setText("积分:"+resources_VideioList.get(position).price);

		return convertView;
	}

	
	
	
}
