/*
 * Lists series segments in one of two forms chosen by TypeNum. When it is 3 each row also carries
 * a poster image scaled from the window size; otherwise rows show only name and synopsis text.
 * Every row gets the same download badge lookup against the Vedio_Res_Bean list and the same
 * flag-based highlight. The second constructor leaves ifScreen at "0" and both window sizes at 0.
 * Any exception during binding is printed, and the row is returned as far as it was bound.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.Model.ResourcesGradView;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ResourceVideoSeriesFragmentListAdapter extends BaseAdapter {
	private Context mContext;
	private ResourcesGradView ResourcesGradView;
	private int statusInt;
	private boolean hasHeader = false;
	private ArrayList<Detail_Vedio_Segments_Model> dvsml;
	/**
	 * TypeNum is set only in the constructors, so the image lookup done at inflation and the image
	 * binding done later agree on whether the row has an image.
	 */
	private int TypeNum = 0;
	private String ifScreen = "0";
	private DisplayMetrics dm = null;
	private int winHeight = 0;
	private int winWidth = 0;
	private List<Vedio_Res_Bean> vrb = null;
	private FinalBitmap finalBitmap;

	public ResourceVideoSeriesFragmentListAdapter(Context context,
			ArrayList<Detail_Vedio_Segments_Model> dvsms, int TypeNums, 
					String ifScreens, int winWidths, int winHeights, List<Vedio_Res_Bean> vrbs) {
		mContext = context;
		dvsml = dvsms;
		vrb = vrbs;
		TypeNum = TypeNums;
		ifScreen = ifScreens;
		winWidth = winWidths;
		winHeight = winHeights;
		this.finalBitmap = FinalBitmap.create(context);
		this.finalBitmap.configLoadingImage(R.drawable.game_image);
		this.finalBitmap.configLoadfailImage(R.drawable.game_image);
		dm = context.getResources().getDisplayMetrics();
	}
	
	public ResourceVideoSeriesFragmentListAdapter(Context context,
			ArrayList<Detail_Vedio_Segments_Model> dvsms, int TypeNums, List<Vedio_Res_Bean> vrbs) {
		mContext = context;
		dvsml = dvsms;
		vrb = vrbs;
		TypeNum = TypeNums;
		this.finalBitmap = FinalBitmap.create(context);
		this.finalBitmap.configLoadingImage(R.drawable.game_image);
		this.finalBitmap.configLoadfailImage(R.drawable.game_image);
		dm = context.getResources().getDisplayMetrics();
	}

	@Override
	public int getCount() {
		return dvsml.size();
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
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.resourcesvideoseriesfragment_list_item, parent, false);
				ResourcesGradView = new ResourcesGradView();

				ResourcesGradView.tittleText = (TextView) convertView
						.findViewById(R.id.resourcesvideoseriesfragment_list_item_textid);
				// Only type 3 looks up and shows the image view; for other types the holder's
				// resourcesImage stays null and is not touched below.
				if (3 == TypeNum) {
					ResourcesGradView.resourcesImage = (ImageView) convertView
							.findViewById(R.id.resourcesvideoseriesfragment_list_item_imageid);
					ResourcesGradView.resourcesImage.setVisibility(View.VISIBLE);
				}
				ResourcesGradView.date = (TextView) convertView
						.findViewById(R.id.resourcesvideoseriesfragment_list_item_textDateid);
				ResourcesGradView.date.setVisibility(View.VISIBLE);
				ResourcesGradView.llin = (LinearLayout) convertView
						.findViewById(R.id.resourcesvideoseriesfragment_list_item_outer_linid);
				ResourcesGradView.downLoadState = (TextView) convertView
						.findViewById(R.id.resourcesvideoseriesfragment_item_download_image);
				convertView.setTag(ResourcesGradView);
			} else {
				ResourcesGradView = (ResourcesGradView) convertView.getTag();
			}

			// Flag 1 colours both title and date orange on the round6 background. Other values
			// restore black text on the round7_list background, overwriting any styling a recycled
			// row had.
			if (dvsml.get(position).flag == 1) {
				ResourcesGradView.tittleText.setTextColor(mContext
						.getResources().getColor(R.color.frame_orange_color_1));
				ResourcesGradView.date.setTextColor(mContext
						.getResources().getColor(R.color.frame_orange_color_1));
				ResourcesGradView.llin
						.setBackgroundResource(R.drawable.text_corner_round6);
			} else {
				ResourcesGradView.tittleText.setTextColor(mContext
						.getResources().getColor(R.color.Common_text_color_black));
				ResourcesGradView.date.setTextColor(mContext
						.getResources().getColor(R.color.Common_text_color_black));

				ResourcesGradView.llin
						.setBackgroundResource(R.drawable.text_corner_round7_list);
			}
			boolean falg = false;
			Detail_Vedio_Segments_Model dvsModel = dvsml.get(position);
			// The first bean whose sid equals this segment id sets the badge, with state 1 meaning
			// downloaded. With no match the badge is made invisible, so a recycled row drops its
			// old badge.
			for (int i = 0; i < vrb.size(); i++) {
				Vedio_Res_Bean vrBean = vrb.get(i);
				if (dvsModel.id.equals(vrBean.getSid())) {
					ResourcesGradView.downLoadState.setVisibility(View.VISIBLE);
					if (1 == vrBean.getState()) {
						ResourcesGradView.downLoadState
								.setBackgroundResource(R.drawable.downloaded);
					} else {
						ResourcesGradView.downLoadState
								.setBackgroundResource(R.drawable.downloading);
					}
					falg = true;
					break;
				}
			}
			if (!falg) {
				ResourcesGradView.downLoadState.setVisibility(View.INVISIBLE);
			}
			if (3 == TypeNum) {
				ResourcesGradView.tittleText.setText(dvsml.get(position).nameStr);
				// The segment's imageUrl is appended to a fixed host prefix, so it is expected to
				// be a relative path.
				finalBitmap.display(ResourcesGradView.resourcesImage,
						"http://www.video-portal.example"+dvsml.get(position).imageUrl);
				// A null or empty synopsis becomes an empty string. In this branch the text "null"
				// is shown as it is.
				ResourcesGradView.date.setText(dvsml.get(position).synopsis != null && !"".equals(dvsml.get(position).synopsis) 
						? dvsml.get(position).synopsis : "");
				// ifScreen "0" scales a 184 by 244 base size to the window, and any other value
				// scales a 204 by 132 base. The first two entries of the returned array become the
				// image width and height.
				if ("0".equals(ifScreen)) {
					int[] arr = UIHelper.resolutionRatioConversion(mContext,
							winWidth, winHeight, 184, 244);
					new SetLayoutMargin().setLinearLayout(
							ResourcesGradView.resourcesImage, arr[0], arr[1], 15,
							0, 10, 0);
				} else {
					int[] arr = UIHelper.resolutionRatioConversion(mContext,
							winWidth, winHeight, 204, 132);
					new SetLayoutMargin().setLinearLayout(
							ResourcesGradView.resourcesImage, arr[0], arr[1], 15,
							0, 10, 0);

				}
			} else {
				// In the text-only form, both synopsis and name treat a Java null and the literal
				// text "null" as missing and show an empty string instead.
				String tittleTextValue = "";
				if (dvsml.get(position).synopsis != null && !"null".equals(dvsml.get(position).synopsis))
					tittleTextValue = dvsml.get(position).synopsis;

				ResourcesGradView.tittleText
						.setText(dvsml.get(position).nameStr != null && !"null".equals(dvsml.get(position).nameStr)
								? dvsml.get(position).nameStr : "");
				ResourcesGradView.date.setText(tittleTextValue);
			}
		} catch (Exception e) {
			// Exceptions from any binding step are only printed, so a failure leaves the row
			// partly updated rather than breaking the list.
			e.printStackTrace();
		}
		return convertView;
	}
}
