/*
 * Shows the list of bus and driver entries that arrives in the DRIVER_INFO extra, under the title
 * from the TITLE extra. The back row finishes the activity.
 */
package com.norririx.MoveStation_Android.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Adapter.AdatperGuideDriverInfo;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Model.GuideBusInfo;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;

import java.util.ArrayList;

/**
 * 司机那信息页面 
 *
 */
public class GuideDriverInfoActivity extends BaseUmengCountActivity implements OnClickListener{
	private final String TAG = "GuideDriverInfoActivity";
	private ListView listview_guide_driver_info;
	private TextView tv_base_title_layout_title;
	private String title;
	private ArrayList<GuideBusInfo> drivers;
	private AdatperGuideDriverInfo adatperGuideDriverInfo;
	private LinearLayout ll_person_center_title_back;
	private View line_hori_view;
	
	/**
	 * These extra keys must match what GuideActivity puts into its intent: "title" and
	 * "driverInfo".
	 */
	public static final String TITLE = "title";
	public static final String DRIVER_INFO = "driverInfo";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_driver_info_layout);
		// initData runs first because initView uses both title and drivers.
		initData();
		initView();
	}
	
	private void initData() {
		// This is null when the extra is absent. In that case no adapter is set and the list stays
		// empty.
		drivers = getIntent().getParcelableArrayListExtra(DRIVER_INFO);
		LogFactory.createLog(TAG).d("initData.drivers = " + (drivers == null ? 0 : drivers.size()));
		title = getIntent().getStringExtra(TITLE);
	}
	
	private void initView() {
		tv_base_title_layout_title = (TextView)findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(title);
		//返回
		ll_person_center_title_back = (LinearLayout)findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);
		
		line_hori_view = findViewById(R.id.line_hori_view);
		// The separator line is hidden on this screen.
		line_hori_view.setVisibility(View.GONE);
		
		listview_guide_driver_info = (ListView)findViewById(R.id.listview_guide_driver_info);
		if(drivers != null){
			adatperGuideDriverInfo = new AdatperGuideDriverInfo(this, drivers);
			listview_guide_driver_info.setAdapter(adatperGuideDriverInfo);
			// The divider height is set only when an adapter exists, and is converted with
			// UnitConversionUtil.getSizewithpx(20).
			listview_guide_driver_info.setDividerHeight(UnitConversionUtil.getSizewithpx(20));
		}
	}
	
	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
			case R.id.ll_person_center_title_back:
				finish();
				break;
			default :
				break;
		}
	}


}
