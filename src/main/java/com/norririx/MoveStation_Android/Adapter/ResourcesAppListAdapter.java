/*
 * Binds a JSON array of resource entries to a ListView. Each entry is drawn as a section title row
 * (customType 1) or an app row (customType 2) with image, name, rating, size, download count,
 * points price and a download button whose look follows the state stored in Dao. Clicking the
 * button starts, pauses, resumes, installs or launches the resource by that state, and
 * DownloadService does the download work. Progress arrives through setPerCent followed by
 * UpdateProgressBar, which finds the matching visible row by its hidden id text. Start and open
 * actions are logged in the background; when the log response's errorCode is 10003, a fresh ticket
 * is fetched and the log is sent again.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.ResourcesAppMoreListFragment;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Fragment.Resources_AppFragment;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.logAction;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.Model.ResourcesListCustomView;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.AppConstant;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.UIHelper;
import com.norririx.MoveStation_Android.customControls.ResourcesRoundProgressBar;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter keeps its own ListView reference because progress updates find rows by walking the
 * visible child views instead of rebinding through notifyDataSetChanged.
 */
public class ResourcesAppListAdapter extends BaseAdapter {
	private JSONArray resources_AppsList = null;
	private Dao dao = null;
	private Activity mContext;
	private ListView mListView = null;
	private ExecutorService pool = Executors.newFixedThreadPool(1);
	private boolean hasHeader = false;
	/**
	 * Screen width and height that getView scales title height and paddings from; they stay 0 when
	 * the three-argument constructor is used.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Latest download percentage pushed in by setPerCent; at 100, MyDownLoadThread stops updating
	 * and switches the stored row to its "open" look.
	 */
	public int percentInt = 0; // 进度条值
	/**
	 * Shared by all rows: each getView call for an app row overwrites it with that row's Dao
	 * state, and the click handler raises it to 0 when it is negative.
	 */
	private  int statusInt ; //状态
	/**
	 * Resource id of the download now reporting progress; updateView compares it with each visible
	 * row's hidden id text.
	 */
	private  String itemId;
	private  int itemState;
	/**
	 * Created by the first UpdateProgressBar call and reused afterwards, so its own view
	 * references are the ones stored when it was created.
	 */
	private MyDownLoadThread down;
	/**
	 * Views and JSON of the row most recently clicked to start or resume; UpdateProgressBar passes
	 * them to MyDownLoadThread.
	 */
	private ResourcesRoundProgressBar globalProgessbar = null;
	private ImageView globalivs = null;
	private TextView globalDownLoadTexts = null;
	private JSONObject globalobjs = null;
	/**
	 * Scratch flag: the click handler sets it from queryListItemState to choose between the
	 * downloading and queued looks, then clears it.
	 */
	private boolean isdownloadings = true;
	private GetInfor getInfor = null;
	private CheckWIFI checkWIFI = null;
	private DialogShow dialogShow;
	private logAction logaction = null;
	/**
	 * Width and height given to each app row's image layout; only the six-argument constructor
	 * sets it.
	 */
	private int[] conversionWH = null;
	/**
	 * Counter that refreshAdapterOfOneself uses to build a new key on each call.
	 */
	private int isExistlogo = 0;
	/**
	 * Raw response strings written in doInBackground and read back in onPostExecute of the two
	 * AsyncTasks below.
	 */
	private String logActionStr = "";
	private String getLoginStr = "";
	private Login login = null;
	private ResolveData resolveData = null;
	/**
	 * Opened lazily on the first successful login and used to store the ticket.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;

	/**
	 * 记录旧的下载中资源ID，用于更新ui
	 */
	public static String isOldDownLoadingID = "";

	/**
	 * Image loader; both constructors set game_image as the placeholder shown while loading and
	 * the image shown on failure.
	 */
	private FinalBitmap finalBitmap;

