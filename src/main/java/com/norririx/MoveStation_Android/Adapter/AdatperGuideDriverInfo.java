/*
 * Fills a list with one row per vehicle, showing its license number and the driver's mobile
 * number.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.GuideBusInfo;
import com.norririx.MoveStation_Android.R;

import java.util.ArrayList;

/**
 * 司机信息列表：每行一辆车的车牌号和司机电话。
 */
public class AdatperGuideDriverInfo extends BaseAdapter {

	private Activity mContext;
	private ArrayList<GuideBusInfo> drivers;

	public AdatperGuideDriverInfo(Activity mContext, ArrayList<GuideBusInfo> drivers) {
		this.mContext = mContext;
		this.drivers = drivers;
	}

	@Override
	public int getCount() {
		return drivers.size();
	}

	@Override
	public Object getItem(int i) {
		return drivers.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// Rows are reused when the list gives a recycled view. Otherwise the item layout is
		// inflated against the parent without attaching, so the parent's layout params apply.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guide_driver_info_item, viewGroup, false);
		}
		((TextView) convertView.findViewById(R.id.tv_guide_driver_license_number)).setText(drivers.get(i).licenseNumber);
		((TextView) convertView.findViewById(R.id.tv_guide_driver_mobile_number)).setText(drivers.get(i).mobileNumber);
		return convertView;
	}
}
