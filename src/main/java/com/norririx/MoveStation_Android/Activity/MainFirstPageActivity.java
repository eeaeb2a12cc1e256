/*
 * Shows a full-screen splash page with a poster ad, then leaves it on a timer. onCreate sends the
 * poster ad request, shows any image cached by an earlier run and arms a 10-second fallback. The
 * reply (message 90001) starts a thread that replaces the cached file with the first ad's image
 * and then signals SHOW_IMAGE. Drawing the image schedules FINISH four seconds later, and FINISH
 * forwards message 101 to myHandler, which opens the banner activity or just closes the page.
 * finishFlag lets only the first 101 act, and the static bl_flag guards taps on the image.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.LogBean;
import com.norririx.MoveStation_Android.Interface.ADClickLogHttp;
import com.norririx.MoveStation_Android.Model.RecommendModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainFirstPageActivity extends BaseUmengCountActivity{
	private HttpHelp httpHelp=null;
	/**
	 * Static, so it is shared by every instance of this page. A tap clears it before acting, and
	 * each branch that opens nothing sets it back to true; after a successful launch it stays
	 * false for as long as the class stays loaded.
	 */
	public static boolean bl_flag=true;
	private TextView leba_tv;
	private RelativeLayout rl_lebaonline;
	private ImageView leba_ic1;
	private ImageView leba_ic2;
	private ImageView leba_ic3;
	private CheckWIFI checkWIFI;
	private ArrayList<RecommendModel> recommendModelList;
	/**
	 * The download thread writes this file and SHOW_IMAGE reads it; whether it exists at startup
	 * decides if an image can be shown before the new download finishes.
	 */
	private String localPath = Environment.getExternalStorageDirectory().toString()
			+ File.separator + "FirstPageImage" + File.separator
			+ "firstPageImage.jpg";
	private ImageView firstImage;
	private Context context=null;
	private CommonLog clog=null;
	private WifiManager wifiManager=null;
	private ResolveData resolveData=null;
	private String CS_POSTERADS="/cs/posterAds";
	/**
	 * Reads the "ShowBanner" preferences; the key isShowBanner, default true, decides whether 101
	 * opens BannerLayoutActivity.
	 */
	private SharedPreferences isShowBannerLayoutSP;
	
	/**
	 * Message codes for handler; the request reply uses 90001 and myHandler uses 101, so none of
	 * them collide.
	 */
	private final int FINISH=50001;
	private final int SHOW_IMAGE=50002;
	private final int QUICK_FINISH=50003;
	/**
	 * 101 can arrive twice (from FINISH and from the 10-second timer), and SHOW_IMAGE can arrive
	 * twice (cached file at start, then download), so each flag lets only the first one act.
	 */
	private boolean finishFlag=true;
	private boolean showImageFlag=true;
	private int count=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView runs further down.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context=MainFirstPageActivity.this;
		isShowBannerLayoutSP = context.getSharedPreferences("ShowBanner",Context.MODE_PRIVATE);
		clog=LogFactory.createLog("MFP");
		httpHelp = new HttpHelp(context);
		recommendModelList = new ArrayList<RecommendModel>();
		wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		setContentView(R.layout.main_first_page);
		firstImage=(ImageView)findViewById(R.id.image);
		resolveData=new ResolveData();
		leba_ic1 = (ImageView) findViewById(R.id.leba_ic1);
		leba_ic2 = (ImageView) findViewById(R.id.leba_ic2);
		leba_ic3 = (ImageView) findViewById(R.id.leba_ic3);
		leba_tv=(TextView)findViewById(R.id.leba_tv);
		rl_lebaonline=(RelativeLayout)findViewById(R.id.rl_lebaonline);
		// Each call returns the helper, so the margin and height settings chain in one expression.
		new SetLayoutMargin().
		setRelativeLayoutMargin(leba_ic1, 30, 26, 20, 20).
		setRelativeLayoutMargin(leba_ic2, 0, 0, 0, 10).
		setRelativeLayoutMargin(leba_ic3, 0, 5, 0, 5).
		setHeight(rl_lebaonline, 200).
		setRelativeLayoutMargin(leba_tv, 0, 10, 0, 1);
		getDataAndShowUI();
		// Fallback that leaves the page after 10 seconds even if no reply or image ever arrives.
		myHandler.sendEmptyMessageDelayed(101, 10000);
		File file=new File(localPath);
		// A file left by an earlier run is drawn at once, without waiting for the new download.
		if(file.exists()){
		handler.sendEmptyMessage(SHOW_IMAGE);
		}
	}

	private void getDataAndShowUI() {
		JSONObject jsonObj = new JSONObject();
		// the poster ad response comes back to handler as message 90001
		new AsyncTaskHttpRequest(
				MainFirstPageActivity.this,
				wifiManager,
				handler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj,3,90001,CS_POSTERADS)));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the splash cannot be dismissed by the user; it ends only through
		// QUICK_FINISH.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Empty messages such as SHOW_IMAGE and FINISH carry no "jsonStr", so resultStr is
			// only meaningful for 90001.
			String resultStr=msg.getData().getString("jsonStr");
			switch (msg.what) {
			case 90001:
				recommendModelList=resolveData.returnRecommeds(resultStr);
				// The thread field can be started only once, so this relies on a single 90001
				// reply; with no ads nothing is downloaded.
				if(recommendModelList.size()>0){
					thread.start();
				}
				// The listener is attached even for an empty list; a tap then only restores
				// bl_flag.
				firstImage.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(bl_flag && recommendModelList.size()>0){
								bl_flag=false;
				    		// The click is logged before any navigation, so taps that end up
				    		// opening nothing are recorded too.
				    		LogBean log = new LogBean();
            				log.setAction(11);
            				log.setId(recommendModelList.get(0).id);
            				log.setScore(0);
                			log.setType(5);
                			ADClickLogHttp.UploadLog(MainFirstPageActivity.this, wifiManager, new Handler(), log);
                			// resTypeInt: 2 game, 3 video, 4 app, 5 external link
                			if(recommendModelList.get(0).resTypeInt==2){
   							// An action of 0 means nothing to open. Action 1 opens the game detail
   							// without download and 3 with downFlag true; any other nonzero action
   							// opens it with no extras.
   							if(recommendModelList.get(0).actionInt!=0){
   								Intent gameIntent=new Intent(MainFirstPageActivity.this,Detail_GameFragment.class);
   								if(recommendModelList.get(0).actionInt==1){
   									gameIntent.putExtra("ID", recommendModelList.get(0).resIdStr);
   									gameIntent.putExtra("downFlag", false);
   								}else if(recommendModelList.get(0).actionInt==3){
   									gameIntent.putExtra("ID",recommendModelList.get(0).resIdStr);
   									gameIntent.putExtra("downFlag", true);
   								}
   								startActivity(gameIntent);
   							}else{
   								bl_flag=true;
   							}
   						}else if(recommendModelList.get(0).resTypeInt==3){
   							// For videos, action 2 rather than 3 is the one that sets playFlag
   							// true.
   							if(recommendModelList.get(0).actionInt!=0){
   								Intent vedioIntent=new Intent(MainFirstPageActivity.this,Detail_VedioFragment.class);
   								if(recommendModelList.get(0).actionInt==1){
   									vedioIntent.putExtra("ID", recommendModelList.get(0).resIdStr);
   									vedioIntent.putExtra("playFlag", false);
   								}else if(recommendModelList.get(0).actionInt==2){
   									vedioIntent.putExtra("ID", recommendModelList.get(0).resIdStr);
   									vedioIntent.putExtra("playFlag", true);
   								}
   								startActivity(vedioIntent);
   								}else{
   								bl_flag=true;
   							}
   						}else if(recommendModelList.get(0).resTypeInt==4){
   							if(recommendModelList.get(0).actionInt!=0){
   								Intent appIntent=new Intent(MainFirstPageActivity.this,Detail_AppFragment.class);
   								if(recommendModelList.get(0).actionInt==1){
   									appIntent.putExtra("ID", recommendModelList.get(0).resIdStr);
   									appIntent.putExtra("downFlag", false);
   								}else if(recommendModelList.get(0).actionInt==3){
   									appIntent.putExtra("ID",recommendModelList.get(0).resIdStr);
   									appIntent.putExtra("downFlag", true);
   								}
   								startActivity(appIntent);
   							}else{
   								bl_flag=true;
   							}
   						}else if(recommendModelList.get(0).resTypeInt==5){
   							// Links: action 4 opens the in-app web view, 5 hands the link to the
   							// system viewer, 6 builds an intent from it; anything else restores
   							// bl_flag.
   							if(recommendModelList.get(0).actionInt!=0){
   								if(recommendModelList.get(0).actionInt==4){
   									if((recommendModelList.get(0).linkUriStr!=null)){
   										Intent webviewIntent=new Intent(MainFirstPageActivity.this,Detail_Web_VideoViewFragment.class);
   										webviewIntent.putExtra("micro", resolveData.microPotalTitle);
   										// Absolute links pass unchanged; a relative one such as
   										// "/news/1" gets the fixed site prefix in front.
   										if(recommendModelList.get(0).linkUriStr.startsWith("http://")||recommendModelList.get(0).linkUriStr.startsWith("https://")){
   											webviewIntent.putExtra("weburl", recommendModelList.get(0).linkUriStr);
   										}else{
   											webviewIntent.putExtra("weburl", "http://www.portal.example"+recommendModelList.get(0).linkUriStr);
   										}
   										startActivity(webviewIntent);
   									}else{
   										bl_flag=true;
   									}
   								}else if(recommendModelList.get(0).actionInt==5){
   									if((recommendModelList.get(0).linkUriStr!=null)){
   										try{   											
   		                                        Intent intent = new Intent();
   		                                        intent.setAction(Intent.ACTION_VIEW);
   		                                        Uri content_url = Uri.parse(recommendModelList.get(0).linkUriStr);
   		                                        intent.setData(content_url); 
   		                                        startActivity(intent);
   										}catch(Exception e){
   											bl_flag=true;
   											e.printStackTrace();
   											Toast.makeText(getApplicationContext(), R.string.not_find_brower, Toast.LENGTH_SHORT).show();
   										}
   									}else{
   										bl_flag=true;
   									}
   								}else if(recommendModelList.get(0).actionInt==6){
   									try {
										// The link string is used as the intent action, not as
										// data.
										Intent intent=new Intent(recommendModelList.get(0).linkUriStr);
										startActivity(intent);
									} catch (Exception e) {
										bl_flag=true;
						   					ToastUtil.showToast(MainFirstPageActivity.this, getResources().getString(R.string.open_app_failed));
										e.printStackTrace();
									}
   								}else{
   									bl_flag=true;
   								}
   							}else{
   								bl_flag=true;
   							}
   						}else{
   								bl_flag=true;
   						}
						}else{
								bl_flag=true;
							}
				}});
				break;
			case SHOW_IMAGE:
				// Only the first SHOW_IMAGE draws and schedules FINISH; a later one is ignored.
				if(showImageFlag){
					showImageFlag=false;
					File file=new File(localPath);
					clog.e("file.exists "+file.exists());
					if(!file.exists()){
						try{
						// The bundled drawable is sized at 960/640 of the screen width; a
						// 720-pixel-wide screen gives a height of 720*960/640 = 1080.
						LinearLayout.LayoutParams rl=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
								Constant.PHONE_SCREEN_WIDTH*960/640);
						firstImage.setLayoutParams(rl);
						firstImage.setBackgroundResource(R.drawable.main_first_page);
						}catch(OutOfMemoryError e){
							e.printStackTrace();
						}
					}else{			
						try{
						clog.e("file.exists "+localPath);
						// decodeFile yields null for an unreadable file; the 480x853 defaults then
						// keep the height finite and the view is given no bitmap.
						Bitmap bit=BitmapFactory.decodeFile(localPath);
						int width=480;
						int height=853;
						if(bit!=null){
						width = bit.getWidth();
						height=bit.getHeight();}
						LinearLayout.LayoutParams rl=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
								Constant.PHONE_SCREEN_WIDTH*height/width);
						firstImage.setLayoutParams(rl);
						firstImage.setImageBitmap(bit);
						clog.e("file.exists "+localPath);
						}catch(OutOfMemoryError e){
							e.printStackTrace();
						}
					}
					// This usually ends the page well before the 10-second fallback.
					handler.sendEmptyMessageDelayed(FINISH, 4000);
				}
				break;
			case FINISH:
				// FINISH goes through myHandler so that finishFlag alone decides whether the page
				// leaves.
				myHandler.sendEmptyMessage(101);
				break;
			case QUICK_FINISH:
				finish();
				break;
			}
		}
		
	};
	/**
	 * Deletes the old file first so a failed download leaves no stale image, then downloads the
	 * first ad's image to localPath; the helper is handed handler and SHOW_IMAGE to signal with.
	 */
	private Thread thread=new Thread(){
		@Override
		public void run() {
			File file=new File(localPath);
			if(file.exists()){
				file.delete();
			}
			clog.e("localPath "+localPath);
			httpHelp.getHttpDownLoadImageFullPath(localPath,
					recommendModelList.get(0).imageUriStr,
					handler,
					SHOW_IMAGE);
		}
		
	};
	private Handler myHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				if(finishFlag){
					// The banner preference (true by default) opens BannerLayoutActivity before
					// closing; otherwise every WiFi and type branch below likewise only closes the
					// page.
					if(isShowBannerLayoutSP.getBoolean("isShowBanner", true)){
						Intent bannerIntent=new Intent(MainFirstPageActivity.this,BannerLayoutActivity.class);
						context.startActivity(bannerIntent);
						handler.sendEmptyMessage(QUICK_FINISH);
					}else{
						WifiManager wifiManager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
						checkWIFI = new CheckWIFI(wifiManager);
						if (!checkWIFI.isConnectYulehui()) {
							if(Constant.CS_TYPE==Constant.INTERNET_TYPE){
								handler.sendEmptyMessage(QUICK_FINISH);
							}else{					
								handler.sendEmptyMessage(QUICK_FINISH);
							}
						}else{
							handler.sendEmptyMessage(QUICK_FINISH);
						}
					}	
					// Set on the single pass that acts, so the 101 that arrives second does
					// nothing.
					Constant.showTabFlag=true;
					finishFlag=false;
				}
				break;
			}
		}
		
	};
	/**
	 * Animation listener that draws the image like SHOW_IMAGE when an animation starts and
	 * schedules FINISH four seconds after it ends.
	 */
	private class AnimationImpl implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			handler.sendEmptyMessageDelayed(FINISH, 4000);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			File file=new File(localPath);
			clog.e("file.exists "+file.exists());
			// Same sizing rules as SHOW_IMAGE: the bundled drawable at 960/640 of the screen width
			// if no file, else the file's own aspect ratio.
			if(!file.exists()){
				try{
				LinearLayout.LayoutParams rl=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
						Constant.PHONE_SCREEN_WIDTH*960/640);
				firstImage.setLayoutParams(rl);
				firstImage.setBackgroundResource(R.drawable.main_first_page);
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}}else{
				try{
				clog.e("file.exists "+localPath);
				Bitmap bit=BitmapFactory.decodeFile(localPath);
				int width=480;
				int height=853;
				if(bit!=null){
				width = bit.getWidth();
				height=bit.getHeight();
				}
				LinearLayout.LayoutParams rl=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
						Constant.PHONE_SCREEN_WIDTH*height/width);
				firstImage.setLayoutParams(rl);
				firstImage.setImageBitmap(bit);
				clog.e("file.exists "+localPath);
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			}
		}
		
	}

}