	/**
	 * Leaves width and height at 0 and conversionWH null; getView's layout code reads all three.
	 */
	public ResourcesAppListAdapter(Activity context, JSONArray apps,
			ListView listView) {
		mContext = context;
		resources_AppsList = apps;
		dao = new Dao(context);
		this.mListView = listView;
		getInfor = new GetInfor(mContext);
		// CheckWIFI is consulted after a failed network request to decide whether to show the
		// network dialog.
		WifiManager wifim = (WifiManager) mContext
				.getSystemService(Activity.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifim);
		dialogShow = new DialogShow(context);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);

	}

	public ResourcesAppListAdapter(Activity context, JSONArray apps,
			ListView listView, int width, int height, int[] conversionWH) {
		mContext = context;
		this.conversionWH = conversionWH;
		resources_AppsList = apps;
		dao = new Dao(context);
		this.mListView = listView;
		this.width = width;
		this.height = height;
		getInfor = new GetInfor(mContext);
		dialogShow = new DialogShow(context);
		WifiManager wifim = (WifiManager) mContext
				.getSystemService(Activity.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifim);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);

	}

	/**
	 * 返回数据源
	 * 
	 * @return
	 */
	public JSONArray returnJsonArrData() {
		return this.resources_AppsList;
	}

	/**
	 * Only stores the values; nothing is redrawn until the caller also calls UpdateProgressBar.
	 */
	public void setPerCent(int percentInt, int itemState, String itemId) {
		this.percentInt = percentInt;
		this.itemState = itemState;
		this.itemId = itemId;
	}

	/**
	 * 设置数据源
	 * 
	 * @param jsonArr
	 */
	public void setJsonArrData(JSONArray jsonArr) {
		// Does not call notifyDataSetChanged; the caller must do that for the list to redraw.
		this.resources_AppsList = jsonArr;
	}

	/**
	 * Puts a new key into the first entry and then notifies, so every visible row is bound again
	 * and rereads its state from Dao. Example: the first call adds "isExistlogo0":0 and the second
	 * adds "isExistlogo1":1. On an empty array nothing is added and nothing is redrawn.
	 */
	public void refreshAdapterOfOneself() {
		try {
			if (this.resources_AppsList.length() > 0) {
				JSONObject objs = this.resources_AppsList.getJSONObject(0);
				objs.put("isExistlogo" + isExistlogo, isExistlogo);
				isExistlogo++;
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return resources_AppsList.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the JSON entry.
		return position;
	}

	/**
	 * One holder field reused for whichever row getView is binding at the moment.
	 */
	private ResourcesListCustomView ResourcesListCustomView;

	/**
	 * Same effect as setJsonArrData, with no notify.
	 */
	public void setData(JSONArray jsonArr) {
		this.resources_AppsList = jsonArr;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		try {
			// A new view is inflated only when the ListView has none to recycle; its view lookups
			// are cached in the holder stored as the view's tag.
			if (convertview == null) {
				convertview = LayoutInflater.from(mContext).inflate(
						R.layout.resources_games_list_item_layout, parent,
						false);
				ResourcesListCustomView = new ResourcesListCustomView();
				ResourcesListCustomView.tittleText = (TextView) convertview
						.findViewById(R.id.resources_List_Item_TittleText);
				ResourcesListCustomView.contentText = (TextView) convertview
						.findViewById(R.id.resources_List_Item_ContentText);
				ResourcesListCustomView.ratingText = (TextView) convertview
						.findViewById(R.id.resources_List_Item_RatingText);
				ResourcesListCustomView.downLoadText = (TextView) convertview
						.findViewById(R.id.resources_List_Item_Download_Text);
				ResourcesListCustomView.sizeText = (TextView) convertview
						.findViewById(R.id.resources_List_Item_SizeText);
				ResourcesListCustomView.resourcesImage = (ImageView) convertview
						.findViewById(R.id.resources_List_Item_Image);
				ResourcesListCustomView.resources_DownloadImage = (ImageView) convertview
						.findViewById(R.id.resources_List_Item_Download_Image);
				ResourcesListCustomView.ratingBar = (RatingBar) convertview
						.findViewById(R.id.resources_List_Item_RatingBar);
				ResourcesListCustomView.priceText = (TextView) convertview
						.findViewById(R.id.resources_List_Item_PriceText);
				ResourcesListCustomView.views = convertview
						.findViewById(R.id.resources_List_Item_Image_view_id);
				ResourcesListCustomView.progressbar = (ResourcesRoundProgressBar) convertview
						.findViewById(R.id.resources_List_Item_progressbar);
				ResourcesListCustomView.relativeTitle = (RelativeLayout) convertview
						.findViewById(R.id.resources_app_title_relative);
				ResourcesListCustomView.titleTxt = (TextView) convertview
						.findViewById(R.id.resources_app_title_relative_txt_value);
				ResourcesListCustomView.linMore = (LinearLayout) convertview
						.findViewById(R.id.resources_app_title_relative_lin_more);
				ResourcesListCustomView.relativeItem = (RelativeLayout) convertview
						.findViewById(R.id.resources_app_item_relative);
				ResourcesListCustomView.dataID = (TextView) convertview
						.findViewById(R.id.resources_app_List_Item_id_hidden);
				ResourcesListCustomView.dataItemType = (TextView) convertview
						.findViewById(R.id.resources_app_List_Item_customType_hidden);
				ResourcesListCustomView.divider = convertview
						.findViewById(R.id.resources_List_Item_app_divider);
				convertview.setTag(ResourcesListCustomView);
			} else {
				ResourcesListCustomView = (ResourcesListCustomView) convertview
						.getTag();
			}
			JSONObject obj = (JSONObject) resources_AppsList.get(position);
			int customType = -1;
			// A missing customType, or the text "null", gives -1, and the switch below then binds
			// nothing for that row. The type and resId are written into hidden text views so that
			// updateView and queryListItemState can identify a row from its views alone.
			customType = obj.has("customType")
					&& !("null".equals(obj.getString("customType"))) ? obj
					.getInt("customType") : -1;
			ResourcesListCustomView.dataItemType.setText(customType + "");
			String residStr = obj.has("resId")
					&& !(JSONObject.NULL.equals(obj.get("resId"))) ? obj
					.getString("resId") : "";
			ResourcesListCustomView.dataID.setText(residStr);

			// Only 1 (section title) and 2 (app item) are handled; each case hides the other
			// layout because recycled views may have shown either one.
			switch (customType) {
			case 1: {
				ResourcesListCustomView.relativeTitle.setVisibility(View.VISIBLE);
				ResourcesListCustomView.relativeItem.setVisibility(View.GONE);
				// The title bar height is a seventeenth of the stored screen height, e.g. 1280
				// gives 75 pixels.
				LinearLayout.LayoutParams lltitle = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						this.height / 17);
				ResourcesListCustomView.relativeTitle.setLayoutParams(lltitle);
				ResourcesListCustomView.titleTxt.setText(obj.has("title")
						&& !("null".equals(obj.getString("title"))) ? obj
						.getString("title") : "");
				RelativeLayout.LayoutParams rlTitleValue = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				ResourcesListCustomView.titleTxt.setGravity(Gravity.CENTER_VERTICAL);
				ResourcesListCustomView.titleTxt.setPadding(
						UIHelper.resolutionRatioConversion(mContext, this.width,
								this.height, 8, 0)[0], 0, 0, 0);
				ResourcesListCustomView.titleTxt.setLayoutParams(rlTitleValue);
				// The "more" area carries this title entry's type, categories, order and title
				// into moreClick.
				ResourcesListCustomView.linMore
						.setOnClickListener(new moreClick(obj, position));
			}
				break;
			case 2: {
				ResourcesListCustomView.relativeTitle.setVisibility(View.GONE);
				ResourcesListCustomView.relativeItem
						.setVisibility(View.VISIBLE);
				// A nonzero lastdata marks the last app in its section, whose divider is hidden.
				int lastdata = obj.has("lastdata")
						&& !("null".equals(obj.getString("lastdata"))) ? obj
						.getInt("lastdata") : 0;
				if (lastdata != 0) {
					ResourcesListCustomView.divider.setVisibility(View.GONE);
				} else {
					ResourcesListCustomView.divider.setVisibility(View.VISIBLE);
				}
				// imageUrl holds a relative path that is appended to a fixed host; a JSON null
				// passes an empty string to the loader.
				finalBitmap.display(ResourcesListCustomView.resourcesImage,
						!(obj.get("imageUrl").equals(JSONObject.NULL)) ? "http://www.resources.example"
								+ obj.getString("imageUrl")
								: "");
				int width = ResourcesListCustomView.resourcesImage
						.getLayoutParams().width;
				int height = ResourcesListCustomView.resourcesImage
						.getLayoutParams().height;
				/**
				 * 获取转换单位的布局 转换单位图片布局,以及图片下面间隙
				 */
				int[] conversion = UIHelper.resolutionRatioConversionFont(
						this.width, this.height, 20, 0);
				// The image takes the size from conversionWH, with a left margin 16 pixels smaller
				// than its top and right margins; the spacer view below it is conversion[0] high.
				LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(
						conversionWH[0], conversionWH[1]);
				rlDetail_Game.setMargins(conversion[0] - 16, conversion[0],
						conversion[0], 0);
				ResourcesListCustomView.resourcesImage.setLayoutParams(rlDetail_Game);
				LinearLayout.LayoutParams rlDetail_imageView = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, conversion[0]);
				ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);

				ResourcesListCustomView.tittleText
						.setText(!(obj.get("name").equals(JSONObject.NULL)) ? obj
								.getString("name") : "");
				ResourcesListCustomView.contentText
						.setText(!(obj.get("phrase").equals(JSONObject.NULL)) ? obj
								.getString("phrase") : "");

				// rate is halved before being shown, so a rate of 8 fills 4 stars. The bar is
				// disabled so that users cannot change it.
				ResourcesListCustomView.ratingBar.setRating(JSONObject.NULL
						.equals(obj.get("rate")) ? 0 : Float
						.parseFloat(obj.getString("rate")) / 2.0f);
				ResourcesListCustomView.ratingBar.setEnabled(false);
				// size is a byte count formatted by FileHelper and prefixed with "/"; a null size
				// shows nothing.
				ResourcesListCustomView.sizeText
						.setText(JSONObject.NULL.equals(obj.get("size")) ? ""
								: "/"
										+ FileHelper.setFileSize(
												Long.parseLong(obj
														.getString("size")))
												.trim());

				/**
				 * 下载次数
				 */
				int isDownload = JSONObject.NULL.equals(obj.get("downloads")) ? 0
						: Integer.parseInt(obj.getString("downloads"));
				String isDownloadStr = JSONObject.NULL.equals(obj
						.get("downloads")) ? "" : " /"
						+ obj.getString("downloads") + "次下载";
				// Above ten thousand the count is shown in units of 万 using integer division, e.g.
				// 25000 / 10000 = 2 gives " /2万次下载". The 亿 branch below overrides this above one
				// hundred million, e.g. 250000000 gives " /2亿次下载".
				if (isDownload > 10000) {
					float floats = isDownload / 10000;
					isDownloadStr = " /" + (int) Math.floor(floats) + "万次下载";
				}
				if (isDownload > 100000000) {
					float floats = isDownload / 100000000;
					isDownloadStr = " /" + (int) Math.floor(floats) + "亿次下载";
				}
				ResourcesListCustomView.ratingText
						.setText(isDownloadStr);

				/**
				 * price
				 */
				Integer priceInt = JSONObject.NULL.equals(obj.get("price")) ? 0
						: Integer.parseInt(obj.getString("price"));
				String priceStr = JSONObject.NULL.equals(obj.get("price")) ? ""
						: "|" + "+" + obj.getString("price") + "积分";
				// A nonzero price, positive or negative, becomes just the number and "积分！" (e.g. 5
				// → "5积分！", -3 → "-3积分！"). A price of 0 keeps the "|+0积分" form.
				if (priceInt > 0) {
					priceStr = priceInt + "积分！";
				} else if (priceInt < 0) {
					priceStr = priceInt + "积分！";
				}
				ResourcesListCustomView.priceText.setText("试用30秒，" + "立送"
						+ priceStr);
				// The button state comes from Dao, not from the JSON, so it survives list reloads;
				// a null resId is looked up as "".
				statusInt = dao.selectState(!obj.get("resId").equals(
						JSONObject.NULL) ? obj.getString("resId") : "");
				caseStatus(ResourcesListCustomView.progressbar,
						ResourcesListCustomView.resources_DownloadImage,
						ResourcesListCustomView.downLoadText, statusInt, position);
				// A new listener is attached on every bind, so a recycled view always acts on its
				// current position.
				ResourcesListCustomView.resources_DownloadImage
						.setOnClickListener(new downLoadImageOnClick(
								ResourcesListCustomView.progressbar,
								ResourcesListCustomView.resources_DownloadImage,
								ResourcesListCustomView.downLoadText, position));
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertview;
	}

	/**
	 * 状态-1为未下载0为下载中1、3为打开2为继续下载4为排队中
	 * 
	 * @param progressbar
	 * @param downloadimage
	 * @param downloadtext
	 */
	private void caseStatus(
			ResourcesRoundProgressBar progressbar,
			ImageView downloadimage, TextView downloadtext, int statusInt,
			int position) {
		try {
			// Maps the Dao state to the button icon, label and color: -1 download, 0 downloading
			// with progress ring, 1 and 3 open, 2 continue with progress ring, 4 queued with
			// progress ring. Any other value leaves the views as they were, which on a recycled
			// view is the previous row's look.
			switch (statusInt) {
			case -1:
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadimage
						.setImageResource(R.drawable.resources_no_download);
				downloadtext.setText("下载");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_no_download));
				break;
			case 0:
				// Besides setting the look, this case clears the shared isdownloadings flag.
				isdownloadings = false;
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_downloading);
				downloadtext.setText("下载中");
				downloadtext
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.download_downloaded_downloadeding));

				break;
			case 1:
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadtext.setText("打开");
				downloadtext
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.download_downloaded_downloadeding));
				downloadimage.setImageResource(R.drawable.resources_openapp);
				break;
			case 2:
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_continue);
				downloadtext.setText("继续");
				downloadtext.setTextColor(mContext.getResources().getColor(
						R.color.download_no_download));
				break;
			case 3:
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadtext.setText("打开");
				downloadtext
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.download_downloaded_downloadeding));
				downloadimage.setImageResource(R.drawable.resources_openapp);
				break;
			case 4:
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_downloading);
				downloadtext.setText("排队中");
				downloadtext
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.download_downloaded_downloadeding));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call builds MyDownLoadThread from the global views stored by the last click. Later
	 * calls re-enable it and redraw, except when percentInt is 100, in which case nothing runs.
	 * Both paths update views synchronously on the calling thread, so this must run on Android's
	 * main thread.
	 */
	public void UpdateProgressBar() {
		if (down == null) {
			down = new MyDownLoadThread(globalProgessbar, globalivs,
					globalDownLoadTexts, globalobjs);
			down.isRun();
		} else if (percentInt != 100) {
			down.ifStart(true);
			down.isRun();
		}
	}

	/**
	 * Despite its name, no thread is started: every method runs on the caller's thread and works
	 * on the visible list rows.
	 */
	public class MyDownLoadThread {
		private int progressInt = 0;
		private JSONObject jsonobj = null;

		/**
		 * 是否继续更新进度
		 */
		private boolean isStart = true;

		/* 进度条对象 */
		private ResourcesRoundProgressBar progbar;

		private ImageView iv;

		private TextView downLoadText;

		public MyDownLoadThread(ResourcesRoundProgressBar progessbar,
				ImageView ivs, TextView downLoadTexts, JSONObject objs) {
			progbar = progessbar;
			iv = ivs;
			downLoadText = downLoadTexts;
			jsonobj = objs;
			progressInt = 0;
		}

		/**
		 * Walks the visible children. A row whose hidden type is "2" and whose hidden id equals
		 * itemId gets the current percentage; every other row with a download block is reset to 0.
		 * When the percentage reaches 100, updating stops and the stored views show the "open"
		 * look.
		 */
		public void updateView() {
			try {
				if (isStart) {
					/* 在该函数里进行数值的设置显示 */
					progressInt = percentInt;
					int first = mListView.getFirstVisiblePosition();
					int last = mListView.getLastVisiblePosition();
					// 计算头部的个数
					int headCount = mListView.getHeaderViewsCount() - 1;
					// 要更新的View
					View mView = null;
					int size = (last - first) + 1;
					for (int i = 0; i < size; i++) {
						// getChildAt counts from the first visible row, so i is an offset into the
						// visible range rather than an adapter position.
						mView = (ViewGroup) mListView.getChildAt(i);
						int adapterIndex = first + i - headCount;
						LinearLayout isLin = (LinearLayout) mView
								.findViewById(R.id.resources_List_Item_Download);
						// Views without the download block are skipped.
						if (isLin != null) {
							TextView dataItemType = (TextView) mView
									.findViewById(R.id.resources_app_List_Item_customType_hidden);
							TextView dataID = (TextView) mView
									.findViewById(R.id.resources_app_List_Item_id_hidden);
							ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar) mView
									.findViewById(R.id.resources_List_Item_progressbar);

							if (itemId != null
									&& "2".equals(dataItemType.getText()
											.toString())
									&& itemId.equals(dataID.getText()
											.toString())) {
								temporaryProgressbar.setProgress(progressInt);
								isdownloadings = false;
							} else {
								temporaryProgressbar.setProgress(0);
							}
						}
					}

					if (100 == progressInt) {
						/* 下载完成后停止更新 */
						progressInt = 0;
						isStart = false;
						// Marks completion on the views held since construction, and clears the
						// fragment's global downloading state by setting its flag to true.
						caseStatus(progbar,
								iv, downLoadText, 1, 0);
						Resources_AppFragment.isdownloading = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * False stops updateView from changing anything until this is set true again.
		 */
		public void ifStart(Boolean isbool) {
			isStart = isbool;
		}

		public void isRun() {
			try {
				/* 刷新进度条显示 */
				updateView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each click reloads the entry and asks Dao for its current state, then takes exactly one
	 * branch: -1 start, 0 pause, 2 resume, 1 install, 3 launch.
	 */
	private class downLoadImageOnClick implements View.OnClickListener {
		private ResourcesRoundProgressBar progbar;

		private ImageView downLoadImage;

		private TextView downLoadText;

		private int position = 0;

		public downLoadImageOnClick(ResourcesRoundProgressBar progbars,
				ImageView downLoadImages, TextView downLoadTexts, int positions) {
			progbar = progbars;
			downLoadImage = downLoadImages;
			downLoadText = downLoadTexts;
			position = positions;
		}

		@Override
		public void onClick(View v) {
			try {
				JSONObject objs = (JSONObject) resources_AppsList.get(position);
				// -1为未下载
				if (dao.selectState(objs.getString("resId")) == -1) {
					/** 判断是否足够积分 */
					int priceInt = JSONObject.NULL.equals(objs.get("price")) ? 0
							: objs.getInt("price");
					// Available points are total earned minus consumed, and a negative price is a
					// cost. Example: 100 earned, 80 consumed and price -30 gives 20 - 30 = -10, so
					// the "not enough points" dialog is shown; with price 5 the download goes
					// ahead.
					int totalDownload = getInfor.returnTotTotalPoints()
							- getInfor.returnTotalConsumePoints();
					if (totalDownload + priceInt < 0) {
						dialog();
					} else {
						if (statusInt < 0) {
							statusInt = 0;
						}
						// A null size is formatted as "0".
						String islong = FileHelper.setFileSize(Long
								.parseLong(!JSONObject.NULL.equals(
										objs.get("size")) ? objs
										.getString("size") : "0"));
						// Built from this entry's JSON; the image URL is formed the same way as in
						// getView.
						FileState fileState = new FileState(
								objs.getString("resId"),
								objs.getString("resId"),
								"http://www.resources.example"
										+ objs.getString("imageUrl"),
								objs.getString("phrase"),
								objs.optInt("priceExchangeFlow") + "", "", 0,
								objs.getString("name"), "",
								objs.getString("resUrl"), Integer.parseInt(!JSONObject.NULL
										.equals(
												objs.get("price")) ? objs
										.getString("price") : "0"), islong, -1,
								4, JSONObject.NULL.equals(objs.get("rate"))?0:objs.getInt("rate"), 0, 0, 0, 0, 0, 0);

						// The record is inserted when isHasFile returns true; otherwise only its
						// stored size is updated.
						if (dao.isHasFile(fileState.getCID())) {
							dao.insertFileState(fileState);
						} else {
							dao.updateFileSize(fileState.getCID(),
									fileState.getFileSize());
						}
						// DownloadService receives the FileState with the "startDownload" flag.
						Intent intent = new Intent(); // 点击任务时启动
						intent.setClass(mContext, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "startDownload");
						mContext.startService(intent);
						/**
						 * 判断全局是否是下载
						 */
						Resources_AppFragment.isdownloading = true;

						// If any visible row already shows "下载中", the new item is shown as queued
						// (4). Otherwise it is shown as downloading (0) and its id is recorded in
						// isOldDownLoadingID.
						isdownloadings = !queryListItemState();

						if (isdownloadings) {
							isOldDownLoadingID = objs.getString("resId");
							caseStatus(progbar, downLoadImage, downLoadText, 0,
									position);
						} else {
							caseStatus(progbar, downLoadImage, downLoadText, 4,
									position);
						}

						isdownloadings = false;

						// Stored so that UpdateProgressBar and later progress updates know which
						// row started last.
						globalProgessbar = progbar;
						globalivs = downLoadImage;
						globalDownLoadTexts = downLoadText;
						globalobjs = objs;
						UpdateProgressBar();
						if (logaction == null) {
							logaction = new logAction(mContext);
						}
						// Action "1" records the download start; AsyncOpenApp sends it and retries
						// after a login if needed.
						JSONObject isObj = new JSONObject();
						isObj.put("id", fileState.getCID());
						isObj.put("type", fileState.getType());
						isObj.put("action", "1");
						new AsyncOpenApp().execute(isObj);
					}

				} else if (dao.selectState(objs.getString("resId")) == 0) {
					FileState fileState = dao.getFileState(objs
							.getString("resId"));
					Intent intent = new Intent(); // 点击任务时启动
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "pauseDownload");
					mContext.startService(intent);
					refreshAdapterOfOneself();
				} else if (dao.selectState(objs.getString("resId")) == 2) {
					FileState fileState = dao.getFileState(objs
							.getString("resId"));
					isdownloadings = !queryListItemState();

					if (isdownloadings) {
						isOldDownLoadingID = objs.getString("resId");
						caseStatus(progbar, downLoadImage, downLoadText, 0,
								position);
					} else {
						caseStatus(progbar, downLoadImage, downLoadText, 4,
								position);
					}

					isdownloadings = false;

					Intent intent = new Intent(); // 点击任务时启动
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");
					mContext.startService(intent);

					Resources_AppFragment.isdownloading = true;
					Resources_AppFragment.nowResourcesAppListAdapter = ResourcesAppListAdapter.this;

					globalProgessbar = progbar;
					globalivs = downLoadImage;
					globalDownLoadTexts = downLoadText;
					globalobjs = objs;
					UpdateProgressBar();

				} else if (dao.selectState(objs.getString("resId")) == 1) {
					FileState fileState = dao.getFileState(objs
							.getString("resId"));
					if (fileState.getType() == 2 || fileState.getType() == 4) {
						String FileName = fileState.getName() + ".apk";
						// When no package name is stored for this id yet, it is read from the APK
						// and saved, so the launch branch can find the app later.
						if (!(dao.hasCID(fileState.getCID()))) {
							PackageManager pm = mContext.getPackageManager();
							PackageInfo info = pm
									.getPackageArchiveInfo(
											AppConstant.NetworkConstant.savePath
													+ fileState.getName() + ".apk",
											PackageManager.GET_ACTIVITIES);
							if (info != null) {
								ApplicationInfo appInfo = info.applicationInfo;
								String packageNameStr = appInfo.packageName;
								dao.insertPackageName(fileState.getCID(),
										packageNameStr);
							}
						}
						String fileIsPath = AppConstant.NetworkConstant.savePath
								+ FileName;
						// The installer is opened only if the file is present; otherwise a toast
						// reports that the package was not found.
						if (new File(fileIsPath.trim()).exists()) {
							FileHelper.openFile(mContext,
									AppConstant.NetworkConstant.savePath, FileName, 4);
						} else {
							Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！",
									5).show();
						}
					}
				} else if (dao.selectState(objs.getString("resId")) == 3) {
					// Launch branch: the stored package name supplies the launch intent, and any
					// failure is caught and shown as "打开失败".
					FileState fileState = dao.getFileState(objs
							.getString("resId"));
					String file_cid = fileState.getCID();
					if (fileState != null) {
						String packageNameStr = dao.selectPNByCID(fileState
								.getCID());
						try {
							Intent intent = new Intent();
							intent = mContext
									.getPackageManager()
									.getLaunchIntentForPackage(packageNameStr); // 获取当前游戏的启动Intent
							mContext.startActivity(intent); // 打开当前游戏
						} catch (Exception e) {
							Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT)
									.show();
						}

						if (logaction == null) {
							logaction = new logAction(mContext);
						}
						JSONObject isObj = new JSONObject();
						isObj.put("id", fileState.getCID());
						isObj.put("type", fileState.getType());
						// Action "2" records an app open.
						isObj.put("action", "2");
						new AsyncOpenApp().execute(isObj);

						/**
						 * 查询当前打开中的资源ID是否被赠送过积分
						 */
						if (!dao.fileHasGivePoint(file_cid)) {
							/**
							 * 将免费积分的积分添加到用户账户中
							 */
							int totalPoints = getInfor.returnTotTotalPoints();
							int price = dao.getFileState(file_cid).getPrice();
							totalPoints += price;
							getInfor.setTotTotalPoints(totalPoints);

							// 修改为已领取
							dao.updateIsGivePoint(1, file_cid);
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 查询ListView列表中是否有下载的Item
	 * 
	 * @return true存在下载项 flase 不存在下载项
	 */
	public Boolean queryListItemState() {
		// Returns true when any visible row's label reads "下载中"; rows scrolled out of view are not
		// checked.
		Boolean bool = false;
		try {
			int first = mListView.getFirstVisiblePosition();
			int last = mListView.getLastVisiblePosition();
			// 计算头部的个数
			int headCount = mListView.getHeaderViewsCount() - 1;
			// 要更新的View
			ViewGroup mView = null;
			int size = (last - first) + 1;
			for (int i = 0; i < size; i++) {
				mView = (ViewGroup) mListView.getChildAt(i);
				int adapterIndex = first + i - headCount;
				LinearLayout isLin = (LinearLayout) mView
						.findViewById(R.id.resources_List_Item_Download);
				if (isLin != null) {
					TextView button_download = (TextView) mView
							.findViewById(R.id.resources_List_Item_Download_Text);
					if ("下载中".equals(button_download.getText().toString())) {
						bool = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}

	/**
	 * Opens the full list for a section, passing the title entry's type, category ids, order and
	 * title; a missing or "null" field is sent as "".
	 */
	private class moreClick implements View.OnClickListener {
		private JSONObject obj = null;

		private int position = -1;

		public moreClick(JSONObject objs, int positions) {
			obj = objs;
			position = positions;
		}

		@Override
		public void onClick(View v) {
			try {
				if (null != obj) {
					Intent intent = new Intent(mContext,
							ResourcesAppMoreListFragment.class);
					intent.putExtra(
							"typebig",
							obj.has("type")
									&& !("null".equals(obj.getString("type"))) ? obj
									.getString("type") : "");
					intent.putExtra(
							"typesamil",
							obj.has("categoryIds")
									&& !("null".equals(obj
											.getString("categoryIds"))) ? obj
									.getString("categoryIds") : "");
					intent.putExtra(
							"typeorderby",
							obj.has("orderBy")
									&& !("null"
											.equals(obj.getString("orderBy"))) ? obj
									.getString("orderBy") : "");
					// Fixed extras that set the mode of the opened list screen.
					intent.putExtra("isVedioMore", true);
					intent.putExtra("screenRefresh", "false");
					intent.putExtra(
							"titleStr",
							obj.has("title")
									&& !("null".equals(obj.getString("title"))) ? obj
									.getString("title") : "");
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Shown when available points plus the entry's price would fall below zero.
	 */
	private void dialog() {
		dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!",
				"请下载正(+)积分的应用赚取积分");
	}

	/**
	 * Offers to open the system settings; above API 14 the general settings screen is used,
	 * otherwise the wireless settings screen.
	 */
	private void dialogWIFI() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(R.string.dialog_hint);
		builder.setTitle("网络连接异常!");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT > 14) {
					mContext.startActivity(new Intent(
							Settings.ACTION_SETTINGS));
				} else {
					mContext.startActivity(new Intent(
							Settings.ACTION_WIRELESS_SETTINGS));
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		// The dialog uses a system alert window type, which Android allows only when the app holds
		// the overlay permission.
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alert.show();
	}

	/**
	 * Sends a logged action in the background. In onPostExecute, an HTTP 200 whose errorCode is
	 * 10003, or null (read as 10003), triggers AsyncLoginOne, which retries with the same action.
	 * Any other status shows the network dialog if CheckWIFI reports no connection.
	 */
	private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer> {
		private Object actionObj = null;

		@Override
		protected Integer doInBackground(Object... params) {
			JSONObject obj = (JSONObject) params[0];
			actionObj = obj;
			// logaction must be created before execute, as both call sites do. The response is
			// kept in a shared field because onPostExecute only receives the status.
			logActionStr = logaction.returnAction(obj);
			return logaction.returnStatus();

		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (result == 200) {
					JSONObject json = new JSONObject(logActionStr);
					int errorCode = !json.get("errorCode").equals(
							JSONObject.NULL) ? Integer.parseInt(json
							.getString("errorCode")) : 10003;
					if (errorCode == 10003) {
						new AsyncLoginOne().execute(actionObj);
					}
				} else {
					if (!checkWIFI.isConnectYulehui()) {
						dialogWIFI();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 自己登录，获取ticket
	 */
	private class AsyncLoginOne extends
			AsyncTask<Object, Integer, Integer> {
		/**
		 * The action is kept so it can be sent again once a new ticket has been saved.
		 */
		private Object actionObj = null;

		@Override
		protected Integer doInBackground(Object... params) {
			// Fetches a new ticket in the background and returns Login's HTTP status.
			actionObj = params[0];
			try {
				if (login == null) {
					login = new Login(mContext);
				}
				getLoginStr = login.returnTicket();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return login.returnStatus();

		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (result == 200) {
					if (resolveData == null) {
						resolveData = new ResolveData();
					}

					if (sp == null) {
						sp = mContext.getSharedPreferences("MyInfo",
								Context.MODE_PRIVATE);
						ed = sp.edit();
					}

					// Only error code 0 counts as a successful login. The ticket is then saved
					// under "ticket" in the "MyInfo" preferences with commit, so it is written
					// before the action is sent again.
					if (0 == (resolveData.returnErrorCode(getLoginStr))) {
						String getTicketStr = resolveData
								.returnTicket(getLoginStr);
						ed.putString("ticket", getTicketStr);
						ed.commit();
						new AsyncOpenApp().execute(actionObj);
					}
				} else {
					// A failed login status shows the network dialog only when CheckWIFI reports
					// no connection.
					if (!checkWIFI.isConnectYulehui()) {
						dialogWIFI();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
