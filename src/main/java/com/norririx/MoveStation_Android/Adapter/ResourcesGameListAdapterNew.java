/*
 * Backs a ListView of games held in a JSONArray, where each entry's customType selects either a
 * section title row (1) or a downloadable game row (2). getView binds a row, asks Dao for that
 * resource's stored download state, and lets caseStatus set the button icon, label and progress
 * bar to match. Clicks on a row's download button go to downLoadImageOnClick, which acts on that
 * Dao state: it can start, pause, resume, install or open the resource through DownloadService,
 * the package manager and Dao, and it logs some actions through AsyncOpenApp. Progress pushed in
 * by setPerCent is drawn by UpdateProgressBar through one reused MyDownLoadThread that walks the
 * visible rows, so setPerCent has to come first for a new percentage to show.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.ResourcesGameMoreListFragment;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Fragment.Resources_GameFragment;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Many fields hold whatever the last getView or the last click wrote, not data for one fixed
 * position. Examples are the row holder, statusInt and the global widget references.
 */
public class ResourcesGameListAdapterNew extends BaseAdapter
{
	/**
	 * The list is kept so updateView and queryListItemState can walk its visible child views
	 * directly instead of going through getView.
	 */
	private ListView											mListView;
	private Activity											mContext		= null;
	private JSONArray											resources_GamesList;
	private Dao													dao				= null;
	// 日志
	private logAction											logaction		= null;

	private boolean		  										hasHeader   	= false;
	
	/**
	 * This is reassigned on every getView call, so it only ever points at the holder of the row
	 * bound most recently.
	 */
	private ResourcesListCustomView								ResourcesListCustomView;

	/** 下载线程池 */
	private ExecutorService										pool			= Executors.newFixedThreadPool(1);
	/**
	 * Shared by getView, which writes the Dao state of each game row it binds, and by the click
	 * handler. In the not-downloaded branch the click handler raises it to 0 if it is negative,
	 * whichever row wrote it last.
	 */
	private int													statusInt;
	/**
	 * Written by setPerCent and copied into MyDownLoadThread on each update. The value 100 is what
	 * makes updateView switch the stored widgets to the finished state.
	 */
	public int													percentInt		= 0;
	/** 下载文件线程 */
	private MyDownLoadThread 									down;
	/** 当前开始下载的资源ID */
	public static String										isOldDownLoadingID	= "";
	
	/**
	 * Only the visible game row whose hidden id text equals this value gets the current percentage
	 * in updateView; every other visible row with a progress bar is reset to 0.
	 */
	private String												itemId;
	private int													itemState;
	/** 定义进度条 */
	private ResourcesRoundProgressBar 							globalProgessbar	= null;
	/** 定义按钮 */
	private ImageView											globalivs			= null;
	/** 定义按钮状态文字 */
	private TextView											globalDownLoadTexts	= null;
	/** 定义JSON对象 */
	private JSONObject											globalobjs			= null;
	
	// 常用类
	private GetInfor											getInfor		= null;
	/**
	 * Consulted only after a log or login request returns a status other than 200, to decide
	 * whether to show the WiFi dialog.
	 */
	private CheckWIFI											checkWIFI		= null;
	/**
	 * Screen size used for scaling. Both stay 0 with the three-argument constructor, and then
	 * title rows get a height of 0 because height/17 is 0.
	 */
	private int													width, height;
	/** 转换后的WIDTH,HEIGHT */
	private int[]												conversionWH	= null;
	/**
	 * Counter that refreshAdapterOfOneself appends to a key name, so each call writes a key the
	 * first entry has not had before.
	 */
	private int													isExistlogo		= 0;
	/**
	 * Recomputed from queryListItemState just before a start or resume chooses state 0 or 4, then
	 * set back to false. caseStatus case 0 and updateView also clear it.
	 */
	private boolean												isdownloadings	= true;
	/**
	 * Written on the background thread by AsyncOpenApp and parsed in its onPostExecute.
	 */
	private String												logActionStr	= "";
	/**
	 * Raw login response stored by AsyncLoginOne in the background and parsed on the UI thread
	 * afterwards.
	 */
	private String												getLoginStr		= "";		
	/**
	 * Created lazily on the first background login and then reused.
	 */
	private Login												login			= null;		
	private ResolveData											resolveData		= null;
	private DialogShow 											dialogShow;

	// SP定义
	private SharedPreferences									sp				= null;
	/**
	 * Created together with sp on the first login that reaches the ticket-saving branch.
	 */
	private SharedPreferences.Editor							ed				= null;
	private FinalBitmap 										finalBitmap; // 	加載圖片異步類

	/**
	 * This form leaves width and height at 0 and conversionWH null, and getView reads all three
	 * when it lays out rows. The six-argument form supplies them.
	 */
	public ResourcesGameListAdapterNew(Activity context, JSONArray ResourcesGamesList, ListView listView)
	{
		mContext = context;
		this.resources_GamesList = ResourcesGamesList;
		dao = new Dao(context);
		mListView = listView;
		getInfor = new GetInfor(mContext);
		dialogShow = new DialogShow(mContext);
		// WIFI管理
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager); //检查类

