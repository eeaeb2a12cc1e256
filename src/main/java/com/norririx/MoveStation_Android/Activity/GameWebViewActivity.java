/*
 * Shows a web page in a WebView, taking the page URL and title from intent extras. It enables
 * JavaScript, zoom, DOM storage and database storage. The back key and the title-bar back button
 * both step back through the page history, and finish the activity only when there is no history
 * left. A WebChromeClient swaps the WebView out of its parent for a full-screen custom view, such
 * as video, and swaps it back on hide. A fixed image button opens Detail_GameFragment.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

public class GameWebViewActivity extends BaseUmengCountActivity implements View.OnClickListener {
	/**
	 * Name of the private SharedPreferences file opened in onCreate.
	 */
	public static final String PREFS_NAME = "MyInfo";
	/**
	 * TITLE and URL are the extra keys callers must use for the page title and address read in
	 * initData.
	 */
	public static final String TITLE = "micro";
	public static final String URL = "weburl";
	private boolean showFlag = true;
	private android.content.SharedPreferences.Editor ed;
	private android.content.SharedPreferences sp;
	private WebView webView;
	private LinearLayout ll_person_center_title_back;
	private TextView tv_base_title_layout_title;
	private String title;
	private String url;
	private final String TAG = "WebViewActivity";
	private Context context;
	private ImageView gotoGameDetail;
	private SharedPreferences detailModelsp;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_web_view_activity_layout);
		context = GameWebViewActivity.this;
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		webView = (WebView) findViewById(R.id.webview);
		
		gotoGameDetail = (ImageView) findViewById(R.id.detail_webview_refrush);
		new  SetLayoutMargin().setSize(gotoGameDetail, 370, 140);
		gotoGameDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GameWebViewActivity.this, Detail_GameFragment.class);
				// The detail screen is always opened for this one fixed ID, with downFlag false.
				intent.putExtra("ID", "141204174410007f983404a230a411f2");
				intent.putExtra("downFlag", false);
				startActivity(intent);
			}
		});
		
		// initData must run before loadUrl below, because it is the only place url is assigned.
		// initBaseTitle needs title from it.
		initData();
		initBaseTitle();

		// Built-in zoom controls are enabled for pinch zoom, while setDisplayZoomControls(false)
		// below hides the on-screen buttons.
		webView.getSettings().setBuiltInZoomControls(true);
		// 请求焦点
		webView.requestFocus();
		// 开启JavaScript支持
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setWebChromeClient(m_chromeClient);
		webView.getSettings().setPluginsEnabled(true);

		// 支持缩放, 默认false
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDisplayZoomControls(false);
		// 是否开启 DOM storage API 功能, 默认false
		webView.getSettings().setDomStorageEnabled(true);

		// 是否开启 database storage API 功能
		webView.getSettings().setDatabaseEnabled(true);

		// 是否使用 overview mode 加载页面, 默认false
		webView.getSettings().setLoadWithOverviewMode(true);

		// 支持 viewport 宽度设置
		webView.getSettings().setUseWideViewPort(true);
		// The page is loaded before the SharedPreferences handles are opened, so nothing in page
		// loading depends on them.
		webView.loadUrl(url);
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ed = sp.edit();
		detailModelsp = context.getSharedPreferences("DetailModelStr", Context.MODE_PRIVATE);

	}
	
	

  
//整合video视频webview播放视频   
private WebChromeClient m_chromeClient = new WebChromeClient() {
// These two fields hold the shown full-screen view and its callback. Together they are the state
// onHideCustomView uses to undo the swap.
private  View          myView     = null;
      private  CustomViewCallback myCallback = null;

      public void onShowCustomView(View view, CustomViewCallback callback)
      {
          // While a callback is held, this call only tells it the view was hidden and clears it.
          // Otherwise the WebView is removed from its parent and the supplied view is put in its
          // place.
          if (myCallback != null) {
              myCallback.onCustomViewHidden();
              myCallback = null;
          } else {
              long tid = Thread.currentThread().getId();

              ViewGroup parent = (ViewGroup) webView.getParent();
              String parentName = parent.getClass().getName();
              // 用全屏视图替换webview
              parent.removeView(webView);
              parent.addView(view);
              myView = view;
              myCallback = callback;
              m_chromeClient = this;
          }
      }

      public void onHideCustomView()
      {
          long tid = Thread.currentThread().getId();
          // Nothing happens unless a custom view was shown. The held callback is notified at most
          // once, because it is nulled after the call.
          if (myView != null) {
              if (myCallback != null) {
                  myCallback.onCustomViewHidden();
                  myCallback = null;
              }

              ViewGroup parent = (ViewGroup) myView.getParent();
              parent.removeView(myView);
              // addView without an index appends, so the WebView returns as the parent's last
              // child rather than at its former position.
              parent.addView(webView);
              myView = null;
          }
      }
};
	
	
	private void initData() {
		title = getIntent().getStringExtra(TITLE);
		url = getIntent().getStringExtra(URL);
	}

	private void initBaseTitle() {
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		// An empty or missing title extra leaves the layout's own title text in place.
		if (!TextUtils.isEmpty(title)) {
			tv_base_title_layout_title.setText(title);
		}

		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);
	}

	// 自定义的WebViewClient,处理SSL证书错误
	private class HelloWebViewClient extends WebViewClient {
		/**
		 * The super call keeps WebViewClient's default SSL handling, which cancels the load on a
		 * certificate error.
		 */
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书错误时取消加载
			super.onReceivedSslError(view, handler, error);
		}
	}

	// 点击webview里面的链接可以回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when the page has history, so with no history the activity
		// handles it normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
		// A NullPointerException from webView.onPause is printed rather than thrown, so pausing
		// continues.
		try {
			webView.onPause();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void onResume() {

		Log.d("wb", "webgo " + webView.canGoBack() + "webback " + webView.canGoForward());

		super.onResume();
		webView.onResume();
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {

		case R.id.ll_person_center_title_back:
			// The title-bar back button mirrors the back key: it steps back through page history
			// first and finishes only when there is none.
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			break;
		}
	}

}
