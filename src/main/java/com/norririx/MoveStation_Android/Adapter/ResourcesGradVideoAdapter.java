/*
 * Adapts a JSON array of rows for the video recommendations list. customType picks the layout:
 * 1000 is a section title with a "more" button, 2000 is three portrait posters and any other value
 * is two landscape posters. A poster tap opens the web video page on internet-type sites, or the
 * video detail page otherwise. "More" opens the long or short video list for the section.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Activity.Detail_VedioFragment;
import com.norririx.MoveStation_Android.Activity.Detail_Web_VideoViewFragment;
import com.norririx.MoveStation_Android.Activity.ResourcesShortVedioListFragment;
import com.norririx.MoveStation_Android.Activity.ResourcesVedioListFragment;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.Constant;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频频道的推荐列表。行类型（customType）：1000 栏目标题（带“更多”），2000 一行三个竖版高图，
 * 3000 一行两个横版宽图。点图打开视频详情，点“更多”打开栏目的长/短视频列表。
 */
public class ResourcesGradVideoAdapter extends BaseAdapter {
	private final Activity activity;
	private JSONArray data;
	private final int width;
	private final FinalBitmap finalBitmap;

	public ResourcesGradVideoAdapter(Activity activity, JSONArray data, int width, int height, int ifscreen) {
		this.activity = activity;
		this.data = data == null ? new JSONArray() : data;
		this.width = width;
		finalBitmap = FinalBitmap.create(activity);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

	public void updateData(JSONArray data) {
		this.data = data == null ? new JSONArray() : data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int type = data.optJSONObject(position).optInt("customType");
		// Three view types keep recycled title views and poster rows apart, which makes the
		// convertView casts in getView valid.
		return type == 1000 ? 0 : type == 2000 ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject row = data.optJSONObject(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (row.optInt("customType") == 1000) {
			View view = convertView != null ? convertView : inflater.inflate(R.layout.resources_grad_video_title, parent, false);
			((TextView) view.findViewById(R.id.grad_video_title)).setText(row.optString("title"));
			view.findViewById(R.id.grad_video_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMore(row);
				}
			});
			return view;
		}
		// Any customType other than 1000 or 2000 is laid out with two posters.
		int perRow = row.optInt("customType") == 2000 ? 3 : 2;
		LinearLayout line = convertView != null ? (LinearLayout) convertView : new LinearLayout(activity);
		// A recycled row is emptied and its items are inflated again on every bind.
		line.removeAllViews();
		JSONArray items = row.optJSONArray("itemData");
		// For example, width 1080 gives 360 per portrait poster (height 480) or 540 per landscape
		// poster (height 303 after integer division).
		int itemWidth = width / perRow;
		for (int i = 0; i < perRow; i++) {
			View item = inflater.inflate(R.layout.resources_grad_video_item, line, false);
			line.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			final JSONObject video = items == null ? null : items.optJSONObject(i);
			if (video == null) {
				// A missing item stays INVISIBLE rather than GONE, so it keeps its weighted space
				// and the other posters do not stretch.
				item.setVisibility(View.INVISIBLE);
				continue;
			}
			ImageView image = (ImageView) item.findViewById(R.id.grad_video_item_image);
			// 竖版高图 3:4，横版宽图 16:9。
			image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					perRow == 3 ? itemWidth * 4 / 3 : itemWidth * 9 / 16));
			finalBitmap.display(image, "http://www.video-portal.example" + video.optString("imageUrl"));
			((TextView) item.findViewById(R.id.grad_video_item_name)).setText(video.optString("name"));
			((TextView) item.findViewById(R.id.grad_video_item_phrase)).setText(video.optString("phrase"));
			// Portrait rows pass "0" and landscape rows pass "1" to the detail page.
			final String ifscreen = perRow == 3 ? "0" : "1";
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openVideo(video, ifscreen);
				}
			});
		}
		return line;
	}

	private void openVideo(JSONObject video, String ifscreen) {
		Intent intent;
		if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
			intent = new Intent(activity, Detail_Web_VideoViewFragment.class);
			intent.putExtra("weburl", video.optString("sourceUrl"));
		} else {
			intent = new Intent(activity, Detail_VedioFragment.class);
			intent.putExtra("ID", video.optString("resId"));
			intent.putExtra("ifscreen", ifscreen);
		}
		activity.startActivity(intent);
	}

	/** 栏目的“更多”：竖版栏目（rowContentLength 1）为长视频列表，横版为短视频列表。 */
	private void openMore(JSONObject title) {
		String displayType = title.optString("rowContentLength");
		// Only a rowContentLength of "1" opens the long video list; any other value, including a
		// missing one, opens the short list.
		Intent intent = new Intent(activity, "1".equals(displayType) ? ResourcesVedioListFragment.class
				: ResourcesShortVedioListFragment.class);
		intent.putExtra("typebig", title.optString("type"));
		intent.putExtra("typesamil", title.optString("categoryIds"));
		intent.putExtra("typeorderby", title.optString("orderBy"));
		intent.putExtra("displayType", displayType);
		intent.putExtra("queryName", "");
		intent.putExtra("isVedioMore", true);
		intent.putExtra("typeTitle", title.optString("title"));
		intent.putExtra("screenRefresh", "");
		activity.startActivity(intent);
	}
}
