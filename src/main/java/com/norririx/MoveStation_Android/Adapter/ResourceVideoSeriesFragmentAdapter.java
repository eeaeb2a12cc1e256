/*
 * Renders the segments of a video series as tiles and marks each segment that has a download
 * record. For every row, getView looks for a Vedio_Res_Bean whose sid matches the segment id and
 * shows a downloaded or downloading badge, or hides the badge when nothing matches. A flag of 1 on
 * the segment switches the title colour and background drawable. Both lists are held by reference
 * from the constructor.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.Model.ResourcesGradView;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ResourceVideoSeriesFragmentAdapter extends BaseAdapter {
	private Context mContext;
	private ResourcesGradView ResourcesGradView;
	private int statusInt;
	private boolean hasHeader = false;
	private ArrayList<Detail_Vedio_Segments_Model> dvsm;
	private int height = 0;
	private int width = 0;
	private List<Vedio_Res_Bean> vrb = null;
	private FileDao fileService;
	private int vedio_index;
	private int state;
	private FinalBitmap finalBitmap;

	public ResourceVideoSeriesFragmentAdapter(Context context,
			ArrayList<Detail_Vedio_Segments_Model> dvsms, List<Vedio_Res_Bean> vrbs) {
		mContext = context;
		fileService = new FileDao(mContext);
		dvsm = dvsms;
		vrb = vrbs;
	}

	@Override
	public int getCount() {
		return dvsm.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.resourcesvideoseriesfragment_item_cache, parent, false);
			ResourcesGradView = new ResourcesGradView();
			ResourcesGradView.relative = (RelativeLayout) convertView
					.findViewById(R.id.vedio_relative);
			ResourcesGradView.llin = (LinearLayout) convertView
					.findViewById(R.id.tl);
			ResourcesGradView.tittleText = (TextView) convertView
					.findViewById(R.id.resourcesvideoseriesfragment_item_textid);
			ResourcesGradView.date = (TextView) convertView
					.findViewById(R.id.resourcesvideoseriesfragment_item_download_image);
			convertView.setTag(ResourcesGradView);
		} else {
			ResourcesGradView = (ResourcesGradView) convertView.getTag();
		}
		// Size and margins are applied again on every call, for recycled rows too. The tile gets
		// 96 by 96, and the converted value of 12 is passed as the second and fourth margin
		// arguments.
		new SetLayoutMargin().setSize(ResourcesGradView.relative, 96, 96);
		new SetLayoutMargin().setLinearLayoutMargin(
				ResourcesGradView.relative, 0, UnitConversionUtil.getSizewithpx(12), 0,
				UnitConversionUtil.getSizewithpx(12));
		Detail_Vedio_Segments_Model dvsModel = dvsm.get(position);
		boolean falg = false;
		// The scan checks records in order, and the first bean whose sid equals the segment id
		// wins and ends the loop. A state of 1 picks the downloaded drawable, and any other state
		// picks the downloading one. The segment id must be non-null because equals is called on
		// it.
		for (int i = 0; i < vrb.size(); i++) {
			Vedio_Res_Bean vrBean = vrb.get(i);
			if (dvsModel.id.equals(vrBean.getSid())) {
				ResourcesGradView.date.setVisibility(View.VISIBLE);
				if(1 == vrBean.getState()) {
					ResourcesGradView.date.setBackgroundResource(R.drawable.downloaded);
				}else{
					ResourcesGradView.date.setBackgroundResource(R.drawable.downloading);
				}
				falg = true;
				break;
			}
		}
		// The badge has to be hidden when no record matched, because a recycled row may still show
		// the badge of the segment it displayed before.
		if(!falg) {
			ResourcesGradView.date.setVisibility(View.INVISIBLE);
		}
		// Flag 1 gives orange text on the round6 background. Any other value resets to black text
		// on round7_1, again so that recycled rows do not keep old styling.
		if (dvsm.get(position).flag == 1) {
			ResourcesGradView.tittleText.setTextColor(mContext.getResources().getColor(R.color.frame_orange_color_1));
			ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round6);
		} else {
			ResourcesGradView.tittleText.setTextColor(mContext.getResources().getColor(R.color.Common_text_color_black));
			ResourcesGradView.llin.setBackgroundResource(R.drawable.text_corner_round7_1);
		}
		
		ResourcesGradView.tittleText.setText(dvsm.get(position).nameStr);
		return convertView;
	}
}