		// The same drawable is shown while an icon loads and when it fails, so a failed load looks
		// like a pending one.
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}
	
	/**
	 * screenSize is used as the game icon's pixel width and height (conversionWH[0] and [1]).
	 * width and height feed UIHelper's scaling and the title row height.
	 */
	public ResourcesGameListAdapterNew(Activity context, JSONArray ResourcesGamesList, ListView listView, int width, int height,int[] screenSize)
	{
		mContext = context;
		this.conversionWH = screenSize;
		this.resources_GamesList = ResourcesGamesList;
		dao = new Dao(context);
		mListView = listView;
		this.width = width;
		this.height = height;
		getInfor = new GetInfor(mContext);
		dialogShow = new DialogShow(mContext);
		// WIFI管理
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager); //检查类

		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

	@Override
	public int getCount()
	{
		// Title rows and game rows are counted alike, because both live as entries in the same
		// array.
		return this.resources_GamesList.length();

	}
	
    /**
     * desc: 返回adapter中的Json注册对像
     */
    public JSONArray returnJsonArrData()
    {
        return this.resources_GamesList;
    }

	/**
	 * Only stores the values; nothing is redrawn until UpdateProgressBar is called.
	 */
	public void setPerCent(int getperCent, int getState, String isId)
	{
		this.percentInt = getperCent;
		this.itemState = getState;
		this.itemId = isId;
	}
	
	/**
	 * desc: 重新设置json注册信息表
	 */
	public void setJsonArrData(JSONArray jsonArray)
	{
		// The list is swapped without notifyDataSetChanged, so the caller has to trigger the
		// redraw.
		this.resources_GamesList = jsonArray;
	}
	
	/**
	 * Mutating an entry and notifying forces every visible row to rebind and re-read its state
	 * from Dao. The first call writes "isExistlogo0":0 into entry 0, the second "isExistlogo1":1,
	 * and so on. An empty list causes no redraw at all.
	 */
	public void refreshAdapterOfOneself()
	{
		try
		{
			if (resources_GamesList.length() > 0)
			{
				JSONObject objs = resources_GamesList.getJSONObject(0);
				objs.put("isExistlogo" + isExistlogo, isExistlogo);
				isExistlogo += 1;
				this.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	@Override
	public Object getItem(int position)
	{

		// Returns the position itself, not the JSONObject; callers that need the data use
		// returnJsonArrData.
		return position;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			if (convertView == null)
			{
				// attachToRoot is false because the ListView attaches row views itself.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_games_list_item_layout_new, parent, false);
				ResourcesListCustomView = new ResourcesListCustomView();
				
				ResourcesListCustomView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_TittleText);
				ResourcesListCustomView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_ContentText);
				ResourcesListCustomView.ratingText = (TextView) convertView.findViewById(R.id.resources_List_Item_RatingText);
				ResourcesListCustomView.sizeText = (TextView) convertView.findViewById(R.id.resources_List_Item_SizeText);
				ResourcesListCustomView.downLoadText = (TextView) convertView.findViewById(R.id.resources_List_Item_Download_Text);
				ResourcesListCustomView.resourcesImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Image);
				ResourcesListCustomView.resources_DownloadImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Download_Image);
				ResourcesListCustomView.ratingBar = (RatingBar) convertView.findViewById(R.id.resources_List_Item_RatingBar);				
				ResourcesListCustomView.priceText = (TextView) convertView.findViewById(R.id.resources_List_Item_PriceText);
				ResourcesListCustomView.progressbar = ((ResourcesRoundProgressBar) convertView.findViewById(R.id.resources_List_Item_progressbar));										
				ResourcesListCustomView.views = convertView.findViewById(R.id.resources_List_Item_Image_view_id);
				ResourcesListCustomView.linLayout = (LinearLayout)convertView.findViewById(R.id.resources_List_Item_Download);				
				
				// 标题
				ResourcesListCustomView.relativeTitle = (RelativeLayout) convertView.findViewById(R.id.resources_games_title_relative);
				ResourcesListCustomView.titleTxt = (TextView) convertView.findViewById(R.id.resources_games_title_relative_txt_value); // 标题-内容
				ResourcesListCustomView.linMore = (LinearLayout) convertView.findViewById(R.id.resources_games_title_relative_lin_more); // 标题，标题后更多
				
				// 列表.
				ResourcesListCustomView.relativeItem = (RelativeLayout) convertView.findViewById(R.id.resources_games_item_relative);
				ResourcesListCustomView.dataID = (TextView) convertView.findViewById(R.id.resources_List_Item_id_hidden);
				ResourcesListCustomView.dataItemType = (TextView) convertView.findViewById(R.id.resources_List_Item_customType_hidden);
				ResourcesListCustomView.divider = convertView.findViewById(R.id.resources_List_Item_divider);
				
				// The holder rides in the view's tag, so recycled rows skip the findViewById
				// lookups.
				convertView.setTag(ResourcesListCustomView);
			}
			else
			{
				ResourcesListCustomView = (ResourcesListCustomView) convertView.getTag();
			}
			
			
			// Positions map straight to array indexes, so every array entry, title or game, takes
			// exactly one list slot.
			JSONObject obj = (JSONObject) resources_GamesList.get(position);
				
			// 隐藏用的数据
			int customType = obj.has("customType") && !("null".equals(obj.getString("customType"))) ? obj.getInt("customType") : -1; // 类型
			// These hidden texts let updateView and queryListItemState identify a row from its
			// view alone, without the adapter's data.
			ResourcesListCustomView.dataItemType.setText(customType+"");
			ResourcesListCustomView.dataID.setText(obj.has("resId")&&!(JSONObject.NULL.equals(obj.get("resId"))) ? obj.getString("resId") : ""); // 对于ID

			// Title row: the title bar is shown and the game item is hidden, and the reverse
			// happens for type 2.
			if (1 == customType)
			{
				ResourcesListCustomView.relativeTitle.setVisibility(View.VISIBLE);
				ResourcesListCustomView.relativeItem.setVisibility(View.GONE);
				// 設置布局參數
				LinearLayout.LayoutParams lltitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (height/17));
				ResourcesListCustomView.relativeTitle.setLayoutParams(lltitle);
				
				ResourcesListCustomView.titleTxt.setText(obj.has("title") && !("null".equals(obj.getString("title"))) ? obj.getString("title") : "");
				RelativeLayout.LayoutParams rlTitleValue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				ResourcesListCustomView.titleTxt.setGravity(Gravity.CENTER_VERTICAL);
				int[] padding = UIHelper.resolutionRatioConversion(mContext, this.width, this.height, 8, 0);
		        ResourcesListCustomView.titleTxt.setPadding(padding[0], 0, 0, 0);
		        ResourcesListCustomView.titleTxt.setLayoutParams(rlTitleValue);
		        
		        
		        // A new listener is made on every bind so that it captures this entry, not the
		        // entry the recycled view showed before.
		        ResourcesListCustomView.linMore.setOnClickListener(new moreClick(obj, position));
		        // 隱藏分割線
		        ResourcesListCustomView.divider.setVisibility(View.GONE);
				
			}
			else if (2 == customType)
			{
				ResourcesListCustomView.relativeTitle.setVisibility(View.GONE);
				ResourcesListCustomView.relativeItem.setVisibility(View.VISIBLE);
				
				// A nonzero lastdata hides the divider under this game row, and 0 or an absent
				// value shows it.
				int lastdata = obj.has("lastdata") && !("null".equals(obj.getString("lastdata"))) ? obj.getInt("lastdata") : 0;
				if(lastdata != 0)
				{
					// 隱藏分割線
					ResourcesListCustomView.divider.setVisibility(View.GONE);
				}
				else
				{
					ResourcesListCustomView.divider.setVisibility(View.VISIBLE);
				}
				
				
				// 設置圖片
				finalBitmap.display(ResourcesListCustomView.resourcesImage, !(obj.get("imageUrl").equals(JSONObject.NULL)) ? "http://www.resources.example" + obj.getString("imageUrl") : ""); // 圖片加載完畢后，顯示					
				// conversion[0] is the scaled size for 20 units. It sets the icon's top and right
				// margins and the spacer height, and the icon's left margin is 16 less than it.
				int[] conversion = UIHelper.resolutionRatioConversionFont(this.width, this.height, 20, 0);
				
		        LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(conversionWH[0],conversionWH[1]);
		        rlDetail_Game.setMargins(conversion[0]-16, conversion[0], conversion[0], 0);
		        ResourcesListCustomView.resourcesImage.setLayoutParams(rlDetail_Game);
		        LinearLayout.LayoutParams rlDetail_imageView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,conversion[0]);
		        ResourcesListCustomView.views.setLayoutParams(rlDetail_imageView);

				
				// obj.get throws when the key is absent, which skips the rest of the bind through
				// the outer catch; only an explicit JSON null becomes an empty string.
				ResourcesListCustomView.tittleText.setText(!(obj.get("name").equals(JSONObject.NULL)) ? obj.getString("name") : "");
				ResourcesListCustomView.contentText.setText(!(obj.get("phrase").equals(JSONObject.NULL)) ? obj.getString("phrase") : "");
				// The rate string is halved for the bar; for example, "7" shows 3.5 stars. The bar
				// is disabled so the user cannot change it.
				ResourcesListCustomView.ratingBar.setRating(Float.parseFloat(obj.getString("rate")) / 2);
				ResourcesListCustomView.ratingBar.setEnabled(false);
				ResourcesListCustomView.sizeText.setText((JSONObject.NULL.equals(obj.get("size"))) ? "" : "/" + FileHelper.setFileSize(Long.parseLong(obj.getString("size"))).trim());
				
				// The count is shortened only above the limits, because of strict greater-than.
				// For example, 250000000 becomes "2亿", 35000 becomes "3万", and 10000 stays as the
				// raw text. Integer division drops the remainder before the float conversion, so
				// Math.floor changes nothing.
				int isDownload = (JSONObject.NULL.equals(obj.get("downloads"))) ? 0 : Integer.parseInt(obj.getString("downloads"));
				String isDownloadStr = (JSONObject.NULL.equals(obj.get("downloads"))) ? "" : " /" + obj.getString("downloads") + "次下载";
				if (isDownload > 100000000)
				{
					float floats = (isDownload / 100000000);
					isDownloadStr = " | " + (int) Math.floor(floats) + "亿次下载";
				}
				else if (isDownload > 10000)
				{
					float floats = (isDownload / 10000);
					isDownloadStr = " | " + (int) Math.floor(floats) + "万次下载";
				}

				ResourcesListCustomView.ratingText.setText(isDownloadStr);

				// Positive and negative prices are rebuilt from the parsed integer, while 0 keeps
				// the raw string. For a plain integer string, such as "-80", all three give the
				// same text.
				Integer priceInt = (JSONObject.NULL.equals(obj.get("price"))) ? 0 : Integer.parseInt(obj.getString("price"));
				String priceStr = (JSONObject.NULL.equals(obj.get("price"))) ? "" : (obj.getString("price") + "积分！");
				if (priceInt > 0)
				{
					priceStr = priceInt + "积分！";
				}
				else if (priceInt < 0)
				{
					priceStr = priceInt + "积分！";
				}

				ResourcesListCustomView.priceText.setText("试玩30秒，立送" + priceStr);
				// A JSON-null resId is looked up as "". The state read here selects the button
				// look in caseStatus and is also left in the shared statusInt.
				statusInt = dao.selectState(!(obj.get("resId").equals(JSONObject.NULL)) ? obj.getString("resId") : "");
				
							
				caseStatus(ResourcesListCustomView.progressbar, ResourcesListCustomView.resources_DownloadImage, ResourcesListCustomView.downLoadText, statusInt,position);
				// The listener keeps this row's widgets and position so a click can redraw this
				// row directly.
				ResourcesListCustomView.resources_DownloadImage.setOnClickListener(new downLoadImageOnClick(ResourcesListCustomView.progressbar, ResourcesListCustomView.resources_DownloadImage, ResourcesListCustomView.downLoadText, position));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * desc: 更新进度条
	 */
	public void UpdateProgressBar()
	{
		// The first call builds the updater from the widgets stored by the click handler at that
		// moment. Later calls reuse that object, so the widgets it switches to "open" on
		// completion stay those of the first download.
		if (down == null)
		{
			down = new MyDownLoadThread(globalProgessbar, globalivs, globalDownLoadTexts, globalobjs);// 创建一个进度条的下载线程
			down.isRun();
		}
		else
		{
			// Once percentInt is 100 the reused updater is not run again; completion is handled
			// only by a call in which updateView itself sees 100.
			if (this.percentInt != 100)
			{
				down.ifStart(true);// 如果线程发生了变化，就重新设置一下当前需要更新的进度
				down.isRun();// 运行线程同步数据
			}
		}
	}

	/**
	 * desc: MyDownLoadThread.
	 */
	public class MyDownLoadThread
	{
		/**
		 * No thread is started here: isRun calls updateView directly on the caller's thread.
		 * Because updateView touches views, the caller has to be on the Android UI thread.
		 */
		private int					progressInt				= 0;
		private JSONObject			jsonobj					= null;
		private boolean				isStart					= true;
		private ResourcesRoundProgressBar progbar				= null;
		private ImageView			iv						= null;
		private TextView 			downLoadText			= null;

		public MyDownLoadThread(ResourcesRoundProgressBar roundprogressBar, ImageView image, TextView downLoadTexts, JSONObject obj)
		{
			progbar = roundprogressBar;
			iv = image;
			downLoadText = downLoadTexts;
			jsonobj = obj;
			this.progressInt = 0;
		}

		public void updateView()
		{
			try
			{
				if (isStart)
				{
						// The percentage is copied once, so every row in this pass and the
						// completion check see the same value.
						this.progressInt = percentInt;

						// Only children of the visible range are walked; size is last - first + 1,
						// so with 8 visible rows all 8 children are visited.
						int first = mListView.getFirstVisiblePosition();
						int last = mListView.getLastVisiblePosition();
						int headCount = mListView.getHeaderViewsCount() -1; // 获取被设置ListView.hv的header的.
						int size = last - first + 1;
		
						for (int i = 0; i < size; i++)
						{
							// getChildAt takes indexes relative to the first visible row, so i
							// runs from 0 over the visible children only.
							ViewGroup view = (ViewGroup) mListView.getChildAt(i);
							int i1 = first + i - headCount;

							// Views without the download layout are skipped. Title rows share the
							// item layout, so the customType check below is what keeps them out.
							LinearLayout isLin = (LinearLayout)view.findViewById(R.id.resources_List_Item_Download);
							if(isLin != null){
								
								TextView dataItemType = (TextView) view.findViewById(R.id.resources_List_Item_customType_hidden);
								TextView dataID = (TextView) view.findViewById(R.id.resources_List_Item_id_hidden);
								ResourcesRoundProgressBar temporaryProgressbar = ((ResourcesRoundProgressBar) view.findViewById(R.id.resources_List_Item_progressbar));										
								/** 当前下载项更新进度，其他项清零 */
								if (itemId != null && "2".equals(dataItemType.getText().toString()) && itemId.equals(dataID.getText().toString()))
								{
									temporaryProgressbar.setProgress(this.progressInt);
									isdownloadings = false;
								}
								else
								{
									temporaryProgressbar.setProgress(0);
								}
							}

						}
						

					
					// At 100 the counter is reset and isStart goes false, so later calls draw
					// nothing until ifStart(true). The stored widgets are switched to state 1, the
					// open look.
					if (100 == this.progressInt)
					{
						this.progressInt = 0;
						isStart = false;
						
						caseStatus(progbar, iv, downLoadText, 1,0);
						// The fragment's static download flag is set to true here, as it also is
						// when a download starts or resumes.
						Resources_GameFragment.isdownloading = true;// 下載完畢後，設置
	
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void ifStart(Boolean isTrue)
		{
			// UpdateProgressBar calls this with true before each rerun, re-enabling drawing after
			// a completed pass has turned it off.
			isStart = isTrue;
		}

		public void isRun()
		{
			try
			{
			
					// The exception is caught here too, though updateView already catches
					// everything itself.
					updateView();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * desc: 切换状态.
	 */
	private void caseStatus(ResourcesRoundProgressBar isProgbar, ImageView isImageView, TextView isText, int statusInts, int position)
	{
		// 设置UI：-1未下载，0下载中，1下载完成/3已安装（打开），2暂停（继续），4排队中.
		TextView downloadtext = isText;
		// The states mapped below are -1 not downloaded, 0 downloading, 1 or 3 open, 2 paused and
		// 4 queued. Any other value leaves the widgets as they were.
		ImageView downloadimage = isImageView;
		ResourcesRoundProgressBar progressbar = isProgbar;
		int statusInt = statusInts;

		switch (statusInt)
		{
			// States 1 and 3 look identical: the progress bar is hidden and the button launches
			// the open action.
			case 1:
				try
				{
					downloadimage.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
					downloadimage.setEnabled(true);
					downloadtext.setText("打开");
					downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
					downloadimage.setImageResource(R.drawable.resources_openapp);
				}
				catch (Exception e)
				{

					e.printStackTrace();
				}
				break;
			// Entering the downloading look also clears isdownloadings.
			case 0:
				try
				{
					isdownloadings = false;
					progressbar.setVisibility(View.VISIBLE);
					downloadimage.setVisibility(View.VISIBLE);
					downloadimage.setEnabled(true);
					downloadimage.setImageResource(R.drawable.resources_downloading);
					downloadtext.setText("下载中");
					downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));

				}
				catch (Exception e)
				{

					e.printStackTrace();
				}
				break;

			case 3:
				try
				{
					downloadimage.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
					downloadimage.setEnabled(true);
					downloadtext.setText("打开");
					downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
					downloadimage.setImageResource(R.drawable.resources_openapp);
				}
				catch (Exception e)
				{

					e.printStackTrace();
				}
				break;
			case -1:
				try
				{
					downloadimage.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
					downloadimage.setEnabled(true);
					downloadimage.setImageResource(R.drawable.resources_no_download);
					downloadtext.setText("下载");
					downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;

			// Queued uses the same icon and visible progress bar as downloading; only the label
			// differs.
			case 4:
				try
				{
					progressbar.setVisibility(View.VISIBLE);
					downloadimage.setVisibility(View.VISIBLE);
					downloadimage.setEnabled(true);
					downloadimage.setImageResource(R.drawable.resources_downloading);
					downloadtext.setText("排队中");
					downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_downloaded_downloadeding));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;

			// Paused keeps the progress bar visible so the partial progress stays on screen.
			case 2:
				try
				{
					progressbar.setVisibility(View.VISIBLE);
					downloadimage.setVisibility(View.VISIBLE);
					downloadimage.setEnabled(true);
					downloadimage.setImageResource(R.drawable.resources_continue);
					downloadtext.setText("继续");
					downloadtext.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
				}
				catch (Exception e)
				{

					e.printStackTrace();
				}
				break;
		}
	}
	
	/**
	 * 下载状态
	 */	
	public Boolean queryListItemState()
	{
		// The result is true only if some visible row's label equals the in-progress text set by
		// caseStatus case 0. Queued rows do not count, and the label text must stay in step with
		// that case.
		Boolean isCheckDownLoad = false;
		try
		{
			int first = mListView.getFirstVisiblePosition();
			int last = mListView.getLastVisiblePosition();
			int headCount = mListView.getHeaderViewsCount() - 1; // 获取被设置ListView.hv的header的.
			int size = last - first + 1;

			for (int i = 0; i < size; i++)
			{
				// Children are indexed from the first visible row, as in updateView.
				ViewGroup view = (ViewGroup) mListView.getChildAt(i);
				
				int i1 = first + i - headCount;
				LinearLayout isLin = (LinearLayout) view.findViewById(R.id.resources_List_Item_Download);
				if(isLin != null)
				{
					if("下载中".equals(((TextView)view.findViewById(R.id.resources_List_Item_Download_Text)).getText().toString()))
					{
						
						
						isCheckDownLoad = true;
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return isCheckDownLoad;
	}

	/**
	 * desc: 点击更多事件
	 */
	private class moreClick implements View.OnClickListener
	{
		/**
		 * The title entry is captured at bind time, so the extras below come from the entry shown
		 * when the row was bound.
		 */
		private JSONObject obj     = null;
		private int 	   position= -1;
		
		public moreClick(JSONObject moreObj, int pos)
		{
			obj = moreObj;
			position = pos;
		}
		
		@Override
		public void onClick(View view)
		{		
			try
			{
				if (obj != null)
				{
					// Each string extra falls back to "" when its key is missing or holds the text
					// "null". The receiver gets the category, sort order and title of this
					// section.
					Intent intent = new Intent(mContext, ResourcesGameMoreListFragment.class);
					intent.putExtra("typebig", obj.has("type") && !("null".equals(obj.getString("type"))) ? obj.getString("type") : "");	// 大类		
					intent.putExtra("typesamil", obj.has("categoryIds") && !("null".equals(obj.getString("categoryIds"))) ? obj.getString("categoryIds") : "");	//小类		
					intent.putExtra("typeorderby", obj.has("orderBy") && !("null".equals(obj.getString("orderBy"))) ? obj.getString("orderBy") : "");	//排序		
					intent.putExtra("isVedioMore",true);									
					intent.putExtra("screenRefresh", "false");											
					intent.putExtra("titleStr", obj.has("title") && !("null".equals(obj.getString("title"))) ? obj.getString("title") : "");	//标题
					mContext.startActivity(intent);	
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * desc: 列表中点击下载事件
	 */
	private class downLoadImageOnClick implements View.OnClickListener
	{
		private ResourcesRoundProgressBar	progbar;
		private ImageView 					downLoadImage;
		private TextView 					downLoadText;
		private int 						position = 0 ;
		
		public downLoadImageOnClick(ResourcesRoundProgressBar roundprogressBar, ImageView imageView, TextView textView,int pos)
		{
			progbar = roundprogressBar;
			downLoadImage = imageView;
			downLoadText = textView;  
			position = pos;
		}
		
		@Override
		public void onClick(View iview)
		{
			// Each branch below runs its own selectState query on the same resId, so the state is
			// read afresh for each comparison.
			JSONObject objs = null;
			try
			{
				objs = (JSONObject) resources_GamesList.get(position);
				

				// -1 is treated as having no stored record, so this branch is a first download.
				if (dao.selectState(objs.getString("resId")) == -1)// 判断是否存在这条数据
				{
					int priceInt = JSONObject.NULL.equals(objs.get("price")) ? 0 : objs.getInt("price");
					// Available points are total minus consumed, and the price is added because a
					// negative price costs points. For example, 100 total, 30 consumed and price
					// -80 give 70 - 80 = -10, which shows the dialog; price +20 would give 90.
					int totalPoints =  getInfor.returnTotTotalPoints() - getInfor.returnTotalConsumePoints();
					int addPoints = totalPoints + priceInt;
					if (addPoints < 0)
					{
						ResourcesGameListAdapterNew.this.dialog();
					}
					else
					{
						// 情况状态
						if (statusInt < 0)
						{
							// This acts on the shared statusInt left by the last bound or clicked
							// row, not on this entry.
							statusInt = 0;
						}

						// 存入数据库
						String issize = objs.getString("size");
						String islong = FileHelper.setFileSize(Long.parseLong(!(JSONObject.NULL.equals(objs.get("size"))) ? issize : "0"));
						// The image URL is built with the same fixed host prefix getView uses, so
						// both point at the same picture.
						FileState fileState = new FileState(objs.getString("resId"), getCurrentTime(), "http://www.resources.example" + objs.getString("imageUrl"), objs.getString("phrase"), objs.optInt("priceExchangeFlow")+"", "", 0,
								objs.getString("name"), "", objs.getString("resUrl"), Integer.parseInt(!(JSONObject.NULL.equals(objs.get("price"))) ? objs.getString("price") : "0"), islong, -1, 2, JSONObject.NULL.equals(objs.get("rate")) ? 0 : objs.getInt("rate"),0,0,0,0,0,0);

						// When isHasFile returns true, a new record is inserted; otherwise only
						// the stored file size is updated.
						if (dao.isHasFile(fileState.getCID()))
						{
							dao.insertFileState(fileState);
						}
						else
						{
							dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
						}

						// DownloadService receives the whole FileState and a "startDownload" flag;
						// the pause and resume branches send the same extra with other flags.
						Intent intent = new Intent();
						intent.setClass(mContext, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "startDownload");;
						mContext.startService(intent);
						
						// 設置情況下載	
						Resources_GameFragment.isdownloading = true;
						// If another visible row already shows the in-progress label, this one is
						// drawn as queued (4); otherwise it becomes the downloading row (0).
						isdownloadings = !(queryListItemState());
						if(isdownloadings)
						{
							isOldDownLoadingID = objs.getString("resId");
							caseStatus(progbar, downLoadImage, downLoadText, 0,position);
						}
						else
						{
							caseStatus(progbar, downLoadImage, downLoadText, 4,position);
						}
						isdownloadings = false;
												
						// These references let UpdateProgressBar, and a MyDownLoadThread made
						// later, redraw this clicked row.
						globalProgessbar = progbar;// 进度条
						globalivs = downLoadImage;// 按钮
						globalDownLoadTexts = downLoadText;// 下载文字
						globalobjs = objs;// 全部数据
						UpdateProgressBar();// 更新进度条
						 
						// 日志.
						if (logaction == null)
							logaction = new logAction(mContext);
						
						// Action "1" logs a download start; the open branch logs "2" with the same
						// id and type keys.
						JSONObject isObj = new JSONObject();
	    				isObj.put("id", fileState.getCID());
	    				isObj.put("type", fileState.getType());
	    				isObj.put("action", "1");
	    				
	    				new AsyncOpenApp().execute(isObj);						

					}

				}
				else if (dao.selectState(objs.getString("resId")) == 0)// 如果下載中就採取暫停
				{
					// refreshAdapterOfOneself forces all visible rows to rebind, so the button is
					// redrawn from whatever state Dao holds after the service handles the pause.
					FileState fileState = dao.getFileState(objs.getString("resId"));

					Intent intent = new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "pauseDownload");;
					mContext.startService(intent);

					refreshAdapterOfOneself();// 刷新獲得下載按鈕狀態

				}
				else if (dao.selectState(objs.getString("resId")) == 2)// 如果暂停就採取繼續
				{
					FileState fileState = dao.getFileState(objs.getString("resId"));
					// The same queued-or-downloading choice as a fresh start, made before the
					// service is asked to restart.
					isdownloadings = !(queryListItemState());
					if(isdownloadings)
					{
						isOldDownLoadingID = objs.getString("resId");
						caseStatus(progbar, downLoadImage, downLoadText, 0,position);
					}
					else
					{
						caseStatus(progbar, downLoadImage, downLoadText, 4,position);
					}
					isdownloadings = false;			
					
					Intent intent = new Intent();
					intent.setClass(mContext, DownloadService.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartDownload");;
					mContext.startService(intent);
					
					// 設置情況下載	
					Resources_GameFragment.isdownloading = true;
										
					globalProgessbar = progbar;// 进度条
					globalivs = downLoadImage;// 按钮
					globalDownLoadTexts = downLoadText;// 下载文字
					globalobjs = objs;// 全部数据
					UpdateProgressBar();// 更新进度条
					

				}
				else if (dao.selectState(objs.getString("resId")) == 1)// 如果下載完成就採取安装
				{
					FileState fileState = dao.getFileState(objs.getString("resId"));

					// Only types 2 and 4 are handled as an .apk under savePath; other types just
					// get their state reread below.
					if (fileState.getType() == 2 || fileState.getType() == 4)
					{
						String FileName = fileState.getName() + ".apk";// 应用
						// 解析包的packageName,和文件清單分別對應進入數據庫
						if (!dao.hasCID(fileState.getCID()))
						{
							PackageManager pm = mContext.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath + fileState.getName() + ".apk", PackageManager.GET_ACTIVITIES);
							if (info != null)
							{
								ApplicationInfo appInfo = info.applicationInfo;
								String packageNameStr = appInfo.packageName;
								dao.insertPackageName(fileState.getCID(), packageNameStr);
							}
						}

						// 判断路径
						String fileIsPath = AppConstant.NetworkConstant.savePath + FileName;

						// The path is trimmed before the existence check, but openFile is called
						// with the untrimmed folder and name.
						if (new File(fileIsPath.trim()).exists())
						{
							FileHelper.openFile(mContext, AppConstant.NetworkConstant.savePath, FileName, 2);

						}
						else
						{
							Toast.makeText(mContext, "找不到安装包，请检查文件是否存在！", 5).show();
						}
					}

					// After the install attempt the state is reread and the row redrawn, so a
					// state changed elsewhere is reflected.
					statusInt = dao.selectState(!(objs.getString("resId").equals(JSONObject.NULL)) ? objs.getString("resId") : "");

					caseStatus(progbar, downLoadImage, downLoadText, statusInt,position);

				}
				else if (dao.selectState(objs.getString("resId")) == 3)// 如果已安装就打开
				{
					FileState fileState = dao.getFileState(objs.getString("resId"));// 获得其对与的信息状态表
					String file_cid = fileState.getCID();
					if (fileState != null)
					{
							String packageNameStr = dao.selectPNByCID(file_cid);// 获得返回的包名
	
							try
							{
								@SuppressWarnings("unused")
								Intent intent = new Intent();
								// When no launch intent exists, startActivity receives null and
								// throws; the catch below shows a failure toast.
								Intent in = mContext.getPackageManager().getLaunchIntentForPackage(packageNameStr);
								mContext.startActivity(in);
							}
							catch (Exception e)
							{
								Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();							
							}
	
							// 日志.
							if (logaction == null)
								logaction = new logAction(mContext);
							
							JSONObject isObj = new JSONObject();
		    				isObj.put("id", file_cid);
		    				isObj.put("type", fileState.getType());
		    				isObj.put("action", "2");
		    				
		    				new AsyncOpenApp().execute(isObj);
	
							// Points are granted only once per file: the price is added to the
							// stored total and the file is then flagged in Dao.
							if (!dao.fileHasGivePoint(file_cid))// 判断是否已获得积分
							{
								int totalPoints = getInfor.returnTotTotalPoints();
								int price = dao.getFileState(file_cid).getPrice();
								totalPoints += price;
								getInfor.setTotTotalPoints(totalPoints);
								dao.updateIsGivePoint(1, file_cid);
							}						
					}
				}

			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
		}
	}

	

	/**
	 * desc: 得到当前时间
	 */
	private String getCurrentTime()
	{
		// 设置日期格式
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Minute precision in the default locale and time zone; this string is stored with the new
		// FileState.
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);

		return str;
	}

	/**
	 * desc: 积分不足对话框.
	 */
	private void dialog()
	{
		// Shown when adding the price would take available points below zero.
		dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
	}

	/**
	 * desc: 检查wifi对话框.
	 */
	private void dialogWIFI()
	{
		// Shared by both async tasks when a request fails and isConnectYulehui reports false.
		dialogShow.checkWiFiDialog(mContext.getResources().getString(R.string.wifi_connect_exception), mContext.getResources().getString(R.string.dialog_hint));
	}

	/**
	 * desc: 异步登陆获取ticket.
	 */
	private class AsyncLoginOne extends AsyncTask<Object, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(Object... params)
		{
			// Runs off the UI thread; only the returned status and the getLoginStr field carry the
			// result to onPostExecute.
			try
			{
				if (login == null)
				{
					login = new Login(mContext);
				}
				getLoginStr = login.returnTicket();// 获取返回信息
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer status)
		{
			try
			{
				// Only status 200 leads to parsing; any other status can at most bring up the WiFi
				// dialog.
				if (status == 200)
				{
					if (resolveData == null)
					{
						resolveData = new ResolveData();
					}

					if (sp == null)
					{
						// MyInfo preferences are opened lazily and the editor kept for later
						// ticket saves.
						sp = mContext.getSharedPreferences("MyInfo", Activity.MODE_PRIVATE);
						ed = sp.edit();
					}

					// A zero error code stores the new ticket.
					if (resolveData.returnErrorCode(getLoginStr) == 0)
					{

						String getTicketStr = resolveData.returnTicket(getLoginStr);
						// commit writes synchronously on the UI thread; the saved ticket replaces
						// any earlier one under the same key.
						ed.putString("ticket", getTicketStr);
						ed.commit();
					}
				}
				else
				{
					if (!checkWIFI.isConnectYulehui())
					{
						dialogWIFI();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * desc: 日志记录.
	 */
	private class AsyncOpenApp extends AsyncTask<Object, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(Object... params)
		{
			// The first parameter is the log JSON; both call sites pass exactly one object and
			// create logaction before executing.
			JSONObject obj = (JSONObject) params[0];
			logActionStr = logaction.returnAction(obj);

			return logaction.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer status)
		{
			try
			{
				
				if (status == 200)
				{
					JSONObject json = new JSONObject(logActionStr);
					// A null errorCode is handled like 10003, so both lead to the background
					// re-login below.
					int errorCode = (!json.get("errorCode").equals(JSONObject.NULL)) ? Integer.parseInt(json.getString("errorCode")) : 10003;
					if (errorCode == 10003)
					{
						// Only the ticket is refreshed here; the logged action itself is not sent
						// again.
						new AsyncLoginOne().execute(0);// 异步重新登陆
					}
				}
				else
				{
					if (!(checkWIFI.isConnectYulehui()))
					{
						dialogWIFI();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
