/*
 * Shows micro portal entries as rows with a scaled cover, a name and a phrase. The display size
 * given to the constructor scales a 204 by 132 base size on every bind, and setJsonArrData can
 * swap the backing list later.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.ResourcesListView;
import com.norririx.MoveStation_Android.Model.Resources_MicroPotalModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.UIHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ResourcesMicroPotalListAdapter extends BaseAdapter {
	private Context mContext;
	private ResourcesListView resourcesListView;
	private ArrayList<Resources_MicroPotalModel> resources_MicroPotalList;
	private FinalBitmap finalBitmap;
	private int statusInt = 0;
	private int dWidth = 0;
	private int dHeight = 0;

	public ResourcesMicroPotalListAdapter(Context context,
			ArrayList<Resources_MicroPotalModel> aResources_MicroPotalList, int displayWidth, int displayHeight) {
		mContext = context;
		resources_MicroPotalList = aResources_MicroPotalList;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		dWidth = displayWidth;
		dHeight = displayHeight;
	}
	
	/**
	 * Only replaces the list reference and does not tell the attached list view to redraw.
	 * getCount reads the new list from then on.
	 */
	public void setJsonArrData(ArrayList<Resources_MicroPotalModel> arr) {
		resources_MicroPotalList = arr;
	}

	@Override
	public int getCount() {
		return resources_MicroPotalList.size();
	}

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
		// Inflation and the three child lookups run only for a fresh row; recycled rows take the
		// holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.resources_micro_potal_list_item_layout, parent, false);
			resourcesListView = new ResourcesListView();
			resourcesListView.tittleText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_TittleText);
			resourcesListView.contentText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_ContentText);
			resourcesListView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image);
			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}
		
		// 按屏幕分辨率缩放封面尺寸
    	int[] arr = UIHelper.resolutionRatioConversion(mContext, dWidth,
				dHeight, 204, 132);
		// The scaled size depends only on the constructor's sizes, so every row gets the same
		// cover size, with the first entry as width and the second as height. New
		// RelativeLayout.LayoutParams carry no rules or margins, so any placement set for the
		// image in the layout is replaced by the bare size.
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				arr[0], arr[1]);
		resourcesListView.resourcesImage.setLayoutParams(ll);

		// 封面显示
		finalBitmap.display(resourcesListView.resourcesImage,
				resources_MicroPotalList.get(position).imageUri);

		// 影片名称
		resourcesListView.tittleText.setText(resources_MicroPotalList
				.get(position).name);

		// 一句话宣传语
		resourcesListView.contentText.setText(resources_MicroPotalList
				.get(position).phrase);
		return convertView;
	}

}
