/*
 * Shows one video resource's detail page with an embedded player that switches between a small
 * portrait view and full screen. onCreate finds the views, wires the player controls and asks
 * "/cs/video" for the resource by the "ID" extra. The reply comes back to videoHandler as message
 * 90001, is parsed into detail_Vedio_Model, and setView builds the tab pages and the episode grid
 * or list from it. Playback goes play() -> videoPlay() -> judgePointTask, which checks points,
 * builds a MediaPlayer for segment videoSelectFlag, seeks to backPosition and starts; message 101
 * then refreshes the progress bars once a second. Click listeners, handler messages, lifecycle
 * callbacks and background tasks all share the same fields (videoSelectFlag, flag, pFlag,
 * PasueFlag, rPlayFlag, isFullOrNot), so a change to one path usually needs a matching change in
 * the others.
 */
package com.norririx.MoveStation_Android.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.PlayerVideoGridAdapter;
import com.norririx.MoveStation_Android.Adapter.PlayerVideoListAdapter;
import com.norririx.MoveStation_Android.Adapter.ResourcesVideoDetailFragmentPagerAdapter;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Fragment.ResourcesVideoIntroFragment;
import com.norririx.MoveStation_Android.Fragment.ResourcesVideoSeriesFragment;
import com.norririx.MoveStation_Android.Fragment.ResourcesVideoSeriesFragment.OnArticleSelectedListener;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.logAction;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Model;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadServiceOfVedio;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CacheUitl;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GameDownLoadDataFilter;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.JsonUtil;
import com.norririx.MoveStation_Android.Util.LayoutLoading;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.kyview.AdViewInterface;
import com.kyview.AdViewLayout;
import com.kyview.AdViewTargeting;
import com.kyview.AdViewTargeting.RunMode;
import com.kyview.AdViewTargeting.SwitcherMode;
import com.kyview.AdViewTargeting.UpdateMode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影视详情
 */
