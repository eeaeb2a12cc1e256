/*
 * Hosts a web page inside the app and lets the page's HTML5 video play full screen. onCreate reads
 * the title and address from the launching intent's "micro" and "weburl" extras, sets up the
 * WebView and attaches button listeners. The inner WebViewClient hands "intent" links to other
 * apps and keeps the back and forward icons in step with the page history. The anonymous
 * WebChromeClient moves a page's custom video view into videoFrame and back out again. myView is
 * the state they share: while it is non-null, both the back key and the top back bar close the
 * video instead of navigating.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.GameDownLoadDataFilter;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.viewpagerindicator.TabPageIndicator;

import java.net.URISyntaxException;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class Detail_Web_VideoViewFragment extends  BaseUmengCountFragmentActivity {
    public static final String PREFS_NAME = "MyInfo";
    private ImageView detail_Vedio_Introduction_Praise,detail_Vedio_Introduction_UnPraise,detail_Vedio_Introduction_Download,detail_Vedio_Introduction_Image,detail_Webview_Back_Image,detail_Webview_GoForword_Image,detail_Webview_Refrush_Image;
    private LinearLayout webviewBottomTitle,detail_Webview_Home_Image;
    private ResolveData resolveData;
    private SharedPreferences.Editor ed;
    private SharedPreferences sp;
    private LinearLayout returnBackLinear;
    private Context context;
    private SharedPreferences detailModelsp;
    private String microPotalName,webViewUrl;
    private TextView  microPotalTilte;
    private String getVedioStr, getRecommendGamesStr,getCommentStr,errorMessageStr,getLoginStr,getTicketStr,getsyncPointStr;
    private FinalBitmap finalBitmapVedio;
    private GetInfor getInfo;
    private GameDownLoadDataFilter gameDownLoadDataFilter;
    private Login login;
    private WebView webView;
    private ArrayList<Resources_GamesModel> recommendGamesList, recommendGamesListResult;
    private ViewPager pager;
    private int showType, needPoints;
    private TabPageIndicator indicator;
    /**
     * Holds the page's custom video view while it is full screen. It is made visible in
     * onShowCustomView and hidden again in onHideCustomView.
     */
    private FrameLayout videoFrame = null;
    private boolean showFlag = true;
    /**
     * These two are set together when a video goes full screen and cleared on exit. myView != null
     * is the test every back path uses to decide whether a video is showing.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;
    private View myView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.detail_webview_video_layout);

        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        Log.d("lt", "Detail_VedioFragment_onCreate");

        context = this;
        microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
        new SetLayoutMargin()
                .setRelativeLayoutMargin(microPotalTilte, 150, 0, 0, 0);
        returnBackLinear = (LinearLayout) findViewById(R.id.return_back_linear);
        detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        webviewBottomTitle = (LinearLayout) findViewById(R.id.webview_bottom_title);
        detail_Webview_Back_Image = (ImageView) findViewById(R.id.detail_webview_back_image);
        detail_Webview_GoForword_Image = (ImageView) findViewById(R.id.detail_webview_goforword_image);
        detail_Webview_Refrush_Image = (ImageView) findViewById(R.id.detail_webview_refrush);
        webView = (WebView) this.findViewById(R.id.webview);
        microPotalName = getIntent().getStringExtra("micro");
        webViewUrl = getIntent().getStringExtra("weburl");
        Log.d("web", "microPotalName " + microPotalName + "webViewUrl " + webViewUrl);
        // Concatenating a null extra gives the string "null", so a missing title leaves the bar
        // empty. A title that is literally "null" is blanked as well.
        if (("" + microPotalName).equals("null")) {
            microPotalTilte.setText("");
        } else {
            microPotalTilte.setText("" + microPotalName);

        }
        // JavaScript, DOM storage, database and app cache are switched on for pages that rely on
        // them. The wide viewport together with overview mode fits the page to the screen width.
        // Zoom works through pinch gestures while the on-screen zoom buttons stay hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // An empty HTML document is loaded first, and the requested address then replaces it.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        //加载需要显示的网页
        webView.loadUrl(webViewUrl);
        webView.setWebChromeClient(m_chromeClient);
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The download goes to whichever app handles ACTION_VIEW for this URL. If no app
                // does, the download is ignored.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

            }
        });

        webView.setWebViewClient(new HelloWebViewClient());
        // The bottom bar and the refresh button start hidden. Their listeners below are still
        // attached.
        webviewBottomTitle.setVisibility(View.GONE);
        detail_Webview_Refrush_Image.setVisibility(View.GONE);

        resolveData = new ResolveData();
        // This is the same preferences file named by PREFS_NAME.
        sp = getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
        ed = sp.edit();
        detailModelsp = context.getSharedPreferences("DetailModelStr", Context.MODE_PRIVATE);
        getInfo = new GetInfor(context);


        //////////////////////////////////////////////////Bar的点击事件///////////////////////////
        Log.d("lt", "Detail_VedioFragment");
        // Fires before the WebView's own key handling. It only refreshes the icons and returns
        // false, so the key still reaches onKeyDown.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按键按下时刷新后退/前进按钮的图标
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    Log.d("wb", "webgo " + webView.canGoBack() + "webback " + webView.canGoForward());

                    // Icon rule, repeated in four places: back shows return_back_down when there
                    // is history to return to, otherwise return_back_up. Forward shows arrow_press
                    // or arror_no_press in the same way.
                    if (webView.canGoBack()) {
                        detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
                    } else {
                        detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
                    }
                    if (webView.canGoForward()) {
                        detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
                    } else {
                        detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
                    }
                }
                return false;
            }
        });
        detail_Webview_Back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        detail_Webview_GoForword_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });
        // Uses the same order as the back key: close a full-screen video first, then step back
        // through the history, and only when there is no history leave the screen.
        returnBackLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogFactory.createLog("dwvv").e("is_cangoback " + webView.canGoBack());
                try {
                    if (myView != null) {
                        m_chromeClient.onHideCustomView();
                    } else if (webView.canGoBack()) {
                        LogFactory.createLog("dwvv").e("goback ");
                        webView.goBack();
                    } else {
                        LogFactory.createLog("dwvv").e("finish ");

                        finish();
                    }
                } catch (NullPointerException ex) {
                }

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
     * Swaps the page for its full-screen video and back, and copies each page title into the title
     * bar.
     */
    private WebChromeClient m_chromeClient = new WebChromeClient() {


        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // The bar and the page are hidden before the check, so they also stay hidden when a
            // second view is refused, because the existing video is still on screen.
            returnBackLinear.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            //如果一个视图已经存在，通知新视图隐藏
            if (myView != null) {
                // The new view is not added here. Its callback is told at once that it is hidden.
                callback.onCustomViewHidden();
            } else {
                videoFrame.addView(view);
                myView = view;
                myCallback = callback;
                videoFrame.setVisibility(View.VISIBLE);
                // Hides the status bar while the video plays. onHideCustomView clears the same
                // flag.
                setFullScreen();

            }

        }

        @Override
        public void onHideCustomView() {
            // Runs only when a video is showing, so calls from the back handlers are harmless
            // otherwise.
            if (myView != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                myView.setVisibility(View.GONE);
                videoFrame.removeView(myView);
                // myView is cleared before the callback and before the page is restored, so the
                // next back press navigates instead of trying to close the video again.
                myView = null;
                videoFrame.setVisibility(View.GONE);
                myCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
                returnBackLinear.setVisibility(View.VISIBLE);
            }
        }

        //重设WebView标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is kept in microPotalName as well as shown. A null title would appear as
            // "null" because of the concatenation.
            microPotalName = title;

            microPotalTilte.setText("" + title);
            LogFactory.createLog("wb").e("webView.getTitle() " + webView.getTitle());
        }

    };

    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The top back bar is hidden when the screen turns to landscape. This method never shows
        // it again; only onHideCustomView does.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            returnBackLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Decides which links the WebView loads itself and refreshes the navigation icons as the
     * history changes.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            if (url != null && url.toLowerCase().startsWith("intent")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // The component is cleared and BROWSABLE is added, so the link cannot name a
                    // specific component and only activities that accept browser links can receive
                    // it.
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                } catch (ActivityNotFoundException e) {
                }
                // Returning true stops the WebView from loading the intent link itself, even when
                // parsing or launching failed and nothing opened.
                flag = true;
            } else {
                if (webView.canGoBack()) {
                    detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
                } else {
                    detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
                }
                if (webView.canGoForward()) {
                    detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
                } else {
                    detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
                }
            }
            // false lets the WebView load ordinary links in place.
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again after every page load. The icons are refreshed here
            // because the history has been updated by this point.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            if (webView.canGoBack()) {
                detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
            } else {
                detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
            }
            if (webView.canGoForward()) {
                detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
            } else {
                detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
            }
        }
    }


    @Override
    public void onResume() {
        Log.d("wb", "webgo " + webView.canGoBack() + "webback " + webView.canGoForward());

        // The icons are refreshed on return, because the history may have changed while the screen
        // was away.
        if (webView.canGoBack()) {
            detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_down);
        } else {
            detail_Webview_Back_Image.setBackgroundResource(R.drawable.return_back_up);
        }
        if (webView.canGoForward()) {
            detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arrow_press);
        } else {
            detail_Webview_GoForword_Image.setBackgroundResource(R.drawable.arror_no_press);
        }
        super.onResume();
        webView.onResume();
        // resumeTimers restarts JavaScript timers for every WebView in the process, not just this
        // one.
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        try {
            // Pauses the page's activity while the screen is in the background. onResume undoes
            // this.
            webView.onPause();
        } catch (NullPointerException e) {
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // A final load is issued and then the WebView is destroyed, all before the activity itself
        // is torn down.
        webView.loadUrl("abount");
        webView.destroy();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it closes the video, goes back one page, or finishes the
        // screen. The return true stops the default handling from finishing it a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myView != null) {
                m_chromeClient.onHideCustomView();
            } else {
                LogFactory.createLog("dwvv").e("is_cangoback " + webView.canGoBack());
                if (webView.canGoBack()) {
                    LogFactory.createLog("dwvv").e("goback ");
                    webView.goBack();
                } else {
                    LogFactory.createLog("dwvv").e("finish ");
                    finish();

                }
                Log.d("l", "showFlagb " + showFlag);
            }

            return true;
        }
        // Keys other than back go to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }

}
