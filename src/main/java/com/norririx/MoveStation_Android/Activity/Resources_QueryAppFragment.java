/*
 * Prepares a query screen that lays out a game list and a banner area, all within onCreate. It
 * hides the title bar, configures a FinalBitmap image cache with banner_image as both the loading
 * and the failure picture, opens the MyInfo preferences with an editor and the DetailModelStr
 * preferences, and creates empty model lists. The banner container r_lay is sized from the screen
 * width, and the method ends by showing a spinner dialog the user cannot cancel.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Adapter.ResourcesGameListAdapterNew;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.ResolveData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Resources_QueryAppFragment extends BaseUmengCountActivity {
	private final static int RESOURCES_ORDERBY = 1;

	private static final String PREFS_NAME = "MyInfo";
	/**
	 * Public static, so its value is shared by every instance of this class and readable from
	 * other classes; it starts true.
	 */
	public static boolean bl_flag = true;
	private static boolean gameFlag = true;
	private ListView resources_GameListView;
	private ArrayList<Resources_GamesModel> resources_GamesList;
	private ArrayList<Resources_GamesModel> resources_GamesListUp;
	private ArrayList<Resources_GamesModel> resources_GamesListBackUp;
	private ResourcesGameListAdapterNew resourcesListAdapter;
	private ArrayList<Resources_GamesModel> bannerList;
	
	private Login login;
	/**
	 * Image cache whose placeholder pictures are set in onCreate right after it is created.
	 */
	private FinalBitmap finalBitmap=null;//图片缓存
	private LinearLayout relayout;
	
	private SharedPreferences detailModelsp;
	
	private CheckWIFI checkWIFI;   //判断wifi是否打开

	private int count = 0;
	private int currentScreen = 0;
	private boolean listMore = true;
	private ImageView dividerImageView;
	private TextView pointView;
	private TextView pointViews[];
	private LinearLayout resources_Bl_Screen_PointLayout,linearLayout;
	private ScrollView scrollView;
	private boolean listNow = false;
	private boolean toastShow = false;
	
	
	private ProgressDialog mProgressDialogDownload;
	private ResolveData resolveData = null;
	private DialogShow dialogShow;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	private boolean first = true;
	
	private boolean startScroll = false;
	private int startX;
	private int mLastY;
	private String getLoginStr;
	private String getGameStr;
	private String getTicketStr;
	private String getResources_GameStr;
	private String errorMessageStr;//错误信息
	
	private int Position = 0;
	private String clickType = "";

	
	private boolean listView_flag = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query_main_layout);
		
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.banner_image);
		finalBitmap.configLoadfailImage(R.drawable.banner_image);
		
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The editor is taken once and kept in ed, so writes to the MyInfo file, the same file
		// Resources_PicFragment caches its channel list in, can reuse it.
		ed = sp.edit();
		relayout=(LinearLayout) findViewById(R.id.r_lay);
		
		detailModelsp = getSharedPreferences("DetailModelStr", Context.MODE_PRIVATE);
		dividerImageView = (ImageView) findViewById(R.id.dividerImageView);
		
		resources_GamesList = new ArrayList<Resources_GamesModel>();
		resources_GamesListUp = new ArrayList<Resources_GamesModel>();
		resources_GamesListBackUp=new ArrayList<Resources_GamesModel>();
		bannerList = new ArrayList<Resources_GamesModel>();


		resolveData = new ResolveData();
		dialogShow = new DialogShow(this);
		
	    WifiManager wifimanager = (WifiManager) this
	    	.getSystemService(Context.WIFI_SERVICE);
	    checkWIFI = new CheckWIFI(wifimanager);
	    
		// The dialog's context is the activity that embeds this one, obtained through getParent().
		mProgressDialogDownload = new ProgressDialog(this.getParent());	// 增加等待框
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		resources_GameListView = (ListView) findViewById(R.id.resoures_Game_ListView);
		scrollView=(ScrollView) findViewById(R.id.scrollview);
		linearLayout=(LinearLayout) findViewById(R.id.linearlayout);
		
		// getWidth and getHeight give the default display size in pixels.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int screen_height=mDisplay.getHeight();
		int screen_width=mDisplay.getWidth();
		// The banner keeps a 720:320 ratio at full width: a 1080 px wide screen gives 1080*320/720
		// = 480 px of height.
		LinearLayout.LayoutParams viewgroupLayout=new LinearLayout.LayoutParams(screen_width, screen_width*320/720);			
		relayout.setLayoutParams(viewgroupLayout);		
		
		mProgressDialogDownload.setMessage("加载中...请稍后！");
		// With cancelable set to false the back key does not dismiss the spinner, so it stays on
		// screen until code closes it.
		mProgressDialogDownload.setCancelable(false);  
		mProgressDialogDownload.show();
	}
	
}