public class Detail_VedioFragment extends FragmentActivity implements
		OnClickListener, OnArticleSelectedListener, AdViewInterface {
	/**
	 * Set to this activity in onCreate and used for toasts, adapters and starting the download
	 * service.
	 */
	private Context context;
	/**
	 * Parsed from the "/cs/video" reply in httpRequestOk; it stays null until that reply arrives,
	 * and most click handlers read its segmentsList without a null check.
	 */
	private Detail_Vedio_Model detail_Vedio_Model;
	public static final String TAG = "dvf";
	/**
	 * After judgePoint or a play click this refers to the same list as
	 * detail_Vedio_Model.segmentsList, and it is indexed by videoSelectFlag.
	 */
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private String errorMessageStr;
	private BitmapFactory.Options options = null;
	private Dao dao;
	private ImageView detail_Vedio_Back_Image;// 返回的按钮
	private ViewPager detail_Vedio_viewpager_id = null;// 分页的标示
	private TextView tv_no1 = null;
	private TextView tv_no2 = null;
	private ArrayList<Fragment> fragments = null;// 存放相应的fragment视图
	private ResourcesVideoDetailFragmentPagerAdapter adapter = null;// 适配器
	private TextView propaganda_phrase_text;
	private TextView propagandaPhraseText;
	private LinearLayout propaganda_phrase_linear;
	private TextView album_name_text;
	private TextView albumNameText;
	private ImageView cacheTextBtn;
	private GetInfor getInfo;
	private Login login;
	private logAction logAction;
	private String logActionStr = "";
	private String getLoginStr;
	private CommonLog CommonLog;
	private boolean isFirst = true;
	private boolean isFirst_up = true;
	private boolean showFlag = true;
	private Uri mUri;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Name of the SharedPreferences file that onCreate opens in private mode.
	 */
	public static final String PREFS_NAME = "MyInfo";
	/**
	 * Filled from the "ifscreen" intent extra in onCreate.
	 */
	private String passifscreen = "";
	private String getTicketStr;
	private ProgressDialog mProgressDialogDownload;
	private WifiManager wifiManager;
	private HttpHelp httpHelp;
	private CheckWIFI checkWIFI = null;

	// 设置自定义的tab布局
	private LinearLayout detail_Vedio_series_1;// 系列修改背景色的标示

	private LinearLayout ll_album_name_text;// 视频介绍
	private LinearLayout ll_cache_title;// 二级标题栏

	private TextView videoTitle;
	private ListView videoListView;
	private GridView videoGridView;
	private LinearLayout videoLiear;
	private LinearLayout content_lin;
	/**
	 * True after pasueVideo has stored currentPosition; videoPlay then resumes the existing player
	 * at that position instead of building a new one.
	 */
	private boolean PasueFlag = false;// 视频是否暂停逛
	/**
	 * Last known playback position in milliseconds, written by pasueVideo and by the once-a-second
	 * progress task.
	 */
	private int currentPosition = 0;
	/**
	 * Position in milliseconds that judgePointTask seeks to after prepare. Episode changes set it
	 * to 0 (or 1 when an old player existed), and surfaceDestroyed saves the live position here.
	 * surfaceCreated restarts playback only when it is not 0.
	 */
	private int backPosition = 0;
	private Timer pointTimer;
	/**
	 * -1 means no stored pause position; the play buttons reset it to -1 whenever they resume.
	 */
	private int mPositionWhenPaused = -1;
	private MediaPlayer mediaPlayer;
	private LinearLayout titltCache;
	/**
	 * Read from the "playFlag" extra. When true, onResume forces full screen, httpRequestOk starts
	 * playback with message 105, and judgePointTask clears it after sending message 117 once.
	 */
	private boolean playFlag = false;// 是否外部打开视频播放标志
	/**
	 * Not read or written by the methods in this class beyond its declaration.
	 */
	private int videosFlag = 0;// 避免再次按播放键
	private int height = 0;
	private int width = 0;
	private boolean up_scroll = true;// 上滑标示
	private boolean down_scroll = true;// 下滑标示
	private boolean titleFlag = false;// 控件标题的显示与否标示
	private boolean isReturnBtn = false;// 返回键是否能显示
	/**
	 * True until the first play in this screen; the play buttons treat true as "start from
	 * nothing" and false as "toggle pause".
	 */
	private boolean flag = true;// 避免再次点击播放
	/**
	 * True while playback is wanted (pause icon shown). Leaving or entering full screen reads it
	 * to choose between the play and pause icons.
	 */
	private boolean pFlag = false;// 播放暂停图片
	/**
	 * True in the portrait small-player state. The return button and back key finish the activity
	 * when it is true, and otherwise restore portrait.
	 */
	private boolean setWH = true;// 设置播放控件的宽高和位置值
	/**
	 * True while the episode picker is hidden; selectBtn and message 102 flip it.
	 */
	private boolean videoLinearFlag = true;
	private boolean voiceFlag = false;// 是否静音
	/**
	 * True while the control bar is hidden. A tap on the video shows the bar when true and hides
	 * it when false.
	 */
	private boolean controlFlag = true;// 视频播放控件是否显示（true为消失）
	private Button playPauseBtn;// 播放按钮
	private Button smallPlayPauseBtn;// 小屏播放按钮
	private Button selectBtn;// 选集按钮
	private Button returnBtn;// 返回按钮
	private RelativeLayout playerLayout;// 播放视频控件的父布局
	private RelativeLayout videoRelativeLayout;// 显示标题的布局
	private LinearLayout videoTitleLinearLayout;
	private TextView videoUpdatepisde;// 更新集数显示
	private TextView videoBgTitle;
	private Button playFullScreenBtn;// 全屏播放
	private Button voiceBtn;// 静音按钮
	private SurfaceView surfaceView;
	private AudioManager audioManager;
	private int maxVolume;// 最大音量
	private int currentVolume;// 当前音量
	private int currentProgress;
	/**
	 * Set when full screen opens for a resource with more than one segment; onResume then keeps
	 * the volume and previous/next buttons visible.
	 */
	private boolean vsbFlag = false;// 是否显示上下钮
	private Button beforeVideoBtn;// 播放前一集
	private Button nextVideoBtn;// 播放后一集
	/**
	 * Number of segments, written only when there is more than one; judgePoint stores it in the
	 * FileState record.
	 */
	private int eposides = 0;
	/**
	 * Seconds of playback counted by videoTimer since judgePoint last reset it; givePointFlag
	 * compares it with smallSize.
	 */
	private int tFlag = 0;
	/**
	 * True while a player is running; the videoTimer tick counts seconds only when this is set, so
	 * paused time is not counted.
	 */
	private boolean vFlag = false;
	private SeekBar smallVideoSeekBar; // 小屏播放进度条
	private SeekBar voiceSeekBar;// 声音进度条
	private SeekBar videoSeekBar; // 播放进度条
	private TextView videoSeekTotalTime;
	/**
	 * Guard that lets givePointFlag award points once per episode start. Starting an episode or
	 * resuming the activity sets it again.
	 */
	private boolean isPointFlag = true;
	private Timer videoTimer;
	/**
	 * Two-slot history for the grid and the list: index 0 is the previous selection and index 1
	 * the current one. It is used to clear the old item's flag and set the new one.
	 */
	private int vg[] = new int[2];
	private int lg[] = new int[2];
	private int videoNum = 0;
	/**
	 * Playback position in milliseconds, copied from the progress task. It is the base for swipe
	 * seeking and the value saved in onPause. Message 104 first fills it from the "videoMills"
	 * extra.
	 */
	private int videoMills = 0;
	/**
	 * Total length in milliseconds from getDuration after prepare; it keeps 120 until a player has
	 * been prepared.
	 */
	private int duration = 120;// 视频总毫秒数
	private SurfaceHolder surfaceHolder;
	private TextView videoTotalTime;
	private TextView videoSeekTime;
	/**
	 * Portrait screen size, overwritten in onCreate. In landscape, displayWidth is used as the
	 * screen height and displayHeight as the screen width.
	 */
	private int displayHeight = 1280;
	private int displayWidth = 720;
	/**
	 * Size of the decoded video from the player after prepare. The layout code divides by
	 * videoHeight, so message 108 resets 0 to 240.
	 */
	private int videoHeight = 240, videoWidth = 320;
	private String totalTime;
	/**
	 * True in full screen; it decides whether the progress task updates the large seek bar and
	 * time labels or the small bar.
	 */
	private boolean seekBarFlag = false;
	/**
	 * Cleared by setVideoFirstFullPlay so that later calls to setVideoFullPlay keep the seek bar
	 * sizes it already set.
	 */
	private boolean seekbarFlag = true;
	private LinearLayout bigSeekBarLinear;
	private LinearLayout smallSeekBarLinear;
	private LinearLayout smallLinearLayout;
	private LinearLayout series_linear_text_id = null;// 系列修改背景色的标示
	/**
	 * Resting and raised y positions of the series tab bar, captured at the end of setView;
	 * setFlag animates between them.
	 */
	private float startY;// view的起始高度
	private float endY;// view 的结束高度
	/**
	 * Set once something has been chosen to play and cleared by pause. Previous/next act only when
	 * it is set, and onRestart and surfaceCreated restart playback only when it is set.
	 */
	private boolean rPlayFlag = false;// 在再次返回时不在播放之前的视频
	/**
	 * Set in onResume when the activity was opened to play directly; the return button and back
	 * key then finish instead of only leaving full screen.
	 */
	private boolean rFinishFlag = false;// 是关闭还是返回上一级菜单
	/**
	 * 一些类和控件
	 */
	private ResolveData resolveData;
	private DialogShow dialogShow;
	private PowerManager.WakeLock mWakeLock;
	private AdViewLayout adViewLayout;
	private ImageView imageViewFailed;
	private LinearLayout lin_failed, lin_title;
	private AlertDialog alertDialog;
	private MediaController mMediaController;
	/**
	 * private 相关信息定义
	 */
	private String resultStr;
	/**
	 * 数值的变量定义
	 */
	private String resourcesid;
	/**
	 * Download record built by openDownLoadService and handed to DownloadServiceOfVedio in the
	 * intent.
	 */
	private FileState fileState;
	/**
	 * Loading and failure overlay; message 121 switches it to the failure view with isOnClick as
	 * the retry handler.
	 */
	private LayoutLoading lLoading;
	/**
	 * 异步定义
	 */
	private String getResources_VedioStr;
	private int needPoints;
	private String getsyncPointStr;
	/******************************** AsycnTask变量 ********************************/
	private float x = 0, y = 0;
	private float f;
	/**
	 * Target position in milliseconds while a horizontal swipe is in progress; ACTION_UP seeks to
	 * it.
	 */
	private int currentPos = 0;
	/**
	 * Volume level set by vertical swipes, kept between 0 and 15.
	 */
	private int voicePer = 0;
	private int startX;
	private int moveX, moveY;
	/*** 音量亮度自定义变量 ***/
	private boolean videoSeekFlag = false;
	/**
	 * Set once playback has really started and cleared by pasueVideo; ScreenReceiver resumes on
	 * unlock only when it is set.
	 */
	private boolean videoPlayFlag = false;
	/**
	 * Receives the activity's unconsumed touch events from onTouchEvent; flings show or hide
	 * titltCache.
	 */
	private GestureDetector detector;
	/**
	 * The model's displayType. 0 gives the single-episode layout, 1 the episode grid with "name 第
	 * n 集" titles, and any other value the episode list with synopsis titles.
	 */
	private int showType;
	private ScreenReceiver screenReveiver;
	private PlayerVideoListAdapter pvla;
	private PlayerVideoGridAdapter pvga;
	private GameDownLoadDataFilter gameDownLoadDataFilter;
	private String getRecommendGamesStr;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	/**
	 * Static, so it outlives this activity instance; episode changes set it to true.
	 */
	public static boolean iShow = false;
	public static int videoFlag = 0;
	/**
	 * Static index of the segment being played, so a new instance of this screen starts from the
	 * same index until the reply resets it.
	 */
	public static int videoSelectFlag = 0;
	public static int videoSelectFlag1 = 0;
	/**
	 * Static full-screen state; onResume of a new instance re-applies the landscape layout when it
	 * is still true.
	 */
	public static boolean isFullOrNot = false;
	public static boolean MainTabFlag = false;
	/**
	 * Static guard that keeps more than one "video must be bought" dialog from opening; it is set
	 * again when the dialog is cancelled or confirmed.
	 */
	public static boolean showDialogFlag = true;
	private String logVideoStr;
	public static boolean videoListClickFlag = false;
	private LinearLayout video_layout;
	private LinearLayout layoutCustom;
	private LinearLayout layout;
	private LinearLayout layoutXml;
	private LinearLayout goforwardLinear;
	private LinearLayout gobackLinear;
	private TextView goforwardTime;
	private TextView gobackTime;
	private LinearLayout voiceLinear;
	private ImageView voiceImageView;
	private TextView voicePercent;
	private LinearLayout loadingLinear;
	/**
	 * Cleared just before prepare() and set again in onSaveInstanceState.
	 */
	private boolean isPrepare = true;
	private String movie_phrase;
	/******************** 视频统计时间start ***********************/
	private String CS_VIDEO_WATCH_TIME = "/cs/videoWatchTime";
	/**
	 * Message id of the watch-time loop run by handler.
	 */
	private final int SEND__VIDEO_TIME = 40001;
	/**
	 * Interval of the watch-time loop in seconds; it is multiplied by 1000 for the delay, so 60
	 * gives 60000 ms.
	 */
	private int minutes = 60;
	/**
	 * True while playback runs; the watch-time loop keeps ticking but reports only while this is
	 * set.
	 */
	private boolean sendVideoTimeFlag = false;

	/******************** 视频统计时间end ***********************/

	private void sendVideoPlayTime() {
		// Reports watch time for this resource: the body is {"resId": resourcesid}, sent with
		// function code 4 to CS_VIDEO_WATCH_TIME.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("resId", resourcesid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is tagged 90001 but goes to handler, whose switch acts only on
		// SEND__VIDEO_TIME, so the reply is not used.
		new AsyncTaskHttpRequest(this, wifiManager, handler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
						jsonObj, 4, 90001, CS_VIDEO_WATCH_TIME)));// 反馈给视频统计时间
	}

	/**
	 * Database helper for the download list, used by openDownLoadService.
	 */
	private FileDao sqliteService = null;
	private boolean givePointFlag = false;
	/**
	 * Message id that is declared but has no case in either handler.
	 */
	private final int GET_TYPE_TAB_DATA = 80001;

	/**
	 * Drives only the watch-time heartbeat; judgePointTask posts the first SEND__VIDEO_TIME and
	 * onDestroy removes it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every AsyncTaskHttpRequest reply carries its body under "jsonStr" in the message
			// data; an absent value becomes an empty string.
			String jsonStr = "";
			if (msg.getData().getString("jsonStr") != null) {
				jsonStr = msg.getData().getString("jsonStr");
			}
			switch (msg.what) {
			case SEND__VIDEO_TIME:
				// The next tick is queued before the flag check, so the loop keeps running while
				// reporting is paused. With minutes = 60, one report is sent per 60 s of time
				// during which sendVideoTimeFlag is true.
				handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME, minutes * 1000);
				if (sendVideoTimeFlag) {
					sendVideoPlayTime();// 每分钟发送一次请求
				}
				break;
			default:
				break;
			}
		}
	};
	private String isVideoTime = "";
	/**
	 * Main-thread dispatcher. Background tasks and timers post numeric ids here so that every view
	 * change runs on the UI thread. Ids 101 to 121 are player steps; 90001 and 90005 are network
	 * replies.
	 */
	private Handler videoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStrMsg = "";
			if (msg.getData().getString("jsonStr") != null) {
				resultStrMsg = msg.getData().getString("jsonStr");
			}
			switch (msg.what) {
			// Progress loop: each 101 starts a task that reads the position and, when it finishes,
			// posts 101 again one second later. The loop stops once mediaPlayer is null.
			case 101:
				new AsycnVedioShowSeekBarTimeTask().execute(0);
				// Clamps the shared episode index to the last segment, so an index left over from
				// a longer list cannot run past the end.
				if (videoSelectFlag > segmentsList.size() - 1) {
					videoSelectFlag = segmentsList.size() - 1;
				}
				break;
			// Auto-hide for the episode picker, posted 10 s after it opens; touching the grid or
			// list cancels and reposts it.
			case 102:
				Log.d("dv2", "videoHandler_grideView_GONE");
				videoGridView.setVisibility(View.GONE);
				videoListView.setVisibility(View.GONE);
				videoTitleLinearLayout.setVisibility(View.GONE);
				videoLinearFlag = true;
				break;
			// Auto-hide for the control bar, posted 10 s after the controls appear or after
			// playback starts.
			case 103:
				controlLayout.setVisibility(View.GONE);
				videoRelativeLayout.setVisibility(View.GONE);
				if (isReturnBtn) {
					returnBtn.setVisibility(View.GONE);
				}
				controlFlag = true;
				break;
			// Sent by httpRequestOk when the "isPlay" extra is set. It resumes from the
			// "videoMills" extra and tears down the old timer and player so that play() takes the
			// build path in videoPlay.
			case 104:// 播放
				videoMills = getIntent().getIntExtra("videoMills", 0);
				path = detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
				if (videoTimer != null) {
					videoTimer.cancel();
					videoTimer = null;
				}
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				play();
				flag = false;
				playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				break;
			// Same as 104 without reading the resume extras; used for playFlag launches and by
			// onRestart. rPlayFlag is cleared here and set again by later clicks.
			case 105:// 跳转播放
				Log.e(TAG, "105");

				// Only picks a new path when the index is inside the list; otherwise the previous
				// path is kept.
				if (videoSelectFlag < detail_Vedio_Model.segmentsList.size()) {
					path = detail_Vedio_Model.segmentsList
							.get(videoSelectFlag).resUrl;
				}

				if (videoTimer != null) {
					videoTimer.cancel();
					videoTimer = null;
				}
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				play();
				flag = false;
				rPlayFlag = false;
				playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				break;
			case 106:// 暂停
				playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				break;
			case 107:
				videoSeekBar.setEnabled(true);
				break;
			// Portrait layout. The player is given a 16:9 height of the screen width, and the
			// surface is scaled to the video's aspect ratio and centred with equal side margins.
			// Example: displayWidth 720 and a 320x240 video give height 405, surface width
			// 129600/240 = 540, and margins of 90 on each side.
			case 108:
				if (!isFullOrNot) {
					LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, displayWidth * 9 / 16);
					playerLayout.setLayoutParams(videolay);
					// Guards the divisions below against a zero height, which happens before a
					// player reports its size.
					if (videoHeight == 0) {
						videoHeight = 240;
					}
					RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
							(int) (videoWidth * (displayWidth * 9f / 16f))
									/ videoHeight,
							(int) (displayWidth * 9f / 16f));
					videorl.setMargins(
							(displayWidth - (int) (videoWidth
									* (displayWidth * 9f / 16f) / videoHeight)) / 2,
							0,
							(displayWidth - (int) (videoWidth
									* (displayWidth * 9f / 16f) / videoHeight)) / 2,
							0);
					surfaceView.setLayoutParams(videorl);
				}
				// Turns the buttons back on after message 116 disabled them during preparation.
				playFullScreenBtn.setEnabled(true);
				playPauseBtn.setEnabled(true);
				smallPlayPauseBtn.setEnabled(true);
				break;
			// Initial portrait size before any video size is known; a 720 wide screen gets a 405
			// high player with the surface filling it.
			case 109:
				LinearLayout.LayoutParams zvideolay = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, displayWidth * 9 / 16);
				playerLayout.setLayoutParams(zvideolay);
				RelativeLayout.LayoutParams zvideorl = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, displayWidth * 9 / 16);
				surfaceView.setLayoutParams(zvideorl);
				break;
			case 110:
				dialog();
				break;
			// Full-screen letterbox. Because the screen is now landscape, displayWidth acts as the
			// height and displayHeight as the width. Example: on 720x1280 with a 320x240 video,
			// scaleWidth is 720/240*320 = 960, which is below 1280, so the surface is 960 wide
			// with 160 px side margins.
			case 111:
				titleFlag = true;
				LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				playerLayout.setLayoutParams(rlay);
				int scaleWidth = (int) (displayWidth / (float) videoHeight * videoWidth);
				if (scaleWidth < displayHeight) {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							scaleWidth, LayoutParams.MATCH_PARENT);
					rl.setMargins((displayHeight - scaleWidth) / 2, 0,
							(displayHeight - scaleWidth) / 2, 0);
					surfaceView.setLayoutParams(rl);
				} else {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							(int) (displayHeight / (float) videoWidth * videoHeight));
					rl.setMargins(
							0,
							(displayWidth - (int) (displayHeight / (float) videoWidth * videoHeight)) / 2,
							0,
							(displayWidth - (int) (displayHeight / (float) videoWidth * videoHeight)) / 2);
					surfaceView.setLayoutParams(rl);
				}
				break;
			// Messages 112 to 115 turn the grid, list and previous/next buttons back on 5 s after
			// a click disabled them, which stops rapid repeated switching.
			case 112:
				videoGridView.setEnabled(true);
				break;
			case 113:
				videoListView.setEnabled(true);
				break;
			case 114:
				beforeVideoBtn.setEnabled(true);
				break;
			case 115:
				nextVideoBtn.setEnabled(true);
				break;
			// Sent by videoPlay before a player is built, so the play buttons cannot start a
			// second build.
			case 116:
				playPauseBtn.setEnabled(false);
				smallPlayPauseBtn.setEnabled(false);
				break;
			case 117:
				setVideoFullPlay();
				break;
			// Messages 118 and 119 show and hide the loading overlay around preparation.
			case 118:
				loadingLinear.setVisibility(View.VISIBLE);
				surfaceView.setEnabled(true);
				break;
			case 119:
				loadingLinear.setVisibility(View.GONE);
				surfaceView.setEnabled(true);
				break;
			// First full-screen entry for a direct-play launch, sent from onResume.
			case 120:
				setVideoFirstFullPlay();
				break;
			// Shows the failure view with a retry; the progress task sends this when the duration
			// reaches 10 hours.
			case 121:
				try {
					if (lLoading != null) {
						lLoading.loadingFailure(isOnClick);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Reply to "/cs/video". The raw text is kept in resultStr so the series cache page can
			// receive it as an extra.
			case 90001:
				resultStr = resultStrMsg;
				httpRequestOk(resultStrMsg);
				break;
			case 90005:
				Toast.makeText(context,
						getResources().getString(R.string.comment_failed),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private String time = "";

	/**
	 * Runs on the judgePointTask background thread before each player is built. It syncs the
	 * download records, decides whether the balance allows playback (pointFlag), and restarts the
	 * once-a-second viewing timer.
	 */
	private void judgePoint(int flag) {
		int totalPoints = getInfo.returnTotTotalPoints();
		int totalConsumePoints = getInfo.returnTotalConsumePoints();
		segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
		// From here segmentsList is the model's list itself, not a copy.
		segmentsList = detail_Vedio_Model.segmentsList;
		if (segmentsList.size() > 1) {
			eposides = segmentsList.size();
		}
		boolean fileDownloadFidFlag = false;
		// When this returns true, dao.fileFidState holds the stored record for this resource.
		try {
			fileDownloadFidFlag = dao
					.getFileFidState(detail_Vedio_Model.id);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (fileDownloadFidFlag) {
			FileState fileFidState = dao.fileFidState;
			if (videoSelectFlag > segmentsList.size() - 1) {
				videoSelectFlag = segmentsList.size() - 1;
			}
			// When the stored record points at a different segment than the one about to play,
			// that segment's state is set to -1.
			if (!fileFidState.getCID().equals(null)
					&& !fileFidState.getCID().equals(
							detail_Vedio_Model.segmentsList.get(videoSelectFlag).id)) {
				dao.updataVideoState(fileFidState.getCID(), -1);
			}
		}
		boolean fileDownloadFlag;
		try {
			fileDownloadFlag = dao
					.fileHasDownLoad(segmentsList.get(videoSelectFlag).id);
		} catch (Exception e) {
			e.printStackTrace();
			fileDownloadFlag = true;
		}
		if (flag >= segmentsList.size() - 1) {
			flag = segmentsList.size() - 1;
		}
		// Reset before every check; only the insufficient-balance branch clears it, and
		// judgePointTask builds no player while it is false.
		pointFlag = true;
		// The segment price is added to the balance (total minus consumed), and a sum below zero
		// blocks playback. Example: price -5, total 10 and consumed 8 give -5 + 2 = -3, so dialog
		// 110 opens and nothing plays. With price 3 the sum is 5 and playback goes on.
		if (!fileDownloadFlag
				&& segmentsList.get(videoSelectFlag).price
						+ (totalPoints - totalConsumePoints) < 0) {
			videoHandler.sendEmptyMessage(110);
			pointFlag = false;
		} else if (!fileDownloadFlag
				&& segmentsList.get(videoSelectFlag).price
						+ (totalPoints - totalConsumePoints) >= 0
				&& dao.isHasFile(segmentsList.get(videoSelectFlag).id)) {
			// Builds a record for the segment about to play and inserts it when dao.isHasFile
			// reports true for its id; an insert failure is only printed.
			FileState fileState = new FileState(
					segmentsList.get(videoSelectFlag).id,
					detail_Vedio_Model.id,
					detail_Vedio_Model.imageUrl,
					detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis,
					time,
					"",
					0,
					detail_Vedio_Model.name,
					detail_Vedio_Model.segmentsList.get(videoSelectFlag).nameStr,
					segmentsList.get(videoSelectFlag).resUrl,
					segmentsList.get(videoSelectFlag).price, "0M", -1, 3,
					(int) detail_Vedio_Model.rate, eposides, videoSelectFlag,
					detail_Vedio_Model.displayType, 1, 0, 0);
			try {
				dao.insertFileState(fileState);
			} catch (Exception e) {
				e.printStackTrace(); // 插入期数时出现异常
			}
		}
		// The counter restarts for each new player. The timer first fires after 1 s and then every
		// second on its own thread, and it counts only while vFlag is set.
		tFlag = 0;
		if (videoTimer != null) {
			videoTimer.cancel();
			videoTimer = null;
		}
		videoTimer = new Timer();
		videoTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (vFlag) {
					tFlag++;
					givePointFlag();
				}
			}
		}, 1000, 1000);
	}

	private boolean pointFlag = true;
	/**
	 * Seconds of viewing needed before points are given; givePointFlag recomputes it from the
	 * duration, and standSize is the 1800 s cap.
	 */
	private int smallSize = 300;
	private int standSize = 1800;

	/**
	 * Called every second from videoTimer's thread. Once the stored percent for the segment is 0
	 * and tFlag reaches the threshold, it marks the segment, adds its price to the local total and
	 * syncs the totals to "/cs/syncPoint".
	 */
	private void givePointFlag() {
		int flag = 0;
		try {
			flag = dao
					.getPercent(segmentsList.get(videoSelectFlag).id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The threshold is 1800 s for videos of at least 30 minutes, and 90% of the length
		// otherwise. Example: a 600000 ms video gives 600 s and then 540 s; a 3600000 ms video
		// gives 1800 s.
		if (duration / 1000 >= standSize) {
			smallSize = standSize;
		} else {
			smallSize = (duration / 1000) * 9 / 10;
		}
		LogFactory.createLog("dfv").e(
				"tFlag " + tFlag + "smallSize " + smallSize + "isPointFlag "
						+ isPointFlag + "  flag  "
						+ (tFlag >= smallSize && isPointFlag));
		// A stored value of 0 means the segment has not paid out yet; updatePercent(…, 1) below
		// stops later plays of the same segment from paying again.
		if (flag == 0) {
			if (tFlag >= smallSize && isPointFlag) {
				LogFactory.createLog("dfv").e(
						"FirstsendPoint "
								+ segmentsList.get(videoSelectFlag).price);
				if (videoSelectFlag > segmentsList.size() - 1) {
					videoSelectFlag = segmentsList.size() - 1;
				}
				try {
					dao.updatePercent(
							segmentsList.get(videoSelectFlag).id, 1);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// Also stops repeats within this session when the stored percent cannot be read
				// and stays 0.
				isPointFlag = false;
				LogFactory.createLog("dfv").e(
						"SecondsendPoint "
								+ segmentsList.get(videoSelectFlag).price);
				// The local total is raised before the JSON is built, so the request carries the
				// new totals.
				getInfo.setTotTotalPoints(getInfo.returnTotTotalPoints()
						+ segmentsList.get(videoSelectFlag).price);
				givePointFlag = true;
				LogFactory.createLog("dfv").e(
						"ThirdsendPoint "
								+ segmentsList.get(videoSelectFlag).price);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", detail_Vedio_Model.id);
					jsonObject.put("type", 3);
					jsonObject
							.put("score", segmentsList.get(videoSelectFlag).price);
					jsonObject.put("totalPoints",
							getInfo.returnTotTotalPoints());
					jsonObject.put("totalConsumePoints",
							getInfo.returnTotalConsumePoints());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply tag 90007 has no case in videoHandler, so only the request matters.
				getAllDataAndShowUI(jsonObject, 4, 90007, "/cs/syncPoint");
			}
		}
	}

	/**
	 * Switches to landscape full screen. It resizes the seek bars per screen, letterboxes the
	 * surface like message 111, and shows the volume and episode controls. Any exception inside is
	 * swallowed, so a failure leaves a partial layout.
	 */
	private void setVideoFullPlay() {
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			controlLayout
					.setBackgroundResource(R.drawable.player_botom_bg);
			smallLinearLayout
					.setBackgroundResource(R.drawable.small_player_bg);
			isFullOrNot = true;
			isReturnBtn = true;
			seekBarFlag = true;
			bigSeekBarLinear.setVisibility(View.VISIBLE);
			smallLinearLayout.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.VISIBLE);
			// Skipped after setVideoFirstFullPlay, which has already sized the bars.
			if (seekbarFlag) {
				if (pFlag) {
					playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				} else {
					playPauseBtn.setBackgroundResource(R.drawable.play_btn);
				}
				// Bar sizes for known portrait heights, which are the landscape widths. Example:
				// 1280 gives a 1080x40 progress bar and a 320x40 volume bar. For 1824 only the
				// progress bar is resized, and other heights use the last branch.
				if (displayHeight == 2560) {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 270, 55);
					videoSeekBar.setLayoutParams(viewgroupLayout);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 55);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else if (displayHeight == 1920) {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 210, 42);
					videoSeekBar.setLayoutParams(viewgroupLayout);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 42);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else if (displayHeight == 1280) {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 200, 40);
					videoSeekBar.setLayoutParams(viewgroupLayout);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 40);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else if (displayHeight == 1188) {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 200, 40);
					videoSeekBar.setLayoutParams(viewgroupLayout);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 40);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else if (displayHeight == 1824) {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 160, 40);
					videoSeekBar.setLayoutParams(viewgroupLayout);
				} else if (displayHeight == 1024) {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight + 60, 5);
					videoSeekBar.setLayoutParams(viewgroupLayout);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 5);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else if (displayHeight == 1680) {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 210, 70);
					videoSeekBar.setLayoutParams(viewgroupLayout);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 55);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else if (displayHeight == 854) {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 180, 32);
					videoSeekBar.setLayoutParams(viewgroupLayout);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 34);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else {
					LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 180, 38);
					videoSeekBar.setLayoutParams(viewgroupLayout);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 42);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}
			}
			// width and height are read here; the return button and back key later test them to
			// pick the portrait layout to restore.
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			titleFlag = true;
			LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			playerLayout.setLayoutParams(rlay);
			if ((int) (displayWidth / (float) videoHeight * videoWidth) < displayHeight) {
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						(int) (displayWidth / (float) videoHeight * videoWidth),
						LayoutParams.MATCH_PARENT);
				rl.setMargins(
						(displayHeight - (int) (displayWidth
								/ (float) videoHeight * videoWidth)) / 2,
						0,
						(displayHeight - (int) (displayWidth
								/ (float) videoHeight * videoWidth)) / 2, 0);
				surfaceView.setLayoutParams(rl);
			} else {
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (displayHeight / (float) videoWidth * videoHeight));
				rl.setMargins(
						0,
						(displayWidth - (int) (displayHeight
								/ (float) videoWidth * videoHeight)) / 2,
						0,
						(displayWidth - (int) (displayHeight
								/ (float) videoWidth * videoHeight)) / 2);
				surfaceView.setLayoutParams(rl);
			}
			// Marks the full-screen state so that the return button and back key restore portrait
			// instead of finishing.
			setWH = false;
			videoRelativeLayout.setVisibility(View.VISIBLE);
			voiceBtn.setVisibility(View.VISIBLE);
			voiceSeekBar.setVisibility(View.VISIBLE);
			playFullScreenBtn.setVisibility(View.GONE);
			// Episode navigation is shown only when there is more than one segment.
			if (detail_Vedio_Model.segmentsList.size() > 1) {
				selectBtn.setVisibility(View.VISIBLE);
				beforeVideoBtn.setVisibility(View.VISIBLE);
				nextVideoBtn.setVisibility(View.VISIBLE);
				vsbFlag = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Full-screen entry used when the activity was opened to play directly. It closes the ad
	 * banner, stretches the surface to fill the screen without keeping the aspect ratio, and sets
	 * rPlayFlag so previous/next work at once.
	 */
	private void setVideoFirstFullPlay() {
		adViewLayout.setClosed(true);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		try {
			// The large background drawables can fail to decode; an OutOfMemoryError here is
			// printed and the rest of the switch continues.
			controlLayout
					.setBackgroundResource(R.drawable.player_botom_bg);
			smallLinearLayout
					.setBackgroundResource(R.drawable.small_player_bg);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		isFullOrNot = true;
		isReturnBtn = true;
		seekBarFlag = true;
		rPlayFlag = true;
		bigSeekBarLinear.setVisibility(View.VISIBLE);
		smallLinearLayout.setVisibility(View.GONE);
		playPauseBtn.setVisibility(View.VISIBLE);
		if (pFlag) {
			playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
		} else {
			playPauseBtn.setBackgroundResource(R.drawable.play_btn);
		}
		if (displayHeight == 2560) {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 270, 55);
			videoSeekBar.setLayoutParams(viewgroupLayout);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 55);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else if (displayHeight == 1920) {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 210, 42);
			videoSeekBar.setLayoutParams(viewgroupLayout);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 42);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else if (displayHeight == 1280) {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 200, 40);
			videoSeekBar.setLayoutParams(viewgroupLayout);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 40);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else if (displayHeight == 1188) {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 200, 40);
			videoSeekBar.setLayoutParams(viewgroupLayout);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 40);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else if (displayHeight == 1824) {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 160, 40);
			videoSeekBar.setLayoutParams(viewgroupLayout);
		} else if (displayHeight == 1024) {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight + 60, 5);
			videoSeekBar.setLayoutParams(viewgroupLayout);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 5);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else if (displayHeight == 1680) {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 210, 70);
			videoSeekBar.setLayoutParams(viewgroupLayout);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 55);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else if (displayHeight == 854) {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 180, 32);
			videoSeekBar.setLayoutParams(viewgroupLayout);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 34);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else {
			LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 180, 38);
			videoSeekBar.setLayoutParams(viewgroupLayout);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 42);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}
		// Prevents setVideoFullPlay from resizing the bars again later.
		seekbarFlag = false;
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		titleFlag = true;
		LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		playerLayout.setLayoutParams(rlay);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(rl);
		setWH = false;
		videoRelativeLayout.setVisibility(View.VISIBLE);
		voiceBtn.setVisibility(View.VISIBLE);
		voiceSeekBar.setVisibility(View.VISIBLE);
		playFullScreenBtn.setVisibility(View.GONE);
		Log.d("dv", "setWH");
	}

	private boolean videoIsFirstPlay = false;

	/**
	 * Three cases: a paused player resumes at currentPosition; no player disables the play buttons
	 * and starts judgePointTask to build one; a playing player is left as it is.
	 */
	private void videoPlay() {
		if (PasueFlag) {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(currentPosition);
				mediaPlayer.start();
				videoSeekBar.setEnabled(true);
				sendVideoTimeFlag = true;
			}
			// Cleared even when no player exists.
			PasueFlag = false;
		} else if (mediaPlayer == null) {

			videoHandler.sendEmptyMessage(116);
			new judgePointTask().execute(0);
		} else {
			if (mediaPlayer.isPlaying()) {
				Log.d("dv", "videdo is playing");
			}
		}
	}

	/**
	 * The surface is made visible first so its holder is available when the background task
	 * attaches the player to it.
	 */
	public void play() {
		LogFactory.createLog(TAG).e("videoSelectFlag " + videoSelectFlag);
		surfaceView.setVisibility(View.VISIBLE);
		videoPlay();
	}

	/**
	 * Only a playing player is paused; its position is stored so videoPlay can resume there.
	 */
	public void pasueVideo() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			videoPlayFlag = false;
			currentPosition = mediaPlayer.getCurrentPosition();
			PasueFlag = true;
		}
	}

	/**
	 * Releases the player only when it is playing, so a paused player is kept; ScreenReceiver
	 * calls this when the screen turns off.
	 */
	public void stopVideo() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
				PasueFlag = false;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts from 0 only when a player is playing.
	 */
	public void resetVideo() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}
	}

	/**
	 * Shown by message 110 when the points check in judgePoint fails.
	 */
	private void dialog() {
		// 积分不足提示
		dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!",
				"请下载正(+)积分的应用赚取积分");
	}

	private void dialogWIFI() {
		dialogShow
				.checkWiFiDialog(getResources().getString(
						R.string.wifi_connect_exception), getResources()
						.getString(R.string.dialog_hint));
	}

	/**
	 * At most one purchase dialog is open at a time. Cancelling it, or confirming through
	 * onClickListener, lets the next one open.
	 */
	private void dialogNeedBuyVideo(View.OnClickListener onClick) {
		if (showDialogFlag) {
			showDialogFlag = false;
			alertDialog = dialogShow.noTitleConfirmStyleDailog(getResources().getString(
					R.string.video_need_buy_flag), onClick);
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showDialogFlag = true;
				}
			});
		}
	}

	/**
	 * Initial labels and icons before any data; the volume bar range is the music stream's
	 * 0..maxVolume, read in findVedioViewByIdOrCreateVedioLay.
	 */
	private void setViewTextOrImage() {
		// 设置图片
		videoSeekTime.setText("0:00:00");
		videoTotalTime.setText("0:00:00");
		videoSeekTotalTime.setText("0:00:00/0:00:00");
		voiceSeekBar.setMax(maxVolume);
		voiceSeekBar.setProgress(currentVolume);
		playPauseBtn.setBackgroundResource(R.drawable.play_btn);// 设置视频视频播放按钮的图片
		smallPlayPauseBtn
				.setBackgroundResource(R.drawable.play_btn);// 设置视频视频播放按钮的图片
		voiceBtn.setBackgroundResource(R.drawable.voice_open);
	}

	/**
	 * Attaches every player control listener once, from onCreate. The handlers cooperate only
	 * through the shared fields and videoHandler messages.
	 */
	private void videoPlayOrPause() {
		// Touching the control bar restarts its 10-second hide timer instead of toggling it.
		controlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				videoHandler.removeMessages(103);
					videoHandler.sendEmptyMessageDelayed(103, 10 * 1000);
			}
		});
		surfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles the controls. Showing them schedules message 103 to hide them
				// after 10 s; hiding them also closes the episode picker.
				if (controlFlag) {
					controlLayout.setVisibility(View.VISIBLE);
					if (titleFlag) {
						videoRelativeLayout.setVisibility(View.VISIBLE);
					}
					returnBtn.setVisibility(View.VISIBLE);
					controlFlag = false;
					videoHandler.removeMessages(103);
						videoHandler.sendEmptyMessageDelayed(103, 10 * 1000);
				} else {
					controlLayout.setVisibility(View.GONE);
					videoRelativeLayout.setVisibility(View.GONE);
					videoGridView.setVisibility(View.GONE);
					videoListView.setVisibility(View.GONE);
					videoTitleLinearLayout.setVisibility(View.GONE);
					if (isReturnBtn) {
						returnBtn.setVisibility(View.GONE);
					}
					videoLinearFlag = true;
					controlFlag = true;
				}
			}
		});
		// Horizontal drags seek and vertical drags change volume. Returning false lets the
		// surface's click listener still receive taps.
		surfaceView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 滑动开始
					x = event.getX();
					y = event.getY();
					// The swipe starts from the last polled position, and the current stream
					// volume is read again on each touch.
					currentPos = currentPosition;
					Log.e("dfv", "down -x " + (event.getX()) + "  -y "
							+ (event.getY()));
					currentVolume = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					break;
				case MotionEvent.ACTION_UP: // 滑动结束
					// The seek is applied once on release, and only when the last move was a
					// horizontal drag.
					if (videoSeekFlag && mediaPlayer != null) {
						mediaPlayer.seekTo(currentPos);
					}
					backPosition = currentPos;
					goforwardLinear.setVisibility(View.GONE);
					gobackLinear.setVisibility(View.GONE);
					voiceLinear.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					// The larger of the two drag distances decides between seeking and volume.
					if (Math.abs(event.getX() - x) > Math.abs(event.getY() - y)) {
						// A 50 px dead zone, then 200 ms per 2 px. Example: a 300 px drag right
						// from videoMills 60000 gives 60000 + 150*200 = 90000, shown as "0:01:30".
						// The result is kept below duration - 5.
						if (event.getX() - x > 50) {
							videoSeekFlag = true;
							goforwardLinear.setVisibility(View.VISIBLE);
							gobackLinear.setVisibility(View.GONE);
							voiceLinear.setVisibility(View.GONE);
							currentPos = videoMills
									+ ((int) (Math.abs(event.getX() - x) / 2)
											* 200);
							if (currentPos > duration - 5) {
								currentPos = duration - 5;
							}
							Log.e("dfv", "currentPos " + currentPos
									+ "  seekTime " + getVideoTimeStr(currentPos));
							goforwardTime.setText(getVideoTimeStr(currentPos));
						} else if (event.getX() - x < -50) {
							videoSeekFlag = true;
							gobackLinear.setVisibility(View.VISIBLE);
							goforwardLinear.setVisibility(View.GONE);
							voiceLinear.setVisibility(View.GONE);
							// Backward seeks use the same rate and stop at 0.
							currentPos = videoMills
									- ((int) (Math.abs(event.getX() - x) / 2)
											* 200);
							if (currentPos < 0) {
								currentPos = 0;
							}
							gobackTime.setText(getVideoTimeStr(currentPos));
						}
					} else {
						videoSeekFlag = false;
						voiceLinear.setVisibility(View.VISIBLE);
						gobackLinear.setVisibility(View.GONE);
						goforwardLinear.setVisibility(View.GONE);
						// A downward drag of more than 10 px lowers the volume by one step per 60
						// px, and y is re-anchored after each full step. Example: currentVolume 10
						// and a 130 px drag give 10 - 2 = 8, shown as 8/15 = 53%.
						if (event.getY() - y > 10) {
							if (voicePer >= 0
									&& currentVolume
											- ((int) Math.abs(event.getY() - y)
													/ 10) >= 0) {
								voicePer = currentVolume
										- ((int) (Math.abs(event.getY() - y) / 60));
								if ((int) (Math.abs(event.getY() - y) / 60) >= 1) {
									y = event.getY();
								}
							} else {
								voicePer = 0;
							}
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voicePer, 0);
							voicePercent
									.setText((int) (voicePer / 15f * 100)
											+ "%");
							voiceSeekBar.setProgress(voicePer);
						} else if (event.getY() - y < -10) {
							// An upward drag raises the volume the same way. The percentage
							// assumes 15 steps, and voicePer is pinned to 15 once it reaches it.
							if (voicePer < 15) {
								voicePer = currentVolume
										+ ((int) Math.abs(event.getY() - y) / 60);
								if ((int) Math.abs(event.getY() - y) / 60 >= 1) {
									y = event.getY();
								}
							} else {
								voicePer = 15;
							}
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voicePer, 0);
							voicePercent
									.setText((int) (voicePer / 15f * 100)
											+ "%");
							voiceSeekBar.setProgress(voicePer);
						}
					}
					break;

				default:
					break;
				}
				return false;
			}
		});

		// Muting sets the stream to 0 and locks the bar. Unmuting only unlocks the bar, so the
		// volume stays at 0 until the user moves it.
		voiceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voiceFlag) {
					voiceBtn.setBackgroundResource(R.drawable.voice_open);
					voiceFlag = false;
					voiceSeekBar.setEnabled(true);
				} else {
					voiceBtn.setBackgroundResource(R.drawable.voice_close);
					voiceFlag = true;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					voiceSeekBar.setProgress(0);
					voiceSeekBar.setEnabled(false);
					Log.e("dfv", "576");
				}
			}
		});
		// Opens or closes the episode picker: the grid for showType 1, otherwise the list. The
		// control bar is hidden while the picker is open, and message 102 closes it after 10 s.
		selectBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoLinearFlag) {
					controlFlag = false;
					videoLinearFlag = false;
					videoTitleLinearLayout.setVisibility(View.VISIBLE);
					videoHandler.removeMessages(102);
					videoHandler.sendEmptyMessageDelayed(102, 10 * 1000);
					controlLayout.setVisibility(View.GONE);
					videoRelativeLayout.setVisibility(View.GONE);
					if (showType == 1) {
						videoGridView.setVisibility(View.VISIBLE);
						videoListView.setVisibility(View.GONE);
					} else {
						videoGridView.setVisibility(View.GONE);
						videoListView.setVisibility(View.VISIBLE);
					}
				} else {
					videoGridView.setVisibility(View.GONE);
					videoListView.setVisibility(View.GONE);
					videoTitleLinearLayout.setVisibility(View.GONE);
					videoLinearFlag = true;
					controlFlag = true;
				}
			}
		});

		// Holding the grid or list cancels the picker's auto-hide; lifting the finger schedules it
		// again for 10 s later.
		videoGridView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					videoHandler.removeMessages(102);
					break;
				case MotionEvent.ACTION_UP:
					videoHandler.sendEmptyMessageDelayed(102, 10 * 1000);
					break;
				default:
					break;
				}
				return false;
			}
		});
		videoListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					videoHandler.removeMessages(102);
					break;
				case MotionEvent.ACTION_UP:
					videoHandler.sendEmptyMessageDelayed(102, 10 * 1000);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Works only after something has been played (rPlayFlag) and the video is bought. It steps
		// back one segment, wrapping from the first to the last.
		beforeVideoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rPlayFlag) {
					if (Constant.VIDEO_IS_BUY == 1) {
						beforeVideoBtn.setEnabled(false);
						rPlayFlag = true;
						isPointFlag = true;
						PasueFlag = false;
						flag = false;
						pFlag = true;
						if (videoSelectFlag > 0) {
							videoSelectFlag--;
						} else {
							videoSelectFlag = detail_Vedio_Model.segmentsList.size() - 1;
						}
						videoSelectFlag1 = videoSelectFlag;
						path = detail_Vedio_Model.segmentsList
								.get(videoSelectFlag).resUrl;
						if (showType == 1) {
							videoBgTitle.setText(detail_Vedio_Model.name
									+ "  第 " + (videoSelectFlag + 1) + " 集");
						} else {
							videoBgTitle
									.setText(detail_Vedio_Model.segmentsList
											.get(videoSelectFlag).synopsis);
						}
						if (videoTimer != null) {
							videoTimer.cancel();
							videoTimer = null;
						}
						// backPosition 1 starts the new segment from the beginning while staying
						// non-zero, which lets surfaceCreated replay it after the surface is
						// rebuilt.
						if (mediaPlayer != null) {
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
							backPosition = 1;
						}
						play();
						flag = false;
						iShow = true;
						playPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						// Shifts the history so the old item loses its highlight and the new one
						// gains it, then refreshes whichever adapter is shown.
						vg[0] = vg[1];
						vg[1] = videoSelectFlag;
						detail_Vedio_Model.segmentsList.get(vg[0]).flag = 0;
						detail_Vedio_Model.segmentsList.get(vg[1]).flag = 1;
						if (showType == 1) {
							if (pvga != null) {
								pvga.notifyDataSetChanged();
							}
						} else {
							if (pvla != null) {
								pvla.notifyDataSetChanged();
							}
						}
						// The button stays disabled for 5 s, until message 114.
						videoHandler.sendEmptyMessageDelayed(114, 5 * 1000);
					} else {
						dialogNeedBuyVideo(onClickListener);
					}
				} else {
					ToastUtil.showToast(context,
							getResources().getString(R.string.befor_next_btn));
				}
			}
		});
		// Same as previous, but it steps forward and wraps from the last segment to 0; message 115
		// turns the button back on.
		nextVideoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rPlayFlag) {
					if (Constant.VIDEO_IS_BUY == 1) {
						nextVideoBtn.setEnabled(false);
						rPlayFlag = true;
						isPointFlag = true;
						PasueFlag = false;
						flag = false;
						pFlag = true;
						iShow = true;
						if (videoSelectFlag < detail_Vedio_Model.segmentsList.size() - 1) {
							videoSelectFlag++;
						} else {
							videoSelectFlag = 0;
						}
						videoSelectFlag1 = videoSelectFlag;
						path = detail_Vedio_Model.segmentsList
								.get(videoSelectFlag).resUrl;
						if (showType == 1) {
							videoBgTitle.setText(detail_Vedio_Model.name
									+ "  第 " + (videoSelectFlag + 1) + " 集");
						} else {
							videoBgTitle
									.setText(detail_Vedio_Model.segmentsList
											.get(videoSelectFlag).synopsis);
						}
						if (videoTimer != null) {
							videoTimer.cancel();
							videoTimer = null;
						}
						if (mediaPlayer != null) {
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
							backPosition = 1;
						}
						play();
						flag = false;
						playPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						vg[0] = vg[1];
						vg[1] = videoSelectFlag;
						detail_Vedio_Model.segmentsList.get(vg[0]).flag = 0;
						detail_Vedio_Model.segmentsList.get(vg[1]).flag = 1;
						if (showType == 1) {
							if (pvga != null) {
								pvga.notifyDataSetChanged();
							}
						} else {
							if (pvla != null) {
								pvla.notifyDataSetChanged();
							}
						}
						videoHandler.sendEmptyMessageDelayed(115, 5 * 1000);
					} else {
						dialogNeedBuyVideo(onClickListener);
					}
				} else {
					ToastUtil.showToast(context,
							getResources().getString(R.string.befor_next_btn));
				}
			}
		});
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// When the surface is created again, for example after returning to the screen,
				// playback is rebuilt only if a position was saved and play was wanted.
				if (backPosition != 0 && rPlayFlag) {
					play();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
									   int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Saves the position and pauses before the surface goes away; a player in an
				// invalid state is ignored.
				try {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						backPosition = mediaPlayer.getCurrentPosition();
						mediaPlayer.pause();
					}
				} catch (IllegalStateException e) {
				}
			}
		});
		// Push-buffer surfaces are what MediaPlayer needs on older Android versions; newer
		// versions ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Finishes in portrait. In full screen it finishes when rFinishFlag is set, otherwise it
		// restores the portrait controls, rebuilds the ad banner and picks a portrait layout by
		// the stored width or height before asking for portrait orientation.
		returnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (setWH) {
					finish();
					Log.d("dv", "returnBtn onClick finish");
				} else {
					if (rFinishFlag) {
						finish();
					}
					videoGridView.setVisibility(View.GONE);
					videoListView.setVisibility(View.GONE);
					videoTitleLinearLayout.setVisibility(View.GONE);
					btnCode2();
					try {
						controlLayout
								.setBackgroundResource(R.drawable.small_player_bg);
						smallLinearLayout
								.setBackgroundResource(R.drawable.player_botom_bg);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					bigSeekBarLinear.setVisibility(View.GONE);
					playPauseBtn.setVisibility(View.GONE);
					smallLinearLayout.setVisibility(View.VISIBLE);
					isFullOrNot = false;
					titleFlag = false;
					seekBarFlag = false;
					voiceBtn.setVisibility(View.INVISIBLE);
					voiceSeekBar.setVisibility(View.INVISIBLE);
					beforeVideoBtn.setVisibility(View.INVISIBLE);
					nextVideoBtn.setVisibility(View.INVISIBLE);
					playFullScreenBtn.setVisibility(View.VISIBLE);
					selectBtn.setVisibility(View.GONE);
					isReturnBtn = false;
					videoHandler.sendEmptyMessage(108);
					if (pFlag) {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
					} else {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.play_btn);
					}
					// The branches are chosen by the width and height stored when full screen
					// opened, not by the current screen.
					if (width == 720) {
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;
						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								width - 960, 55);
						videoSeekBar.setLayoutParams(viewgroupLayout);
						LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
								width / 4, 55);
						voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
					} else if (height == 1824) {
						LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 600);
						playerLayout.setLayoutParams(rlay);
						RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 600);
						surfaceView.setLayoutParams(rl);
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;
						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								width - 360, 40);
						videoSeekBar.setLayoutParams(viewgroupLayout);
						LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
								width / 4, 40);
						voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
					} else {
						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								300, 30);
						videoSeekBar.setLayoutParams(viewgroupLayout);
						videoHandler.sendEmptyMessage(108);
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		// The ad banner is closed before going full screen.
		playFullScreenBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adViewLayout.setClosed(true);
				setVideoFullPlay();
			}
		});
		// The volume is written and then read back, so the bar shows the level the system actually
		// applied.
		voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				seekBar.setProgress(currentVolume);
				Log.e("df", "currentVolume " + currentVolume + " progress "
						+ progress);
			}
		});
		// While playing, the drag position is kept as a fraction of the bar and shown as a time;
		// release seeks to that fraction of the player's duration. Example: max 100, progress 25
		// and a 200000 ms video show "0:00:50" and seek to 50000.
		videoSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					float progress = 0;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							this.progress = (float) progress
									/ (float) seekBar.getMax();
							videoSeekTime
									.setText(getVideoTimeStr((int) (duration * this.progress)));
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.seekTo((int) (progress *mediaPlayer.getDuration()));
						}
					}
				});
		// Same as the large bar, except the label shows "position/total" using the last totalTime
		// from the progress task.
		smallVideoSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					float progress = 0;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							this.progress = (float) progress
									/ (float) seekBar.getMax();
							videoSeekTotalTime
									.setText(getVideoTimeStr((int) (duration * this.progress))
											+ "/" + totalTime);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.seekTo((int) (progress
									*mediaPlayer.getDuration()));
						}
					}
				});
		// The play button has three states: never played (flag) starts playback; playing (pFlag)
		// pauses and stops both viewing counters; paused resumes through play(). Every state
		// requires the video to be bought.
		playPauseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constant.VIDEO_IS_BUY == 1) {
					segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
					if (detail_Vedio_Model.segmentsList != null) {
						segmentsList = detail_Vedio_Model.segmentsList;
						path = segmentsList.get(videoSelectFlag).resUrl;
					}
					if (flag) {
						rPlayFlag = true;
						pFlag = true;
						flag = false;
						playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
						play();
					} else if (pFlag) {
						pFlag = false;
						rPlayFlag = false;
						playPauseBtn.setBackgroundResource(R.drawable.play_btn);
						pasueVideo();
						vFlag = false;
						sendVideoTimeFlag = false;
					} else {
						pFlag = true;
						vFlag = true;
						rPlayFlag = true;
						playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
						surfaceView.setVisibility(View.VISIBLE);
						play();
						if (mPositionWhenPaused >= 0) {
							mPositionWhenPaused = -1;
						}
					}
				} else {
					dialogNeedBuyVideo(onClickListener);
				}
			}
		});
		// Same three-state toggle for the small player button, which also requires the model to be
		// loaded.
		smallPlayPauseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constant.VIDEO_IS_BUY == 1) {
					segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
					if (detail_Vedio_Model != null) {
						segmentsList = detail_Vedio_Model.segmentsList;
						path = segmentsList.get(videoSelectFlag).resUrl;
						if (flag) {
							flag = false;
							rPlayFlag = true;
							pFlag = true;
							smallPlayPauseBtn
									.setBackgroundResource(R.drawable.pause_btn);
							play();
						} else if (pFlag) {
							pFlag = false;
							rPlayFlag = false;
							smallPlayPauseBtn
									.setBackgroundResource(R.drawable.play_btn);
							pasueVideo();
							vFlag = false;
							sendVideoTimeFlag = false;
						} else {
							pFlag = true;
							vFlag = true;
							rPlayFlag = true;
							smallPlayPauseBtn
									.setBackgroundResource(R.drawable.pause_btn);
							surfaceView.setVisibility(View.VISIBLE);
							play();
							if (mPositionWhenPaused >= 0) {
								mPositionWhenPaused = -1;
							}
						}
					}
				} else {
					dialogNeedBuyVideo(onClickListener);
				}
			}
		});
	}

	/**
	 * 触屏事件监听
	 */
	public class MySimpleOnGestureListener extends SimpleOnGestureListener {
		/**
		 * Drags on the activity background of more than 2 px in raw screen coordinates show
		 * titltCache when moving down and hide it when moving up.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 当用户按下并且拖动时，将会在一瞬间产生down事件，之后是move事件，最后是up事件。
			// e1：第1个ACTION_DOWN MotionEvent
			// e2：最后一个ACTION_MOVE MotionEvent
			// velocityX：X轴上的移动速度，像素/秒
			// velocityY：Y轴上的移动速度，像素/秒

			float startRawX = e1.getRawX(), endRawX = e2.getRawX();
			float startRawY = e1.getRawY(), endRawY = e2.getRawY();
			if (endRawY - startRawY > 2) {
				titltCache.setVisibility(View.VISIBLE);
			}
			if (startRawY - endRawY > 2) {
				titltCache.setVisibility(View.GONE);
			}
			return true;
		}
	}

	/**
	 * Order matters: views are found before the screen size is read, the size before the layout
	 * messages run, and init() before initMargin and LayoutLoading, which use views it finds. The
	 * data request is last, and the screen receiver registered here is removed in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.detail_vedio_layout);// 设置布局
		// Keeps the screen bright while this screen is shown; onPause releases it and onResume
		// acquires a new one.
		mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		mWakeLock.acquire();
		detector = new GestureDetector(this,new MySimpleOnGestureListener());
		findVedioViewByIdOrCreateVedioLay();// 获得视频播放的相应控件
		Display display = getWindowManager().getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		// Queued after displayWidth is set, so message 109 sizes the player from the real screen.
		videoHandler.sendEmptyMessage(109);
		context = this;// 获得当前的上下文
		httpHelp = new HttpHelp(context);
		// 数据与网络的交互
		dao = new Dao(this);
		sqliteService = new FileDao(this);
		resourcesid = getIntent().getStringExtra("ID");
		playFlag = getIntent().getBooleanExtra("playFlag", false);
		logAction = new logAction(this);
		setViewTextOrImage();
		new Thread() {
			public void run() {
				videoPlayOrPause();
			}
		}.start();
		// 缓存的进度条
		mProgressDialogDownload = new ProgressDialog(this);
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 显示等待提示
		dialogShow = new DialogShow(this);
		/** 各种对象的初始化 **/
		resolveData = new ResolveData();
		wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);

		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ed = sp.edit();

		passifscreen = getIntent().getStringExtra("ifscreen");

		// Source of the point totals used by judgePoint and givePointFlag.
		getInfo = new GetInfor(this);
		CommonLog = LogFactory.createLog(TAG);
		init();
		initMargin();
		lLoading = new LayoutLoading(content_lin);
		lLoading.ininLayout(this);
		dataRequest();
		screenReveiver = new ScreenReceiver();
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReveiver, screenFilter);
	}

	/**
	 * Sends nothing when there is no id. The reply, tagged 90001, reaches httpRequestOk through
	 * videoHandler; the retry button calls this again.
	 */
	private void dataRequest() {
		if (resourcesid != null && !"".equals(resourcesid)) {
			CommonLog.debug("resourcesid:" + resourcesid);
			Log.i("test_1", "" + resourcesid);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", resourcesid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getAllDataAndShowUI(jsonObject, 4, 90001, "/cs/video");
		}
	}

	/**
	 * 需购买视频提示框的确认事件：跳转到特权页面
	 */
	private View.OnClickListener onClickListener = new OnClickListener() {
		// Confirm action of the purchase dialog: it lets the next dialog open, closes this one and
		// opens MyPrivilegeActivity.
		@Override
		public void onClick(View v) {
			showDialogFlag = true;
			alertDialog.dismiss();
			Intent intent = new Intent(Detail_VedioFragment.this,
					MyPrivilegeActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 设置点击重新加载按钮的事件监听
	 */
	private View.OnClickListener isOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the overlay's reload button triggers a new request.
			switch (v.getId()) {
			case R.id.loading_data_loading_afresh_lin:
				dataRequest();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * <b>设置触摸事件(onTouchEvent(MotionEvent event)</b>
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach the activity, so flings over the player
		// or lists do not arrive here.
		detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Wraps the JSON with the function code, reply id and URL path. The reply comes back to
	 * videoHandler as message handleMessageWhat with the body under "jsonStr".
	 */
	private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
		new AsyncTaskHttpRequest(this, wifiManager, videoHandler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger,
						handleMessageWhat, urlPath)));
	}

	/**
	 * 销毁方法
	 */
	@Override
	protected void onDestroy() {
		// Releases the wake lock, removes the screen receiver, stops the watch-time loop and
		// closes the ad banner before the activity goes away.
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		unregisterReceiver(screenReveiver);
		handler.removeMessages(SEND__VIDEO_TIME);
		if (adViewLayout != null) {
				adViewLayout.setClosed(true);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Forces portrait, looks up the player views, reads the stream's volume range and adds the ad
	 * banner.
	 */
	private void findVedioViewByIdOrCreateVedioLay() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强行竖屏
		videoListView = (ListView) findViewById(R.id.video_listview);
		videoGridView = (GridView) findViewById(R.id.video_gridview);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		controlLayout = (LinearLayout) findViewById(R.id.control_lay);
		smallLinearLayout = (LinearLayout) findViewById(R.id.small_linear);
		bigSeekBarLinear = (LinearLayout) findViewById(R.id.big_seekbar_linear);
		smallSeekBarLinear = (LinearLayout) findViewById(R.id.small_seekbar_linear);
		goforwardLinear = (LinearLayout) findViewById(R.id.goforward_linear);
		gobackLinear = (LinearLayout) findViewById(R.id.goback_linear);
		goforwardTime = (TextView) findViewById(R.id.goforward_time);
		gobackTime = (TextView) findViewById(R.id.goback_time);
		voiceLinear = (LinearLayout) findViewById(R.id.voice_linear);
		voiceImageView = (ImageView) findViewById(R.id.voice_image);
		voicePercent = (TextView) findViewById(R.id.voice_percent);
		loadingLinear = (LinearLayout) findViewById(R.id.loading_linear);
		// The swipe feedback panels and the loading overlay stay hidden until a gesture or a
		// preparation shows them.
		gobackLinear.setVisibility(View.GONE);
		goforwardLinear.setVisibility(View.GONE);
		voiceLinear.setVisibility(View.GONE);
		loadingLinear.setVisibility(View.GONE);
		smallVideoSeekBar = (SeekBar) findViewById(R.id.small_video_seekbar);
		videoSeekTotalTime = (TextView) findViewById(R.id.video_seek_total_time);
		playerLayout = (RelativeLayout) findViewById(R.id.player_lay);
		surfaceView = (SurfaceView) findViewById(R.id.videoplayer);
		ll_cache_title = (LinearLayout) findViewById(R.id.ll_cache_title);
		playPauseBtn = (Button) findViewById(R.id.play_pause_btn);
		smallPlayPauseBtn = (Button) findViewById(R.id.small_play_pause_btn);
		selectBtn = (Button) findViewById(R.id.select_btn);
		voiceBtn = (Button) findViewById(R.id.set_voice_btn);
		beforeVideoBtn = (Button) findViewById(R.id.before_btn);
		nextVideoBtn = (Button) findViewById(R.id.next_btn);
		voiceSeekBar = (SeekBar) findViewById(R.id.voice_seekbar);
		videoLiear = (LinearLayout) findViewById(R.id.video_linear);
		playFullScreenBtn = (Button) findViewById(R.id.play_full_screen_btn);
		returnBtn = (Button) findViewById(R.id.return_btn);
		videoSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
		// Stays disabled until message 107 is sent after playback has started.
		videoSeekBar.setEnabled(false);
		videoSeekTime = (TextView) findViewById(R.id.video_seek_time);
		videoTotalTime = (TextView) findViewById(R.id.video_total_time);
		surfaceHolder = surfaceView.getHolder();
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMediaController = new MediaController(this);
		series_linear_text_id = (LinearLayout) findViewById(R.id.detail_Vedio_series_linear_text_id);
		btnCode2();
	}

	/**
	 * Bar that holds the player controls; it is found in findVedioViewByIdOrCreateVedioLay and
	 * shown or hidden by taps and message 103.
	 */
	private LinearLayout controlLayout;

	/**
	 * Sets the ad library's global modes and removes any existing banner from the content root,
	 * then adds a new banner at the bottom. It runs at creation and whenever full screen is left
	 * through the return button.
	 */
	public void btnCode2() {
		AdViewTargeting.setSwitcherMode(SwitcherMode.CANCLOSED);// 设置广告切换事件
		AdViewTargeting.setUpdateMode(UpdateMode.EVERYTIME);// 设置请求广告间隔时间，表示是每次
		AdViewTargeting.setRunMode(RunMode.NORMAL);// 设置运行模式为正常模式
		if (adViewLayout != null) {
			adViewLayout.setClosed(true);
		}
		if (adViewLayout != null) {
			ViewGroup rootView = (ViewGroup) this
					.findViewById(android.R.id.content);
			for (int i = 0; i < rootView.getChildCount(); i++) {
				if (rootView.getChildAt(i) == adViewLayout) {
					rootView.removeView(adViewLayout);
				}
			}
		}
		adViewLayout = new AdViewLayout(this, "YOUR_ADVIEW_SDK_KEY");
		// This activity receives the banner's click, display and close callbacks.
		adViewLayout.setAdViewInterface(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		this.addContentView(adViewLayout, params);
	}

	@Override
	public void onClickAd() {

	}

	@Override
	public void onClosedAd() {
		// Asks before closing the ad; Cancel keeps the banner open and OK closes it. Touching
		// outside the dialog does not dismiss it.
		new AlertDialog.Builder(this).setTitle("确定要关闭广告？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						adViewLayout.setClosed(false);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						adViewLayout.setClosed(true);
					}
				}).show().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onDisplayAd() {

	}

	/**
	 * Id of the segment most recently started by judgePointTask.
	 */
	private String videoId="";
	/**
	 * Finds the detail-page views and makes both tab labels call this.onClick; the back image
	 * finishes the activity.
	 */
	private void init() {
		videoBgTitle = (TextView) findViewById(R.id.video_bg_title);
		videoTitle = (TextView) findViewById(R.id.video_title);
		titltCache = (LinearLayout) findViewById(R.id.cache_title);
		propaganda_phrase_text = (TextView) findViewById(R.id.propaganda_phrase_text);
		propaganda_phrase_text.setTextColor(this.getResources().getColor(
				R.color.propaganda_phrase_text));
		propaganda_phrase_linear = (LinearLayout) findViewById(R.id.propaganda_phrase_linear);
		album_name_text = (TextView) findViewById(R.id.album_name_text);
		album_name_text.setTextColor(this.getResources().getColor(
				R.color.album_name_text));
		ll_album_name_text = (LinearLayout) findViewById(R.id.ll_album_name_text);

		cacheTextBtn = (ImageView) findViewById(R.id.cache_btn);
		videoRelativeLayout = (RelativeLayout) findViewById(R.id.video_title_bg);// 标题显示布局
		videoTitleLinearLayout = (LinearLayout) findViewById(R.id.video_title_update_epis_linear);// 更新至布局
		videoUpdatepisde = (TextView) findViewById(R.id.video_update_epis);// 更新至显示的TextView
		detail_Vedio_Back_Image = (ImageView) findViewById(R.id.detail_Vedio_Back_Image);
		detail_Vedio_viewpager_id = (ViewPager) findViewById(R.id.detail_Vedio_viewpager_id);
		tv_no1 = (TextView) findViewById(R.id.detail_Vedio_tab_Text1);
		tv_no2 = (TextView) findViewById(R.id.detail_Vedio_tab_Text2);
		tv_no1.setOnClickListener(this);
		tv_no2.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		detail_Vedio_Back_Image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * URL of the segment to play. Each episode change sets it before play(), and judgePointTask
	 * passes it to setDataSource.
	 */
	private String path = "";

	// 对网络请求后返回的数据进行解析的方法

	private void httpRequestOk(String dataStr) {
		// Parses the reply and chooses the starting segment. With "isPlay", the "num" extra marks
		// a segment: 0 or 1 mark the first, and n > 1 marks index n-1. The first segment flagged 1
		// then becomes videoSelectFlag; for example num 3 gives index 2. Parse or layout errors
		// are only printed.
		try {
			detail_Vedio_Model = resolveData.returnVedio(dataStr);
			if (getIntent().getBooleanExtra("isPlay", false)) {
				videoSelectFlag = getIntent().getIntExtra("num", 0);
				if (detail_Vedio_Model.segmentsList.size() > 1) {
					if (videoSelectFlag == 0 || videoSelectFlag == 1) {
						detail_Vedio_Model.segmentsList.get(0).flag = 1;
					} else if (videoSelectFlag > 1) {
						detail_Vedio_Model.segmentsList
								.get(videoSelectFlag - 1).flag = 1;
						detail_Vedio_Model.segmentsList.get(0).flag = 0;
					}
				}
			}
			// The selection can also come from flags already set in the parsed data; it is copied
			// into both highlight histories.
			for (int i = 0; i < detail_Vedio_Model.segmentsList.size(); i++) {
				if (detail_Vedio_Model.segmentsList.get(i).flag == 1) {
					videoSelectFlag = i;
					vg[1] = videoSelectFlag;
					lg[1] = videoSelectFlag;
					break;
				}
			}
			if (detail_Vedio_Model != null) {
				showType = detail_Vedio_Model.displayType;
				setView(showType);
				// "isPlay" resumes through message 104; otherwise a playFlag launch starts through
				// 105; otherwise nothing plays until a click.
				if (getIntent().getBooleanExtra("isPlay", false)) {
					videoHandler.sendEmptyMessage(104);
				} else if (playFlag) {
					videoHandler.sendEmptyMessage(105);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置相关的组建的显示
	 */
	public void setView(int showTypes) {
		// showType 0 gives one intro page with the first tab hidden, and its cache button
		// downloads at once. Other types give a series page and an intro page, a cache button that
		// opens TitleCacheFragment, and an episode grid (type 1) or list. Errors are printed, and
		// the listeners below are attached either way.
		try {
			fragments.clear();// 如果集合不为空，清空集合
			int showType = showTypes;// 多期的标示
			propaganda_phrase_text.setText(detail_Vedio_Model.phrase);// 设置宣传语
			// The phrase row is hidden for an empty value or the literal text "null".
			if (detail_Vedio_Model.phrase.equals(null)
					|| detail_Vedio_Model.phrase.equals("")
					|| detail_Vedio_Model.phrase.equals("null")) {
				propaganda_phrase_linear.setVisibility(View.GONE);
			} else {
				propaganda_phrase_linear.setVisibility(View.VISIBLE);
			}
			if (showType == 0) {// 单期
				tv_no1.setVisibility(View.GONE);
				new ResourcesVideoIntroFragment();
				fragments.add(ResourcesVideoIntroFragment
						.newInstance(detail_Vedio_Model));// 传入影视简介数据到

				adapter = new ResourcesVideoDetailFragmentPagerAdapter(
						getSupportFragmentManager(), fragments);
				detail_Vedio_viewpager_id.setAdapter(adapter);
				detail_Vedio_viewpager_id.setCurrentItem(0);
				cacheTextBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openDownLoadService();
					}
				});

				// 动态设置tab字体颜色
				changeTextColor(0);

				videoBgTitle.setText(detail_Vedio_Model.name);// 设置多集影视的名字
				album_name_text.setText(detail_Vedio_Model.name);
				detail_Vedio_viewpager_id
						.setOnPageChangeListener(new MyVPageChangeListener());
				selectBtn.setVisibility(View.GONE);
			} else {// 多期
				new ResourcesVideoSeriesFragment();
				fragments.add(ResourcesVideoSeriesFragment.newInstanceSeries(
						detail_Vedio_Model, String
								.valueOf(detail_Vedio_Model.displayType),
						displayWidth, displayHeight));
				new ResourcesVideoIntroFragment();
				fragments.add(ResourcesVideoIntroFragment
						.newInstance(detail_Vedio_Model));
				album_name_text.setText(detail_Vedio_Model.name);
				cacheTextBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								TitleCacheFragment.class);
						intent.putExtra("album_name", detail_Vedio_Model.name);
						intent.putExtra("resultStr", resultStr);
						intent.putExtra("isFlag", videoSelectFlag);
						intent.putExtra("resourcesid", resourcesid);
						intent.putExtra("albumImageUrl", detail_Vedio_Model.imageUrl);
						intent.putExtra("displayType", detail_Vedio_Model.displayType);
						intent.putExtra("synopsis", detail_Vedio_Model.name);
						startActivity(intent);
					}
				});

				adapter = new ResourcesVideoDetailFragmentPagerAdapter(
						getSupportFragmentManager(), fragments);
				detail_Vedio_viewpager_id.setAdapter(adapter);
				detail_Vedio_viewpager_id.setCurrentItem(0);

				// 动态设置tab字体颜色
				changeTextColor(0);
				detail_Vedio_viewpager_id
						.setOnPageChangeListener(new MyVPageChangeListener());
				if (showType == 1) {
					pvga = new PlayerVideoGridAdapter(context,
							detail_Vedio_Model.segmentsList, videoGridView);
					videoGridView.setAdapter(pvga);
					videoBgTitle.setText(detail_Vedio_Model.name + "  第 "
							+ (videoSelectFlag + 1) + " 集");
					videoTitle.setText(detail_Vedio_Model.name);
					Log.d("dv", "gengxin "+ detail_Vedio_Model.updateEpisodes);
					// A finished series shows "全N集". Otherwise the total and the latest update are
					// shown; for example 40 and 12 give "40集  / 更新至12集".
					if (detail_Vedio_Model.episodes == detail_Vedio_Model.updateEpisodes) {
						videoUpdatepisde
								.setText("全" + detail_Vedio_Model.episodes
										+ "集");
					} else {
						videoUpdatepisde
								.setText(detail_Vedio_Model.episodes
										+ "集" + "  / " + "更新至"
										+ detail_Vedio_Model.updateEpisodes+"集");
					}
				} else {
					pvla = new PlayerVideoListAdapter(context,
							detail_Vedio_Model.segmentsList, videoListView);
					videoListView.setAdapter(pvla);
					videoBgTitle
							.setText(detail_Vedio_Model.segmentsList
									.get(videoSelectFlag).synopsis);
					videoTitle.setText(detail_Vedio_Model.name);
					Log.d("dv", "gengxin "+ detail_Vedio_Model.updateEpisodes);
					if (detail_Vedio_Model.episodes == detail_Vedio_Model.updateEpisodes) {
						videoUpdatepisde
								.setText("全" + detail_Vedio_Model.episodes
										+ "集");
					} else {
						videoUpdatepisde
								.setText(detail_Vedio_Model.episodes
										+ "集" + "  / " + "更新至"
										+ detail_Vedio_Model.updateEpisodes+"集");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Grid pick: starts the chosen episode from the beginning, moves the highlight, and keeps
		// the grid disabled for 5 s until message 112. It requires the video to be bought.
		videoGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (Constant.VIDEO_IS_BUY == 1) {
					rPlayFlag = true;
					backPosition = 0;
					videoGridView.setEnabled(false);
					// The current index is recorded as the history's newest item before the shift
					// below makes it the previous one.
					vg[1] = videoSelectFlag;
					isPointFlag = true;
					PasueFlag = false;
					flag = false;
					pFlag = true;
					path = detail_Vedio_Model.segmentsList.get(arg2).resUrl;
					videoSelectFlag = arg2;
					videoSelectFlag1 = arg2;
					if (videoTimer != null) {
						videoTimer.cancel();
						videoTimer = null;
					}
					if (mediaPlayer != null) {
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					play();
					flag = false;
					playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
					smallPlayPauseBtn
							.setBackgroundResource(R.drawable.pause_btn);
					videoBgTitle.setText(detail_Vedio_Model.name + "  第 "
							+ (arg2 + 1) + " 集");
					vg[0] = vg[1];
					vg[1] = arg2;
					detail_Vedio_Model.segmentsList.get(vg[0]).flag = 0;
					detail_Vedio_Model.segmentsList.get(vg[1]).flag = 1;
					pvga.notifyDataSetChanged();
					videoHandler.sendEmptyMessageDelayed(112, 5 * 1000);
					iShow = true;
				} else {
					dialogNeedBuyVideo(onClickListener);
				}
			}
		});
		// List version of the same pick; the title comes from the segment synopsis and message 113
		// turns the list back on.
		videoListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (Constant.VIDEO_IS_BUY == 1) {
					rPlayFlag = true;
					backPosition = 0;
					videoListView.setEnabled(false);
					lg[1] = videoSelectFlag;
					isPointFlag = true;
					PasueFlag = false;
					flag = false;
					pFlag = true;
					path = detail_Vedio_Model.segmentsList.get(arg2).resUrl;
					videoBgTitle
							.setText(detail_Vedio_Model.segmentsList.get(arg2).synopsis);
					videoSelectFlag = arg2;
					videoSelectFlag1 = arg2;
					if (videoTimer != null) {
						videoTimer.cancel();
						videoTimer = null;
					}
					if (mediaPlayer != null) {
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					play();
					flag = false;
					playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
					smallPlayPauseBtn
							.setBackgroundResource(R.drawable.pause_btn);
					lg[0] = lg[1];
					lg[1] = arg2;
					Log.e("rv", "videoSelectFlag " + videoSelectFlag);
					detail_Vedio_Model.segmentsList.get(lg[0]).flag = 0;
					detail_Vedio_Model.segmentsList.get(lg[1]).flag = 1;
					pvla.notifyDataSetChanged();
					videoHandler.sendEmptyMessageDelayed(113, 5 * 1000);
					iShow = true;
				} else {
					dialogNeedBuyVideo(onClickListener);
				}
			}
		});
		// Previous/next are hidden for resources with one segment or none.
		if (detail_Vedio_Model.segmentsList.size() <= 1) {
			beforeVideoBtn.setVisibility(View.GONE);
			nextVideoBtn.setVisibility(View.GONE);
		}

		// Positions used by setFlag to slide the series tab bar up by the height of the cache
		// title.
		startY = series_linear_text_id.getY();
		endY = startY - ll_cache_title.getHeight();
}

	/**
	 * 缓存服务的开启
	 */
	private void openDownLoadService() {
		// Queues the first segment for download when the video is bought and a storage path is
		// found. A new record is added, an existing one is reset to state 4 (with size 0 when its
		// state is 100), and then DownloadServiceOfVedio is started.
		if (detail_Vedio_Model != null) {
			if (Constant.VIDEO_IS_BUY == 1) {// 已购买视频，可以直接点缓存
				JSONObject sdCardObj = CacheUitl
						.getInternalAndExternalSDCardIdleObj(this);
				String localPath = JsonUtil.GetJsonItemDataToString(sdCardObj,
						"path");// 本地SDCARD
				// 路径:path:/mnt/sdcard2
				String modelUrlDownloadPath = "";// 下载的路径
				String itemisID = "";// 影视的ID
				if (detail_Vedio_Model.segmentsList != null && detail_Vedio_Model.segmentsList.size() > 0) {
					// 从多个影视中取出第一个的影视
					Detail_Vedio_Segments_Model segments = detail_Vedio_Model.segmentsList
							.get(0);
					modelUrlDownloadPath = segments.resUrl;// 取出该影视的下载的地址
					itemisID = segments.id;// 取出该影视的ID
				}
				// Skips the whole queueing step when the resource's stored state is 1.
				if (!"".equals(localPath)
						&& 1 != sqliteService.selectState(detail_Vedio_Model.id)) {
					// 保存下载的内容信息
					fileState = new FileState(itemisID,
							detail_Vedio_Model.id,
							detail_Vedio_Model.imageUrl,
							detail_Vedio_Model.name,
							detail_Vedio_Model.imageUrl, // 缩略图路径
							localPath + "/localDown/", 0, // 媒体文件路径，下载了的大小
							detail_Vedio_Model.name, // 媒体的名称
							modelUrlDownloadPath, 0L, 0L, 4,
							detail_Vedio_Model.displayType, detail_Vedio_Model.phrase);
					// When findSubsetExist returns true the record is added; the other two
					// branches update an existing record instead.
					if (sqliteService.findSubsetExist(fileState.getCID())) {// 如果在缓存列表中不存在该条数据
						sqliteService.add(fileState);// 就添加到数据库
						Toast.makeText(
								context,
								getResources().getString(
										R.string.add_cache_list),
								Toast.LENGTH_LONG).show();
					} else if (100 == sqliteService.selectState(fileState
							.getCID())) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.exists_cache_list),
								Toast.LENGTH_LONG).show();
						sqliteService.updateFileStateAndSize(
								fileState.getCID(), 4, 0L);
					} else {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.exists_cache_list),
								Toast.LENGTH_LONG).show();
						sqliteService.updateFileState(fileState.getCID(), 4);// 返回STATE
					}
					Intent intent = new Intent();
					intent.setClass(context, DownloadServiceOfVedio.class);// 开启服务一直在进行下载缓存的动作
					intent.putExtra("fileState", fileState);// 携带了影视的一些基本信息
					// The service receives the record, a "restartAllDownload" flag and the free
					// space reported for the chosen storage.
					intent.putExtra("flag", "restartAllDownload");// 判断是否为重新下载
					intent.putExtra("sdcardSpace",
							JsonUtil.GetJsonItemDataToLong(sdCardObj, "size"));
					context.startService(intent);
				} else if (localPath == null || "".equals(localPath)) {
					Toast.makeText(context,getResources().getString(R.string.no_sd_card1),Toast.LENGTH_LONG).show();
				}
			} else {
				dialogNeedBuyVideo(onClickListener);
			}
		}
	}

	/**
	 * 动态设置tab字体颜色
	 */
	private void changeTextColor(int location) {
		// 0 highlights the first tab and 1 the second; any other value leaves both unchanged.
		switch (location) {
			case 0:
				tv_no2.setTextColor(getResources().getColor(
						R.color.DetaileVideoTabTwo));// 设置tab字体颜色
				tv_no1.setTextColor(getResources().getColor(
						R.color.DetaileVideoTabOne));// 设置tab字体颜色
				tv_no2.setBackgroundResource(R.drawable.my_tab_default_bg);
				tv_no1.setBackgroundResource(R.drawable.my_tab_select_bg);
				break;
			case 1:
				tv_no1.setTextColor(getResources().getColor(
						R.color.DetaileVideoTabTwo));// 设置tab字体颜色
				tv_no2.setTextColor(getResources().getColor(
						R.color.DetaileVideoTabOne));// 设置tab字体颜色
				tv_no1.setBackgroundResource(R.drawable.my_tab_default_bg);
				tv_no2.setBackgroundResource(R.drawable.my_tab_select_bg);
				break;
		}
	}

	/**
	 * 设置tab点击的事件
	 */
	public void onClick(View v) {
		// Tab clicks only move the pager; onPageSelected then recolours the tabs.
		switch (v.getId()) {
			case R.id.detail_Vedio_tab_Text1:
				detail_Vedio_viewpager_id.setCurrentItem(0);
				break;
			case R.id.detail_Vedio_tab_Text2:
				detail_Vedio_viewpager_id.setCurrentItem(1);
				break;
			default:
				break;
		}

	}

	/**
	 * 监听
	 */
	private class MyVPageChangeListener implements OnPageChangeListener {
		/**
		 * Keeps the tab colours in step when the user swipes between pages.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int location) {
			changeTextColor(location);// 动态改变tab背景色
		}
	}

	private String getCurrentTime() {
		// Formats the current time in the device's time zone as "yyyy-MM-dd HH:mm".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Formats milliseconds as h:mm:ss with the hour not padded; for example 3725000 gives 3725 s,
	 * shown as "1:02:05".
	 */
	private String getVideoTimeStr(int totalMills) {
		String videoSeekMinute;
		String videoSeekSecond;
		String videoSeekhour;
		if (totalMills / 1000 / 3600 != 0) {
			videoSeekhour = totalMills / 1000 / 3600 + "";
		} else {
			videoSeekhour = 0 + "";
		}
		if (totalMills / 1000 / 60 % 60 >= 10) {
			videoSeekMinute = totalMills / 1000 / 60 % 60 + "";
		} else {
			videoSeekMinute = 0 + "" + totalMills / 1000 / 60 % 60;
		}
		if (totalMills / 1000 % 60 >= 10) {
			videoSeekSecond = totalMills / 1000 % 60 + "";
		} else {
			videoSeekSecond = 0 + "" + totalMills / 1000 % 60;
		}
		String videoTimeStr = videoSeekhour + ":" + videoSeekMinute + ":"
				+ videoSeekSecond;
		return videoTimeStr;
	}

	@Override
	public void onResume() {
		surfaceView.setVisibility(View.VISIBLE);// 显示该视频控件
		if (mWakeLock == null) {
			mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
			mWakeLock.acquire();
		}
		sendVideoTimeFlag = true;
		videoIsFirstPlay = true;
		videoListClickFlag = true;
		MainTabFlag = false;
		// A direct-play launch goes full screen at once, and later back presses finish the
		// activity.
		if (playFlag) {
			rFinishFlag = true;
			videoHandler.sendEmptyMessage(120);
		}
		isPointFlag = true;
		LinearLayout.LayoutParams viewgroupLayout;
		// Screen heights are tested before widths, so a 1080x1920 screen takes the 1920 branch
		// (580x55) rather than the 1080 one. A 720x1280 screen gives 390x55.
		if (displayHeight == 2560) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 700, 75);
		}else if (displayHeight == 1920) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 500, 55);
		} else if (displayWidth == 720) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 330, 55);
		} else if (displayWidth == 1200) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 340, 55);
		} else if (displayWidth == 600) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 160, 25);
		} else if (displayWidth == 1080) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 450, 55);
		} else if (displayHeight == 854) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 245, 32);
		} else {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 245, 40);
		}
		smallVideoSeekBar.setLayoutParams(viewgroupLayout);
		// Full-screen-only controls stay hidden unless the static full-screen state is still set.
		if (!isFullOrNot) {
			bigSeekBarLinear.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.GONE);
			selectBtn.setVisibility(View.GONE);
		}
		try {
			controlLayout
					.setBackgroundResource(R.drawable.small_player_bg);
			smallLinearLayout
					.setBackgroundResource(R.drawable.player_botom_bg);
		} catch (OutOfMemoryError e) {
		}
		if (vsbFlag && isFullOrNot) {
			voiceBtn.setVisibility(View.VISIBLE);
			voiceSeekBar.setVisibility(View.VISIBLE);
			beforeVideoBtn.setVisibility(View.VISIBLE);
			nextVideoBtn.setVisibility(View.VISIBLE);
		} else {
			voiceBtn.setVisibility(View.INVISIBLE);
			voiceSeekBar.setVisibility(View.INVISIBLE);
			beforeVideoBtn.setVisibility(View.INVISIBLE);
			nextVideoBtn.setVisibility(View.INVISIBLE);
		}
		// Re-applies the full-screen letterbox from message 111 when the screen returns in
		// full-screen state.
		if (isFullOrNot) {
			voiceBtn.setVisibility(View.VISIBLE);
			voiceSeekBar.setVisibility(View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			titleFlag = true;
			LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			playerLayout.setLayoutParams(rlay);
			if ((int) (displayWidth / (float) videoHeight * videoWidth) < displayHeight) {
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						(int) (displayWidth / (float) videoHeight * videoWidth),
						LayoutParams.MATCH_PARENT);
				rl.setMargins(
						(displayHeight - (int) (displayWidth
								/ (float) videoHeight * videoWidth)) / 2,
						0,
						(displayHeight - (int) (displayWidth
								/ (float) videoHeight * videoWidth)) / 2, 0);
				surfaceView.setLayoutParams(rl);
			} else {
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (displayHeight / (float) videoWidth * videoHeight));
				rl.setMargins(
						0,
						(displayWidth - (int) (displayHeight
								/ (float) videoWidth * videoHeight)) / 2,
						0,
						(displayWidth - (int) (displayHeight
								/ (float) videoWidth * videoHeight)) / 2);
				surfaceView.setLayoutParams(rl);
			}
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the live position so surfaceCreated or onRestart can resume there, and records the
		// current episode in the grid history.
		MainTabFlag = true;
		if (mediaPlayer != null) {
			backPosition = currentPosition;
		}
		isPrepare = true;
		Log.e(TAG, "onSaveInstanceState  backPosition "+backPosition);
		vg[1] = videoSelectFlag;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestart() {
		CommonLog.e("onRestart_rPlayFlag " + rPlayFlag);
		// Rebuilds the player at backPosition through message 105 when playback was wanted, then
		// restores the landscape or portrait layout that was in use.
		if (rPlayFlag) {
			videoHandler.sendEmptyMessage(105);
			if (isFullOrNot) {
				LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				playerLayout.setLayoutParams(rlay);
				if ((int) (displayWidth / (float) videoHeight * videoWidth) < displayHeight) {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							(int) (displayWidth / (float) videoHeight * videoWidth),
							LayoutParams.MATCH_PARENT);
					rl.setMargins(
							(displayHeight - (int) (displayWidth
									/ (float) videoHeight * videoWidth)) / 2,
							0,
							(displayHeight - (int) (displayWidth
									/ (float) videoHeight * videoWidth)) / 2,
							0);
					surfaceView.setLayoutParams(rl);
				} else {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							(int) (displayHeight / (float) videoWidth * videoHeight));
					rl.setMargins(
							0,
							(displayWidth - (int) (displayHeight
									/ (float) videoWidth * videoHeight)) / 2,
							0,
							(displayWidth - (int) (displayHeight
									/ (float) videoWidth * videoHeight)) / 2);
					surfaceView.setLayoutParams(rl);
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强行竖屏
				videoHandler.sendEmptyMessage(108);
				videoRelativeLayout.setVisibility(View.GONE);
			}
		}
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();
		sendVideoTimeFlag = false;
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		if (mediaPlayer != null) {
			if (videoSelectFlag > segmentsList.size() - 1) {
				videoSelectFlag = segmentsList.size() - 1;
			}
			// isVideoTime is "yes" after the end was reached, or the last time label; an empty
			// label or "0:00:00" means nothing to save.
			if (!"".equals(isVideoTime) && !"0:00:00".equals(isVideoTime)) {
				Calendar c = Calendar.getInstance();
				time = c.get(Calendar.YEAR) + "-"
						+ c.get(Calendar.DAY_OF_YEAR);
				dao.updateVideoMillsEposides(
						segmentsList.get(videoSelectFlag).id, videoMills,
						isVideoTime, videoSelectFlag, time);
			}
		}
		videoListClickFlag = false;
		tFlag = 0;
		// The timer is cancelled but the field is kept; judgePoint replaces it on the next build.
		if (videoTimer != null) {
			videoTimer.cancel();
		}
	}

	@Override
	protected void onStop() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
				PasueFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	private void initMargin() {
		// Applies fixed margins to three views found in init, so init must run first.
		new SetLayoutMargin().setLinearLayoutMargin(ll_album_name_text, 20, 30,
				0, 15).setLinearLayoutMargin(propaganda_phrase_linear, 20, 0, 0,
				30).setLinearLayoutMargin(cacheTextBtn, 0, 0, 30, 0);
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back event is consumed here, so it never reaches onKeyDown or the default back
		// handling; only the first key-down acts. It matches the return button but does not
		// rebuild the ad banner.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (setWH) {
					finish();
					Log.d("dv", "returnBtn onClick finish");
				} else {
					if (rFinishFlag) {
						finish();
					}
					controlLayout
							.setBackgroundResource(R.drawable.small_player_bg);
					smallLinearLayout
							.setBackgroundResource(R.drawable.player_botom_bg);
					bigSeekBarLinear.setVisibility(View.GONE);
					playPauseBtn.setVisibility(View.GONE);
					smallLinearLayout.setVisibility(View.VISIBLE);
					isFullOrNot = false;
					titleFlag = false;
					seekBarFlag = false;
					videoListView.setVisibility(View.GONE);
					videoGridView.setVisibility(View.GONE);
					videoTitleLinearLayout.setVisibility(View.GONE);
					voiceBtn.setVisibility(View.INVISIBLE);
					voiceSeekBar.setVisibility(View.INVISIBLE);
					beforeVideoBtn.setVisibility(View.INVISIBLE);
					nextVideoBtn.setVisibility(View.INVISIBLE);
					playFullScreenBtn.setVisibility(View.VISIBLE);
					selectBtn.setVisibility(View.GONE);
					isReturnBtn = false;
					if (pFlag) {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
					} else {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.play_btn);
					}
					if (width == 720) {
						videoHandler.sendEmptyMessage(108);
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;
						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								width - 960, 55);
						videoSeekBar.setLayoutParams(viewgroupLayout);
						LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
								width / 4, 55);
						voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
					} else if (height == 1824) {
						LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 600);
						playerLayout.setLayoutParams(rlay);
						RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 600);
						surfaceView.setLayoutParams(rl);
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;
						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								width - 360, 40);
						videoSeekBar.setLayoutParams(viewgroupLayout);
						LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
								width / 4, 40);
						voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
					} else {
						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								300, 30);
						videoSeekBar.setLayoutParams(viewgroupLayout);
						videoHandler.sendEmptyMessage(108);
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;
					}

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only logs; back presses never reach here because dispatchKeyEvent consumes them.
		Log.d("dfv", " 2791 keyCode " + keyCode + "kb4");
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加入定时获取积分
	 */
	private class judgePointTask extends AsyncTask<Object, Integer, Integer> {
		/**
		 * Background build of a player: it shows loading, runs judgePoint, and when a path is set
		 * and the balance allows, creates the player, prepares it synchronously on this thread,
		 * seeks to backPosition and starts. View changes go through videoHandler messages.
		 */
		@Override
		protected Integer doInBackground(Object... params) {
			videoListClickFlag = false;
			videoHandler.sendEmptyMessage(118);
			judgePoint(videoSelectFlag);// 判断积分获得相关消息
			if (path != null && pointFlag) {
				// Stops any progress loop left from the old player; message 101 starts a new loop
				// once this player is running.
				videoHandler.removeMessages(101);
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
                mediaPlayer
                        .setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                            // At the end of a segment, playback moves to the next one (wrapping to
                            // 0), rebuilt from its start, and the highlight moves with it.
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                videoSelectFlag++;
                                backPosition = 0;
                                if (videoSelectFlag == detail_Vedio_Model.segmentsList
                                        .size()) {
                                    videoSelectFlag = 0;
                                }
                                playPauseBtn
                                        .setBackgroundResource(R.drawable.play_btn);
                                smallPlayPauseBtn
                                        .setBackgroundResource(R.drawable.play_btn);
                                if (videoSelectFlag < detail_Vedio_Model.segmentsList
                                        .size()) {
                                    path = detail_Vedio_Model.segmentsList
                                            .get(videoSelectFlag).resUrl;
                                    if (videoTimer != null) {
                                        videoTimer.cancel();
                                        videoTimer = null;
                                    }
                                    if (mediaPlayer != null) {
                                        mediaPlayer.reset();
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }
                                    play();
                                    flag = false;
                                    if (showType == 1) {
                                        videoBgTitle
                                                .setText(detail_Vedio_Model.name
                                                        + "  第 "
                                                        + (videoSelectFlag + 1)
                                                        + " 集");
                                    } else {
                                        videoBgTitle
                                                .setText(detail_Vedio_Model.segmentsList
                                                        .get(videoSelectFlag).synopsis);
                                    }
                                    playPauseBtn
                                            .setBackgroundResource(R.drawable.pause_btn);
                                    smallPlayPauseBtn
                                            .setBackgroundResource(R.drawable.pause_btn);
                                    // Clears the previous item's highlight; after a wrap to 0 that
                                    // is the last item.
                                    if (videoSelectFlag > 0) {
                                        detail_Vedio_Model.segmentsList
                                                .get(videoSelectFlag - 1).flag = 0;
                                        detail_Vedio_Model.segmentsList
                                                .get(videoSelectFlag).flag = 1;
                                    } else {
                                        detail_Vedio_Model.segmentsList
                                                .get(detail_Vedio_Model.segmentsList
                                                        .size() - 1).flag = 0;
                                        detail_Vedio_Model.segmentsList
                                                .get(0).flag = 1;
                                    }
                                    if (showType == 1) {
                                        if (pvga != null) {
                                            pvga.notifyDataSetChanged();
                                        }
                                    } else {
                                        if (pvla != null) {
                                            pvla.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    videoSelectFlag--;
                                    path = detail_Vedio_Model.segmentsList
                                            .get(videoSelectFlag).resUrl;
                                    if (videoTimer != null) {
                                        videoTimer.cancel();
                                        videoTimer = null;
                                    }
                                    if (mediaPlayer != null) {
                                        mediaPlayer.reset();
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }
                                    play();
                                    flag = false;
                                    playPauseBtn
                                            .setBackgroundResource(R.drawable.pause_btn);
                                    smallPlayPauseBtn
                                            .setBackgroundResource(R.drawable.pause_btn);
                                    Log.e("dfv", "pasueVideo");
                                }

                            }
                        });
                mediaPlayer
                        .setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {

                            // Releases the failed player. Returning false makes MediaPlayer go on
                            // to call the completion listener, which advances to the next segment.
                            @Override
                            public boolean onError(MediaPlayer mp, int what,
                                                   int extra) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                return false;
                            }
                        });
                mediaPlayer
                        .setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
                            // Every completed seek calls prepare() then start(); exceptions from
                            // either call are printed.
                            @Override
                            public void onSeekComplete(MediaPlayer mp) {
                                if (mp != null) {
                                    try {
                                        mp.prepare();
                                        mp.start();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                mediaPlayer
                        .setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp,
                                                          int percent) {
                                // The buffering percentage (0..100) goes straight into the
                                // full-screen bar's secondary progress.
                                videoSeekBar.setSecondaryProgress(percent);
                            }
                        });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource(path);
                    if (surfaceHolder == null) {
                        surfaceHolder = surfaceView.getHolder();
                    }
                    // The holder is fetched again if it was lost, because the player needs a
                    // surface before prepare.
                    mediaPlayer.setDisplay(surfaceHolder);
                    isPrepare = false;
                    // prepare() blocks until the stream is ready, which is why the build runs on a
                    // background task.
                    mediaPlayer.prepare();
                    sendVideoTimeFlag = true;
                    // The watch-time loop is started only if it is not already queued, so
                    // rebuilding the player does not stack ticks.
                    if (!handler.hasMessages(SEND__VIDEO_TIME)) {
                        handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME, minutes * 1000);
                    }
                    // The real video size replaces the defaults before message 108 lays out the
                    // portrait surface.
                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    videoHandler.sendEmptyMessage(108);
                    // A launch with "isPlay" resumes at the saved videoMills only on the first
                    // build after onResume.
                    if (getIntent().getBooleanExtra("isPlay", false) && videoIsFirstPlay) {
                        videoIsFirstPlay = false;
                        backPosition = videoMills;
                    }
                    if (playFlag) {
                        playFlag = false;
                        flag = false;
                        videoHandler.sendEmptyMessage(117);
                    }
                    // Rebuilding while in full screen re-applies the letterbox for the new video
                    // size.
                    if (isFullOrNot) {
                        videoHandler.sendEmptyMessage(111);
                    }
                    // Seeking before start means a new episode (backPosition 0 or 1) begins at its
                    // start, and a resumed one at its saved position.
                    mediaPlayer.seekTo(backPosition);
                    mediaPlayer.start();
                    vFlag = true;
                    videoId = segmentsList.get(videoSelectFlag).id;
                    // Marks the segment in the local database with value 3.
                    dao.updataVideoTime(segmentsList.get(videoSelectFlag).id, 3);
                    JSONObject AsycnVedioTaskJson = new JSONObject();
                    try {
                        AsycnVedioTaskJson.put("type", "3");
                        AsycnVedioTaskJson.put("action", "16");
                        AsycnVedioTaskJson.put("id", resourcesid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sends the view-log request; its reply tag 90002 has no case in videoHandler.
                    getAllDataAndShowUI(AsycnVedioTaskJson, 4, 90002,
                            "/cs/logAction");
                    videoHandler.sendEmptyMessageDelayed(103, 10 * 1000);// 播放控件延时10秒消失
                    videoHandler.sendEmptyMessage(119);
                    videoHandler.sendEmptyMessage(107);
                    PasueFlag = false;
                    videoPlayFlag = true;
                    if (mediaPlayer != null) {
                        // Once duration is known the once-a-second progress loop starts.
                        duration = mediaPlayer.getDuration();
                        videoHandler.sendEmptyMessage(101);
                    }
                    videoListClickFlag = true;
                } catch (IllegalStateException e) {
                    // An invalid player state starts a fresh build task.
                    new judgePointTask().execute(0);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A stream that cannot be opened releases the player, hides the loading
                    // overlay and restores the portrait layout.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    videoListClickFlag = true;
                    videoHandler.sendEmptyMessage(119);
                    videoHandler.sendEmptyMessage(108);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
			return 0;
        }

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	/**
	 * The position and time strings are computed on a background thread. onPostExecute updates the
	 * bars and labels on the UI thread and queues the next 101 after 1 s, as long as a player
	 * still exists.
	 */
	private class AsycnVedioShowSeekBarTimeTask extends
			AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			// The field is read once, so the null check and the call use the same object even if
			// another thread clears the field.
			MediaPlayer player = mediaPlayer;
			if(player != null){
				try {
					currentPosition = player.getCurrentPosition();
				} catch (IllegalStateException e) {
					try {
						currentPosition = player.getCurrentPosition();
					} catch (IllegalStateException e1) {
						e.printStackTrace();
					}
				}
            }
			// 10 hours is 36000000 ms; a duration at or above it is shown as a load failure.
			if(duration < 3600*10*1000){// 时长达到10小时时按加载失败处理
				if (mediaPlayer != null && videoSeekBar != null && duration != 0) {
					try {
					// Scales the position to the bar range. Example: max 100, position 30000 and
					// duration 120000 give 25.
					currentProgress = videoSeekBar.getMax()*currentPosition/duration;
					if (currentPosition / 1000 / 3600 != 0) {
						seekhour = currentPosition / 1000 / 3600 + "";
					} else {
						seekhour = 0 + "";
					}
					if (currentPosition / 1000 / 60 % 60 >= 10) {
						seekminute = currentPosition / 1000 / 60 % 60 + "";
					} else {
						seekminute = 0 + ""
								+ currentPosition / 1000 / 60 % 60;
					}
					if (currentPosition / 1000 % 60 >= 10) {
						seeksecond = currentPosition / 1000 % 60 + "";
					} else {
						seeksecond = 0 + "" + currentPosition
								/ 1000 % 60;
					}
					seekTime = seekhour + ":" + seekminute + ":"
							+ seeksecond;
					if (duration / 1000 / 3600 != 0) {
						totalhour = duration / 1000
								/ 3600 + "";
					} else {
						totalhour = 0 + "";
					}
					if (duration / 1000 / 60 % 60 >= 10) {
						totalminute = duration / 1000
								/ 60 % 60 + "";
					} else {
						totalminute = 0 + ""
								+ duration / 1000 / 60 % 60;
					}
					if (duration / 1000 % 60 >= 10) {
						totalsecond = duration / 1000 % 60
								+ "";
					} else {
						totalsecond = 0 + ""
								+ duration / 1000 % 60;
					}
					totalTime = totalhour + ":" + totalminute
							+ ":" + totalsecond;
					// "yes" marks a finished video for onPause; otherwise the formatted position
					// is kept.
					if(currentPosition == duration ){
						isVideoTime = "yes";
						}else{
							isVideoTime = seekTime;
						}
					// Copied here so swipe seeks and onPause use the latest polled position.
					videoMills = currentPosition;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				videoHandler.sendEmptyMessage(121);
			}
			return 0;
        }

		@Override
		protected void onPostExecute(Integer result) {
			if (mediaPlayer != null) {
				// The bar and labels updated are those of the current mode: large in full screen,
				// small otherwise.
				if (seekBarFlag) {
					videoSeekBar.setProgress(currentProgress);
				} else {
					smallVideoSeekBar.setProgress(currentProgress);
				}
				if(seekBarFlag){
					videoSeekTime.setText(seekTime);
					videoTotalTime.setText(totalTime);
				}else{
					videoSeekTotalTime.setText(seekTime+"/"+totalTime);
				}
                videoHandler.sendEmptyMessageDelayed(101, 1 * 1000);
            }
        }
    }

	private class VideoPlay extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs videoPlay from doInBackground.
			videoPlay();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}

	}

	/**
	 * Shared between doInBackground and onPostExecute of the progress task.
	 */
	private String seekTime;
	private String seekhour;
	private String seekminute;
	private String seeksecond;
	private String totalhour;
	private String totalminute;
	private String totalsecond;

	private class AsyncStopVideo extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs stopVideo from doInBackground.
			stopVideo();
			return 0;
        }

		@Override
		protected void onPostExecute(Integer result) {
        }
    }

	public class ShowCacheReiceiver extends BroadcastReceiver {
		/**
		 * Receives broadcasts and ignores them.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Registered in onCreate for screen on, screen off and unlock. Screen off releases a playing
	 * player. Unlock rebuilds playback only if it was running, and re-enters full screen if that
	 * was the mode.
	 */
	public class ScreenReceiver extends BroadcastReceiver {
		String SCREEN_ON = "android.intent.action.SCREEN_ON";
		String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
		String USER_PRESENT = "android.intent.action.USER_PRESENT";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (SCREEN_ON.equals(intent.getAction())) {

			} else if (SCREEN_OFF.equals(intent.getAction())) {
				stopVideo();
			} else if (USER_PRESENT.equals(intent.getAction())) {
				if (videoPlayFlag) {
					// The player was released at screen off, so play() goes through videoPlay's
					// build path.
					play();

					if (isFullOrNot) {
						setVideoFullPlay();
					}
				}
			}
		}
	}

	@Override
	public void onArticleSelected(int position) {
		rPlayFlag = true;
		videoSelectFlag = position;
		backPosition = 0;
		vg[1] = videoSelectFlag;
		path = detail_Vedio_Model.segmentsList.get(position).resUrl;
		PasueFlag = false;
		flag = false;
		pFlag = true;
		if (showType == 1) {
			videoBgTitle.setText(detail_Vedio_Model.name + "  第 "
					+ (videoSelectFlag + 1) + " 集");
		} else {
			videoBgTitle
					.setText(detail_Vedio_Model.segmentsList.get(
							videoSelectFlag).synopsis);
		}
		isPointFlag = true;
		if (videoTimer != null) {
			videoTimer.cancel();
			videoTimer = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		play();
		flag = false;
		playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
		smallPlayPauseBtn
				.setBackgroundResource(R.drawable.pause_btn);
	}

	private void hideBottomBar(final LinearLayout mBottomBar) {
		// Slides a visible bar down 30 px over 300 ms, then sets it GONE when the animation ends.
		if (mBottomBar != null && mBottomBar.getVisibility() == View.VISIBLE) {
			Animation translateAnimation = new TranslateAnimation(
					mBottomBar.getLeft(), mBottomBar.getLeft(), 0, 30);
			translateAnimation.setDuration(300);
			translateAnimation
					.setInterpolator(new OvershootInterpolator(0.6f));
			mBottomBar.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mBottomBar.setVisibility(View.GONE);
				}
			});
		}
	}

	public void showBottomBar(final LinearLayout mBottomBar) {
		// A GONE bar is made INVISIBLE first so it takes part in layout while it slides up 30 px;
		// it becomes VISIBLE when the animation ends.
		if (mBottomBar != null && mBottomBar.getVisibility() == View.GONE) {
			mBottomBar.setVisibility(View.INVISIBLE);
			Animation translateAnimation = new TranslateAnimation(
					mBottomBar.getLeft(), mBottomBar.getLeft(), 30, 0);
			translateAnimation.setDuration(300);
			translateAnimation
					.setInterpolator(new OvershootInterpolator(0.6f));
			mBottomBar.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mBottomBar.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void imageSelectTranslateAnimation(LinearLayout imageSelect,
			float startX, float endX, float startY, float endY) {
		// Animates the view's x and y properties together over 200 ms.
		ValueAnimator bounceAnimX = ObjectAnimator.ofFloat(imageSelect, "x",
				startX, endX);
		bounceAnimX.setDuration(200);
		ValueAnimator bounceAnimY = ObjectAnimator.ofFloat(imageSelect, "y",
				startY, endY);
		bounceAnimY.setDuration(200);
		AnimatorSet mv = new AnimatorSet();
		mv.play(bounceAnimX).with(bounceAnimY);
		mv.start();
	}

	public void setFlag(boolean isShow) {
		// true slides the series tab bar from the raised position back down to its resting y, and
		// false slides it up; x is held at 0 in both cases.
		if (isShow) {
			imageSelectTranslateAnimation(series_linear_text_id, 0, 0, endY,
					startY);
		} else {
			imageSelectTranslateAnimation(series_linear_text_id, 0, 0, startY,
					endY);
		}
	}
}
