/*
 * Sets up a tabbed video screen inside a TabActivity from the values in its launching Intent.
 * onCreate copies six string extras into public static fields, hides the query button and the
 * picture caption, shows a back image that closes the screen, and builds a long-video tab and a
 * short-video tab whose contents are separate activities. displayType decides whether one tab or
 * both are added, and the first tab added is the one selected.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;

@SuppressLint("NewApi")
public class ResourcesVedioMoreTab extends TabActivity{
	
	private TabHost mTabHost;
	private RelativeLayout relativeVideoTab;
	
	private TextView tabText0;
	private TextView tabText1;
	/**
	 * These statics are shared by every instance and by any code that reads them through the
	 * class; each onCreate overwrites them with the values from the newest launch.
	 */
	public static String bigtype = "";
	public static String samiltype = "";
	public static String queryName;
	public static String typeorderby;
    public static String displayType;
    public static String screenRefresh = "";
	private ImageView ivvideotab;
	
	private ImageButton imgbtn;
	
	private TextView picture_txt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //无title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resources_layout);
        // A missing extra becomes an empty string so later comparisons never see null;
        // screenRefresh at the end is copied as is and can stay null.
        bigtype = getIntent().getStringExtra("typebig")==null?"":getIntent().getStringExtra("typebig");
        samiltype = getIntent().getStringExtra("typesamil")==null?"":getIntent().getStringExtra("typesamil");
        queryName = getIntent().getStringExtra("queryName")==null?"":getIntent().getStringExtra("queryName");
        typeorderby = getIntent().getStringExtra("typeorderby")==null?"":getIntent().getStringExtra("typeorderby");
        displayType = getIntent().getStringExtra("displayType")==null?"":getIntent().getStringExtra("displayType");
        screenRefresh = getIntent().getStringExtra("screenRefresh");
        mTabHost = getTabHost();
        
        imgbtn = (ImageButton) findViewById(R.id.resources_query);
        imgbtn.setVisibility(View.GONE);
        
        relativeVideoTab = (RelativeLayout) findViewById(R.id.video_tab_Back_Image_Relative);
        relativeVideoTab.setVisibility(View.VISIBLE);
        ivvideotab = (ImageView) findViewById(R.id.ResourcesVideoTab_Back_Image);
        ivvideotab.setOnClickListener(ivVideoTabBack);
        
        picture_txt=(TextView) findViewById(R.id.resources_layout_picture_txt);
        picture_txt.setVisibility(View.GONE);


		View view = View.inflate(this, R.layout.sample_tab_indicator_query_tab,
				null);
		tabText0 = (TextView) view.findViewById(R.id.tabText);
		tabText0.setText(R.string.videoStyleLong);
        // A second indicator view is inflated below because spec0 already holds this one as its
        // tab indicator.
        TabHost.TabSpec spec0=mTabHost.newTabSpec("long video").setIndicator(view).setContent(new Intent(this, ResourcesVedioListFragment.class));
        view = View.inflate(this, R.layout.sample_tab_indicator_query_tab,
				null);
		tabText1 = (TextView) view.findViewById(R.id.tabText);
		tabText1.setText(R.string.videoStyleshort);
        TabHost.TabSpec spec1=mTabHost.newTabSpec("short video").setIndicator(view).setContent(new Intent(this, ResourcesShortVedioListFragment.class));
        // Value "1" adds only the long tab, "2" only the short tab, and an empty value adds both;
        // any other non-empty value adds no tab.
        if(displayType != null && !"".equals(displayType)){
            //1, 表示長視頻 ; 2, 表示短視頻
            if("1".equals(displayType)){
                mTabHost.addTab(spec0);
            }else if("2".equals(displayType)){
                mTabHost.addTab(spec1);
            }                      
        }else{
            mTabHost.addTab(spec0);	
            mTabHost.addTab(spec1);	
        }

        
        // Index 0 is the first tab added, so with displayType "2" it is the short-video tab.
        mTabHost.setCurrentTab(0);
	}
	//返回事件
	private View.OnClickListener ivVideoTabBack = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

}
