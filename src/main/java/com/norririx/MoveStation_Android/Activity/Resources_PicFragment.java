/*
 * Shows picture channel categories as swipeable tabs, each backed by a fragment. onCreate looks
 * for a cached category response in the MyInfo preferences under sp_key; without one it starts an
 * AsyncTaskHttpRequest whose reply comes back to the handler as message 90001, and both paths end
 * in getPictureChannel. That method parses the category names into TITLE, caches the response, and
 * binds a new adapter to the ViewPager and the tab strip. positions, set when a page is selected,
 * lets a rightward fling on the first page close the screen.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.MoveStation_Android.Fragment.FragmentFoctory;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.View.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 图片频道
 */
public class Resources_PicFragment extends BaseUmengCountFragmentActivity{

	private static final String PREFS_NAME = "MyInfo";

	private HttpHelp httphelp = null;
	private JSONObject jsonobj = null;
	private JSONArray jsonresult = null;
	private Login login = null;
	
	/**
	 * Tab titles, one per category; getCount returns its length, so the pager has no pages until
	 * getPictureChannel fills it.
	 */
	private String[] TITLE = {};
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	private ResolveData resolveData = null;
	private DialogShow dialogShow;
	private PagerSlidingTabStrip indicator = null;
	private ViewPager pager = null;
	
	private Context context = null;
	private GestureDetector gestureDetector = null;
	
	/**
	 * Written by onPageSelected and read by TabHostTouch.onFling to tell whether the first page is
	 * showing.
	 */
	private int positions;
	private String getResult;
	private LinearLayout back_image_lin;//返回
	
	private CheckWIFI checkWIFI;   //判断wifi是否打开
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_pic);
		
		httphelp = new HttpHelp(this);
		context = this;
		
		back_image_lin = (LinearLayout)findViewById(R.id.title_Back_Image_lin);
		back_image_lin.setOnClickListener(onClick);
		
		new SetLayoutMargin().setLinearLayoutMargin(back_image_lin,20,0,0, 0);
		resolveData = new ResolveData();
		dialogShow = new DialogShow(this);
		
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		indicator.setShouldExpand(true);
		// The tab strip height is 88 px scaled from a 1280 px tall screen, multiplied before
		// dividing to keep precision: a 1920 px screen gives 1920*88/1280 = 132.
		LinearLayout.LayoutParams llTabPageIndicator = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				Constant.PHONE_SCREEN_HEIGHT*88/1280
				);
		indicator.setLayoutParams(llTabPageIndicator);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				positions = position;
				// Both branches refresh the strip and color the chosen tab; for position 0 the
				// literal 0 is the same index.
				if(position>0){
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(position);
				}else{
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(0);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		gestureDetector = new GestureDetector(new TabHostTouch());
		
		View.OnTouchListener gestureListener = new View.OnTouchListener() {  
            @Override
            public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
            }  
        };
        
	    WifiManager wifimanager = (WifiManager) this
	    .getSystemService(Context.WIFI_SERVICE);
	    checkWIFI = new CheckWIFI(wifimanager);
		
		//获取图片频道分类
	    
		jsonobj = new JSONObject();
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A null value means no category list was cached yet, so the network is asked; once
		// cached, later launches build the tabs from the stored string without a request.
		String resultStr = sp.getString("sp_key", null);
		if(resultStr == null){
			// 90001 is the message code the handler matches to route the reply into
			// getPictureChannel.
			new AsyncTaskHttpRequest(this, wifimanager, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonobj, 3, 90001, "/cs/pictureAlbumCategory")));
		}else{
			getPictureChannel(resultStr);
		}
		
	}
	
	/**
	 * 手势识别到时取消本次触摸事件的后续分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event reaches the detector first; when it reports a gesture the event is turned
        // into ACTION_CANCEL before normal dispatch, so child views see a cancel instead of the
        // gesture.
        if (gestureDetector.onTouchEvent(event)){  
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);  
	}     


	/**
	 * @description 点击事件
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_Back_Image_lin://返回
				finish();
				break;
			}
		}
	};
	/**
	 * 
	 * @param channelStr
	 * @TODO 图片频道列表数据处理
	 */
	public void getPictureChannel(String channelStr)
	{
		try {
			// Expects result.categoryList in the JSON; a missing key or malformed text throws
			// JSONException, which is only printed, so no tabs appear.
			jsonresult = new JSONObject(channelStr).getJSONObject("result").getJSONArray("categoryList");
			if(jsonresult.length()>0){
				TITLE = new String[jsonresult.length()];
				for(int i=0;i<jsonresult.length();i++){
					JSONObject obj = jsonresult.getJSONObject(i);
					String strCategoryId = "";
					// A field holding the text "null" is treated like a missing one and stays
					// empty, so a category without a name gets an empty tab title.
					if(obj.has("categoryId")&&!"null".equals(obj.getString("categoryId"))){
						strCategoryId = obj.getString("categoryId");
					}
					String strCategoryName = "";
					if(obj.has("categoryName")&&!"null".equals(obj.getString("categoryName"))){
						strCategoryName = obj.getString("categoryName");
					}
					String strShowType = "";
					if(obj.has("showType")&&!"null".equals(obj.getString("showType"))){
						strShowType = obj.getString("showType");
					}
					TITLE[i] = strCategoryName; 
				}
		    	
			
				// The string is cached only after at least one category was parsed, so an empty
				// list is never stored and the next launch asks the server again.
				if (jsonresult.length() > 0)
				{
				    	
				    //频道数据缓存到本地
					sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("sp_key", channelStr);
					editor.commit();
				 }
					TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
					pager.setAdapter(adapter);
					indicator.setViewPager(pager);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	
	
	
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
				// Pager positions stay below getCount, so the modulo returns TITLE[position]; with
				// 3 titles, position 2 gives TITLE[2].
				return TITLE[position % TITLE.length];
		}

		@Override
		public Fragment getItem(int position) {
			// Each page fragment is built from its index and the whole category array parsed in
			// getPictureChannel.
			return FragmentFoctory.createFragment(position,jsonresult); 
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
	
	
	//第一页向右滑动时返回
    private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
    		// The vertical distance is absolute but the horizontal one keeps its sign, so only a
    		// rightward fling counts: from (50,400) to (200,430) gives jdzX 150 over jdz 30 and
    		// over 100, closing the screen when positions is 0.
    		int jdz= (int) Math.abs(e1.getY() - e2.getY());
    		int jdzX= (int) ((e2.getX() - e1.getX()));
    		if(jdzX>jdz){
    			if(jdzX>100){
    				if(positions==0)
    				{
    					finish();
    				}
    			}
    		}
    		return false;
    	}

    }
    
    // handler回调处理
  	private Handler handler = new Handler() {
  		@Override
  		public void handleMessage(Message msg) {
  			String resultStr = msg.getData().getString("jsonStr");
  			JSONArray array = (JSONArray) msg.obj;
  			super.handleMessage(msg);
  			// 90004 and 90006 both show the same failure toast; any other code is ignored.
  			switch (msg.what) {
  			case 90001:
  			{
  				getPictureChannel(resultStr);
  			}
  			break;
  			case 90004:
  			{
  				Toast.makeText(context , R.string.get_data_fail, Toast.LENGTH_SHORT).show();
  			}
  			break;
  			case 90006:
  			{
  				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
  			}
  			break;
  			}
  		}
  	};


}
