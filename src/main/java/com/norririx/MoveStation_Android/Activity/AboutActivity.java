/*
 * Shows the About screen. It binds its views, wires the title-bar back area to close the screen,
 * applies fixed margins and fills in the installed app version.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

/**
 * 关于app各种信息
 */
public class AboutActivity extends BaseUmengCountActivity{

	private ImageView app_icon_iv;
	private LinearLayout rl_company;
	private TextView kefu;
	private TextView about_company;
	private TextView company_name;
	private TextView tv_version;

	private LinearLayout title_Back_Image_lin;
	private TextView title_Back_title;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_layout);
		
		// findById has to run first, since initEvents and initMargin use the views it assigns.
		findById();
		initEvents();
		initMargin();
	}
	public void initMargin(){
		// The top and bottom spacing for each text block and the icon height are passed to
		// SetLayoutMargin as plain numbers.
		SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
		setLayoutMargin.setLinearLayoutMargin(kefu,0, 45, 0, 26);
		setLayoutMargin.setLinearLayoutMargin(about_company,0, 0, 0, 0);
		setLayoutMargin.setLinearLayoutMargin(tv_version,0, 18, 0, 0);
		setLayoutMargin.setLinearLayoutMargin(company_name,0, 10, 0, 30);
		setLayoutMargin.setHeight(app_icon_iv, 187);
	}
	private void initEvents(){
		title_Back_title.setText(getResources().getString(R.string.About));
		//点击顶部物理 "返回" 按键
		title_Back_Image_lin.setOnClickListener(clickListener);
	}
	/**
	 * Shared click listener: only the back area's id is handled, and other ids are ignored.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int v_id = v.getId();
			switch (v_id) {
			case R.id.ll_person_center_title_back: /**点击顶部物理 "返回" 按键*/
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 找到所有控件
	 */
	private void findById(){
		title_Back_Image_lin = (LinearLayout)findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView)findViewById(R.id.tv_base_title_layout_title);

		app_icon_iv = (ImageView) findViewById(R.id.app_icon_iv);
		rl_company = (LinearLayout) findViewById(R.id.rl_company);

		kefu = (TextView) findViewById(R.id.kefu);
		about_company = (TextView) findViewById(R.id.about_company);
		company_name = (TextView) findViewById(R.id.company_name);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// The label is the version1 string, then a space, then the result of getVersion.
		tv_version.setText(getResources().getString(R.string.version1)+" "+getVersion());;

	}
	public String getVersion() {
		// This is the fallback shown when the package lookup throws. Otherwise it is replaced by V
		// followed by the installed versionName, so a versionName of 2.0 gives V2.0.
		String versionStr = "V1.6.1";
		try {
			PackageManager manager = this.getPackageManager();  
	        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);  
	        
	        String version =info.versionName;
	        versionStr = "V"+version;
	       
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return versionStr;
		
		
		
	}
	
}
