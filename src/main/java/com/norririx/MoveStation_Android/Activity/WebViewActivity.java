/*
 * Shows a web page in a WebView, taking the title and address from the launching Intent's "micro"
 * and "weburl" extras. onCreate reads both extras before loadUrl, so the caller must supply the
 * address. The back key and the title-bar back button both step back through the WebView's history
 * before finishing the activity. The chrome client swaps the WebView out of its parent for a
 * full-screen custom view and puts it back when that view is hidden. Pause and resume are
 * forwarded to the WebView.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.R;

/**
 * 描述:Webview加载页面
 * 
 */
public class WebViewActivity extends BaseUmengCountActivity implements View.OnClickListener {
    private final String TAG = "WebViewActivity";
    private String title, url;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private SharedPreferences detailModelsp;
    public static final String PREFS_NAME = "MyInfo";
    /**
     * TITLE and URL are the extra keys a caller uses when starting this activity.
     */
    public static final String TITLE = "micro";
    public static final String URL = "weburl";
    private boolean showFlag = true;
    private WebView webView;
    private Context context;

    private TextView tv_base_title_layout_title;
    private LinearLayout ll_person_center_title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity_layout);
        context = this;
        tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        webView = (WebView) findViewById(R.id.webview);
        // initData must run before loadUrl, which reads url, and before initBaseTitle, which reads
        // title.
        initData();
        initBaseTitle();

        webView.getSettings().setBuiltInZoomControls(true);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // A WebViewClient keeps link navigation inside this WebView, and HelloWebViewClient's
        // override also decides SSL errors.
        webView.setWebViewClient(new HelloWebViewClient());
        webView.setWebChromeClient(m_chromeClient);
        webView.getSettings().setPluginsEnabled(true);
        sp = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ed = sp.edit();
        detailModelsp = context.getSharedPreferences("DetailModelStr", Context.MODE_PRIVATE);
    }

    private void initData() {
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
    }

    private void initBaseTitle() {
        tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        // A null or empty title leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            tv_base_title_layout_title.setText(title);
        }
        ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        ll_person_center_title_back.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        Log.d("wb", "webgo " + webView.canGoBack() + "webback " + webView.canGoForward());
        super.onResume();
        webView.onResume();
    }

    // 暂停复原
    @Override
    public void onPause() {
        super.onPause();
        try {
            webView.onPause();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The key is consumed only when there is history to go back to; otherwise default handling
        // runs, which finishes the activity on back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.ll_person_center_title_back:
                // Same rule as onKeyDown: go back while history exists, otherwise close the
                // screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    // SSL证书错误时拒绝加载
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    // 视频全屏播放
    private WebChromeClient m_chromeClient = new WebChromeClient() {
        // myView and myCallback hold the shown custom view between onShowCustomView and
        // onHideCustomView; myView non-null means the WebView is currently detached.
        private View myView = null;
        private CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a custom view is already shown, this request only closes the old one and returns
            // without showing the new view.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            Thread.currentThread().getId();

            // The custom view takes the WebView's slot in the same parent, so the WebView must
            // have a ViewGroup parent at this point.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.getClass().getName();

            parent.removeView(webView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
            m_chromeClient = this;
        }

        @Override
        public void onHideCustomView() {
            Thread.currentThread().getId();
            // Restores only when a custom view is shown: it notifies the callback, removes the
            // custom view and re-adds the WebView to that parent.
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(webView);
                myView = null;
            }
        }
    };

}
