/*
 * Hosts a WebView that loads one fixed page, with image buttons for back, forward and reload. The
 * back and forward images follow canGoBack and canGoForward, and are refreshed on key presses,
 * link loads, page finish and resume. The WebChromeClient swaps the WebView in its parent for the
 * fullscreen video view and swaps it back when that view is hidden.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norririx.MoveStation_Android.BaseClass.BaseFragment;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.GameDownLoadDataFilter;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("NewApi")
public class GameWebViewFragment extends BaseFragment {
	private ImageView detail_Webview_Back_Image,detail_Webview_GoForword_Image,detail_Webview_Refrush_Image;
	private WebView webView;
	private View view;
	private Context context;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	private String webViewUrl;
	private String getRecommendGamesStr;
	private int showType;
	private GetInfor getInfo;
	private ResolveData resolveData;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private boolean showFlag = true;
	private SharedPreferences sp,detailModelsp;
	private SharedPreferences.Editor ed;
	public static final String PREFS_NAME = "MyInfo";
	private TabPageIndicator indicator;
	private ViewPager pager;
	private String getCommentStr,errorMessageStr,getLoginStr,getVedioStr;
	private FinalBitmap finalBitmapVedio;
	private GameDownLoadDataFilter gameDownLoadDataFilter;
	private String getTicketStr,getsyncPointStr = null;
	private int needPoints;
	private ImageView detail_Vedio_Introduction_Image,detail_Vedio_Introduction_Download,detail_Vedio_Introduction_Praise,detail_Vedio_Introduction_UnPraise;
	private Login login;
	
	
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init looks up every child through view, so the inflate must come first.
		view = inflater.inflate(R.layout.detail_webview_layout_vedio, container, false);
		try {
			// Catching OutOfMemoryError still returns the inflated view, even if setup stopped
			// partway.
			init();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return view;
	}
	@Override
	public void initData(FragmentActivity fragmentActivity) {
		
	}
	
	 @SuppressLint("SetJavaScriptEnabled")
	private void init() {
		context = getActivity();
		detail_Webview_Back_Image = (ImageView) view.findViewById(R.id.detail_webview_back_image);
			detail_Webview_GoForword_Image = (ImageView) view.findViewById(R.id.detail_webview_goforword_image);
			detail_Webview_Refrush_Image = (ImageView) view.findViewById(R.id.detail_webview_refrush);
		webView = (WebView) view.findViewById(R.id.webview);
		webViewUrl = "http://v.youku.com/v_show/id_XOTIyNjkwODk2_ev_1.html";
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		// m_chromeClient is a field initializer, so it already exists here; instance initializers
		// run at construction, before initView.
		webView.setWebChromeClient(m_chromeClient);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);//设置webview缩放
		webView.getSettings().setDomStorageEnabled(true);//设置webview支持dom
		webView.getSettings().setDatabaseEnabled(true);// 设置webview支持DatabaseStorage
		// Together with setUseWideViewPort, this lays out pages at their viewport width and zooms
		// out to fit the screen.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl(webViewUrl);
		resolveData = new ResolveData();
		// Prefs "MyInfo" and "DetailModelStr" are private to the app.
		sp = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ed = sp.edit();
		detailModelsp = context.getSharedPreferences("DetailModelStr", Context.MODE_PRIVATE);
		getInfo = new GetInfor(context);
		Log.d("lt", "Detail_VedioFragment");
		
			// The listener runs before the WebView handles the key and returns false, so the
			// WebView still gets it. On ACTION_DOWN, the images show the history as it stands
			// before that key takes effect.
			webView.setOnKeyListener(new View.OnKeyListener() { 
				@Override 
				public boolean onKey(View v, int keyCode, KeyEvent event) { 
					if (event.getAction() == KeyEvent.ACTION_DOWN) { 
						Log.d("wb", "webgo "+webView.canGoBack()+"webback "+webView.canGoForward());
						if (webView.canGoBack()) { 
							// The *_down and arrow_press drawables mark a possible move, and the
							// *_up and arror_no_press drawables mark none.
							detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
						}else{
							detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
						}
						if (webView.canGoForward()) { 
							detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
						} else{
							detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
						}
					} 
					return false; 
				} 
			});
			detail_Webview_Back_Image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// goBack and goForward do nothing when there is no history in that direction.
					webView.goBack();
				}
			});
			detail_Webview_GoForword_Image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					webView.goForward();
				}
			});
			detail_Webview_Refrush_Image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					webView.reload();
				}
			});
	}
	
	/**
	 * Keeps link navigation inside this WebView and refreshes the navigation images around each
	 * load.
	 */
	private class HelloWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String Url) {
			// This check runs before the new URL loads, so onPageFinished repeats it once the
			// history has been updated.
			if (webView.canGoBack()) { 
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
			}else{
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
			}
			if (webView.canGoForward()) { 
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
			} else{
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
			}
			
			// Returning false lets the WebView load the URL itself instead of handing it to
			// another app.
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Turns JavaScript on again after each page finishes loading.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			Log.d("wb", "webgo helloWebViewClientFinished "+webView.canGoBack()+"webback "+webView.canGoForward());
			if (webView.canGoBack()) { 
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
			}else{
				detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
			}
			if (webView.canGoForward()) { 
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
			} else{
				detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
			}
		}
	}
	
	/**
     * 创建WebChromeClient
     */
    private WebChromeClient m_chromeClient = new WebChromeClient(){
        // These hold the fullscreen view and its callback from onShowCustomView until
        // onHideCustomView.
        private View myView = null;
        private CustomViewCallback myCallback = null;

        //播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // If a callback is already held, this request only ends the earlier fullscreen session
            // through the old callback. The new view is not shown.
            if (myCallback != null)
            {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }
            else
            {
                Long threadID = Thread.currentThread().getId();
                
                ViewGroup parent = (ViewGroup)webView.getParent();
                String str = parent.getClass().getName();
                // The WebView's parent must be a ViewGroup. The video view takes the WebView's
                // place in it until onHideCustomView.
                parent.removeView(webView);
                parent.addView(view);
                myView = view;
                myCallback = callback;
                m_chromeClient = this;
            }
        }

        @Override
        public void onHideCustomView()
        {
            Long threadID = Thread.currentThread().getId();
           
            // Acts only while a fullscreen view is shown. The callback is told first, then the
            // WebView is put back.
            if ( myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup)myView.getParent();
                parent.removeView(myView);
                // addView appends the WebView at the end of the parent, not at its earlier index.
                parent.addView(webView);
                myView = null;
            }
        }
    };
	
	@Override
	public void onResume() {
		// Resumes the WebView, then redraws the images, since the history may have changed while
		// the fragment was paused. super.onResume runs last.
		webView.onResume();
		Log.d("wb", "webgo "+webView.canGoBack()+"webback "+webView.canGoForward());
		if (webView.canGoBack()) { 
			detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
		}else{
			detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
		}
		if (webView.canGoForward()) { 
			detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
		} else{
			detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		try {
			// A NullPointerException here, as when webView was never assigned, is ignored so that
			// super.onPause still runs.
			webView.onPause();
		} catch (NullPointerException e) {
			
		}
		super.onPause();
	}
}
