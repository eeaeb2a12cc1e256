/*
 * Shows the detail page for one app resource: it reads an ID from the launching Intent, requests
 * the app's data from the "/cs/app" path, and fills the icon, rating, size, download count, points
 * text, description and screenshot strip from the parsed Detail_App_Model. Network replies arrive
 * as Messages on dHandler, and the what code picks one of three paths: fill the page, finish a
 * review, or show the retry layout. The download button's look follows the state that Dao stores
 * for the app's id. Clicks on it send start, pause or restart commands to DownloadService, open
 * the downloaded archive, or launch the installed package. While the screen is resumed, an
 * UpdateReceiver listens for "updateUI" broadcasts and refreshes the progress ring and button.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Fragment.Resources_AppFragment;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.logAction;
import com.norririx.MoveStation_Android.Model.Detail_App_Model;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.AppConstant;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.LayoutLoading;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.UIHelper;
import com.norririx.MoveStation_Android.View.HorizontalScrollViewAdapter;
import com.norririx.MoveStation_Android.View.MyHorizontalScrollView;
import com.norririx.MoveStation_Android.customControls.ResourcesRoundProgressBar;
import com.kyview.AdViewInterface;
import com.kyview.AdViewLayout;
import com.kyview.AdViewTargeting;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the listener for the banner layout built in btnCode2, so the three ad callbacks
 * further down are invoked on this activity.
 */
public class Detail_AppFragment extends BaseUmengCountFragmentActivity implements AdViewInterface {
	private Context context;
	/**
	 * Name of the private preferences file opened into sp and ed in onCreate.
	 */
	public static final String PREFS_NAME = "MyInfo";
	public static final String TAG = "Detail_AppFragment";
	/**
	 * Overwritten in onCreate from the "phrase" Intent extra, which yields null when that extra is
	 * absent, and copied into every FileState this screen creates.
	 */
	private String Phrase = "";
	/**
	 * Resource id from the "ID" extra; dataRequest sends nothing when it is null or empty, so the
	 * screen then never leaves its initial layout.
	 */
	private String resourcesid;
	private String titleStr;
	private String getResources_AppStr = "";
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private SharedPreferences detailModelsp = null;
	private TextView tv_base_title_layout_back, tv_base_title_layout_title;
	private ImageView img_base_title_layout_back;
	private LinearLayout ll_person_center_title_back;
	private Login login;
	private String getLoginStr, getTicketStr, getCommentStr;

	private HttpHelp httpHelp = null;
	private Dao dao;
	/**
	 * When the launching Intent sets "downFlag", httpRequestOk starts or resumes the download as
	 * soon as the data is loaded, without a button press.
	 */
	private boolean downFlag = false;
	protected int type = 4;                                                // 资源类型：4 应用，2 游戏（Detail_GameFragment）

	/**
	 * statusInt caches the state last read by changeBtnImage; commentInt holds the whole-star
	 * score picked before a review is sent, and CommentFunc later stores and shows that value.
	 */
	private int statusInt, commentInt = 0;
	/**
	 * Replaced by the parsed result in httpRequestOk; until then it is a freshly constructed
	 * model, and every click handler and the receiver read its id.
	 */
	private Detail_App_Model detail_App_Model;
	private ImageView detail_Game_Introduction_Image, detail_Game_Back_Image,
			detail_Game_Introduction_Download;

	private TextView detail_Game_Introduction_Download_Text,
			detail_Game_Introduction_Tittle,
			detail_Game_Introduction_RatingBar_text = null,
			detail_Game_Introduction_Price, Introduction_downloads,
			detail_Game_Introduction_Text, detail_Game_introduce_Text,
			RatingBar_price = null, detail_Game_txt_version, detail_Game_txt_size,
			detail_Game_txt_time, detail_Game_txt_developers, detail_Game_txt_type,
			detail_Game_txt_lable_size_valeu, detail_Game_Tittle;
	private RatingBar detail_Game_Introduction_RatingBar, reviewRBar;
	private LinearLayout detail_Game_Bl_Screen_PointLayout, BannerRelativeLayout;

	private TextView[] pointViews;

	private FinalBitmap finalBitmapGame;

	/**
	 * Screen size in pixels, set in onCreate before init, which derives the download button size
	 * and the screenshot strip height from it.
	 */
	private int width = 0, height = 0;
	private CheckWIFI checkWIFI = null;
	private GetInfor getInfor = null;
	private LinearLayout.LayoutParams viewgroupLayout;
	private ResourcesRoundProgressBar detail_Game_Introduction_progressbar;
	private ResolveData resolveData;
	private DialogShow dialogShow;                                         // 弹窗

	private logAction logaAction;
	private logAction logaction = null;
	private Handler dHandler = null;
	private AsyncTaskHttpRequest asyncRequest = null;
	/**
	 * isObj is reused for the open-action log request; jsonReview holds the body of the last
	 * review request.
	 */
	private JSONObject isObj = null, jsonReview;
	private WifiManager wifiManager = null;
	private Button reviewBtn;
	private boolean actionLoginBool = true;

