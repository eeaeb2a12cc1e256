/*
 * Binds a JSON array of downloadable resources to ListView rows and drives each row's download
 * button. getView fills a row's name, phrase, rating, size, download count and points price. It
 * then reads the item's stored download state from Dao by resId, and caseStatus turns that state
 * into an icon and label. A click re-reads the state and then sends a start, pause or restart
 * command to DownloadService, installs a finished package, or launches an installed one. Progress
 * given through setPerCent is drawn by UpdateProgressBar via one shared MyDownLoadThread, and
 * click actions are logged on AsyncOpenApp, which can trigger AsyncLoginOne to refresh the saved
 * ticket.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Dao.Dao;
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
import com.norririx.MoveStation_Android.Util.JsonUtil;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.UIHelper;
import com.norririx.MoveStation_Android.customControls.ResourcesRoundProgressBar;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ResourcesMoreListAdapter extends BaseAdapter {

	private Activity mContext;
	private JSONArray resources_AppsList;
	/**
	 * Holder of the row most recently bound by getView; it is reassigned on every call, so it must
	 * not be relied on outside that call.
	 */
	private ResourcesListCustomView ResourcesListCustomView ;
	private Dao dao = null;
	private int width = 0, height = 0;
	/**
	 * Latest percent and resId, set through setPerCent and read by MyDownLoadThread.updateView to
	 * pick which visible row gets the progress.
	 */
	private int percentInt = 0;
	/**
	 * Created once by UpdateProgressBar and reused by every later call.
	 */
	private MyDownLoadThread down;
	private ListView mListView; 
	/**
	 * Overwritten by each getView with the state of the last bound row, not of the row being
	 * clicked.
	 */
	private int statusInt;
	/**
	 * Static, so shared by every adapter instance. It is recomputed from queryListItemState just
	 * before a row is chosen as downloading or queued, and then set back to false.
	 */
	public static boolean isdownloadings = true;
	public static boolean isdownloading = false;
	/**
	 * Controls and data of the row most recently started or resumed; UpdateProgressBar hands them
	 * to MyDownLoadThread when it first creates it.
	 */
	private ResourcesRoundProgressBar globalProgessbar =null;
	private ImageView globalivs = null;
	private TextView globalDownLoadTexts = null;
	private JSONObject globalobjs =null;
	private String itemId;
	/**
	 * 0 from the short constructor. 2 selects the game wording in the price text, 4 selects the
	 * app wording in the low-points dialog, and the value is stored in each FileState and passed
	 * to FileHelper.openFile.
	 */
	private  int types = 0;
	private GetInfor getInfor = null;
	private DialogShow dialogShow;
	private logAction logaction = null;
	private CheckWIFI checkWIFI = null;
	private FinalBitmap finalBitmap;
	private String logActionStr = "";
	private String getLoginStr = "";
	private Login login = null;
	private ResolveData resolveData = null;
	private SharedPreferences sp = null;
	private Editor ed = null;
	/**
	 * resId of the last row that was started while no visible row showed the downloading label.
	 */
	public static String isOldDownLoadingID = "";
	/**
	 * Leaves width, height and types at 0, so getView converts the image size with a 0x0 screen
	 * size.
	 */
	public ResourcesMoreListAdapter(Activity context, JSONArray aResources_AppsList, ListView aListView){
		this.mContext = context;
		this.resources_AppsList = aResources_AppsList;
		dao = new Dao(context);
		mListView = aListView;
		getInfor = new GetInfor(mContext);
		dialogShow = new DialogShow(mContext);
		final WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE); // 取得WifiManager 對象
		checkWIFI = new CheckWIFI(wifiManager);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		
	}
	/**
	 * widths and heights are the screen size that getView passes to UIHelper to scale the image
	 * and margins.
	 */
	public ResourcesMoreListAdapter(Activity context, JSONArray aResources_AppsList, ListView aListView,int widths,int heights,int Types){
		this.mContext = context;
		this.resources_AppsList = aResources_AppsList;
		dao = new Dao(context);
		mListView = aListView;
		this.width = widths;
		this.height = heights;
		types = Types;
		getInfor = new GetInfor(mContext);
		dialogShow = new DialogShow(mContext);
		final WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE); // 取得WifiManager 對象
		checkWIFI = new CheckWIFI(wifiManager);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		
	}
	public JSONArray returnJsonArrData(){
		return resources_AppsList;
	}	
	/**
	 * Only stores the values; nothing is redrawn until UpdateProgressBar runs.
	 */
	public void setPerCent( int isPerCent ,String itemids){
		this.percentInt = isPerCent;
		this.itemId = itemids;
	}
	/**
	 * Same effect as setData. The ListView shows the new array only after notifyDataSetChanged is
	 * called.
	 */
	public void setJsonArrData( JSONArray jsonArr){
		this.resources_AppsList = jsonArr;
	}
	@Override
	public int getCount() {
		return resources_AppsList.length();
	}
	/**
	 * Returns the boxed position, not the JSON object, so callers must index the array themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}	
	public void setData(JSONArray jsonArr){
		this.resources_AppsList = jsonArr;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		try {
			// A new row is inflated and its views are cached in a holder stored as the view tag.
			// Recycled rows reuse the holder, so every field below must be set again on each bind.
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_games_list_item_layout, parent, false);
				ResourcesListCustomView = new ResourcesListCustomView();
				ResourcesListCustomView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_TittleText);
				ResourcesListCustomView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_ContentText);
				ResourcesListCustomView.ratingText = (TextView) convertView.findViewById(R.id.resources_List_Item_RatingText);
				ResourcesListCustomView.downLoadText = (TextView) convertView.findViewById(R.id.resources_List_Item_Download_Text);
				ResourcesListCustomView.sizeText = (TextView) convertView.findViewById(R.id.resources_List_Item_SizeText);
				ResourcesListCustomView.resourcesImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Image);
				ResourcesListCustomView.resources_DownloadImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Download_Image);
				ResourcesListCustomView.ratingBar = (RatingBar) convertView.findViewById(R.id.resources_List_Item_RatingBar);
				ResourcesListCustomView.priceText = (TextView) convertView.findViewById(R.id.resources_List_Item_PriceText);
				ResourcesListCustomView.views = convertView.findViewById(R.id.resources_List_Item_Image_view_id);
				ResourcesListCustomView.progressbar = (ResourcesRoundProgressBar) convertView.findViewById(R.id.resources_List_Item_progressbar);
				ResourcesListCustomView.relativeTitleOrMore = (RelativeLayout) convertView.findViewById(R.id.resources_app_title_relative);
				ResourcesListCustomView.relativeTitleOrMore.setVisibility(View.GONE);
				// Holds the item's resId; MyDownLoadThread.updateView matches this text against
				// itemId to find the row to update.
				ResourcesListCustomView.dataID = (TextView) convertView.findViewById(R.id.resources_List_Item_game_item_id);
				convertView.setTag(ResourcesListCustomView);
			}else{
				ResourcesListCustomView = (ResourcesListCustomView) convertView.getTag();
			}
			JSONObject obj = (JSONObject) resources_AppsList.get(position);
			ResourcesListCustomView.dataID.setText(JsonUtil.GetJsonItemDataToString(obj, "resId"));
			// A null imageUrl passes an empty path. Otherwise the relative URL is appended to the
			// fixed host.
			finalBitmap.display(ResourcesListCustomView.resourcesImage, (!obj.get("imageUrl").equals(JSONObject.NULL))?"http://www.resources.example"+obj.getString("imageUrl"):"");
			int width = ResourcesListCustomView.resourcesImage.getLayoutParams().width;
			int height = ResourcesListCustomView.resourcesImage.getLayoutParams().height;
			// The 120x120 image size is scaled to the adapter's screen size. conversion[0], from
			// size 20, gives the top and right margins, the left margin minus 16, and the height
			// of the spacer view.
			int [] conversionWH = UIHelper.resolutionRatioConversion(mContext,this.width, this.height, 120, 120);
			int [] conversion = UIHelper.resolutionRatioConversionFont(this.width, this.height, 20, 0);
			LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(conversionWH[0], conversionWH[1]);
			rlDetail_Game.setMargins(conversion[0]-16, conversion[0], conversion[0], 0);
			ResourcesListCustomView.resourcesImage.setLayoutParams(rlDetail_Game);
			LinearLayout.LayoutParams rlDetail_imageView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, conversion[0]);
			ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);
			ResourcesListCustomView.tittleText.setText((!obj.get("name").equals(JSONObject.NULL))?obj.getString("name"):"");
			ResourcesListCustomView.contentText.setText((!obj.get("phrase").equals(JSONObject.NULL))?obj.getString("phrase"):"");
			// The rate is halved for the star bar, so "7" gives 3.5 stars and a null rate gives 0.
			ResourcesListCustomView.ratingBar.setRating(JSONObject.NULL.equals(obj.get("rate"))?0:Float.parseFloat(obj.getString("rate"))/2);
			ResourcesListCustomView.sizeText.setText(JSONObject.NULL.equals(obj.get("size"))?"":"/"+FileHelper.setFileSize(Long.parseLong(obj.getString("size"))).trim());
			// Counts are shortened with integer division before floor, so 123456 becomes " |
			// 12万次下载" and 250000000 becomes " | 2亿次下载". 9999 stays " /9999次下载", and a null count
			// shows nothing.
			int isDownload = JSONObject.NULL.equals(obj.get("downloads"))?0: Integer.parseInt(obj.getString("downloads"));
			String isDownloadStr = JSONObject.NULL.equals(obj.get("downloads"))?"" : " /"+obj.getString("downloads")+"次下载";
			if(isDownload > 100000000){
				float f = (isDownload/100000000);
				isDownloadStr = " | "+(int)Math.floor(f)+"亿次下载";
			}else if(isDownload > 10000){
				float f = (isDownload/10000);
				isDownloadStr = " | "+(int)Math.floor(f)+"万次下载";
			}
			ResourcesListCustomView.ratingText.setText(isDownloadStr);
			// A positive or negative price such as "-50" is rewritten as "-50积分!". A zero price
			// keeps "0积分！", and a null price leaves the text empty.
			Integer priceInt = JSONObject.NULL.equals(obj.get("price"))?0:Integer.parseInt(obj.getString("price"));
			String priceStr = JSONObject.NULL.equals(obj.get("price"))?"":obj.getString("price")+"积分！";
			if (priceInt > 0) {
				priceStr = ""+priceInt+"积分!";
			}else if(priceInt < 0){
				priceStr = ""+priceInt+"积分!";
			}
			if(types == 2){
				ResourcesListCustomView.priceText.setText("试玩30秒，立送"+priceStr);
			}else{
				ResourcesListCustomView.priceText.setText("试用30秒，立送"+priceStr);
			}
			// A null resId is looked up as the empty string.
			statusInt = dao.selectState((!obj.get("resId").equals(JSONObject.NULL))?obj.getString("resId"):"");
			caseStatus(ResourcesListCustomView.progressbar,ResourcesListCustomView.resources_DownloadImage,ResourcesListCustomView.downLoadText,statusInt,position);
			// A fresh listener is attached on every bind, so a recycled row always acts for its
			// current position.
			ResourcesListCustomView.resources_DownloadImage.setOnClickListener( new downLoadImageOnClick(ResourcesListCustomView.progressbar,ResourcesListCustomView.resources_DownloadImage,ResourcesListCustomView.downLoadText,position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Holds the views and position of one row. onClick looks up the state in Dao again rather than
	 * using the adapter's statusInt.
	 */
	private class downLoadImageOnClick implements OnClickListener {

		private int position = 0;
		private ImageView downLoadImage ;
		private TextView downLoadText;
		private ResourcesRoundProgressBar progbar;
		public downLoadImageOnClick(ResourcesRoundProgressBar progbars,ImageView downLoadImages,TextView downLoadTexts,int positions){
			this.progbar = progbars;
			this.downLoadImage = downLoadImages;
			this.downLoadText = downLoadTexts;
			this.position = positions;
		}
		@Override
		public void onClick(View v) {
			try {
				JSONObject objs = (JSONObject) resources_AppsList.get(position);
				// State -1 means not yet downloaded. Points available are total minus consumed,
				// and the price is added: with 30 available and a price of -50 the sum is -20, so
				// the low-points dialog opens instead of a download.
				if(dao.selectState(objs.getString("resId")) == -1){
					int priceInt = JSONObject.NULL.equals(objs.get("price"))?0:objs.getInt("price");
					int totalPoints = getInfor.returnTotTotalPoints()-getInfor.returnTotalConsumePoints();
					if((totalPoints+priceInt) < 0){
						dialog();
					}else{
						if(statusInt < 0){
							statusInt = 0;
						}
						// A null size is formatted as "0".
						String islong =FileHelper.setFileSize(Long.parseLong(!JSONObject.NULL.equals(objs.get("size"))?objs.getString("size"):"0")); 
						// resId fills both id fields, and the initial state is -1.
						FileState fileState = new FileState(objs.getString("resId"), objs.getString("resId"), objs.getString("imageUrl"), objs.getString("phrase"), objs.optInt("priceExchangeFlow")+"",
								"", 0, objs.getString("name"), "", objs.getString("resUrl"), Integer.parseInt(!JSONObject.NULL.equals(objs.get("price"))?objs.getString("price"):"0"), islong, -1, types, (JSONObject.NULL.equals(objs.get("rate"))?0:objs.getInt("rate")),0,0,0,0,0,0);
						if(dao.isHasFile(fileState.getCID())){
							dao.insertFileState(fileState);
						}else{
							dao.updateFileSize(fileState.getCID(),fileState.getFileSize());
						}	
						// Asks DownloadService to start. isdownloading marks that a download is
						// running.
						Intent intent = new Intent(); 
						intent.setClass(mContext, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "startDownload");
						mContext.startService(intent);
						isdownloading = true;
						// If any visible row already shows "下载中", this row is shown as queued (4).
						// Otherwise it is shown as downloading (0) and its resId is recorded.
						isdownloadings = !queryListItemState();
						if(isdownloadings){
							isOldDownLoadingID = objs.getString("resId");
							caseStatus(progbar,downLoadImage,downLoadText,0,position);
						}else{
							caseStatus(progbar,downLoadImage,downLoadText,4,position);
						}
						isdownloadings = false;
						// These must be set before UpdateProgressBar, which reads them when it
						// first creates the progress drawer.
						globalProgessbar = this.progbar ;
						globalivs = this.downLoadImage;
						globalDownLoadTexts = this.downLoadText;
						globalobjs = objs;
						UpdateProgressBar();
						if(logaction == null){
							logaction = new logAction(mContext);
						}
						// Action "1" logs a download start; the open branch below logs "2".
						JSONObject isObj = new JSONObject();
						isObj.put("id", fileState.getCID());
						isObj.put("type", fileState.getType());
						isObj.put("action", "1");
						new AsyncOpenApp().execute(isObj);
					}
				}else if(dao.selectState(objs.getString("resId")) == 0){
					FileState fileState = dao.getFileState(objs.getString("resId"));
					Intent intent = new Intent(); 
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "pauseDownload");
					mContext.startService(intent);
					caseStatus(progbar,downLoadImage,downLoadText,2,position);
				}else if(dao.selectState(objs.getString("resId")) == 2){
					FileState fileState = dao.getFileState(objs.getString("resId"));
					Intent intent = new Intent(); 
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");
					mContext.startService(intent);
					isdownloadings = !queryListItemState();
					if(isdownloadings){
						isOldDownLoadingID = objs.getString("resId");
						caseStatus(progbar,downLoadImage,downLoadText,0,position);
					}else{
						caseStatus(progbar,downLoadImage,downLoadText,4,position);
					}
					isdownloadings = false;
					isdownloading = true;
					globalProgessbar = this.progbar ;
					globalivs = this.downLoadImage;
					globalDownLoadTexts = this.downLoadText;
					globalobjs = objs;
					UpdateProgressBar();
				}else if(dao.selectState(objs.getString("resId")) == 1){
					FileState fileState = dao.getFileState(objs.getString("resId"));
					if(fileState.getType() == 2 || fileState.getType() == 4){
						String FileName = fileState.getName()+".apk";
						// The package name is read from the archive and saved once per CID,
						// because the state-3 branch launches the app by that name.
						if(!dao.hasCID(fileState.getCID())){
							PackageManager pm = mContext.getPackageManager(); 
							PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath+fileState.getName()+".apk", PackageManager.GET_ACTIVITIES); 
							if(info != null) 
							{ 
								ApplicationInfo appInfo = info.applicationInfo; 
								String packageNameStr = appInfo.packageName;  
								dao.insertPackageName(fileState.getCID(), packageNameStr);
							}
						}
						String fileIsPath = AppConstant.NetworkConstant.savePath+FileName;
						File file = new File(fileIsPath.trim());
						if (file.exists()) {
							FileHelper.openFile(mContext, AppConstant.NetworkConstant.savePath,FileName,types);
						} else {
							Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！", 5).show();
						}
					}
				}else if(dao.selectState(objs.getString("resId")) == 3){
					FileState fileState = dao.getFileState(objs.getString("resId"));
					if(fileState != null){
						String packageNameStr = dao.selectPNByCID(fileState.getCID());
						//获取一个Launcher类型的Intent对象
						try {
							Intent intent = new Intent();
							intent = mContext.getPackageManager().getLaunchIntentForPackage(packageNameStr);
							mContext.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
						}
						if(logaction == null){
							logaction = new logAction(mContext);
						}
						JSONObject isObj = new JSONObject();
						isObj.put("id", fileState.getCID());
						isObj.put("type", fileState.getType());
						isObj.put("action", "2");
						new AsyncOpenApp().execute(isObj);
						String file_cid = fileState.getCID();
						// The price is added to total points once per file; updateIsGivePoint
						// marks it so later opens add nothing. A negative price lowers the total.
						if(!dao.fileHasGivePoint(file_cid)){
							int totalPoints = getInfor.returnTotTotalPoints();
							int price = dao.getFileState(file_cid).getPrice();
							totalPoints = totalPoints + price;
							getInfor.setTotTotalPoints(totalPoints);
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
	 * Maps a state code to icon, label, colour and progress ring visibility. States 1 and 3 look
	 * the same, and unknown codes leave the row as it was.
	 */
	private void caseStatus(ResourcesRoundProgressBar progressbars,ImageView downloadimages,TextView downloadtexts,int statusInts,int positions){
		//close download is -1 , "下载";
		//downloading is 0,"下载中";
		//stop download is 2, "继续";
		//download finished is 1,"打开";
		//orderDownloading is 4,"排队中";
		final TextView downloadtext = downloadtexts;
		final ImageView downloadimage = downloadimages;
		final ResourcesRoundProgressBar progressbar = progressbars;
		final int statusInt = statusInts;
		try {
			switch (statusInt) {
			case -1:
				//下载
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_no_download);
				downloadtext.setText("下载");
				downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
				break;
			case 0:
				//下载中
				isdownloadings = false;
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_downloading);
				downloadtext.setText("下载中");
				downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
				break;
			case 1:
			case 3:
				//打开
				downloadimage.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				downloadimage.setEnabled(true);
				downloadtext.setText("打开");
				downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
				downloadimage.setImageResource(R.drawable.resources_openapp);
				break;
			case 2:
				//继续
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_continue);
				downloadtext.setText("继续");
				downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
				break;
			case 4:
				//排队
				progressbar.setVisibility(View.VISIBLE);
				downloadimage.setVisibility(View.VISIBLE);
				downloadimage.setEnabled(true);
				downloadimage.setImageResource(R.drawable.resources_downloading);
				downloadtext.setText("排队中");
				downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Keeps the icon and label of the row it was built for, plus a flag that stops updates once
	 * progress reaches 100. It runs on the caller's thread.
	 */
	@SuppressLint("InflateParams")
	public class MyDownLoadThread {
		private ResourcesRoundProgressBar progbar;
		private ImageView iv;
		private int progressInt = 0;
		private TextView downLoadText;
		private JSONObject jsonobj = null;
		private boolean isStart = true;

		public MyDownLoadThread(ResourcesRoundProgressBar progessbar, ImageView ivs,TextView downLoadTexts,JSONObject objs) {
			this.progbar = progessbar;
			this.iv = ivs;
			this.downLoadText = downLoadTexts;
			this.jsonobj = objs;
			progressInt = 0;
		}
		/**
		 * Walks the visible child rows; getChildAt counts from the first visible one, so first 3
		 * and last 7 give children 0 to 4. Rows containing the download container get percentInt
		 * when their resId text equals itemId and 0 otherwise.
		 */
		public void updateView() {
			try {
				if (isStart) {
					progressInt = percentInt ;
					/** 得到第一个列表项的位置 */
					int visiblePosition = mListView.getFirstVisiblePosition();
					/** 得到最后一个列表项的位置 */
					int last = mListView.getLastVisiblePosition();
					int headCount = mListView.getHeaderViewsCount()-1;
					int size = last- visiblePosition + 1;
					for (int i = 0; i < size; i++) {
						View view = mListView.getChildAt(i);
						int lastIndex1 = visiblePosition+i-headCount;
						LinearLayout isLin = (LinearLayout) view.findViewById(R.id.resources_List_Item_Download);
						if(isLin != null){
							TextView dataID = (TextView) view.findViewById(R.id.resources_List_Item_game_item_id);
							ResourcesRoundProgressBar temporaryProgressbar = (ResourcesRoundProgressBar) view.findViewById(R.id.resources_List_Item_progressbar);
							if(itemId != null && itemId.equals(dataID.getText().toString())){
								temporaryProgressbar.setProgress(progressInt);
								isdownloadings = false;
							}else{
								temporaryProgressbar.setProgress(0);
							}
						}
					}
					// At 100 the drawer stops and switches its own stored icon and label to "打开".
					// Later it restarts only if UpdateProgressBar sees a percent other than 100.
					if (100 == progressInt) {
						progressInt = 0;
						isStart = false;
						iv.setImageResource(R.drawable.resources_openapp);
						downLoadText.setText("打开");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void ifStart(Boolean isbool) {
			isStart = isbool;
		}

		public void isRun() {
			try {
				updateView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	/**
	 * The first call after a row is started creates the drawer from the global row controls. Later
	 * calls reuse it, so the row whose icon flips at 100 is the one captured at creation.
	 */
	public void UpdateProgressBar(){
		if (down == null && globalProgessbar != null) {
			down = new MyDownLoadThread(globalProgessbar, globalivs,globalDownLoadTexts,globalobjs);
			down.progbar.setMax(100);
			down.isRun();
		}else{
			if (percentInt != 100) {
				if(globalProgessbar != null){
					down.ifStart(true);
					down.isRun();
				}
			}
		}
	}
	/**
	 * Returns true if any visible row's holder shows "下载中". If an exception occurs, it returns
	 * what was found before it.
	 */
	public Boolean queryListItemState(){
		Boolean bool = false;
		try {
			View view;
			/**得到第一个列表项的位置 */
			int first = mListView.getFirstVisiblePosition();
			/** 得到最后一个列表项的位置 */
			int last = mListView.getLastVisiblePosition();
			int headCount = mListView.getHeaderViewsCount()-1;
			int size = last - first + 1;
			for (int i = 0; i < size; i++) {
				view =mListView.getChildAt(i);
				int lastIndex1 = first+i-headCount;
				ResourcesListCustomView rlcv = (ResourcesListCustomView) view.getTag();
				if (rlcv != null) {
					if("下载中".equals(rlcv.downLoadText.getText().toString())){
						bool = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}
	@SuppressLint("InflateParams")
	private void dialog(){
		if(types == 4){
			dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!","请下载正(+)积分的应用赚取积分");
		}else{
			dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前游戏!","请下载正(+)积分的游戏赚取积分");
		}
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void dialogWIFI(){
		dialogShow.checkWiFiDialog(mContext.getResources().getString(R.string.wifi_connect_exception), mContext.getResources().getString(R.string.dialog_hint));

	}	
	/**
	 * The background step posts the action through logAction and keeps the reply in logActionStr
	 * for onPostExecute. logaction must be created before execute, as both click branches do.
	 */
	private class AsyncOpenApp extends AsyncTask <Object ,Integer, Integer>{
		@Override
		protected Integer doInBackground(Object... params) {
			JSONObject obj = (JSONObject)params[0];
			logActionStr = logaction.returnAction(obj);
			return logaction.returnStatus();

		}
		@Override
		protected void onPostExecute(Integer result) {
			try {
				if(result == 200){
					JSONObject json = new JSONObject(logActionStr);
					// A null errorCode is treated as 10003, and 10003 starts a fresh login.
					int errorCode = !json.get("errorCode").equals(JSONObject.NULL)?Integer.parseInt(json.getString("errorCode") ):10003;
					if(errorCode == 10003){
						new AsyncLoginOne().execute(0);
					}
				}else{
					// For any status other than 200, the Wi-Fi dialog opens only when the
					// CheckWIFI connection check fails.
					if(!checkWIFI.isConnectYulehui()){
						dialogWIFI();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Fetches a new ticket in the background. On status 200 with errorCode 0, it saves the ticket
	 * under "ticket" in the private "MyInfo" preferences.
	 */
	private class AsyncLoginOne extends AsyncTask <Object ,Integer, Integer>{
		@Override
		protected Integer doInBackground(Object... params) {
			try {
				if(login == null){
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
				if(result == 200){
					if(resolveData == null){
						resolveData = new ResolveData();
					}
					// The preferences and editor are created on first success and reused
					// afterwards.
					if(sp == null){
						sp = mContext.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
						ed = sp.edit();
					}
					if(resolveData.returnErrorCode(getLoginStr) == 0){
						String getTicketStr = resolveData.returnTicket(getLoginStr);
						ed.putString("ticket", getTicketStr);
						ed.commit();
					}
				}else{
					if(!checkWIFI.isConnectYulehui()){
						dialogWIFI();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
