package com.norririx.MoveStation_Android.Activity;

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
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.PlayerVideoGridAdapter;
import com.norririx.MoveStation_Android.Adapter.PlayerVideoListAdapter;
import com.norririx.MoveStation_Android.Adapter.ResourcesVideoDetailFragmentPagerAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Fragment.ResourcesVideoSeriesFragment;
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
import com.norririx.MoveStation_Android.Util.LayoutLoading;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.kyview.AdViewInterface;
import com.kyview.AdViewLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地缓存视频播放界面，播放时定时上报观看时间。
 */
public class Detail_LocalVedioFragment extends BaseUmengCountFragmentActivity
        implements OnClickListener, ResourcesVideoSeriesFragment.OnArticleSelectedListener, AdViewInterface {

    /**
     * Logger for TAG, created in onCreate by LogFactory; the field has the same name as its type,
     * so inside this class the name CommonLog refers to the field.
     */
    private CommonLog CommonLog;

    /**
     * Used for the STREAM_MUSIC volume by the swipe gesture, the mute button and the volume seek
     * bar; it is fetched in findVedioViewByIdOrCreateVedioLay before any of them run.
     */
    private AudioManager audioManager;
    private MediaController mMediaController;


    private ImageView detail_Vedio_Back_Image; // 返回键
    private Detail_Vedio_Model detail_Vedio_Model; // 系列视频的信息集合
    /**
     * Reassigned on every tap of the small play button, either to a new empty list or to the
     * loaded model's segment list.
     */
    private ArrayList<Detail_Vedio_Segments_Model> segmentsList;


    private TextView tv_no1 = null;
    private TextView tv_no2 = null;
    private ViewPager detail_Vedio_viewpager_id = null;
    private ResourcesVideoDetailFragmentPagerAdapter adapter = null;

    /**
     * Log tag shared by CommonLog and the progress save in onPause.
     */
    public static final String TAG = "DLVF";
    /**
     * 存储字段
     */
    public static final String PREFS_NAME = "MyInfo";

    private Context context;

    private Dao dao;
    private FileDao sqliteService;
    private DialogShow dialogShow;
    private logAction logAction;
    private Login login;
    private Uri mUri;
    private int needPoints;
    private ArrayList<Resources_GamesModel> recommendGamesList;
    private ArrayList<Resources_GamesModel> recommendGamesListResult;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    public static int videoFlag = 0;

    /**
     * Time strings rebuilt by the progress task on each tick in H:MM:SS form and shown by its
     * onPostExecute.
     */
    private String seekTime;
    private String seekhour, seekminute, seeksecond;
    private String totalhour, totalminute, totalsecond;

    private String resultStr;

    /**
     * Seek-bar position for the current playback time, computed off the UI thread and applied in
     * onPostExecute.
     */
    private int currentProgress;

    private Button beforeVideoBtn, nextVideoBtn;

    /**
     * 获取资源的ID
     */
    private String resourcesid;
    /**
     * 资源可播放的总集数。
     */
    private int eposides = 0;
    /**
     * 显示图片的url
     */
    private String imgUrl = "";
    /**
     * 本地存储路径
     */
    private String localPath = "";
    /**
     * 资源简介的介绍
     */
    private String synopSis = "";
    /**
     * 资源所在专辑的名字
     */
    private String albumName = "";
    /**
     * 资源的显示名字
     */
    private String segmentName = "";
    /**
     * 资源地址
     */
    private String resUrl = "";
    /**
     * 缓存调用视频播放的标志
     */
    private boolean playFlag;
    /**
     * 得到的FID
     */
    private String fid = "";

    private Button selectBtn, playFullScreenBtn, voiceBtn;
    private Button playPauseBtn, smallPlayPauseBtn;
    private Button returnBtn;
    private SeekBar videoSeekBar, smallVideoSeekBar;
    private TextView videoSeekTime, videoTotalTime, videoSeekTotalTime;
    private LinearLayout video_layout;

    /**
     * Static, so its value is shared by every instance of this screen; the previous and next
     * buttons set it to true.
     */
    public static boolean iShow = false;

    // 计算屏幕大小
    private int width;
    /**
     * Screen size read when fullscreen is entered; the return button and BACK choose the seek-bar
     * sizes from these values.
     */
    private int height;

    private BitmapFactory.Options options = null;
    private TextView videoBgTitle, videoTitle;
    private RelativeLayout videoRelativeLayout;
    private LinearLayout videoTitleLinearLayout;
    private TextView videoUpdatepisde;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private Timer videoTimer;

    private ListView videoListView;
    private PlayerVideoListAdapter pvla;
    private GridView videoGridView;
    private PlayerVideoGridAdapter pvga;
    private int showType;

    /**
     * Source for the player; the segment handlers set it to a segment URL, but judgePointTask
     * replaces it with localPath before it calls setDataSource.
     */
    private String path = "";
    /**
     * True after pasueVideo; videoPlay then resumes the same player at currentPosition instead of
     * building a new one, and onStop clears it with the release.
     */
    private boolean PasueFlag = false;
    /**
     * Last playback position in ms, updated by each progress tick and by pasueVideo.
     */
    private int currentPosition = 0;
    /**
     * Position in ms that judgePointTask seeks to after prepare. It is set by surfaceDestroyed, by
     * a swipe release, by onSaveInstanceState and by the segment buttons; 0 plays from the start.
     */
    private int backPosition = 0;
    /**
     * 保存暂停的时间
     */
    private int mPositionWhenPaused = -1;

    private RelativeLayout playerLayout;
    private LinearLayout controlLayout, smallLinearLayout, videoLiear;
    private LinearLayout bigSeekBarLinear, smallSeekBarLinear;
    private LinearLayout goforwardLinear, gobackLinear, voiceLinear;
    private ImageView voiceImageView;
    private TextView goforwardTime, gobackTime;

    private int videosFlag = 0;
    // 判断屏幕大小，是否为全屏
    public static boolean isFullOrNot = false;
    // 全屏时显示标题
    private boolean titleFlag = false;
    /**
     * True only in fullscreen; the auto-hide message and a tap on the surface hide returnBtn only
     * while it is set.
     */
    private boolean isReturnBtn = false;
    // 初始化播放按钮状态，为true时为暂停，flase时为播放
    private boolean flag = true;
    /**
     * Meaningful once flag is false: true means the play buttons are showing pause and the next
     * tap pauses, and false means the next tap resumes.
     */
    private boolean pFlag = true;
    /**
     * True in the small portrait layout; there BACK and the return button finish the screen, and
     * while it is false they switch back from fullscreen.
     */
    private boolean setWH = true;
    /**
     * True while the episode grid or list is hidden, so the select button knows whether to open it
     * or close it.
     */
    private boolean videoLinearFlag = true;
    /**
     * Mute state of the volume button; true means the stream was set to 0 and the volume bar is
     * disabled.
     */
    private boolean voiceFlag = false;
    /**
     * True while the controls are hidden; the next tap on the surface shows them and starts the 10
     * s auto-hide.
     */
    private boolean controlFlag = true;
    private boolean vsbFlag = false;
    private int tFlag = 0;
    private boolean vFlag = true;
    private boolean isPointFlag = true;
    /**
     * 程序进入后台运行时的标志
     */
    public static boolean MainTabFlag = false;
    public static boolean videoListClickFlag = false;
    public static int videoSelectFlag = 0;
    public static int videoSelectFlag1 = 0;
    // 选中哪一集，第1个数据是上一集数，第2个是当前选择的集数
    private int[] vg = new int[2];
    /**
     * Only lg[1] is written, with the selected index, in httpRequestOk.
     */
    private int[] lg = new int[2];
    private int videoNum = 0;
    // 当前的播放位置（毫秒）
    private int videoMills = 0;
    // 初始化竖屏的高度
    private int displayHeight = 1280;
    /**
     * 竖屏的宽度
     */
    private int displayWidth = 720;
    /**
     * Defaults are used for layout until prepare replaces them with the real size from
     * getVideoWidth and getVideoHeight; message 108 puts 240 back when the height is 0, to avoid
     * dividing by zero.
     */
    private int videoHeight = 240;
    private int videoWidth = 320;
    // 是否使用全屏进度条
    private boolean seekBarFlag = false;
    // 显示系列视频Fragment的LinearLayout
    private LinearLayout series_linear_text_id = null;

    // 判断播放器是否处于播放的状态
    private boolean rPlayFlag = false;
    // 返回时是否直接结束界面
    private boolean rFinishFlag = false;

    /**
     * Touch origin in view pixels, set on ACTION_DOWN; y also moves forward after each whole
     * volume step of a vertical swipe.
     */
    private float x = 0;
    private float y = 0;
    /**
     * Target position for a horizontal swipe; on ACTION_UP it becomes backPosition and, for a
     * horizontal swipe, the seek target.
     */
    private int currentPos = 0;
    /**
     * Volume index chosen by a vertical swipe; the gesture code caps it at 15, whatever the device
     * maximum is.
     */
    private int voicePer = 0;
    /**
     * True when the last move of the gesture was a horizontal seek, so that ACTION_UP seeks only
     * after a horizontal swipe and not after a volume swipe.
     */
    private boolean videoSeekFlag = false;
    // 是否处于播放状态，暂停时为false
    private boolean videoPlayFlag = true;
    private boolean isPrepare = true;
    // 初始化连接
    private HttpHelp httpHelp = null;
    private String getLoginStr, getRecommendGamesStr, getResources_VedioStr, getTicketStr, getsyncPointStr, logVideoStr, errorMessageStr;
    /**
     * 网络管理
     */
    private WifiManager wifiManager = null;
    /**
     * Path handed to GsonUtil with the watch-time request built in sendVideoPlayTime.
     */
    private String CS_VIDEO_WATCH_TIME = "/cs/videoWatchTime";
    /**
     * Message code of the repeating watch-time loop on handler; onDestroy removes it by this code.
     */
    private final int SEND__VIDEO_TIME = 40001;
    /**
     * 随着视频的播放添加播放前加载的loading
     */
    private LinearLayout loadingLinear;
    /**
     * 上报观看时间的间隔（秒）
     */
    private int minutes = 60;
    /**
     * 是否上报观看时间
     */
    private boolean sendVideoTimeFlag = false;

    /**
     * 列表中视频的状态
     */
    private FileState fileState;

    /**
     * Bar shown by a downward fling and hidden by an upward one, or set directly through setFlag.
     */
    private LinearLayout titltCache;
    /**
     * 视频总时间
     */
    private String totalTime;

    /**
     * 广告布局
     */
    private AdViewLayout adViewLayout;


    /**
     * layout布局
     **/
    private LinearLayout layout;
    /**
     * 自定义布局
     **/
    private LinearLayout layoutCustom;
    /**
     * 自定义布局是否显示状态
     **/
    private boolean showFlag = true;
    /**
     * 内容
     **/
    private LinearLayout content_lin;
    /**
     * 加载
     **/
    private LayoutLoading lLoading;
    /**
     * 自定义布局界面
     **/
    private LinearLayout layoutXml;

    /**
     * 游戏下载数据过滤
     */
    private GameDownLoadDataFilter gameDownLoadDataFilter;

    /**
     * Parses the 90001 reply text into detail_Vedio_Model in httpRequestOk.
     */
    private ResolveData resolveData;

    /**
     * 下载进度对话框
     */
    private ProgressDialog mProgressDialogDownload;
    /**
     * 介绍一句话LinearLayout
     */
    private LinearLayout propaganda_phrase_linear;
    /**
     * 视频ID
     */
    private String videoId = "";
    private String logActionStr = "";
    /**
     * 专辑名称
     */
    private TextView albumNameText;
    /**
     * 这部影片的介绍一句话
     */
    private TextView propagandaPhraseText;
    /**
     * album_name_text and albumNameText are bound to the same view ID in init, and so are
     * propaganda_phrase_text and propagandaPhraseText, so each pair refers to one view.
     */
    private TextView album_name_text, propaganda_phrase_text;
    private GetInfor getInfo;

    /**
     * Formats the current time to the minute with the pattern yyyy-MM-dd HH:mm, in the device's
     * default time zone and locale; a new SimpleDateFormat is made on each call because the class
     * is not thread-safe.
     */
    private String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Builds the watch-time report: a JSON object holding resId, wrapped by GsonUtil together with
     * the codes 4 and 90001 and the watch-time path, and handed to AsyncTaskHttpRequest with
     * handler as the message target.
     */
    private void sendVideoPlayTime() {
        // 调用异步请求。
        JSONObject jsonObj = new JSONObject();
        // If resourcesid is null, org.json's put removes the key instead of throwing, so the
        // request then goes out without resId.
        try {
            jsonObj.put("resId", resourcesid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AsyncTaskHttpRequest(Detail_LocalVedioFragment.this, wifiManager,
                handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 4, 90001,
                        CS_VIDEO_WATCH_TIME)));
    }

    /**
     * 定时上报观看时间
     */
    private Handler handler = new Handler() {
        // Runs on the main looper; only SEND__VIDEO_TIME has a case here, and any other code is
        // ignored.
        @Override
        public void handleMessage(Message msg) {
            String returnJsonStrResult = "";
            if (msg.getData().getString("jsonStr") != null) {
                returnJsonStrResult = msg.getData().getString("jsonStr");
            }
            switch (msg.what) {
                case SEND__VIDEO_TIME:
                    // The next tick is queued before the flag check, so the loop keeps running
                    // while playback is paused and only the request is skipped; with minutes at 60
                    // the delay is 60 * 1000 = 60000 ms.
                    handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME,
                            minutes * 1000);
                    // The flag is set in onResume and when playback starts or resumes, cleared in onPause and when the user pauses.
                    if (sendVideoTimeFlag) {
                        sendVideoPlayTime();
                    }
                    break;
            }
        }
    };

    /**
     * 当前播放时间，播放完毕时为yes
     */
    private String isVideoTime = "";
    /**
     * 播放界面消息处理
     */
    private Handler videoHandler = new Handler() {
        // Central UI dispatcher. Background tasks and delayed timers post these integer codes so
        // that every view change happens on the main thread.
        @Override
        public void handleMessage(Message msg) {
            String resultStrMsg = "";
            if (msg.getData().getString("jsonStr") != null) {
                resultStrMsg = msg.getData().getString("jsonStr");
            }
            switch (msg.what) {
                // Reply of a request made through getAllDataAndShowUI; the text is kept in
                // resultStr and parsed into the video model.
                case 90001:
                    resultStr = resultStrMsg;
                    httpRequestOk(resultStrMsg);
                    break;
                case 90005:
                    Toast.makeText(context,
                            getResources().getString(R.string.comment_failed),
                            Toast.LENGTH_SHORT).show();
                    break;
                // 刷新播放进度
                case 101:
                    // Each 101 runs one progress task; its onPostExecute posts the next 101 after
                    // 1000 ms while a player exists, which gives a one-second refresh loop.
                    new AsycnVedioShowSeekBarTimeTask().execute(0);
                    break;
                // Auto-close of the episode picker, posted 10 s after it opens and again 10 s
                // after each touch on it ends.
                case 102:
                    Log.d("dv2", "videoHandler_grideView_GONE");
                    videoGridView.setVisibility(View.GONE);
                    videoListView.setVisibility(View.GONE);
                    videoTitleLinearLayout.setVisibility(View.GONE);
                    videoLinearFlag = true;
                    break;
                // Auto-hide of the controls, posted 10 s after they are shown; returnBtn is hidden
                // only in fullscreen, where isReturnBtn is true.
                case 103:
                    controlLayout.setVisibility(View.GONE);
                    videoRelativeLayout.setVisibility(View.GONE);
                    if (isReturnBtn) {
                        returnBtn.setVisibility(View.GONE);
                    }
                    controlFlag = true;
                    break;
                // Restart on the selected segment from the position passed in the intent; this
                // reads detail_Vedio_Model, so it is posted only from httpRequestOk after parsing.
                case 104:
                    videoMills = getIntent().getIntExtra("videoMills", 0);
                    path = detail_Vedio_Model.segmentsList
                            .get(videoSelectFlag).resUrl;

                    if (videoTimer != null) {
                        videoTimer = null;
                    }

                    // Releasing the player first makes videoPlay take its no-player branch, so
                    // play() builds a new player through judgePointTask.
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

                // Same restart as 104 but path is not touched, because judgePointTask always plays
                // localPath; it also clears rPlayFlag.
                case 105:
                    videoMills = getIntent().getIntExtra("videoMills", 0);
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

                case 106:
                    playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    break;

                // Posted by judgePointTask after start(); the seek bar stays disabled from view
                // binding until then.
                case 107:
                    videoSeekBar.setEnabled(true);
                    break;

                // Sizes the portrait player box to 16:9 of the screen width and letterboxes the
                // surface inside it. With displayWidth 720 the box is 720 * 9 / 16 = 405 high, and
                // a 320x240 video gets 320 * 405 / 240 = 540 wide with margins of (720 - 540) / 2
                // = 90 on each side.
                case 108:
                    if (!isFullOrNot) {
                        LayoutParams videolay = new LayoutParams(
                                LayoutParams.FILL_PARENT, (displayWidth * 9) / 16);
                        playerLayout.setLayoutParams(videolay);
                        // The width is divided by videoHeight in int arithmetic, so a 0 height
                        // would throw ArithmeticException; it falls back to 240.
                        if (videoHeight == 0) {
                            videoHeight = 240;
                        }
                        RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
                                (int) (videoWidth * (displayWidth * 9 / 16f))
                                        / videoHeight,
                                (int) (displayWidth * 9 / 16f));
                        videorl.setMargins(
                                (displayWidth - (int) (videoWidth
                                        * (displayWidth * 9 / 16f) / videoHeight)) / 2,
                                0,
                                (displayWidth - (int) (videoWidth
                                        * (displayWidth * 9 / 16f) / videoHeight)) / 2,
                                0);

                        surfaceView.setLayoutParams(videorl);
                    }
                    // Turns the buttons disabled by 116 back on once the video size is known.
                    playFullScreenBtn.setEnabled(true);
                    playPauseBtn.setEnabled(true);
                    smallPlayPauseBtn.setEnabled(true);
                    break;

                // Startup portrait layout, posted from onCreate before any video size is known:
                // the surface fills the 16:9 box.
                case 109:
                    LayoutParams zvideolay = new LayoutParams(
                            LayoutParams.FILL_PARENT, (displayWidth * 9) / 16);
                    playerLayout.setLayoutParams(zvideolay);
                    RelativeLayout.LayoutParams zvideorl = new RelativeLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, (displayWidth * 9) / 16);
                    surfaceView.setLayoutParams(zvideorl);
                    break;

                case 110:
                    dialog();
                    break;

                // Fullscreen aspect fit while landscape is requested. displayWidth and
                // displayHeight were read in portrait, so here displayWidth is the screen height
                // and displayHeight the screen width. On 720x1280 a 480x360 video gets 720 / 360 *
                // 480 = 960 wide and margins of (1280 - 960) / 2 = 160 on each side; a 640x360
                // video gets 1280, which is not below 1280, so the else branch fits the height
                // instead.
                case 111:
                    titleFlag = true;
                    LayoutParams rlay = new LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    playerLayout.setLayoutParams(rlay);
                    int scaleWidth = (int) ((float) displayWidth / videoHeight * videoWidth);
                    if (scaleWidth < displayHeight) {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                scaleWidth, LayoutParams.FILL_PARENT);
                        rl.setMargins((displayHeight - scaleWidth) / 2, 0,
                                (displayHeight - scaleWidth) / 2, 0);
                        surfaceView.setLayoutParams(rl);
                    } else {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, (int) ((float) displayHeight
                                / videoWidth * videoHeight));
                        rl.setMargins(0, (displayWidth - (int) ((float) displayHeight
                                / videoWidth * videoHeight)) / 2, 0, (displayWidth - (int) ((float) displayHeight
                                / videoWidth * videoHeight)) / 2);
                        surfaceView.setLayoutParams(rl);
                    }
                    break;

                // 112 to 115 turn controls back on after a delay; the previous and next buttons
                // post 114 and 115 5 s after a tap, so taps in between are blocked.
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
                // Posted by videoPlay just before judgePointTask, so neither play button can be
                // pressed while the player is being built; 108 turns them back on.
                case 116:
                    playPauseBtn.setEnabled(false);
                    smallPlayPauseBtn.setEnabled(false);
                    break;
                case 117:
                    setVideoFullPlay();
                    break;
                // Loading overlay on while the player is built, and off again (119) once playback
                // has started; the surface does not take taps while it shows.
                case 118:
                    loadingLinear.setVisibility(View.VISIBLE);
                    surfaceView.setEnabled(false);
                    break;
                case 119:
                    loadingLinear.setVisibility(View.GONE);
                    surfaceView.setEnabled(true);
                    break;
                // First fullscreen layout, used when the screen opens with playFlag or comes back
                // through onRestart with it.
                case 120:
                    setVideoFirstFullPlay();
                    break;
            }
        }
    };

    /**
     * Runs stopVideo on an AsyncTask worker thread; it returns 0 and does nothing when it
     * finishes.
     */
    private class AsyncStopVideo extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            stopVideo();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

    /**
     * Runs videoPlay on an AsyncTask worker thread.
     */
    private class VideoPlay extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {

            videoPlay();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

        }

    }

    /**
     * Setup order matters: views are bound before the display size and labels are read, listeners
     * are wired before autoplay, and the screen receiver is registered here so that onDestroy can
     * unregister it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.detail_vedio_layout);
        // 構造函数，检测手势运动
        detector = new GestureDetector(this, new MySimpleOnGestureListener());
        // The first acquire is here; onResume acquires again after onPause has released the lock
        // and nulled the field, so a later call cannot release it a second time; a second release
        // of a counted wake lock throws.
        mWakeLock = ((PowerManager) this.getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
        mWakeLock.acquire();

        // Also locks the activity to portrait and reads the volume range that setViewTextOrImage
        // needs next.
        findVedioViewByIdOrCreateVedioLay();
        // 获取设备的分辨率信息
        Display display = getWindowManager().getDefaultDisplay();
        // Read once, with portrait requested just before; every later landscape layout treats
        // displayHeight as the long side, and these values are never read again.
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // Posted rather than applied directly, so the layout change runs after onCreate has
        // returned.
        videoHandler.sendEmptyMessage(109);

        context = this;
        httpHelp = new HttpHelp(context);
        dao = new Dao(this);
        sqliteService = new FileDao(this);
        // 系列视频影片Id上级页面出传过来
        fid = getIntent().getStringExtra("FID");
        // 系列视频的Id通过上级界面传过来
        resourcesid = getIntent().getStringExtra("ID");
        // 判断本地调用视频播放的标志
        playFlag = getIntent().getBooleanExtra("playFlag", false);
        // 缓存视频的本地存储路径
        localPath = getIntent().getStringExtra("LocalPath");

        // 从资源列表界面过来进行插入本地的标识
        insertFlag = getIntent().getBooleanExtra("insertFlag", true);
        // Each of these extras is null (or -1 for the ints) when the caller did not supply it;
        // judgePoint stores vedioIndex + 1, so the default becomes 0.
        imgUrl = getIntent().getStringExtra("ImgUrl");
        synopSis = getIntent().getStringExtra("SynopSis");
        albumName = getIntent().getStringExtra("AlbumName");
        segmentName = getIntent().getStringExtra("segmetName");
        resUrl = getIntent().getStringExtra("ResUrl");
        vedioIndex = getIntent().getIntExtra("Vedio_index", -1);
        diaplayType = getIntent().getIntExtra("DisPlayType", -1);
        logAction = new logAction(this);
        // 初始化播放时间文字、音量条及按钮图片
        setViewTextOrImage();

        // 视频播放和暂停
        new Thread() {
            @Override
            public void run() {
                videoPlayOrPause();
            }
        }.start();

        // 初始化progressDialog
        mProgressDialogDownload = new ProgressDialog(this);
        mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        dialogShow = new DialogShow(this);

        // 数据解析
        resolveData = new ResolveData();

        // 网络
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Wraps the WifiManager for network checks.
        checkWIFI = new CheckWIFI(wifiManager);

        // Preferences file named by PREFS_NAME, opened privately, with an editor kept open in ed.
        sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        ed = sp.edit();

        // 判断从详细介绍界面传过来的双屏标志
        passifscreen = getIntent().getStringExtra("ifscreen");
        movie_phrase = getIntent().getStringExtra("phrase");

        getInfo = new GetInfor(this);
        CommonLog = LogFactory.createLog(TAG);

        // 初始化几个控件
        init();
        // segmentName is null when the extra is missing, so the title keeps its layout text.
        if (segmentName != null) {
            videoBgTitle.setText(segmentName);
        }

        // 加载布局
        lLoading = new LayoutLoading(content_lin);
        lLoading.ininLayout(this);
        // 监听亮屏、灭屏和解锁广播
        screenReveiver = new ScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        // 解锁时继续播放
        screenFilter.addAction("android.intent.action.USER_PRESENT");

        registerReceiver(screenReveiver, screenFilter);

        // Messages on one handler run in the order they were sent, so 120 sets the fullscreen
        // layout before 105 builds the player; rFinishFlag makes BACK finish instead of only
        // leaving fullscreen.
        if (playFlag) {
            rFinishFlag = true;
            videoHandler.sendEmptyMessage(120);
            videoHandler.sendEmptyMessage(105);

        }
    }

    /**
     * 屏幕状态广播接收器
     */
    private ScreenReceiver screenReveiver;
    /**
     * Null means the lock is not held; onPause releases and nulls it, and onResume acquires a new
     * one only when it is null.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Activity-level touches go to the fling detector first and then to the default handling; taps
     * on the surface go to the surface listeners instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Removing the pending SEND__VIDEO_TIME stops the report loop, which would otherwise go on
     * firing after the screen is gone; the player itself is released earlier, in onStop.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(screenReveiver);
        handler.removeMessages(SEND__VIDEO_TIME);
        super.onDestroy();
    }

    /**
     * Compares against the platform screen-state action strings registered in onCreate; SCREEN_ON
     * has no action.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
        String USER_PRESENT = "android.intent.action.USER_PRESENT";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCREEN_ON.equals(intent.getAction())) {

            } else if (SCREEN_OFF.equals(intent.getAction())) {
                // 灭屏时停止播放
                stopVideo();
            } else if (USER_PRESENT.equals(intent.getAction())) {
                // 解锁后全屏并继续播放
                setVideoFullPlay();
                // Resumes only if playback had been running (rPlayFlag) and the user had not
                // paused it (videoPlayFlag). Because stopVideo released the player, play()
                // rebuilds it through judgePointTask.
                if (rPlayFlag) {
                    if (videoPlayFlag) {
                        play();
                    }
                }
            }
        }
    }

    /**
     * 手势检测
     */
    private GestureDetector detector;

    /**
     * A fling whose vertical travel is more than 2 px shows the cache bar when moving down and
     * hides it when moving up; for example, from y 100 to y 104 the travel is 4 px, which shows
     * it. It returns true to mark the fling as consumed.
     */
    public class MySimpleOnGestureListener extends SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            float beginX = e1.getRawX();
            float endX = e2.getRawX();
            float beginY = e1.getRawY();
            float endY = e2.getRawY();
            int minY = 2;
            if (endY - beginY > minY) {
                // down
                titltCache.setVisibility(View.VISIBLE);
            }
            if (beginY - endY > minY) {
                // up
                titltCache.setVisibility(View.GONE);
            }
            return true;
        }
    }

    /**
     * 方向的改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Must run before setViewTextOrImage and videoPlayOrPause, which use the views and volume
     * values set here; overlays start hidden and the portrait lock makes the later display read
     * portrait-sized.
     */
    private void findVedioViewByIdOrCreateVedioLay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoListView = (ListView) findViewById(R.id.video_listview);
        videoGridView = ((GridView) findViewById(R.id.video_gridview));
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
        gobackLinear.setVisibility(View.GONE);
        goforwardLinear.setVisibility(View.GONE);
        voiceLinear.setVisibility(View.GONE);
        loadingLinear.setVisibility(View.GONE);
        smallVideoSeekBar = (SeekBar) findViewById(R.id.small_video_seekbar);
        videoSeekTotalTime = (TextView) findViewById(R.id.video_seek_total_time);
        playerLayout = (RelativeLayout) findViewById(R.id.player_lay);
        surfaceView = (SurfaceView) this.findViewById(R.id.videoplayer);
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
        /** 在msg消息中进行开关 **/
        videoSeekBar.setEnabled(false);

        videoSeekTime = (TextView) findViewById(R.id.video_seek_time);
        videoTotalTime = (TextView) findViewById(R.id.video_total_time);
        surfaceHolder = surfaceView.getHolder();
        // The device's volume range for the music stream, used as the volume bar's maximum; the
        // swipe gesture keeps its own 0 to 15 scale.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMediaController = new MediaController(this);
        series_linear_text_id = (LinearLayout) findViewById(R.id.detail_Vedio_series_linear_text_id);
    }

    /**
     * <pre>
     * 初始化播放时间文字、音量进度条和按钮背景
     * </pre>
     */
    private void setViewTextOrImage() {
        videoSeekTime.setText("0:00:00");
        videoTotalTime.setText("0:00:00");
        videoSeekTotalTime.setText("0:00:00/0:00:00");
        // The volume bar listener is attached later in videoPlayOrPause, so setting the progress
        // here does not call setStreamVolume.
        voiceSeekBar.setMax(maxVolume);
        voiceSeekBar.setProgress(currentVolume);
        playPauseBtn.setBackgroundResource(R.drawable.play_btn);
        smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
        voiceBtn.setBackgroundResource(R.drawable.voice_open);
    }

    /**
     * <pre>
     * 进度条初始化方法
     * 播放与暂停的按钮触发方法
     *
     */
    private void videoPlayOrPause() {

        // A tap on the control bar restarts the 10 s auto-hide instead of hiding the bar.
        controlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoHandler.removeMessages(103);
                videoHandler.sendEmptyMessageDelayed(103, 10000);
            }
        });

        /**
         * <pre>
         * 点击画面时切换控制栏的显示状态。
         *
         */
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // controlFlag true means hidden, so this branch shows the controls (the title only
                // in fullscreen) and arms auto-hide; the else branch hides everything, the episode
                // picker included.
                if (controlFlag) {
                    controlLayout.setVisibility(View.VISIBLE);
                    if (titleFlag) {
                        videoRelativeLayout.setVisibility(View.VISIBLE);
                    }

                    returnBtn.setVisibility(View.VISIBLE);
                    controlFlag = false;
                    videoHandler.removeMessages(103);
                    videoHandler.sendEmptyMessageDelayed(103, 10000);
                } else {
                    controlLayout.setVisibility(View.GONE);
                    videoRelativeLayout.setVisibility(View.GONE);
                    videoGridView.setVisibility(View.GONE);
                    videoListView.setVisibility(View.GONE);
                    videoTitleLinearLayout
                            .setVisibility(View.GONE);
                    if (isReturnBtn) {
                        returnBtn.setVisibility(View.GONE);
                    }
                    videoLinearFlag = true;
                    controlFlag = true;
                }
            }
        });

        /**
         * <pre>
         * 横向滑动快进快退，纵向滑动调节音量
         *
         */
        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dominant direction decides the gesture: horizontal seeks and vertical changes
                // the volume. ACTION_DOWN saves the base values that each ACTION_MOVE measures
                // from.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        // Base values for the gesture: the last known position and the current
                        // stream volume.
                        currentPos = currentPosition;
                        Log.e("dfv", "down -x " + event.getX() + "  -y "
                                + event.getY());
                        currentVolume = audioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        break;

                    // Seeks only when the last move was horizontal. For a vertical swipe
                    // currentPos still holds the ACTION_DOWN position, so backPosition takes that
                    // value.
                    case MotionEvent.ACTION_UP:
                        if (videoSeekFlag) {
                            if (mediaPlayer != null) {
                                mediaPlayer.seekTo(currentPos);
                            }
                        }
                        backPosition = currentPos;
                        goforwardLinear.setVisibility(View.GONE);
                        gobackLinear.setVisibility(View.GONE);
                        voiceLinear.setVisibility(View.GONE);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - x) > Math.abs(event.getY() - y)) {
                            // A 50 px dead zone keeps small horizontal moves from seeking.
                            if (event.getX() - x > 50) {
                                videoSeekFlag = true;
                                goforwardLinear.setVisibility(View.VISIBLE);
                                gobackLinear.setVisibility(View.GONE);
                                voiceLinear.setVisibility(View.GONE);
                                // Every 2 px of travel moves 200 ms from videoMills, the last
                                // progress tick; a 150 px drag gives 75 * 200 = 15000 ms, so it
                                // previews 15 s ahead. The target is clamped to 5 ms before the
                                // end.
                                currentPos = videoMills + (int) (Math.abs(event.getX() - x) / 2) * 200;
                                if (currentPos > duration - 5) {
                                    currentPos = duration - 5;
                                }
                                String seekTime = getVideoTimeStr(currentPos);
                                Log.e("dfv", "currentPos " + currentPos
                                        + "  seekTime " + seekTime);
                                goforwardTime.setText(seekTime);
                            } else if (event.getX() - x < -50) {
                                videoSeekFlag = true;
                                gobackLinear.setVisibility(View.VISIBLE);
                                goforwardLinear.setVisibility(View.GONE);
                                voiceLinear.setVisibility(View.GONE);

                                // Mirror of the forward case, clamped at 0: from 30000 ms a 120 px
                                // drag to the left gives 30000 - 60 * 200 = 18000.
                                currentPos = videoMills - (int) (Math.abs(event.getX() - x) / 2) * 200;
                                if (currentPos < 0) {
                                    currentPos = 0;
                                }

                                String seekTime = getVideoTimeStr(currentPos);
                                gobackTime.setText(seekTime);
                            }
                        } else {
                            videoSeekFlag = false;
                            voiceLinear.setVisibility(View.VISIBLE);
                            gobackLinear.setVisibility(View.GONE);
                            goforwardLinear.setVisibility(View.GONE);
                            // More than 10 px downward lowers the volume, and more than 10 px
                            // upward raises it.
                            if (event.getY() - y > 10) {

                                // The guard measures the drag in 10 px units, but the drop applied
                                // is one step per 60 px. From volume 10 with a 70 px drag the
                                // guard gives 10 - 7 = 3, which is at least 0, so voicePer = 10 -
                                // 1 = 9.
                                if (voicePer >= 0
                                        && currentVolume
                                        - (int) Math.abs(event.getY() - y) / 10 >= 0) {
                                    voicePer = currentVolume
                                            - (int) (Math.abs(event.getY() - y) / 60);

                                    // After a whole 60 px step the origin moves to the finger, so
                                    // later moves are measured from here while currentVolume keeps
                                    // its ACTION_DOWN value.
                                    if ((int) (Math.abs(event.getY() - y) / 60) >= 1) {
                                        y = event.getY();
                                    }
                                } else {
                                    voicePer = 0;
                                }
                                audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC, voicePer, 0);
                                // The percent label assumes 15 steps, so 9 shows as (int)(9 / 15f
                                // * 100) = 60%.
                                voicePercent.setText(((int) ((voicePer / 15f) * 100))
                                        + "%");
                                voiceSeekBar.setProgress(voicePer);
                            } else if (event.getY() - y < -10) {
                                // Raising follows the same 60 px steps but is capped at 15 by this
                                // check.
                                if (voicePer < 15) {
                                    voicePer = currentVolume
                                            + (int) Math.abs((event.getY() - y)) / 60;
                                    if (((int) (Math.abs((event.getY() - y)) / 60)) >= 1) {
                                        y = event.getY();
                                    }
                                } else {
                                    voicePer = 15;
                                }
                                audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC, voicePer, 0);
                                voicePercent.setText(((int) ((voicePer / 15f) * 100))
                                        + "%");
                                voiceSeekBar.setProgress(voicePer);
                            }
                        }
                        break;

                    default:
                        break;
                }

                // Returning false lets the surface go on with its normal touch handling, so its
                // click listener still fires on a tap.
                return false;
            }

        });

        voiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmuting only turns the bar back on; the stream stays at 0 until the bar or a
                // swipe changes it.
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

        /**
         * <pre>
         * 视频播放显示title，显示集数的按钮事件。
         * Gridview与listview集数显示判断。
         *
         */
        selectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the picker hides the controls and sets controlFlag false, then arms the
                // 10 s close with 102; showType 1 (the model's displayType) uses the grid and any
                // other value uses the list.
                if (videoLinearFlag) {
                    controlFlag = false;
                    videoLinearFlag = false;
                    videoTitleLinearLayout
                            .setVisibility(View.VISIBLE);
                    videoHandler.removeMessages(102);
                    videoHandler.sendEmptyMessageDelayed(102, 10000);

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


        videoGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A finger on the grid cancels the auto-close, and lifting it rearms the
                        // 10 s close; the list listener below does the same.
                        videoHandler.removeMessages(102);
                        break;
                    case MotionEvent.ACTION_UP:
                        videoHandler.sendEmptyMessageDelayed(102, 10000);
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
                        videoHandler.sendEmptyMessageDelayed(102, 10000);
                        break;
                }
                return false;
            }
        });

        beforeVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled until 114 re-enables it 5 s later, so rapid taps cannot start several
                // player builds at once.
                beforeVideoBtn.setEnabled(false);
                rPlayFlag = true;
                isPointFlag = true;
                PasueFlag = false;
                flag = false;
                pFlag = true;
                // Wraps to the last segment: at index 0 of 5 segments it moves to 4. This reads
                // detail_Vedio_Model, which is set only after httpRequestOk has parsed a reply.
                if (videoSelectFlag > 0) {
                    videoSelectFlag--;
                } else {
                    videoSelectFlag = detail_Vedio_Model.segmentsList.size() - 1;
                }
                videoSelectFlag1 = videoSelectFlag;
                path = detail_Vedio_Model.segmentsList
                        .get(videoSelectFlag).resUrl;
                if (showType == 1) {
                    videoBgTitle
                            .setText(detail_Vedio_Model.name + "  第 " + (videoSelectFlag + 1) + " 集");
                } else {
                    videoBgTitle
                            .setText(detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis);
                }
                if (videoTimer != null) {
                    videoTimer = null;
                }

                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    // A non-zero backPosition lets surfaceCreated replay, and judgePointTask seeks
                    // to 1 ms, which is in effect the start.
                    backPosition = 1;
                }

                play();
                flag = false;
                iShow = true;
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);

                // vg keeps the previous and current indexes so that the highlight flag moves from
                // the old segment to the new one before the adapter redraws.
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
                videoHandler.sendEmptyMessageDelayed(114, 5000);
            }
        });

        nextVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextVideoBtn.setEnabled(false);
                rPlayFlag = true;
                isPointFlag = true;
                PasueFlag = false;
                flag = false;
                pFlag = true;
                iShow = true;
                // Wraps to the first segment after the last one; otherwise the same steps as the
                // previous button, re-enabled by 115.
                if (videoSelectFlag < detail_Vedio_Model.segmentsList.size() - 1) {
                    videoSelectFlag++;
                } else {
                    videoSelectFlag = 0;
                }
                videoSelectFlag1 = videoSelectFlag;
                path = detail_Vedio_Model.segmentsList
                        .get(videoSelectFlag).resUrl;
                if (showType == 1) {
                    videoBgTitle
                            .setText(detail_Vedio_Model.name + "  第 " + (videoSelectFlag + 1) + " 集");
                } else {
                    videoBgTitle
                            .setText(detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis);
                }
                if (videoTimer != null) {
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
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);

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
                videoHandler.sendEmptyMessageDelayed(115, 5000);
            }
        });


        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            // Keeps the playing position and pauses when the surface goes away; an
            // IllegalStateException from a player in a bad state is ignored.
            public void surfaceDestroyed(SurfaceHolder holder) {
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        backPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                    }
                } catch (IllegalStateException ex) {

                }
            }

            public void surfaceCreated(SurfaceHolder holder) {
                // On the first creation backPosition is 0, so nothing starts; after a destroy or a
                // saved state it replays only if playback was active.
                if (backPosition != 0) {
                    LogFactory.createLog("df").e("rPlayFlag__ " + rPlayFlag);
                    if (rPlayFlag) {
                        play();
                    }
                }
            }

            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }
        });

        // Deprecated flag; from API 11 the platform ignores it and picks the surface type itself.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        returnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dv", "returnBtn onClick");
                // In the small layout the player is released and the screen finishes; in
                // fullscreen with rFinishFlag it also finishes, but the code after finish() still
                // runs and rebuilds the small layout.
                if (setWH) {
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
                    finish();
                    Log.d("dv", "returnBtn onClick finish");
                } else {
                    if (rFinishFlag) {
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
                        finish();
                    }
                    try {
                        // Drawable backgrounds can run out of memory while decoding; the error is
                        // printed and the old backgrounds stay.
                        controlLayout
                                .setBackgroundResource(R.drawable.small_player_bg);
                        smallLinearLayout
                                .setBackgroundResource(R.drawable.player_botom_bg);
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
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
                    videoHandler.sendEmptyMessage(108);
                    if (pFlag) {
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);
                    } else {
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.play_btn);
                    }
                    // The seek-bar sizes come from the width and height read when fullscreen was
                    // entered; each branch sets fixed sizes for that screen size, and the last one
                    // posts 108 for the portrait box.
                    if (width == 720) {
                        videoRelativeLayout.setVisibility(View.GONE);
                        setWH = true;
                        Log.d("dv", "returnBtn onClick setWH");
                        ViewGroup.LayoutParams viewgroupLayout = new LayoutParams(
                                width - 960, 55);
                        videoSeekBar.setLayoutParams(viewgroupLayout);

                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                width / 4, 55);
                        voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else {
                        if (height == 1824) {
                            LayoutParams rlay = new LayoutParams(
                                    LayoutParams.FILL_PARENT, 600);
                            playerLayout.setLayoutParams(rlay);
                            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, 600);
                            surfaceView.setLayoutParams(rl);
                            videoRelativeLayout.setVisibility(View.GONE);
                            setWH = true;
                            Log.d("dv", "returnBtn onClick setWH");
                            ViewGroup.LayoutParams viewgroupLayout = new LayoutParams(
                                    width - 360, 40);
                            videoSeekBar.setLayoutParams(viewgroupLayout);
                            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                    width / 4, 40);
                            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                        } else {
                            Log.d("dv", "returnBtn onClick setWH");
                            ViewGroup.LayoutParams viewgroupLayout = new LayoutParams(
                                    300, 30);
                            videoSeekBar.setLayoutParams(viewgroupLayout);
                            videoHandler.sendEmptyMessage(108);
                            videoRelativeLayout.setVisibility(View.GONE);
                            setWH = true;
                        }

                    }

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        playFullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭广告
                if (adViewLayout != null) {
                    adViewLayout.setClosed(true);
                }
                setVideoFullPlay();
            }
        });

        voiceSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The index the system actually applied is read back and shown; calling
                // setProgress with the value already shown does not fire this callback again, so
                // the two do not loop.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
                currentVolume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                seekBar.setProgress(currentVolume);
                Log.e("df", "currentVolume " + currentVolume + " progress " + progress);
            }
        });

        videoSeekBar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    float progress = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Seeks only while playing; a drag on a paused player moves the bar
                        // without seeking. The stored fraction times getDuration gives the target:
                        // 25 of 100 on a 200000 ms video seeks to 50000.
                        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                            mediaPlayer
                                    .seekTo((int) (progress * mediaPlayer.getDuration()));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Stores progress as a fraction of the bar maximum and previews the target
                        // time from duration while the drag moves.
                        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                            this.progress = (float) progress
                                    / seekBar.getMax();
                            videoSeekTime.setText(getVideoTimeStr((int) (duration * this.progress)));
                        }
                    }
                });

        smallVideoSeekBar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    float progress = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Same seek logic for the small portrait bar, whose label shows the target
                        // next to the total time.
                        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                            mediaPlayer
                                    .seekTo((int) (progress * mediaPlayer.getDuration()));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                            this.progress = (float) progress
                                    / seekBar.getMax();
                            videoSeekTotalTime.setText(getVideoTimeStr((int) (duration * this.progress)) + "/" + totalTime);
                        }
                    }
                });

        playPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // != compares references, so this is true for any localPath object other than the
                // empty literal the field starts with, a null included.
                if (localPath != "") {
                    path = localPath;
                }

                // The button has three states: flag true means playback never started, so it
                // plays; pFlag true means it is playing, so it pauses; otherwise it is paused, so
                // it resumes.
                if (flag) {
                    flag = false;
                    rPlayFlag = true;
                    playPauseBtn
                            .setBackgroundResource(R.drawable.pause_btn);
                    play();
                } else if (pFlag) {
                    pFlag = false;
                    rPlayFlag = false;
                    playPauseBtn
                            .setBackgroundResource(R.drawable.play_btn);
                    // Pausing also stops the watch-time reports; the report loop keeps ticking but
                    // skips the request.
                    pasueVideo();
                    vFlag = false;
                    sendVideoTimeFlag = false;
                } else {
                    pFlag = true;
                    vFlag = true;
                    rPlayFlag = true;
                    playPauseBtn
                            .setBackgroundResource(R.drawable.pause_btn);
                    surfaceView.setVisibility(View.VISIBLE);
                    play();
                    if (mPositionWhenPaused >= 0) {
                        mPositionWhenPaused = -1;
                    }
                }
            }
        });

        smallPlayPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded video model only a local path is played. segmentsList.get(0)
                // throws on an empty list.
                segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                // With a model loaded, path is set to the first segment's URL, though
                // judgePointTask still replaces it with localPath. This button leaves rPlayFlag
                // unchanged, unlike the big one.
                if (detail_Vedio_Model != null || localPath != null) {
                    if (detail_Vedio_Model != null) {
                        segmentsList = detail_Vedio_Model.segmentsList;
                        path = segmentsList.get(0).resUrl;
                    }
                    if (flag) {
                        flag = false;
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);
                        play();
                    } else if (pFlag) {
                        pFlag = false;
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.play_btn);
                        pasueVideo();
                        vFlag = false;
                        sendVideoTimeFlag = false;
                    } else {
                        pFlag = true;
                        vFlag = true;
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);
                        surfaceView.setVisibility(View.VISIBLE);
                        play();
                        if (mPositionWhenPaused >= 0) {
                            mPositionWhenPaused = -1;
                        }
                    }
                }
            }
        });
    }

    /**
     * Formats milliseconds as H:MM:SS with the hours unpadded: 3725000 ms gives 1 h, 2 min and 5
     * s, so "1:02:05", and 59000 gives "0:00:59".
     */
    private String getVideoTimeStr(int totalMills) {
        String videoSeekhour;
        String videoSeekMinute;
        String videoSeekSecond;
        if (totalMills / 1000 / 3600 != 0) {
            videoSeekhour = totalMills / 1000 / 3600
                    + "";
        } else {
            videoSeekhour = "0";
        }

        if ((totalMills / 1000 / 60) % 60 >= 10) {
            videoSeekMinute = totalMills / 1000 / 60 % 60
                    + "";
        } else {
            videoSeekMinute = "0"
                    + totalMills / 1000 / 60 % 60;
        }

        if (totalMills / 1000 % 60 >= 10) {
            videoSeekSecond = totalMills / 1000 % 60
                    + "";
        } else {
            videoSeekSecond = "0"
                    + totalMills / 1000 % 60;
        }

        return videoSeekhour + ":" + videoSeekMinute + ":" + videoSeekSecond;
    }

    /**
     * 开启新线程，由异步进行请求加载
     *
     * @param jsonObj           请求参数
     * @param FuncInteger       功能根id
     * @param handleMessageWhat 返回的消息标识
     * @param urlPath           拼接接口地址
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, final int FuncInteger, final int handleMessageWhat, final String urlPath) {
        // Sends the request with videoHandler as the target, so the reply arrives under the
        // message code given in handleMessageWhat.
        new AsyncTaskHttpRequest(Detail_LocalVedioFragment.this, wifiManager,
                videoHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
    }

    /**
     * Records this playback in the local Dao. If the download lookup throws, the file is treated
     * as downloaded and only its state is updated. A duplicate insert that breaks a table
     * constraint is printed and ignored.
     */
    private void judgePoint(String sid) {
        // 查询下载表中是否已有该视频
        boolean fileDownloadFlag = false;
        try {
            fileDownloadFlag = dao.fileHasDownLoad(sid);
        } catch (Exception e) {
            e.printStackTrace();
            fileDownloadFlag = true;
        }

        if (!fileDownloadFlag) {
            // 未下载时写入播放记录
            if (dao.isHasFile(sid)) {
                FileState fileState = new FileState(
                        sid,
                        fid,
                        imgUrl,
                        synopSis,
                        time,
                        "",
                        0,
                        albumName,
                        segmentName,
                        resUrl,
                        0,
                        localPath,
                        -1,
                        3, 0, eposides, vedioIndex + 1, 100, 1, 0,
                        0);

                try {
                    dao.insertFileState(fileState);
                } catch (SQLiteConstraintException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // The caller passes resourcesid, so sid and resourcesid name the same record here.
            dao.updataVideoState(resourcesid, 3);
        }
    }

    /**
     * Switches to landscape fullscreen. Seek-bar sizes are set only while seekbarFlag is true,
     * which setVideoFirstFullPlay clears, and the surface is then aspect-fitted the same way as
     * message 111.
     */
    private void setVideoFullPlay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controlLayout.setBackgroundResource(R.drawable.player_botom_bg);
        smallLinearLayout
                .setBackgroundResource(R.drawable.small_player_bg);
        isFullOrNot = true;
        isReturnBtn = true;
        seekBarFlag = true;
        rPlayFlag = true;
        bigSeekBarLinear.setVisibility(View.VISIBLE);
        smallLinearLayout.setVisibility(View.GONE);
        playPauseBtn.setVisibility(View.VISIBLE);
        if (seekbarFlag) {
            if (pFlag) {
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
            } else {
                playPauseBtn.setBackgroundResource(R.drawable.play_btn);
            }
            ViewGroup.LayoutParams viewgroupLayout = null;
            // Sizes are chosen by the long screen side: 1280 gives a 1080 x 40 seek bar and a 320
            // x 40 volume bar, and a size not listed falls back to displayHeight - 180 by 22.
            if (displayHeight == 1920) {
                viewgroupLayout = new LayoutParams(displayHeight - 210, 42);
                LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 42);
                voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
            } else {
                if (displayHeight == 1280) {
                    viewgroupLayout = new LayoutParams(displayHeight - 200, 40);
                    LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 40);
                    voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                } else if (displayHeight == 1188) {
                    viewgroupLayout = new LayoutParams(displayHeight - 200, 40);
                    LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 40);
                    voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                } else {
                    if (displayHeight == 1824) {
                        viewgroupLayout = new LayoutParams(displayHeight - 220, 48);
                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 52);
                        voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else if (displayHeight == 1024) {
                        viewgroupLayout = new LayoutParams(displayHeight + 60, 5);
                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 5);
                        voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else {
                        if (displayHeight == 1680) {
                            viewgroupLayout = new LayoutParams(displayHeight - 210, 42);
                            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 42);
                            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                        } else {
                            viewgroupLayout = new LayoutParams(displayHeight - 180, 22);
                            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4,
                                    21);
                            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                        }
                    }
                }
            }
            videoSeekBar.setLayoutParams(viewgroupLayout);

        }
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        titleFlag = true;
        LayoutParams rlay = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        playerLayout.setLayoutParams(rlay);
        if ((int) ((float) displayWidth / videoHeight * videoWidth) < displayHeight) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    (int) ((float) displayWidth / videoHeight * videoWidth),
                    LayoutParams.FILL_PARENT);
            rl.setMargins(
                    (displayHeight - (int) ((float) displayWidth
                            / videoHeight * videoWidth)) / 2, 0,
                    (displayHeight - (int) ((float) displayWidth
                            / videoHeight * videoWidth)) / 2, 0);
            surfaceView.setLayoutParams(rl);
        } else {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, (int) ((float) displayHeight
                    / videoWidth * videoHeight));
            rl.setMargins(
                    0,
                    (displayWidth - (int) ((float) displayHeight
                            / videoWidth * videoHeight)) / 2,
                    0,
                    (displayWidth - (int) ((float) displayHeight
                            / videoWidth * videoHeight)) / 2);
            surfaceView.setLayoutParams(rl);
        }

        // setWH false tells BACK and the return button to leave fullscreen rather than finish.
        setWH = false;
        videoRelativeLayout.setVisibility(View.VISIBLE);
        voiceBtn.setVisibility(View.VISIBLE);
        voiceSeekBar.setVisibility(View.VISIBLE);

        playFullScreenBtn.setVisibility(View.GONE);
    }

    /**
     * First fullscreen layout, made before the video size is known: the surface fills the whole
     * screen with no aspect fit. It always sizes the seek bars and then clears seekbarFlag, so
     * setVideoFullPlay keeps these sizes.
     */
    private void setVideoFirstFullPlay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        try {
            controlLayout
                    .setBackgroundResource(R.drawable.player_botom_bg);
            smallLinearLayout
                    .setBackgroundResource(R.drawable.small_player_bg);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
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
        ViewGroup.LayoutParams viewgroupLayout = null;
        if (displayHeight == 1920) {
            viewgroupLayout = new LayoutParams(displayHeight - 210, 42);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 42);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1280) {
            viewgroupLayout = new LayoutParams(displayHeight - 200, 40);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 40);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1188) {
            viewgroupLayout = new LayoutParams(displayHeight - 200, 40);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 40);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1824) {
            viewgroupLayout = new LayoutParams(displayHeight - 220, 48);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 52);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1024) {
            viewgroupLayout = new LayoutParams(displayHeight + 60, 5);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 5);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1680) {
            viewgroupLayout = new LayoutParams(displayHeight - 210, 42);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 42);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else {
            viewgroupLayout = new LayoutParams(displayHeight - 180, 22);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 21);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        }
        videoSeekBar.setLayoutParams(viewgroupLayout);
        seekbarFlag = false;
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        titleFlag = true;
        LayoutParams rlay = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        playerLayout.setLayoutParams(rlay);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        surfaceView.setLayoutParams(rl);
        setWH = false;
        videoRelativeLayout.setVisibility(View.VISIBLE);
        voiceBtn.setVisibility(View.VISIBLE);
        voiceSeekBar.setVisibility(View.VISIBLE);

        playFullScreenBtn.setVisibility(View.GONE);
    }

    /**
     * Three cases. When paused it resumes the same player at currentPosition and turns reporting
     * back on. When a player exists and is not paused it does nothing (isPlaying() only reads
     * state). When there is no player it disables the buttons and builds one in judgePointTask.
     */
    private void videoPlay() {
        if (PasueFlag) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.start();
                videoSeekBar.setEnabled(true);
                sendVideoTimeFlag = true;
            }
            PasueFlag = false;
        } else if (mediaPlayer != null) {
            mediaPlayer.isPlaying();
        } else {
            videoHandler.sendEmptyMessage(116);
            new judgePointTask().execute(0);

        }
    }

    /**
     * <pre>
     * 显示Surface并开始播放。
     */
    public void play() {
        // Shows the surface first so it can be created before the new player attaches to it.
        surfaceView.setVisibility(View.VISIBLE);
        videoPlay();
    }

    /**
     * 暂停播放
     */
    public void pasueVideo() {
        // Does nothing unless playing. It saves the position and sets PasueFlag so the next play()
        // resumes this player instead of building a new one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            videoPlayFlag = false;
            currentPosition = mediaPlayer.getCurrentPosition();
            PasueFlag = true;
        }
    }

    /***
     * <pre>
     *
     * 停止播放
     */
    public void stopVideo() {
        // Releases the player only while it is playing, so a paused player is kept; an
        // IllegalStateException is printed and ignored.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 重播放
     */
    public void resetVideo() {
        // Restarts from 0 only while playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * 界面显示及其控件初始化
     */
    private void init() {
        // Binds the title, tab and pager views; the two tab labels go to onClick, which switches
        // the pager page.
        this.videoBgTitle = (TextView) findViewById(R.id.video_bg_title);
        this.videoTitle = (TextView) findViewById(R.id.video_title);
        titltCache = (LinearLayout) findViewById(R.id.cache_title);
        // 宣传语
        propaganda_phrase_text = (TextView) findViewById(R.id.propaganda_phrase_text);
        propaganda_phrase_linear = (LinearLayout) findViewById(R.id.propaganda_phrase_linear);

        album_name_text = (TextView) findViewById(R.id.album_name_text);
        albumNameText = (TextView) findViewById(R.id.album_name_text);
        propagandaPhraseText = (TextView) findViewById(R.id.propaganda_phrase_text);
        this.videoRelativeLayout = (RelativeLayout) findViewById(R.id.video_title_bg);
        this.videoTitleLinearLayout = (LinearLayout) findViewById(R.id.video_title_update_epis_linear);
        this.videoUpdatepisde = (TextView) findViewById(R.id.video_update_epis);
        detail_Vedio_Back_Image = (ImageView) findViewById(R.id.detail_Vedio_Back_Image);
        detail_Vedio_viewpager_id = (ViewPager) findViewById(R.id.detail_Vedio_viewpager_id);
        tv_no1 = (TextView) findViewById(R.id.detail_Vedio_tab_Text1);
        tv_no2 = (TextView) findViewById(R.id.detail_Vedio_tab_Text2);
        // Tab taps go to this activity's onClick, which switches the pager page.
        tv_no1.setOnClickListener(this);
        tv_no2.setOnClickListener(this);
        fragments = new ArrayList<Fragment>();

        // Finishing from here does not release the player directly; onStop does that.
        detail_Vedio_Back_Image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab 1 shows pager page 0 and tab 2 shows page 1; other IDs are ignored.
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
     * 更新播放信息
     *
     * @param resultStr 返回的视频数据
     */
    private void httpRequestOk(String resultStr) {
        // Any exception, a bad reply or an index out of range included, is caught at the end, and
        // then no autoplay message is posted.
        try {
            detail_Vedio_Model = resolveData.returnVedio(resultStr);
            // With isPlay, num counts from 1: 0 or 1 flags the first segment, and 3 flags index 2
            // and clears the first. The loop below then picks the first flagged index, which only
            // happens when there is more than one segment.
            if (getIntent().getBooleanExtra("isPlay", false)) {
                videoSelectFlag = getIntent().getIntExtra("num", 0);
                if (detail_Vedio_Model.segmentsList.size() > 1) {
                    if (videoSelectFlag == 0 || videoSelectFlag == 1) {
                        detail_Vedio_Model.segmentsList.get(0).flag = 1;
                    } else {
                        if (videoSelectFlag > 1) {
                            detail_Vedio_Model.segmentsList.get(videoSelectFlag - 1).flag = 1;
                            detail_Vedio_Model.segmentsList.get(0).flag = 0;
                        }
                    }
                }
            }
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
                if (getIntent().getBooleanExtra("isPlay", false)) {
                    // isPlay restarts at the intent's videoMills through 104; otherwise playFlag
                    // autoplays through 105.
                    videoHandler.sendEmptyMessage(104);
                } else {
                    if (playFlag) {
                        videoHandler.sendEmptyMessage(105);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动download service进行下载当前资源到缓存成列中。
     */
    private void openDownLoadService() {
        // Only runs when Constant.VIDEO_IS_BUY is 1; otherwise it shows the buy dialog. An empty
        // storage path means no card, which shows a toast.
        if (detail_Vedio_Model != null) {
            if (Constant.VIDEO_IS_BUY == 1) {
                String localPath = CacheUitl.getInternalAndExternalSDCardIdle(Detail_LocalVedioFragment.this);
                if (!"".equals(localPath)) {
                    fileState = new FileState(detail_Vedio_Model.id,
                            resourcesid, detail_Vedio_Model.imageUrl,
                            detail_Vedio_Model.name,
                            detail_Vedio_Model.imageUrl, localPath + "/localDown/", 0,
                            detail_Vedio_Model.name, detail_Vedio_Model.resUrl, 0L, 0L, 4,
                            detail_Vedio_Model.displayType, detail_Vedio_Model.synopsis);
                    // When findSubsetExist returns true the row is added; otherwise the row's
                    // state is changed, with the size also reset to 0 when its state is 100. The
                    // service is started with "continueDownload" in every case.
                    if (sqliteService.findSubsetExist(fileState.getCID())) {
                        sqliteService.add(fileState);
                        Toast.makeText(context, getResources().getString(R.string.add_cache_list), Toast.LENGTH_LONG).show();
                    } else if (100 == sqliteService.selectState(fileState.getCID())) {
                        Toast.makeText(context, getResources().getString(R.string.exists_cache_list), Toast.LENGTH_LONG).show();
                        sqliteService.updateFileStateAndSize(fileState.getCID(), 4, 0L);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.exists_cache_list), Toast.LENGTH_LONG).show();
                        sqliteService.updateFileState(fileState.getCID(), 4);
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, DownloadServiceOfVedio.class);
                    intent.putExtra("fileState", fileState);
                    intent.putExtra("flag", "continueDownload");
                    context.startService(intent);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_sd_card), Toast.LENGTH_LONG).show();
                }
            } else {
                dialogNeedBuyVideo(onClickListener);
            }
        }
    }

    /**
     * 改变标签文字的颜色
     *
     * @param location 根据定位的位置进行颜色设置
     */
    private void changeTextColor(int location) {
        // 0 highlights the first tab and dims the second, 1 does the reverse, and any other value
        // changes nothing.
        switch (location) {
            case 0:
                tv_no2.setTextColor(getResources().getColor(
                        R.color.DetaileVideoTabTwo));

                tv_no1.setTextColor(getResources().getColor(
                        R.color.DetaileVideoTabOne));

                tv_no2.setBackgroundResource(R.drawable.my_tab_default_bg);
                tv_no1.setBackgroundResource(R.drawable.my_tab_select_bg);
                break;
            case 1:
                tv_no1.setTextColor(getResources().getColor(
                        R.color.DetaileVideoTabTwo));
                tv_no2.setTextColor(getResources().getColor(
                        R.color.DetaileVideoTabOne));
                tv_no1.setBackgroundResource(R.drawable.my_tab_default_bg);
                tv_no2.setBackgroundResource(R.drawable.my_tab_select_bg);
                break;
            default:
                break;
        }
    }

    /**
     * 积分不足提示
     */
    private void dialog() {
        // Shown through message 110.
        dialogShow.existTitleMessageStyleDailog(
                "提示：无足够积分下载当前应用!",
                "请下载正(+)积分的应用赚取积分");

    }

    /**
     * Set in onPause as the year, a hyphen and the unpadded day of the year, so the fifth day of a
     * year ends in "-5".
     */
    private String time = "";

    /**
     * 提示
     */
    private void dialogWIFI() {
        dialogShow.checkWiFiDialog(
                getResources().getString(R.string.wifi_connect_exception),
                getResources().getString(R.string.dialog_hint));

    }

    /**
     * 购买dialog
     *
     * @param onClick 确认按钮的点击事件
     */
    private void dialogNeedBuyVideo(OnClickListener onClick) {
        // The dialog is kept in alertDialog so that onClickListener can dismiss it.
        alertDialog = dialogShow.noTitleConfirmStyleDailog(
                getResources().getString(R.string.video_need_buy_flag),
                onClick);

    }

    /**
     * Set by dialogNeedBuyVideo and dismissed by onClickListener.
     */
    private AlertDialog alertDialog;

    /**
     * Turns reporting back on, arms the first-play jump to the intent position, takes the wake
     * lock again, and reapplies the small seek-bar size and the fullscreen layout.
     */
    @Override
    public void onResume() {
        sendVideoTimeFlag = true;
        videoIsFirstPlay = true;
        videoListClickFlag = true;
        MainTabFlag = false;
        // The null check acquires the lock again only after onPause has released it.
        if (mWakeLock == null) {
            mWakeLock = ((PowerManager) this.getSystemService(POWER_SERVICE))
                    .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
            mWakeLock.acquire();
        }
        isPointFlag = true;
        LinearLayout.LayoutParams viewgroupLayout;
        // A 1920 long side is checked first, then the width: 720 gives a 390 x 55 bar, and
        // unlisted widths fall back to displayWidth - 245 by 40.
        if (displayHeight == 1920) {
            viewgroupLayout = new LayoutParams(displayWidth - 500, 55);
        } else {
            if (displayWidth == 720) {
                viewgroupLayout = new LayoutParams(displayWidth - 330, 55);
            } else if (displayWidth == 1200) {
                viewgroupLayout = new LayoutParams(displayWidth - 340, 55);
            } else if (displayWidth == 600) {
                viewgroupLayout = new LayoutParams(displayWidth - 160, 25);
            } else if (displayWidth == 1080) {
                viewgroupLayout = new LayoutParams(displayWidth - 450, 55);
            } else {
                viewgroupLayout = new LayoutParams(displayWidth - 245, 40);
            }
        }

        smallVideoSeekBar.setLayoutParams(viewgroupLayout);
        // The same reference comparison as the play button, so with any localPath object the big
        // controls are hidden on resume, even in fullscreen.
        if (!isFullOrNot || localPath != "") {
            bigSeekBarLinear.setVisibility(View.GONE);
            playPauseBtn.setVisibility(View.GONE);
            selectBtn.setVisibility(View.GONE);
        }
        try {
            controlLayout.setBackgroundResource(R.drawable.small_player_bg);
            smallLinearLayout
                    .setBackgroundResource(R.drawable.player_botom_bg);
        } catch (OutOfMemoryError ex) {

        }
        // The extra buttons show only when vsbFlag and fullscreen are both set; the block below
        // shows the volume controls again in fullscreen whatever vsbFlag is.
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

        if (isFullOrNot) {
            voiceBtn.setVisibility(View.VISIBLE);
            voiceSeekBar.setVisibility(View.VISIBLE);
            // Same aspect fit as message 111, reapplied because the surface may have been laid out
            // again while the screen was in the background.
            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
            titleFlag = true;
            LayoutParams rlay = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            playerLayout.setLayoutParams(rlay);
            if ((int) ((float) displayWidth / videoHeight * videoWidth) < displayHeight) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        (int) ((float) displayWidth / videoHeight * videoWidth),
                        LayoutParams.FILL_PARENT);
                rl.setMargins(
                        (displayHeight - (int) ((float) displayWidth
                                / videoHeight * videoWidth)) / 2, 0,
                        (displayHeight - (int) ((float) displayWidth
                                / videoHeight * videoWidth)) / 2, 0);
                surfaceView.setLayoutParams(rl);
            } else {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, (int) ((float) displayHeight
                        / videoWidth * videoHeight));
                rl.setMargins(
                        0,
                        (displayWidth - (int) ((float) displayHeight
                                / videoWidth * videoHeight)) / 2,
                        0,
                        (displayWidth - (int) ((float) displayHeight
                                / videoWidth * videoHeight)) / 2);
                surfaceView.setLayoutParams(rl);
            }

        }
        super.onResume();
    }

    /**
     * Keeps the last ticked position in backPosition so the player rebuilt after onStop resumes
     * there.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 程序进入后台运行时的判断标志,最小化
        MainTabFlag = true;
        if (mediaPlayer != null) {
            backPosition = currentPosition;

        }
        isPrepare = true;

        Log.e("dvf", "onSaveInstanceState  backPosition " + backPosition);


        vg[1] = videoSelectFlag;
        super.onSaveInstanceState(outState);
    }

    /**
     * onStop released the player, so returning posts 105 to build it again. With playFlag, 120 and
     * 105 are sent first and the rPlayFlag branch skips its own 105, so only one rebuild is
     * queued.
     */
    @Override
    protected void onRestart() {
        LogFactory.createLog("df").e("rPlayFlag " + rPlayFlag);
        if (playFlag) {
            rFinishFlag = true;
            videoHandler.sendEmptyMessage(120);
            videoHandler.sendEmptyMessage(105);
        }
        if (rPlayFlag) {
            if (!playFlag) {
                videoHandler.sendEmptyMessage(105);
            }
            // In fullscreen it reapplies the aspect fit and landscape; otherwise it goes back to
            // portrait and the 16:9 box (108).
            if (isFullOrNot) {
                LayoutParams rlay = new LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                playerLayout.setLayoutParams(rlay);
                if ((int) ((float) displayWidth / videoHeight * videoWidth) < displayHeight) {
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                            (int) ((float) displayWidth / videoHeight * videoWidth),
                            LayoutParams.FILL_PARENT);
                    rl.setMargins(
                            (displayHeight - (int) ((float) displayWidth
                                    / videoHeight * videoWidth)) / 2, 0,
                            (displayHeight - (int) ((float) displayWidth
                                    / videoHeight * videoWidth)) / 2, 0);
                    surfaceView.setLayoutParams(rl);
                } else {

                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, (int) ((float) displayHeight
                            / videoWidth * videoHeight));
                    rl.setMargins(
                            0,
                            (displayWidth - (int) ((float) displayHeight
                                    / videoWidth * videoHeight)) / 2,
                            0,
                            (displayWidth - (int) ((float) displayHeight
                                    / videoWidth * videoHeight)) / 2);
                    surfaceView.setLayoutParams(rl);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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

    /**
     * Releases the wake lock and stops reports. When a time has been shown it saves videoMills and
     * the display time under resourcesid with a year and day-of-year stamp; after playback
     * finishes isVideoTime is "yes", which is saved too.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        sendVideoTimeFlag = false;

        LogFactory.createLog("DLVF").e("isVideoTime " + isVideoTime + "  ---" + isVideoTime != ""
                && isVideoTime != "0:00:00");
        if (!"".equals(isVideoTime) && !"0:00:00".equals(isVideoTime)) {
            Calendar c = Calendar.getInstance();
            // Calendar.YEAR with DAY_OF_YEAR gives year, hyphen, day number.
            time = c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
            LogFactory.createLog(TAG).e("isVideoTime " + isVideoTime);
            dao.updateVideoMillsEposides(resourcesid, videoMills, isVideoTime, 0, time);
        }
    }

    /**
     * Releasing here means every return to the screen builds a new player; PasueFlag is cleared so
     * videoPlay does not try to resume a player that no longer exists.
     */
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onStop();
    }

    private ArrayList<Fragment> fragments = null;
    /**
     * From the intent, default true; judgePointTask calls judgePoint only when it is set.
     */
    private boolean insertFlag = true;

    /**
     * Takes every BACK event, down and up, by returning true, so onBackPressed and onKeyDown never
     * see BACK. Only the first down is acted on: in the small layout it finishes, and in
     * fullscreen it rebuilds the small layout, the same as the return button but without releasing
     * the player here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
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


                    controlLayout.setBackgroundResource(R.drawable.small_player_bg);
                    smallLinearLayout.setBackgroundResource(R.drawable.player_botom_bg);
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
                        ViewGroup.LayoutParams viewgroupLayout = new LayoutParams(
                                width - 960, 55);
                        videoSeekBar.setLayoutParams(viewgroupLayout);

                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                width / 4, 55);
                        voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else {
                        if (height == 1824) {
                            LayoutParams rlay = new LayoutParams(
                                    LayoutParams.FILL_PARENT, 600);
                            playerLayout.setLayoutParams(rlay);
                            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, 600);
                            surfaceView.setLayoutParams(rl);
                            videoRelativeLayout.setVisibility(View.GONE);
                            setWH = true;
                            Log.d("dv", "returnBtn onClick setWH");
                            ViewGroup.LayoutParams viewgroupLayout = new LayoutParams(
                                    width - 360, 40);
                            videoSeekBar.setLayoutParams(viewgroupLayout);
                            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                    width / 4, 40);
                            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                        } else {
                            Log.d("dv", "returnBtn onClick setWH");
                            ViewGroup.LayoutParams viewgroupLayout = new LayoutParams(
                                    300, 30);
                            videoSeekBar.setLayoutParams(viewgroupLayout);
                            videoHandler.sendEmptyMessage(108);
                            videoRelativeLayout.setVisibility(View.GONE);
                            setWH = true;
                        }

                    }

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Logs and delegates; BACK never reaches this method because dispatchKeyEvent takes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("dfv", " 2791 keyCode " + keyCode + "kb4");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirm action of the buy dialog: it closes the dialog and opens MyPrivilegeActivity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            Intent intent = new Intent(Detail_LocalVedioFragment.this,
                    MyPrivilegeActivity.class);
            startActivity(intent);
        }
    };

    private boolean pointFlag = true;

    /**
     * 准备并播放本地视频
     * <pre>
     *
     */
    private class judgePointTask extends AsyncTask<Object, Integer, Integer> {

        /**
         * Runs on an AsyncTask worker thread. UI changes go through videoHandler, while prepare()
         * blocks here and not on the main thread.
         */
        @Override
        protected Integer doInBackground(Object... params) {
            // Cleared while the player is built and set again after a successful start.
            videoListClickFlag = false;
            videoHandler.sendEmptyMessage(118);
            if (insertFlag) {
                judgePoint(resourcesid);
            }
            // The player always plays localPath, whatever segment path the callers set.
            path = localPath;

            if (path != null && pointFlag) {
                // Stops the progress loop while the old player is released, so no tick reads a
                // released player.
                videoHandler.removeMessages(101);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback finishes on a local file, the screen closes.
                        if (localPath != null) {
                            finish();
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer call the completion listener after an
                        // error, so an error also finishes the screen.
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        return false;
                    }
                });

                mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {

                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (mp != null) {
                            try {
                                mp.prepare();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        videoSeekBar.setSecondaryProgress(percent);
                    }
                });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource(path);
                    if (surfaceHolder == null) {
                        surfaceHolder = surfaceView.getHolder();
                    }
                    // The display must be attached before prepare so that frames go to the
                    // surface.
                    mediaPlayer.setDisplay(surfaceHolder);
                    isPrepare = false;
                    mediaPlayer.prepare();
                    // hasMessages keeps each rebuild from starting another report loop, so one
                    // tick stays queued per minute.
                    sendVideoTimeFlag = true;
                    if (!handler.hasMessages(SEND__VIDEO_TIME)) {
                        handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME, minutes * 1000);
                    }

                    // The real video size is known only after prepare; 108 then sizes the portrait
                    // surface from it.
                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    videoHandler.sendEmptyMessage(108);

                    // Only the first build after onResume with isPlay jumps to the intent's
                    // videoMills; later rebuilds keep backPosition.
                    if (getIntent().getBooleanExtra("isPlay", false) && videoIsFirstPlay) {
                        videoIsFirstPlay = false;
                        backPosition = videoMills;
                    }

                    if (isFullOrNot) {
                        videoHandler.sendEmptyMessage(111);
                    }

                    // Seeks before start; a backPosition of 0 starts at the beginning.
                    mediaPlayer.seekTo(backPosition);
                    mediaPlayer.start();
                    dao.updataVideoTime(resourcesid, 3);
                    sqliteService.updatePlayState(resourcesid);
                    videoHandler.sendEmptyMessage(119);
                    videoHandler.sendEmptyMessage(107);
                    PasueFlag = false;
                    videoPlayFlag = true;

                    if (mediaPlayer != null) {
                        // duration feeds the progress ratio and the swipe clamp; 101 starts the
                        // one-second refresh loop.
                        duration = mediaPlayer.getDuration();
                        videoHandler.sendEmptyMessage(101);
                    }
                    videoListClickFlag = true;
                } catch (IllegalStateException e) {
                    new judgePointTask().execute(0);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    // After these exceptions, 119 and 107 are not posted, so the loading overlay
                    // stays visible and the buttons disabled by 116 stay off.
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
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
     * Stream volume index, refreshed on each ACTION_DOWN and by the volume bar listener; the swipe
     * adds to it or subtracts from it.
     */
    private int currentVolume;
    private int maxVolume;
    private TextView voicePercent;
    private SeekBar voiceSeekBar;
    private Timer pointTimer;
    private CheckWIFI checkWIFI = null;
    private String movie_phrase;
    private String passifscreen = "";
    private int diaplayType = -1;
    private int vedioIndex = -1;

    /**
     * 刷新播放进度和时间显示
     * <pre>
     *
     */
    private class AsycnVedioShowSeekBarTimeTask extends AsyncTask<Object, Integer, Integer> {

        /**
         * Reads the position on a worker thread and builds the time strings; onPostExecute applies
         * them on the UI thread and queues the next tick.
         */
        @Override
        protected Integer doInBackground(Object... params) {
            // A local copy, so a release that sets the field to null during this read cannot cause
            // a NullPointerException between the check and the call.
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                try {
                    currentPosition = player.getCurrentPosition();
                } catch (IllegalStateException e) {
                    // One retry after an IllegalStateException; if it fails again the old
                    // currentPosition is kept.
                    try {
                        currentPosition = player.getCurrentPosition();
                    } catch (IllegalStateException e1) {
                        e.printStackTrace();
                    }
                }
            }

            // No update for durations of 36000000 ms (10 h) or more; the duration != 0 check
            // guards the division below.
            if (duration < 36000000) {
                if (mediaPlayer != null && videoSeekBar != null) {
                    if (duration != 0) {
                        try {
                            // 30000 ms of 120000 with a bar maximum of 100 gives 100 * 30000 /
                            // 120000 = 25.
                            currentProgress = (videoSeekBar.getMax() * currentPosition)/ duration;
                            if (currentPosition / 1000 / 3600 != 0) {
                                seekhour = currentPosition / 1000 / 3600 + "";
                            } else {
                                seekhour = "0";
                            }

                            if (((currentPosition / 1000 / 60) % 60) >= 10) {
                                seekminute = (currentPosition / 1000 / 60) % 60 + "";
                            } else {
                                seekminute = "0" + (currentPosition / 1000 / 60) % 60;
                            }

                            if ((currentPosition / 1000 % 60) >= 10) {
                                seeksecond = currentPosition / 1000 % 60 + "";
                            } else {
                                seeksecond = "0" + currentPosition / 1000 % 60;
                            }
                            seekTime = seekhour + ":" + seekminute + ":" + seeksecond;

                            if (duration / 1000 / 3600 != 0) {
                                totalhour = duration / 1000 / 3600 + "";
                            } else {
                                totalhour = "0";
                            }

                            if (((duration / 1000 / 60) % 60) >= 10) {
                                totalminute = (duration / 1000 / 60) % 60 + "";
                            } else {
                                totalminute = "0"
                                        + (duration / 1000 / 60) % 60;
                            }
                            if (duration / 1000 % 60 >= 10) {
                                totalsecond = duration / 1000 % 60 + "";
                            } else {
                                totalsecond = "0" + duration / 1000 % 60;
                            }
                            totalTime = totalhour + ":" + totalminute + ":" + totalsecond;
                            // An exact match with the duration marks the end as "yes", which
                            // onPause also saves.
                            if (currentPosition != duration) {
                                isVideoTime = seekTime;
                            } else {
                                isVideoTime = "yes";
                            }

                            // The last tick's position; swipes measure from it and onPause saves
                            // it.
                            videoMills = currentPosition;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Updates the full or the small bar according to seekBarFlag. The next tick is queued
            // only while a player exists, so the loop ends when the player is released and
            // judgePointTask starts it again.
            if (mediaPlayer != null) {
                if (seekBarFlag) {
                    videoSeekBar.setProgress(currentProgress);
                } else {
                    smallVideoSeekBar.setProgress(currentProgress);
                }
                if (seekBarFlag) {
                    videoSeekTime.setText(seekTime);
                    videoTotalTime.setText(totalTime);
                } else {
                    videoSeekTotalTime.setText(seekTime + "/" + totalTime);
                }
                videoHandler.sendEmptyMessageDelayed(101, 1000);
            }
        }
    }

    /**
     * Starts at 1 and is set to getDuration() after each prepare.
     */
    private int duration = 1;
    private LinearLayout lin_failed, lin_title;
    private ImageView imageViewFailed;
    /**
     * Different from seekBarFlag: this one is true until the first fullscreen layout has sized the
     * seek bars, while seekBarFlag chooses which bar shows progress.
     */
    private boolean seekbarFlag = true;

    /**
     * Set by onResume and cleared by the first prepare that uses the intent position.
     */
    private boolean videoIsFirstPlay = false;

    /**
     * Called with the index picked in the series fragment; it starts that segment from 0 by
     * releasing the player and building a new one. It reads detail_Vedio_Model, so a reply must
     * have been parsed first.
     */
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
            videoBgTitle.setText(detail_Vedio_Model.name + "  第 " + (videoSelectFlag + 1) + " 集");
        } else {
            videoBgTitle.setText(detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis);
        }
        isPointFlag = true;
        if (videoTimer != null) {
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
    }

    /**
     * Shows or hides the cache bar directly, the same thing the vertical fling does.
     */
    public void setFlag(boolean isShow) {
        if (isShow) {
            titltCache.setVisibility(View.VISIBLE);
        } else {
            titltCache.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickAd() {
    }

    /**
     * Asks before closing the banner: cancel reopens it and confirm closes it; a touch outside
     * does not dismiss the question.
     */
    @Override
    public void onClosedAd() {
        new AlertDialog.Builder(this).setTitle("确定要关闭广告？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消关闭广告
                        adViewLayout.setClosed(false);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        adViewLayout.setClosed(true);
                    }
                }).show().setCanceledOnTouchOutside(false);

    }

    @Override
    public void onDisplayAd() {

    }

    public class ShowCacheReiceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Keeps the tab colours matched to the selected pager page through changeTextColor.
     */
    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int location) {
            changeTextColor(location);
        }
    }
}