	private TextView ivFailed;
	private ImageView imageViewFailed = null;
	/**
	 * Two logs exist: CommonLog is tagged with TAG, while commonLog is tagged "DAF" and is the one
	 * dHandler writes to.
	 */
	private CommonLog CommonLog;
	private CommonLog commonLog = null;
	private BitmapFactory.Options options = null;
	private AdViewLayout adViewLayout;
	private HorizontalScrollViewAdapter mAdapter; // 横向列表适配器
	private MyHorizontalScrollView mHorizontalScrollView; // 自定义控件，当前item改变监听接口
	private ScrollView lin_scroll;
	private LinearLayout lin_failed;
	private ProgressBar loading_data_loading_pro;
	/**
	 * Wraps the scroll view and switches between the loading spinner, the content and the failure
	 * layout, whose retry view is routed to onClick.
	 */
	private LayoutLoading lLoading;

	/**
	 * Order matters here: init must bind the views before any reply can arrive, and lLoading must
	 * exist before dataRequest, because dataRequest calls loadingShow and the handler calls
	 * loadingSuccess or loadingFailure.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonLog = LogFactory.createLog("DAF");
		setContentView(R.layout.detail_game_layout);

		// Width and height must be set before init runs, since init sizes the download icon and
		// the screenshot strip from them.
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		loading_data_loading_pro = (ProgressBar) findViewById(R.id.loading_data_loading_pro);
		new SetLayoutMargin().setSize(loading_data_loading_pro, 40, 40);
		Intent intent = getIntent();                                                        // 获取跳转页面的参数
		Phrase = intent.getStringExtra("phrase");
		resourcesid = getIntent().getStringExtra("ID");

		downFlag = getIntent().getBooleanExtra("downFlag", false);
		context = Detail_AppFragment.this;
		detail_App_Model = new Detail_App_Model();
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ed = sp.edit();
		detailModelsp = context.getSharedPreferences("DetailModelStr",
				Context.MODE_PRIVATE);
		resolveData = new ResolveData();
		dialogShow = new DialogShow(this);
		dialogShow = new DialogShow(this);
		httpHelp = new HttpHelp(context);
		logaAction = new logAction(Detail_AppFragment.this);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		getInfor = new GetInfor(Detail_AppFragment.this);                                            // GetInfo获取用户登录信息
		dao = new Dao(Detail_AppFragment.this);                                                        // dao数据库
		CommonLog = LogFactory.createLog(TAG);
		init();

		/** 获取数据刷新UI ，并走对应的分支处理数据 */
		dHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every request made through getAllDataAndShowUI reports back under "jsonStr" with
				// the what code passed in: 90001 is the detail load and 90003 a review action,
				// while 90002 (action logs) has no case and is ignored.
				String resultStr = msg.getData().getString("jsonStr");
				commonLog.e("result_" + resultStr);
				commonLog.e("msg.what_" + msg.what);
				switch (msg.what) {
					case 90001:
						lLoading.loadingSuccess();
						httpRequestOk(resultStr);
					break;
					case 90003:
						CommentFunc();
					break;
					// These three codes all show the failure layout, whose retry click calls
					// dataRequest again.
					case 90004:
						lLoading.loadingFailure(onClick);
					break;
					case 10003:
						lLoading.loadingFailure(onClick);
					break;
					// A failed review only shows a toast; the review bar and button stay usable,
					// so the user can submit again.
					case 90005:
						Toast.makeText(context, getResources().getString(R.string.comment_failed), Toast.LENGTH_SHORT).show();
					break;
					case 90006:
						lLoading.loadingFailure(onClick);
					break;
					default:
					break;
				}
			}
		};
		// The loading wrapper is built around the scroll view after the handler exists and before
		// dataRequest calls loadingShow on it.
		lin_scroll = (ScrollView) findViewById(R.id.detail_app_scroll);
		lLoading = new LayoutLoading(lin_scroll);
		lLoading.ininLayout(this);

		dataRequest();
	}

	/** 销毁广告板 */
	@Override
	protected void onDestroy() {
		// adViewLayout is only set by btnCode2; when that never ran the field is null and nothing
		// is closed.
		if (adViewLayout != null) {
			adViewLayout.setClosed(true);
		}
		super.onDestroy();
	}

	/**
	 * Replaces any existing banner: the old layout is closed and removed from the content frame,
	 * then a new one with this activity as its listener is added at the bottom with wrap-content
	 * size. The global switcher, update and run modes are set first so they are in place when the
	 * new layout is created.
	 */
	public void btnCode2() {
		AdViewTargeting
				.setSwitcherMode(AdViewTargeting.SwitcherMode.CANCLOSED);
		AdViewTargeting.setUpdateMode(AdViewTargeting.UpdateMode.EVERYTIME);
		AdViewTargeting.setRunMode(AdViewTargeting.RunMode.NORMAL);
		if (adViewLayout != null) {
			adViewLayout.setClosed(true);
		}
		if (adViewLayout != null) {
			ViewGroup group = (ViewGroup) this
					.findViewById(android.R.id.content);
			// Scans the content frame's children so removeView is only called when the old banner
			// is attached there.
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) == adViewLayout) {
					group.removeView(adViewLayout);
				}
			}
		}
		adViewLayout = new AdViewLayout(Detail_AppFragment.this,
				"YOUR_ADVIEW_SDK_KEY");
		adViewLayout.setAdViewInterface(Detail_AppFragment.this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		this.addContentView(adViewLayout, layoutParams);

	}


	/**
	 * 数据请求
	 */
	private void dataRequest() {
		// A missing or empty id sends no request, so neither the loading nor the failure view is
		// shown.
		if (resourcesid != null && !"".equals(resourcesid)) {
			CommonLog.debug("resourcesid:" + resourcesid);
			lLoading.loadingShow();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("id", resourcesid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Function code 4 and what 90001 route the reply through dHandler to loadingSuccess
			// and then httpRequestOk.
			getAllDataAndShowUI(jsonObj, 4, 90001, "/cs/app");
		}
	}

	/**
	 * 网路请求公共方法
	 *
	 * @param jsonObj         请求的json参数
	 * @param FuncInteger     请求方法的整型值
	 * @param handleMessageWhat 传递消息的handleMessage 的what
	 * @param urlPath         请求的url
	 */
	private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
		// 创建异步请求类,执行异步请求
		new AsyncTaskHttpRequest(Detail_AppFragment.this,
				wifiManager, dHandler, GsonUtil.bean2json(GsonUtil
				.asyncTaskJsonObjectParameters(jsonObj, FuncInteger,
						handleMessageWhat, urlPath)));
	}

	/**
	 * 数据请求成功
	 *
	 * @param dataStr json数据
	 */
	private void httpRequestOk(String dataStr) {
		// Any exception while filling the page, such as a parse failure or a missing view, is
		// caught at the bottom and swaps in the failure layout with a retry.
		try {
			// A null model leaves the page as it is, already in the loaded state because
			// loadingSuccess ran in the handler.
			detail_App_Model = resolveData.returnApp(dataStr);
			if (detail_App_Model != null) {
				finalBitmapGame.display(detail_Game_Introduction_Image,
						detail_App_Model.imageUrl);
				// 设置详情图标
				finalBitmapGame.display(detail_Game_Introduction_Image,
						detail_App_Model.imageUrl);
				int[] LayoutWH;

				int w = detail_Game_Introduction_Image.getLayoutParams().width;
				int h = detail_Game_Introduction_Image.getLayoutParams().height;
				// The icon size is a 140 by 140 design size converted for the current screen, and
				// its uniform margin is a converted 20, which is reused as the title's top gap.
				LayoutWH = UIHelper.resolutionRatioConversion(this, width,
						height, 140, 140);
				int[] LayoutH = UIHelper.resolutionRatioConversionFont(width,
						height, 20, 0);
				LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(
						LayoutWH[0], LayoutWH[1]);
				rlDetail_Game.setMargins(LayoutH[0], LayoutH[0], LayoutH[0],
						LayoutH[0]);
				detail_Game_Introduction_Image.setLayoutParams(rlDetail_Game);

				LinearLayout.LayoutParams rlDetail_Tittle = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rlDetail_Tittle.setMargins(0, LayoutH[0], 0, 0);
				detail_Game_Introduction_Tittle.setLayoutParams(rlDetail_Tittle);
				// 配置详情标题

				detail_Game_Introduction_Tittle.setText(detail_App_Model.name);
				// The stored rate is halved for the stars, so a rate of 8 shows 4.0 stars, while
				// the text beside it shows the unhalved 8 followed by 分.
				detail_Game_Introduction_RatingBar
						.setRating(detail_App_Model.rate / 2.0F);
				detail_Game_Introduction_RatingBar.setEnabled(false);
				RatingBar_price.setText(detail_App_Model.rate + "分");

				detail_Game_txt_developers.setText(detail_App_Model.developers);
				detail_Game_txt_type.setText(detail_App_Model.categoryName);
				detail_Game_txt_lable_size_valeu.setText(FileHelper
						.setFileSize(detail_App_Model.size));

				// 设置详情描述
				detail_Game_Introduction_Text.setText("　　　"
						+ detail_App_Model.description);

				detail_Game_txt_size.setText("大小："
						+ FileHelper.setFileSize(detail_App_Model.size));
				// Counts above one hundred million are shown in 亿 and counts above ten thousand in
				// 万, rounded down; for example 250000 becomes "25万 ". Exactly 100000000 fails the
				// first test and shows as "10000万 ", and 10000 or less keeps the plain number.
				float floats = 0;
				String isDownloadStr = detail_App_Model.downloads + "";
				if (detail_App_Model.downloads > 100000000) {
					floats = detail_App_Model.downloads / 100000000;
					isDownloadStr = (int) Math.floor(floats) + "亿 ";
				} else if (detail_App_Model.downloads > 10000) {
					floats = detail_App_Model.downloads / 10000;
					isDownloadStr = (int) Math.floor(floats) + "万 ";
				}

				Introduction_downloads.setText(" / " + isDownloadStr
						+ "次下载");
				// A nonzero price, positive or negative, becomes "N积分！", for example "30积分！"; a
				// price of 0 keeps the "积分：0分" form.
				String priceStr = "积分：" + detail_App_Model.price + "分";

				if (detail_App_Model.price > 0) {
					priceStr = detail_App_Model.price + "积分！";
				} else if (detail_App_Model.price < 0) {
					priceStr = detail_App_Model.price + "积分！";
				}

				detail_Game_Introduction_Price.setText("试用30秒，立送" + priceStr);

				detail_Game_txt_version.setText(detail_App_Model.version);
				detail_Game_txt_time.setText(detail_App_Model.date);

				// The adapter gets the screenshot list from the model, and initDatas is called
				// only after both listeners are attached.
				mAdapter = new HorizontalScrollViewAdapter(Detail_AppFragment.this, detail_App_Model.screenshot);

				// 添加滚动回调
				mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {

					@Override
					public void onCurrentImgChanged(int position, View viewIndicator) {
					}
				});  // 添加点击回调
				// A tap on a screenshot opens ShowDetailPic with the whole list under "imagsList"
				// and the tapped index under "sel_posi".
				mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

					@Override
					public void onClick(View view, int position) {
						Intent intent = new Intent(getApplicationContext(), ShowDetailPic.class);
						intent.putStringArrayListExtra("imagsList", detail_App_Model.screenshot);
						intent.putExtra("sel_posi", position);
						startActivity(intent);
					}
				});
				//  设置适配器
				mHorizontalScrollView.initDatas(mAdapter);


				// With downFlag set, a state of -1 (no record) starts a new download and a state
				// of 2 (paused) restarts it; any other state starts nothing here.
				if (downFlag) {
					if (dao.selectState(detail_App_Model.id) == -1) {
						FileState fileState = new FileState(
								detail_App_Model.id,
								detail_App_Model.id,
								detail_App_Model.imageUrl,
								Phrase, detail_App_Model.priceExchangeFlow,
								"", 0, detail_App_Model.name, "",
								detail_App_Model.resUrl, detail_App_Model.price,
								FileHelper
										.setFileSize(detail_App_Model.size),
								-1, type, (int) detail_App_Model.rate, 0, 0, 0,
								0, 0, 0);
						// When isHasFile returns true a new row is inserted; otherwise only the
						// stored size string is updated.
						if (dao.isHasFile(fileState.getCID())) {
							dao.insertFileState(fileState);
						} else {
							dao.updateFileSize(fileState.getCID(),
									FileHelper
											.setFileSize(detail_App_Model.size));
						}

						Intent intent = new Intent();
						intent.setClass(context, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "startDownload");

						// The service receives the FileState with the "startDownload" flag, and
						// the static isdownloading flag on Resources_AppFragment is raised.
						context.startService(intent);
						Resources_AppFragment.isdownloading = true;

						// An empty result from NewgetFileState(0, 0, 0) shows 下载中; anything else
						// shows 排队中 and disables the button. changeBtnImage runs right afterwards
						// and sets the button again from the stored state.
						int size = dao.NewgetFileState(0, 0, 0).size();
						if (size == 0) {
							detail_Game_Introduction_progressbar
									.setVisibility(View.VISIBLE);
							detail_Game_Introduction_Download
									.setVisibility(View.VISIBLE);
							detail_Game_Introduction_Download.setEnabled(true);
							detail_Game_Introduction_Download
									.setImageResource(R.drawable.resources_downloading);
							detail_Game_Introduction_Download_Text.setText("下载中");
						} else {
							detail_Game_Introduction_Download
									.setVisibility(View.VISIBLE);
							detail_Game_Introduction_progressbar
									.setVisibility(View.VISIBLE);
							detail_Game_Introduction_Download
									.setImageResource(R.drawable.resources_downloading);
							detail_Game_Introduction_Download_Text.setText("排队中");
							detail_Game_Introduction_Download_Text
									.setTextColor(context.getResources()
											.getColor(
													R.color.download_downloaded_downloadeding));
							detail_Game_Introduction_Download.setEnabled(false);
						}

					} else if (dao.selectState(detail_App_Model.id) == 2) {
						FileState fileState = dao
								.getFileState(detail_App_Model.id);

						Intent intent = new Intent();
						intent.setClass(context, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "restartDownload");

						context.startService(intent);
						Resources_AppFragment.isdownloading = true;
					}

					changeBtnImage();

				}

				// When isHasFile is false, a stored comment above zero is shown on the review bar,
				// which is then locked with the submit button hidden; with no stored comment the
				// bar and button stay usable. The local commentInt here is separate from the field
				// of the same name.
				if (!dao.isHasFile(detail_App_Model.id)) {
					if (dao.hasComment(detail_App_Model.id)) {
						int commentInt = dao
								.selectComment(detail_App_Model.id);
						if (commentInt > 0) {
							reviewRBar.setRating(commentInt);
							reviewBtn.setVisibility(View.GONE);
							reviewRBar.setEnabled(false);
						}

					} else {
						reviewRBar.setEnabled(true);
						reviewBtn.setVisibility(View.VISIBLE);
					}
				}
				// Runs whether or not downFlag is set, so once the model is loaded the button
				// reflects the Dao state.
				changeBtnImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			lLoading.loadingFailure(onClick);
		}

	}

	/**
	 * Shared by the back image, the download button, the review button and the retry view of the
	 * failure layout.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_base_title_layout_back:                                                        // 跳转回上一页
					finish();
				break;

				case R.id.detail_Game_Introduction_DownLoad:
					// Each branch reads the stored state for the app id: -1 starts a download
					// after a points check, 0 pauses, 2 resumes, 1 opens the archive and 3
					// launches the installed app. changeBtnImage then refreshes the button.
					try {
						// 如果数据库没有记录则没有下载（-1）
						// 有数据库有记录则没有下载根据整型值判断
						if (dao.selectState(detail_App_Model.id) == -1) {

							int pps = detail_App_Model.price;
							int allpric = getInfor.returnTotTotalPoints()
									- getInfor.returnTotalConsumePoints();

							// A negative price is paid from the balance of earned minus consumed
							// points; for example a price of -50 with 100 earned and 80 consumed
							// gives -50 + 20 = -30, so the dialog is shown and no download starts.
							if (pps + allpric < 0) {
								dialogPrice();
								return;

							}
							// 创建文件状态
							FileState fileState = new FileState(
									detail_App_Model.id,
									detail_App_Model.id,
									detail_App_Model.imageUrl, Phrase,
									detail_App_Model.priceExchangeFlow, "", 0,
									detail_App_Model.name, "",
									detail_App_Model.resUrl,
									detail_App_Model.price,
									FileHelper.setFileSize(detail_App_Model.size),
									-1,                                // 下载状态
									type, (int) detail_App_Model.rate, 0, 0, 0, 0, 0, 0);
							// When isHasFile returns true a new row is inserted; otherwise only
							// the stored size string is updated.
							if (dao.isHasFile(fileState.getCID())) {
								dao.insertFileState(fileState);
							} else {
								dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_App_Model.size));
							}

							// 下载服务
							Intent intent = new Intent();
							intent.setClass(context, DownloadService.class);                            // 获取下载服务
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "startDownload");
							context.startService(intent);
							Resources_AppFragment.isdownloading = true;

							// 下载动作行为Action-日志
							JSONObject isObj = new JSONObject();
							isObj.put("id", fileState.getCID());
							isObj.put("type", fileState.getType());
							isObj.put("action", "1");
							// Logs action 1 for the download; what 90002 has no case in dHandler,
							// so the reply is dropped.
							getAllDataAndShowUI(isObj, 4, 90002, "/cs/logAction");

						} else if (dao.selectState(detail_App_Model.id) == 0) {
							FileState fileState = dao.getFileState(detail_App_Model.id);

							Intent intent = new Intent();
							intent.setClass(context, DownloadService.class);
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "pauseDownload");
							context.startService(intent);

						} else if (dao.selectState(detail_App_Model.id) == 2) {
							FileState fileState = dao.getFileState(detail_App_Model.id);

							Intent intent = new Intent();
							intent.setClass(context, DownloadService.class);
							intent.putExtra("fileState", fileState);
							intent.putExtra("flag", "restartDownload");

							context.startService(intent);
							Resources_AppFragment.isdownloading = true;
						} else if (dao.selectState(detail_App_Model.id) == 1) {
							FileState fileState = dao
									.getFileState(detail_App_Model.id);

							// Only files of type 2 or 4 are opened, from savePath plus the name
							// and ".apk".
							if (fileState.getType() == 2 || fileState.getType() == 4) {

								String FileName = fileState.getName() + ".apk";

								// 记录packagename数据库
								boolean isExists = dao.hasCID(fileState.getCID());
								if (!isExists) {
									PackageManager pm = Detail_AppFragment.this.getPackageManager();
									PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath+ fileState.getName() + ".apk", PackageManager.GET_ACTIVITIES);
									if(info!=null){
										ApplicationInfo appInfo =info.applicationInfo;
										String packageNameStr = appInfo.packageName;
										dao.insertPackageName(fileState.getCID(), packageNameStr);
									}
								}

								FileHelper.openFile(context, AppConstant.NetworkConstant.savePath, FileName, 2);

							}
						} else if (dao.selectState(detail_App_Model.id) == 3) {
							FileState dao_FileState = dao.getFileState(detail_App_Model.id);
							try {
								String find_packageName = dao.selectPNByCID(dao_FileState.getCID());
								try {
									String packageName = find_packageName;
									Intent intent = new Intent();
									PackageManager packageManager = getPackageManager();
									// Any exception while looking up or starting the launch intent
									// becomes the 打开失败 toast, and the log and points steps below
									// still run.
									Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
									startActivity(launchIntentForPackage);
								} catch (Exception e) {
									Toast.makeText(Detail_AppFragment.this, "打开失败", Toast.LENGTH_SHORT).show();
								}

								// 点击打开上报动作行为
								if (logaction == null) {
									logaction = new logAction(Detail_AppFragment.this);
								}

								// Logs action 2 for the open, again with what 90002, so the reply
								// is ignored.
								isObj = new JSONObject();

								isObj.put("id", dao_FileState.getCID());
								isObj.put("type", dao_FileState.getType());
								isObj.put("action", "2");

								getAllDataAndShowUI(isObj, 4, 90002, "/cs/logAction");
								// 是否在执行打开操作，如果在执行打开，那么如果没有获得积分，立即获得，如果已经获得积分，则跳过
								String file_cid = dao_FileState.getCID();
								// Points are granted once per file: when the file is not yet
								// marked, its price is added to the total (a total of 100 and a
								// price of 30 give 130), and the mark stops later opens from
								// adding it again.
								if (!dao.fileHasGivePoint(file_cid)) {
									int totalP = getInfor.returnTotTotalPoints();

									int p = dao.getFileState(file_cid).getPrice();

									totalP = totalP + p;

									getInfor.setTotTotalPoints(totalP);
									dao.updateIsGivePoint(1, file_cid);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						changeBtnImage();
					} catch (Exception e) {
						e.printStackTrace();
					}

				break;

				case R.id.detail_Game_Introduction_Button_review:                    //  点评 发送网络请求

					// The rating is truncated to whole stars into commentInt, which CommentFunc
					// stores once the server answers.
					float barNum = reviewRBar.getRating();
					commentInt = (int) barNum;                            // 获取评论的分数
					// 点评功能
					try {
						// A rating of 0 only shows a prompt; 3 up to 5 sends action 3, and above 0
						// but below 3 sends action 4. Both send score "0" with what 90003, whose
						// reply calls CommentFunc. A half star such as 0.5 counts as action 4 with
						// a commentInt of 0.
						if (barNum == 0) {
							Toast.makeText(Detail_AppFragment.this, "请选择星星后，再提交评分！", 5).show();
						} else if (barNum >= 3 && barNum < 6) {                // 根据评论的分数按行为上报
							jsonReview = new JSONObject();
							jsonReview.put("id", detail_App_Model.id);
							jsonReview.put("type", type);
							jsonReview.put("score", "0");
							jsonReview.put("action", "3");
							getAllDataAndShowUI(jsonReview, 4, 90003, "/cs/logAction");

						} else if (barNum > 0 && barNum < 3) {
							jsonReview = new JSONObject();
							jsonReview = new JSONObject();
							jsonReview.put("id", detail_App_Model.id);
							jsonReview.put("type", type);
							jsonReview.put("score", "0");
							jsonReview.put("action", "4");
							getAllDataAndShowUI(jsonReview, 4, 90003, "/cs/logAction");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				break;
				// Retry view of the failure layout: repeats the detail request.
				case R.id.loading_data_loading_afresh_lin:
					dataRequest();
				break;
				default:
				break;
			}

		}

	};

	/**
	 * Labels the review bar's rating, truncated to whole stars, in the text next to the bar; 1 and
	 * 2 share one label, and a value outside 0 to 5 leaves the text unchanged.
	 */
	private RatingBar.OnRatingBarChangeListener onRatingBarChangerLin = new RatingBar.OnRatingBarChangeListener() {
		
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			switch ((int) rating) {
			case 0:
				
				detail_Game_Introduction_RatingBar_text
						.setText(R.string.please_comment);
				break;
			case 1:
				
				detail_Game_Introduction_RatingBar_text.setText("不喜欢");
				break;
			case 2:
				
				detail_Game_Introduction_RatingBar_text.setText("不喜欢");
				break;
			case 3:
				
				detail_Game_Introduction_RatingBar_text.setText("还可以");
				break;
			case 4:
				
				detail_Game_Introduction_RatingBar_text.setText("很不错");
				break;
			case 5:
				
				detail_Game_Introduction_RatingBar_text.setText("好极了");
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Binds the views, sizes the download button, the progress ring and the screenshot strip from
	 * the screen size, and attaches onClick and the rating listener. It reads width and height, so
	 * it has to run after onCreate has set them.
	 */
	private void init() {

		// The image loader is created once and shows the same placeholder while loading and after
		// a failed load.
		if (finalBitmapGame == null) {
			finalBitmapGame = FinalBitmap.create(this);
			finalBitmapGame.configLoadingImage(R.drawable.game_image);
			finalBitmapGame.configLoadfailImage(R.drawable.game_image);
		}

		detail_Game_Tittle = (TextView) findViewById(R.id.tv_base_title_layout_title);
		detail_Game_Tittle.setText("应用");

		detail_Game_Introduction_RatingBar_text = (TextView) findViewById(R.id.detail_Game_Introduction_RatingBar_text);
		reviewRBar = (RatingBar) findViewById(R.id.detail_Game_Introduction_RatingBar_review);
		reviewRBar.setOnRatingBarChangeListener(onRatingBarChangerLin);

		reviewBtn = (Button) findViewById(R.id.detail_Game_Introduction_Button_review);

		detail_Game_Introduction_Image = (ImageView) findViewById(R.id.detail_Game_Introduction_Image);

		detail_Game_Introduction_Download = (ImageView) findViewById(R.id.detail_Game_Introduction_DownLoad);
		// The download image and the progress ring get the same converted 78 by 78 size, so the
		// two stacked frame children match.
		int keyBordHeight[] = UIHelper.resolutionRatioConversionFont(
				width, height, 78, 78);
		FrameLayout.LayoutParams llDownLoadImge = new FrameLayout.LayoutParams(
				keyBordHeight[0], keyBordHeight[1]);
		detail_Game_Introduction_Download.setLayoutParams(llDownLoadImge);
		detail_Game_Introduction_progressbar = (ResourcesRoundProgressBar) findViewById(R.id.detail_Game_Introduction_progressbar);
		FrameLayout.LayoutParams llProgressBar = new FrameLayout.LayoutParams(
				keyBordHeight[0], keyBordHeight[1]);
		detail_Game_Introduction_progressbar.setLayoutParams(llProgressBar);

		detail_Game_Back_Image = (ImageView) findViewById(R.id.img_base_title_layout_back);
		detail_Game_Introduction_Download_Text = (TextView) findViewById(R.id.detail_Game_Introduction_DownLoad_Text);

		detail_Game_Introduction_Tittle = (TextView) findViewById(R.id.detail_Game_Introduction_Tittle);

		detail_Game_Introduction_Text = (TextView) findViewById(R.id.detail_Game_Text);
		detail_Game_introduce_Text = (TextView) findViewById(R.id.detail_Game_introduce_Text);
		detail_Game_introduce_Text.setText("功能");

		RatingBar_price = (TextView) findViewById(R.id.detail_Game_Introduction_RatingBar_price);
		detail_Game_txt_version = (TextView) findViewById(R.id.detail_Game_txt_version);

		detail_Game_txt_size = (TextView) findViewById(R.id.detail_Game_txt_size);
		detail_Game_txt_time = (TextView) findViewById(R.id.detail_Game_txt_time);
		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);

		// The screenshot strip spans the full width and half the screen height, with side margins
		// of 5 set through SetLayoutMargin.
		LinearLayout.LayoutParams llGallery = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				height / 2);
		mHorizontalScrollView.setLayoutParams(llGallery);
		SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
		setLayoutMargin.setLinearLayoutMargin(mHorizontalScrollView, 5, 0, 5,
				0);

		// 下载多少次
		Introduction_downloads = (TextView) findViewById(R.id.detail_Game_Introduction_downloads);
		// 下载获得积分
		detail_Game_Introduction_Price = (TextView) findViewById(R.id.detail_Game_Introduction_Price);
		// 星级
		detail_Game_Introduction_RatingBar = (RatingBar) findViewById(R.id.detail_Game_Introduction_RatingBar);

		detail_Game_Bl_Screen_PointLayout = (LinearLayout) findViewById(R.id.detail_Game_Screen_Point);
		BannerRelativeLayout = (LinearLayout) findViewById(R.id.BannerRelativeLayout);

		// Keeps a 720:320 ratio; a 1080-wide screen gives 1080 * 320 / 720 = 480.
		viewgroupLayout = new LinearLayout.LayoutParams(
				width, width * 320 / 720);
		// 设置布局文件的宽高

		detail_Game_txt_developers = (TextView) findViewById(R.id.detail_Game_txt_developers);

		detail_Game_txt_type = (TextView) findViewById(R.id.detail_Game_txt_type);
		detail_Game_txt_lable_size_valeu = (TextView) findViewById(R.id.detail_Game_txt_lable_size_valeu);

		// 设置监听
		detail_Game_Introduction_Download.setOnClickListener(onClick);
		detail_Game_Back_Image.setOnClickListener(onClick);
		reviewBtn.setOnClickListener(onClick);

	}


	/**
	 * 切换按钮状态
	 */
	public void changeBtnImage() {
		// The state from Dao drives everything: -1 shows download, 0 downloading, 1 and 3 open, 2
		// continue and 4 queued, while any other value leaves the button as it was. The ring is
		// hidden for -1, 1 and 3. detail_App_Model must already hold the loaded id.
		statusInt = dao.selectState(detail_App_Model.id);
		switch (statusInt) {
			case -1:
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
				detail_Game_Introduction_progressbar.setVisibility(View.GONE);
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_no_download);
				detail_Game_Introduction_Download_Text.setText("下载");
				detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_no_download));
			break;
			// The text color is not set here, so it keeps the color left by the previous state.
			case 0:                    //DOWNLOADEING(0),
				detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
				detail_Game_Introduction_Download_Text.setText("下载中");
			break;

			case 1:                    //DOWNLOADED(1),
			case 3:                    //INSTALLED(3),
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
				detail_Game_Introduction_progressbar.setVisibility(View.GONE);

				detail_Game_Introduction_Download_Text.setText("打开");
				detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_downloaded_downloadeding));

				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_openapp);

			break;

			case 2:                    //PAUSED(2),
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
				detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_continue);
				detail_Game_Introduction_Download_Text.setText("继续");
				detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_no_download));
			break;

			case 4://  WAITING(4);
				detail_Game_Introduction_Download.setEnabled(true);
				detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
				detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
				detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
				detail_Game_Introduction_Download_Text.setText("排队中");
				detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_downloaded_downloadeding));
			break;

			default:
			break;
		}
	}

	/**
	 * 点评完成后，在界面显示状态变化，保存相关信息
	 */
	private void CommentFunc() {
		// Reached only when a review request succeeds (what 90003).
		Toast.makeText(context, "点评成功!", Toast.LENGTH_SHORT).show();

		// comment加入到数据库
		if (!dao.isHasFile(detail_App_Model.id)) {
			dao.updataComment(detail_App_Model.id, commentInt);
			Log.i("comment", "更新的comment="
					+ dao.getFileState(detail_App_Model.id).getComment() + "CID="
					+ dao.getFileState(detail_App_Model.id).getCID());
		} else {
			FileState fileState = new FileState(detail_App_Model.id,
					detail_App_Model.id, detail_App_Model.imageUrl, Phrase,
					detail_App_Model.priceExchangeFlow, "", 0,
					detail_App_Model.name, "", detail_App_Model.resUrl,
					detail_App_Model.price,
					FileHelper.setFileSize(detail_App_Model.size), -1, type,
					(int) detail_App_Model.rate, 0, 0, 0, 0, commentInt, 0);
			dao.insertFileState(fileState);
			Log.i("comment", "插入的comment="
					+ dao.getFileState(detail_App_Model.id).getComment() + "CID="
					+ dao.getFileState(detail_App_Model.id).getCID());

		}

		// The bar then shows the sent score and is disabled, and the submit button is hidden, so
		// the screen offers no second review.
		reviewRBar.setRating(commentInt);
		reviewBtn.setVisibility(View.GONE);
		reviewRBar.setIsIndicator(false);
		reviewRBar.setEnabled(false);
	}


	/** 接收广播刷新UI */
	@Override
	public void onResume() {
		// A new receiver is registered on every resume and unregistered in onPause, so the two
		// calls must stay paired. Of the two registered actions, only "updateUI" is acted on by
		// the receiver.
		myReceiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll"); // 滚动状态
		filter.addAction("updateUI"); // 更新状态
		registerReceiver(myReceiver, filter);  
		super.onResume();
	}

	// 暂停
	@Override
	public void onPause() {
		// The Dao database is closed each time the screen leaves the foreground.
		unregisterReceiver(myReceiver);
		dao.closeDb();
		super.onPause();

	}

	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	/**
	 * Shown by the download click when the points balance cannot cover a negative price.
	 */
	private void dialogPrice() {                                            //  如果积分不够
		dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!",
				"请下载正(+)积分的应用赚取积分");
	}

	@Override
	public void onClickAd() {

	}

	/**
	 * Asks before closing: cancel reopens the banner with setClosed(false) and confirm closes it,
	 * and touching outside does not dismiss the dialog.
	 */
	@Override
	public void onClosedAd() {

		new AlertDialog.Builder(Detail_AppFragment.this)
				// 设置Title的内容
				.setTitle("确定要关闭广告？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						adViewLayout.setClosed(false);
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						adViewLayout.setClosed(true);
					}
				}).show().setCanceledOnTouchOutside(false);

	}

	@Override
	public void onDisplayAd() {

	}

	/**
	 * Ignores broadcasts for other ids; a matching cid sets the ring to the "percent" extra (0
	 * when absent) and re-reads the state through changeBtnImage. The "state" extra is read, but
	 * the button follows Dao instead. A broadcast without a cid throws on equals, and the
	 * exception is swallowed.
	 */
	class UpdateReceiver extends BroadcastReceiver { // 下载状态变化时接收广播刷新界面

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("updateUI")) {                                            // 下载状态变更
					String cid = intent.getStringExtra("cid");
					int state = intent.getIntExtra("state", -1);                            // 下载状态
					int percent = intent.getIntExtra("percent", 0);

					if (cid.equals(detail_App_Model.id)) {
						detail_Game_Introduction_progressbar.setProgress(percent);
						changeBtnImage();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Created anew in each onResume; onPause unregisters the current one.
	 */
	private UpdateReceiver myReceiver;

}
