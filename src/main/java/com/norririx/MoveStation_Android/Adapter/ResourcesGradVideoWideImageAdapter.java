/*
 * Binds JSONObject entries to wide image tiles showing a cover, a name, an optional phrase and a
 * segment name and length. getView reuses rows through the private ViewHolder, then reads fields
 * by key and sets visibility and line limits from what is present. When the second constructor
 * supplies a non-zero width, the image, score strip and title block are resized to it on every
 * bind. A missing key raises JSONException, which is printed and leaves the remaining fields of
 * that row unbound.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesGradVideoWideImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JSONObject> resources_typeArr;
	private int statusInt;
	private FinalBitmap finalBitmap;
	private boolean hasHeader = false;
	private int itemIndex = 0;
	private int adapterWidth = 0;
	private int adapterheigth = 0;
	private int ifscreen = 0;

	private LayoutInflater inflater;

	public ResourcesGradVideoWideImageAdapter(Context context,
			ArrayList<JSONObject> aResources_typeArr) {
		mContext = context;
		resources_typeArr = aResources_typeArr;
		this.finalBitmap = FinalBitmap.create(context);
		this.finalBitmap.configLoadingImage(R.drawable.game_image);
		this.finalBitmap.configLoadfailImage(R.drawable.game_image);
		// The inflater is created once here and reused for every inflation in getView.
		this.inflater = LayoutInflater.from(context);
	}
	
	public ResourcesGradVideoWideImageAdapter(Context context,
			ArrayList<JSONObject> aResources_typeArr, int adapterWidths, int adapterheigths, int ifscreens) {
		mContext = context;
		resources_typeArr = aResources_typeArr;
		this.finalBitmap = FinalBitmap.create(context);
		this.finalBitmap.configLoadingImage(R.drawable.game_image);
		this.finalBitmap.configLoadfailImage(R.drawable.game_image);
		this.inflater = LayoutInflater.from(context);
		adapterWidth = adapterWidths;
		adapterheigth = adapterheigths;
		ifscreen = ifscreens;
	}

	@Override
	public int getCount() {
		return resources_typeArr.size();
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
		ViewHolder rg;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.resources_grad_video_wide_item, parent, false);
			rg = new ViewHolder();
			rg.linscore = (LinearLayout) convertView.findViewById(R.id.grad_video_wide_item_score);
			rg.lintitle = (LinearLayout) convertView.findViewById(R.id.grad_video_wide_item_title);
			rg.iv = (ImageView) convertView.findViewById(R.id.grad_video_wide_item_image);
			rg.lefttv = (TextView) convertView.findViewById(R.id.grad_video_wide_item_segment_name);
			rg.righttv = (TextView) convertView.findViewById(R.id.grad_video_wide_item_segment_length);
			rg.tv = (TextView) convertView.findViewById(R.id.grad_video_wide_item_name);
			rg.vicetv = (TextView) convertView.findViewById(R.id.grad_video_wide_item_phrase);
			convertView.setTag(rg);
		} else {
			rg = (ViewHolder) convertView.getTag();
		}

		try {
			if (null != resources_typeArr.get(position)
					&& !"".equals(resources_typeArr.get(position))) {
				JSONObject jsonobj = resources_typeArr.get(position);
				if (null != jsonobj.getString("imageUrl")
						&& !"".equals(jsonobj.getString("imageUrl"))) {
					// The relative imageUrl is joined to a fixed host prefix and loaded at the
					// adapter's width and height, which are both 0 when the first constructor was
					// used.
					finalBitmap.display(rg.iv,
							"http://www.video-portal.example"
									+ jsonobj.getString("imageUrl"), adapterWidth,
							adapterheigth);
					// A width of 0 means no size was supplied, so the layout's own sizes are kept.
					// Otherwise the score strip's params are cast to RelativeLayout.LayoutParams,
					// which requires that strip to sit inside a RelativeLayout.
					if(0 != adapterWidth) {
						ViewGroup.LayoutParams lp = rg.iv
								.getLayoutParams();  
						lp.width = adapterWidth;
						lp.height = adapterheigth;
						rg.iv.setLayoutParams(lp);
						
						RelativeLayout.LayoutParams  linp = (android.widget.RelativeLayout.LayoutParams) rg.linscore
								.getLayoutParams();
						linp.width = adapterWidth;
						linp.height = 40;
						rg.linscore.setLayoutParams(linp);
						// The title block is 13 narrower than the tile, so a width of 300 gives
						// 287, and its height wraps the content.
						LinearLayout.LayoutParams  llvice = new LinearLayout.LayoutParams(adapterWidth-13, LinearLayout.LayoutParams.WRAP_CONTENT);
						rg.lintitle.setLayoutParams(llvice);	
					}
				}

				// get throws when phrase is absent. A JSON null hides the phrase and lets the name
				// wrap to two lines, while a real phrase keeps the name on a single line.
				if (!JSONObject.NULL.equals(jsonobj.get("phrase"))) {
					rg.vicetv.setVisibility(View.VISIBLE);
					rg.vicetv.setText(jsonobj.getString("phrase"));
					rg.tv.setSingleLine();
				} else {
					rg.vicetv.setVisibility(View.INVISIBLE);
					rg.tv.setMaxLines(2);
				}

				if (null != jsonobj.getString("name")
						&& !"".equals(jsonobj.getString("name"))) {
					rg.tv.setText(jsonobj.getString("name"));
				}

				// Besides null and empty, the text "null" also counts as missing, so that word is
				// never shown as a segment name.
				if (null != jsonobj.getString("segmentName")
						&& !"".equals(jsonobj.getString("segmentName"))
						&& !"null".equals(jsonobj.getString("segmentName"))) {
					rg.lefttv.setVisibility(View.VISIBLE);
					rg.lefttv.setText(jsonobj.getString("segmentName"));
				} else {
					rg.lefttv.setVisibility(View.INVISIBLE);
				}

				if (null != jsonobj.getString("segmentLength")
						&& !"".equals(jsonobj.getString("segmentLength"))
						&& !"null".equals(jsonobj.getString("segmentLength"))) {
					rg.righttv.setText(jsonobj.getString("segmentLength"));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds the child views found once at inflation and is stored in the row's tag, so recycled
	 * rows skip the lookups.
	 */
	private class ViewHolder {
		LinearLayout linscore;
		LinearLayout lintitle;
		ImageView iv;
		TextView lefttv;
		TextView righttv;
		TextView tv;
		TextView vicetv;
	}
}
