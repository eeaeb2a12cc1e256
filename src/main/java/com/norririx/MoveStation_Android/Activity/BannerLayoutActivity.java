/*
 * Shows a three-page introduction in a BannerLayout with page dots. onResume rebuilds the pages
 * and registers BannerReceiver, and onPause stops scrolling and unregisters it. BannerReceiver
 * records the visible page in bannerPosition, which onTouchEvent uses to decide when a swipe
 * closes the screen; the click handler uses the clicked position instead. The back key is
 * swallowed, so a click on the last page or a left swipe from it are the only ways this code
 * closes the screen.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Model.RecommendModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.BannerLayout.OnItemClickListener;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 引导页：使用BannerLayout展示轮播图
 */
public class BannerLayoutActivity extends BaseUmengCountActivity {
	private BannerLayout bl;
	private boolean startScroll = false;

	private TextView[] pointViews;
	private TextView pointView;

	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private static final String PREFS_NAME = "MyInfo";

	private SharedPreferences isShowBannerLayoutSP;

	private GetInfor getInfor;
	private String getRecommendsStr;
	private String getGameStr;
	private String getVedioStr;
	private String getAppStr;
	private String getIpStr;
	private String getLoginStr;
	private String getTicketStr;

	private String registerResultStr;
	private String externalIpResultStr;

	private ArrayList<RecommendModel> recommendModelList;
	private ResolveData resolveData;
	private Login login;

	private Context context;

	private TextView contentTextView;
	private ImageView type_Image;
	private TextView tittleTextView;

	private ProgressDialog mProgressDialogDownload;
	
	private String errorMessageStr = "";

	private SharedPreferences detailModelsp;

	//当前屏幕数
	private int Position = 0;

	//当前切换的页
	private int currentScreen = 0;
	//记录当前的pager
	private int bannerPosition = 0;
	/**检查WIFI连接*/
	private CheckWIFI checkWIFI;

	/**
	 * Only the most recently decoded page bitmap is kept here. Earlier ones are held only by their
	 * ImageViews.
	 */
	private Bitmap bm = null;

	private LinearLayout recommend_Bl_Screen_PointLayout;

	private InputStream is = null;

	private BannerReceiver bannerReceiver;

