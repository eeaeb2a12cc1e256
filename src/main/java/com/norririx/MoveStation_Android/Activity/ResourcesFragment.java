/*
 * Hosts three tabs (game, app and video titles) in a ViewPager driven by a PagerSlidingTabStrip,
 * plus a picture link and a search button. It requests the category list from
 * /cs/pictureAlbumCategory and caches the raw response in SharedPreferences under SP_KEY once its
 * categoryList is non-empty, and onResume requests again while nothing is cached. Every touch
 * passes through a GestureDetector first, so a leftward fling on the video tab can open the
 * picture screen. ifQueryOnClick stops double launches and is re-armed when fragments resume or a
 * cancelled result returns.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Adapter.TabPageIndiCatorAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.MoveStation_Android.Fragment.Resources_VedioFragment;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.View.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ResourcesFragment extends BaseUmengCountFragmentActivity {
	private static final String PREFS_NAME = "MyInfo";
	private SharedPreferences sp;
	private PagerSlidingTabStrip indicator;
	public ViewPager viewPage;
	public static final String SP_KEY = "sp_key";
	private ImageButton queryBtn;
	private TextView pictureTxt;
	private TabPageIndiCatorAdapter tpicAdapter;
	/**
	 * Index of the selected tab, 0 to 2; used for the search intent and to limit the gesture
	 * handling to the video tab.
	 */
	private int position;
	private final String TAG = "ResourcesFragment";
	private String[] TITLE = null;
	private WifiManager wifiManager;
	private CheckWIFI checkWIFI;
	/**
	 * Cleared when a click launches a screen, so repeated taps open only one; set again in
	 * onResumeFragments and onActivityResult.
	 */
	private boolean ifQueryOnClick = true;
	private GestureDetector gestureDetector = null;
	
	public boolean isFling = false;
	/**
	 * Banner screen index captured on each touch-down on the video tab.
	 */
	public int bannerIndex;
	private CommonLog commonlog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_channel_layout);
		commonlog = LogFactory.createLog(TAG);
		TITLE = new String[] { getResources().getString(R.string.game_tab_text), getResources().getString(R.string.app_tab_text),
				getResources().getString(R.string.vedio_tab_text) };
		initWin();
		gestureDetector = new GestureDetector(new TabHostTouch());
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		
		// On a first start with no cache, this call and the one in onResume each send a request.
		picTitleThead();
	}
	
	/**
	 * Sends an empty JSON body; the 90001 code is the one the handler matches to store the
	 * response, and sp is assigned here because the handler writes through it.
	 */
	public void picTitleThead() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		JSONObject jsonobj = new JSONObject();
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		new AsyncTaskHttpRequest(ResourcesFragment.this, wifiManager, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonobj,
				3, 90001, "/cs/pictureAlbumCategory")));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.getString(SP_KEY, null);
		// Requests again only while nothing is cached under SP_KEY.
		if (null == sp.getString(SP_KEY, null)) {
			picTitleThead();
		}
	}
	
	/**
	 * 初始化
	 */
	private void initWin() {
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		indicator.setShouldExpand(true);
		// The tab strip height is 88/1280 of the screen height in integer math, e.g. a 1920 px
		// screen gives 132 px.
		LinearLayout.LayoutParams llTabPageIndicator = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Constant.PHONE_SCREEN_HEIGHT * 88 / 1280);
		indicator.setLayoutParams(llTabPageIndicator);
		viewPage = (ViewPager) findViewById(R.id.pager);
		pictureTxt = (TextView) findViewById(R.id.resources_layout_picture_txt);
		pictureTxt.setOnClickListener(onClickListener);
		queryBtn = (ImageButton) findViewById(R.id.resources_channel_query);
		new SetLayoutMargin().setLinearLayout(queryBtn, 36, 36, 0, 0, 15, 0);
		queryBtn.setOnClickListener(onClickListener);
		tpicAdapter = new TabPageIndiCatorAdapter(getSupportFragmentManager(), TITLE);
		viewPage.setAdapter(tpicAdapter);
		indicator.setViewPager(viewPage);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int positions) {
				// Stores the selected page for later use; both branches highlight that tab's text,
				// because 0 is passed exactly when position is 0.
				position = positions;
				if (position > 0) {
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(position);
				} else {
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(0);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resources_layout_picture_txt:
				if (ifQueryOnClick) {
					ifQueryOnClick = false;
					Intent intent1 = new Intent(ResourcesFragment.this, Resources_PicFragment.class);
					startActivity(intent1);
				}
				break;
			
			case R.id.resources_channel_query:
				if (ifQueryOnClick) {
					ifQueryOnClick = false;
					Intent intent = new Intent(ResourcesFragment.this, Resources_QueryFragment.class);
					// Passes the current tab index as text, e.g. "2" on the video tab.
					intent.putExtra("typeLogo", "" + position);
					// Request code 0; onActivityResult looks only at the result code.
					startActivityForResult(intent, 0);
				}
				break;
			}
		}
	};
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports that it handled the event, the event is turned into a cancel
		// before normal dispatch, so child views drop their gesture.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onDown(MotionEvent e) {
			// Records the video fragment banner's current screen, but only on tab 2 and once that
			// banner exists.
			if (2 == position && null != ((Resources_VedioFragment) tpicAdapter.getItem(2)).head_resoures_App_Banner) {
				bannerIndex = ((Resources_VedioFragment) tpicAdapter.getItem(2)).head_resoures_App_Banner.getCurrentScreenIndex();
			}
			return super.onDown(e);
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			// jdz is the vertical distance; jdzX is the signed start-minus-end X, positive for a
			// right-to-left swipe.
			int jdz = (int) Math.abs(e1.getY() - e2.getY());
			int jdzX = (int) (e1.getX() - e2.getX());
			
			// Opens the picture screen for a mostly horizontal leftward fling of more than 100 px
			// on tab 2, e.g. x 400 to 250 with 30 px vertical drift gives 150, which is above 30
			// and above 100. Returning false leaves the event unconsumed.
			if (jdzX > jdz && jdzX > 100 && 2 == position) {
				Resources_VedioFragment item = (Resources_VedioFragment) tpicAdapter.getItem(2);
				if (Resources_VedioFragment.isAbleRun) {
					Intent intent = new Intent(ResourcesFragment.this, Resources_PicFragment.class);
					startActivity(intent);
				}
			}
			return false;
		}
		
	}
	
	private Handler handler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String resultStr = b.getString("jsonStr");
			JSONArray obj = (JSONArray) msg.obj;
			super.handleMessage(msg);
			switch (msg.what) {
			case 90001:
				JSONObject jsonresult;
				try {
					jsonresult = new JSONObject(resultStr);
					// The full response string is cached only when result.categoryList has
					// entries; an empty list leaves SP_KEY unset, so onResume fetches again.
					JSONArray jsonresult2 = jsonresult.getJSONObject("result").getJSONArray("categoryList");
					if (jsonresult2.length() > 0) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString(SP_KEY, resultStr);
						editor.commit();// 提交
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			
			}
		}
	};
	
	@Override
	protected void onResumeFragments() {
		// Re-arms the click guard whenever this screen comes back, which covers the picture screen
		// that was opened with plain startActivity.
		ifQueryOnClick = true;
		super.onResumeFragments();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 0 is Activity.RESULT_CANCELED, and only that code re-arms the guard here.
		case 0:
			ifQueryOnClick = true;
			break;
		}
	}
	
}
