/*
 * Fills a GridView with the names of video segments, one player_grid_item_layout cell each, using
 * a recycled holder stored in the view's tag. The segment whose flag is 1 is drawn in blue as the
 * one most recently played, and all others are drawn in white. The caller owns segmentsList, and
 * because the field is public it can replace or edit it before calling notifyDataSetChanged.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.Model.ResourcesListCustomView;
import com.norririx.MoveStation_Android.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PopupWindow--》GridView --》adapter
 */
@SuppressLint("ResourceAsColor")
public class PlayerVideoGridAdapter extends BaseAdapter {

	public ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private ResourcesListCustomView ResourcesListCustomView;
	private int statusInt;
	private int width;
	private int height;

	private boolean hasHeader = false;
	private GridView mListView;
	private Handler handler;
	private Context mContext;

	private ExecutorService pool = Executors.newFixedThreadPool(2);

	public PlayerVideoGridAdapter(Context context,
			ArrayList<Detail_Vedio_Segments_Model> segmentsList,
			GridView aListView) {

		this.mContext = context;
		this.segmentsList = segmentsList;
		this.mListView = aListView;
	}

	@Override
	public int getCount() {
		return segmentsList.size();
	}

	/**
	 * Returns the position itself rather than the segment model, so callers must index
	 * segmentsList on their own.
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
		try {
			// New cells are inflated against the parent without being attached. Recycled cells
			// reuse the holder from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.player_grid_item_layout, parent, false);

				ResourcesListCustomView = new ResourcesListCustomView();

				// 视频名称
				ResourcesListCustomView.tittleText = (TextView) convertView
						.findViewById(R.id.video_text);

				convertView.setTag(ResourcesListCustomView);
			} else {
				ResourcesListCustomView = (ResourcesListCustomView) convertView
						.getTag();
			}

			// 播放到最新 的视频颜色改变
			if (segmentsList.get(position).flag == 1) {
				ResourcesListCustomView.tittleText.setTextColor(Color.rgb(53,
						167, 255));
				Log.d("seg1", "position " + position + "53-167-255");
			} else {
				ResourcesListCustomView.tittleText.setTextColor(Color.rgb(255,
						255, 255));
				Log.d("seg1", "position " + position + "255-255-255");
			}

			// The grid shows the nameStr field of each segment.
			ResourcesListCustomView.tittleText
					.setText((segmentsList.get(position).nameStr));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