	/**
	 * X positions from the last down and up touch events; their difference gives the swipe
	 * direction.
	 */
	private float beforeX = 0;
	private float afterX = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.banner_layout);

		this.context = this;
		isShowBannerLayoutSP = context.getSharedPreferences("ShowBanner", Context.MODE_PRIVATE);
		// Clears the isShowBanner flag in ShowBanner every time this screen is created.
		isShowBannerLayoutSP.edit().putBoolean("isShowBanner", false).commit();
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ed = sp.edit();
		detailModelsp = context.getSharedPreferences("DetailModelStr", Context.MODE_PRIVATE);

		recommendModelList = new ArrayList<RecommendModel>();
		resolveData = new ResolveData();
		//得到网络管理服务
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);

		bl = (BannerLayout) findViewById(R.id.recommend_Banner);
		SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
		setLayoutMargin.setSize(bl, 640, 1138);

		// Automatic scrolling is kept off, and the receiver also stops scrolling on each page
		// change.
		bl.stopScroll();
		
		recommend_Bl_Screen_PointLayout = (LinearLayout) findViewById(R.id.recommend_Banner_Screen_Point);
		bl.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onClick(int position, View childview) {
			//点击最后一页时根据WIFI连接状态跳转
				if(position == 2){
					
					// Position 2 is the last of the three pages built in buildRecommendView. A
					// fresh CheckWIFI is made on each click. If isConnectYulehui is true, the
					// screen just closes. Otherwise WifiScaneFragment is opened first, unless
					// Constant.CS_TYPE equals Constant.INTERNET_TYPE, and the screen closes in
					// both cases.
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					checkWIFI = new CheckWIFI(wifiManager);
				if(checkWIFI.isConnectYulehui()){
					finish();
				}else{
					if(Constant.CS_TYPE != Constant.INTERNET_TYPE){
						Intent intent = new Intent(BannerLayoutActivity.this,WifiScaneFragment.class);
						startActivity(intent);
					}
					finish();
				}
				
				}
			}
		});
	
	}

	/**管理触屏动态事件*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			beforeX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("bl", "moveX " + event.getX());
			break;
		case MotionEvent.ACTION_UP:
			afterX = event.getX();
			Log.d("bl", "afterX " + afterX);
			Log.d("bl", "l " + (afterX - beforeX));

			// A negative difference is a right-to-left swipe. For example, down at 500 and up at
			// 320 gives -180, and if bannerPosition is 2 the screen closes. Activity.onTouchEvent
			// only sees touches that no child view consumed.
			if (afterX - beforeX < 0) {
				if (bannerPosition == 2) {
					finish();
				}
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void buildRecommendView() {

		// Three pages and three dots are built here; these counts must match the position 2 checks
		// elsewhere.
		pointViews = new TextView[3];
		// 构建广播轮播图
		for (int i = 0; i < 3; i++) {
			ImageView blImage = new ImageView(context);
			blImage.setId(i);
			blImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			blImage.setScaleType(ScaleType.CENTER_CROP);
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (i == 0) {
					is = this.getResources().openRawResource(R.drawable.bt1);
					options.inJustDecodeBounds = false;
					// inSampleSize 2 halves width and height, so each page bitmap uses about a
					// quarter of the full-size memory.
					options.inSampleSize = 2; // width，hight设为原来的二分之一
					if (bm != null) {
						bm = null;
					}
					bm = BitmapFactory.decodeStream(is, null, options);
					blImage.setImageBitmap(bm);
				} else if (i == 1) {
					is = this.getResources().openRawResource(R.drawable.bt2);
					options.inJustDecodeBounds = false;
					options.inSampleSize = 2; // width，hight设为原来的二分之一
					if (bm != null) {
						bm = null;
					}
					bm = BitmapFactory.decodeStream(is, null, options);
					blImage.setImageBitmap(bm);
				} else if (i == 2) {
					is = this.getResources().openRawResource(R.drawable.bt3);
					options.inJustDecodeBounds = false;
					options.inSampleSize = 2; // width，hight设为原来的二分之一
					if (bm != null) {
						bm = null;
					}
					bm = BitmapFactory.decodeStream(is, null, options);
					blImage.setImageBitmap(bm);
				}
			} catch (java.lang.OutOfMemoryError e) {

			} finally {
				// This runs even after an OutOfMemoryError, which is swallowed. The stream is
				// still closed and the page is still added, just without an image.
				if (is != null) {
					try {
						is.close();
					} catch (java.io.IOException e) {
					}
					is = null;
				}
			}

			// 往滚动组件添加控件
			bl.addView(blImage);
		}

		// 创建页面指示点
		for (int i = 0; i < 3; i++) {
			pointView = new TextView(context);
			// Each dot is 10 by 10 pixels with a 10 pixel gap to its right, and the dot at
			// currentScreen gets the selected background.
			LayoutParams lp = new LayoutParams(10, 10);
			lp.setMargins(0, 0, 10, 0);
			pointView.setLayoutParams(lp);
			pointViews[i] = pointView;
			// 设置被选中的图片
			if (i == currentScreen) {
				pointViews[i].setBackgroundResource(R.drawable.radio_sel);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.radio);
			}
			recommend_Bl_Screen_PointLayout.addView(pointViews[i]);
		}
	}

	@Override
	public void onResume() {
		// Pages and dots are cleared and rebuilt on every resume, so repeated resumes do not
		// duplicate views. Any exception is swallowed, leaving the banner as it was.
		try {
			// 自定义重新刷新的时候，之前的view都清空
			bl.removeAllViews();
			recommendModelList.clear();
			recommend_Bl_Screen_PointLayout.removeAllViews();

			buildRecommendView();
		} catch (Exception e) {

		}

		// Registered here and unregistered in onPause. The two calls must stay paired, since
		// unregistering a receiver that is not registered throws.
		bannerReceiver = new BannerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		// 注册广播
		registerReceiver(bannerReceiver, intentFilter);

		super.onResume();
	}

	@Override
	public void onPause() {
		bl.stopScroll();
		startScroll = false;

		unregisterReceiver(bannerReceiver);

		super.onPause();
	}
	
	@Override
    protected void onDestroy() {
		 // Recycles only the last decoded bitmap; the other pages' bitmaps are left to the garbage
		 // collector.
		 if(bm!=null){ 
			 bm.recycle(); 
			 bm = null; 
			 } 
		 System.gc(); 
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and never reaches super, so the back key cannot leave this guide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 轮播图滚动广播接收
	 */
	public class BannerReceiver extends BroadcastReceiver {

		@SuppressWarnings("null")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the banner's current page and stores it in bannerPosition for onTouchEvent. It
			// then stops scrolling and repaints the dots so only that index shows the selected
			// background.
			if (intent.getAction().equals("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {
				// 当前切换的页
				currentScreen = bl.getCurrentScreenIndex();
				// 记录当前的pager
				bannerPosition = currentScreen;
				bl.stopScroll();
				// An index outside 0 to 2, or dots not yet built, throws inside the loop. The
				// exception is printed and the dots are left partly or wholly unchanged.
				try {
					for (int i = 0; i < pointViews.length; i++) {
						if (pointViews[currentScreen] != null) {
							pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
						}
						if (currentScreen != i) {
							if (pointViews[i] != null) {
								pointViews[i].setBackgroundResource(R.drawable.radio);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
