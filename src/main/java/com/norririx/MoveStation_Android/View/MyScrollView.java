/*
 * A scroll view that lays out image cards built from a JSON array and a parallel URL array in two
 * columns, adding ten at a time. loadMoreImages(String[], JSONArray) stores both arrays and adds
 * the first page. The no-argument loadMoreImages adds each later page, and the static handler
 * calls it when scrolling has stopped at the bottom. Each item goes through addImagePlaceholder,
 * which sizes it from its first "imgs" entry, and then addImage, which builds the card, starts the
 * FinalBitmap load and places the card in the shorter column through findColumnToAdd. onLayout
 * must run first, because it finds both columns and sets columnWidth; initializeView clears the
 * paging state, the column heights and the columns so the view can be filled again.
 */
package com.norririx.MoveStation_Android.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Interface.IOnClickEvent;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.ImageLoaderWaterfall;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.UIHelper;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片瀑布流模块
 */
public class MyScrollView extends ScrollView implements View.OnTouchListener {
	/**
	 * Number of items one paging call adds; page * PAGE_SIZE is the index of the first item of the
	 * next page.
	 */
	public static final int PAGE_SIZE = 10;

	public Context mContext;

	//用于图片缓存
	private ImageLoaderWaterfall imageLoader;

	// 当前已加载的页数，一页10条数据
	private int page;
	//图片列数宽度
	private int columnWidth;
	//地一列
	private LinearLayout firstColumn;
	//第二列
	private LinearLayout secondColumn;
	//第三列
	private LinearLayout waterfall_lin;
	//第一列图片总高度
	private int firstColumnHeight;
	//第二列图片总高度
	private int secondColumnHeight;
	private int thirdColumnHeight;

	// ScrollView的高度
	private static int scrollViewHeight;
	// 上次发生滚动时的滚动条位置
	private static int lastScrollY = -1;
	/**
	 * Set by the first changed layout pass, so the column lookup and columnWidth are set only
	 * once.
	 */
	private boolean loadOnce;
	/**
	 * The child whose height the handler compares with the visible bottom; like scrollViewHeight
	 * and lastScrollY it is static, so every instance shares one value.
	 */
	private static View scrollLayout;
	// 图片控件
	private List<ImageView> imageViewList = new ArrayList<ImageView>();


	//图片链接(用于回来时加载数据)
	private String[] imageUrls = null;
	//原先请求的数据(用于回来的时候加载数据)
	private JSONArray dataArr = new JSONArray();
	//imageview索引
	private int imageviewID = 1;
	private int indexlocation = 1;
	//第一列中间view
	private View first_middle_view = null;
	//是否还有数据 ，再最后一页全部加载完毕之后触发
	public boolean ifMoreData = true;
	//没有更多数据提示
	public TextView noMoreDataTxt = null;

	//点击事件
	public IOnClickEvent iOnClickEvent;
	//FinalBitmap工具类
	public FinalBitmap finalBitmap;
	//设置图片间隔
	private int spacing10;
	private int spacing5;


	/**
	 * The listener set here receives the card view on each click, so it has to be set before any
	 * card can be tapped.
	 */
	public void setIOnClickEvent(IOnClickEvent iOnClickEvents) {
		iOnClickEvent = iOnClickEvents;
	}

	/** 为ScrollView设置一个handler，通过这个handler可以给ScrollView的UI进行操作 */ 
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	private static Handler handler = new Handler() {  
	    // Detects that scrolling has stopped by sampling getScrollY every 100 ms. If the value
	    // differs from the last sample it is stored and the message is posted again; when two
	    // samples match, the next page loads only if the visible bottom reaches the child's
	    // height. Example: a view 800 high, a child 2000 high and scrollY 1200 give 800 + 1200 >=
	    // 2000, so loadMoreImages runs.
	    public void handleMessage(Message msg) {  

	    	try {
	    		MyScrollView myScrollView = (MyScrollView) msg.obj;
	    		if (myScrollView != null) { 
	    			int currentY = myScrollView.getScrollY();
	    			if (currentY == lastScrollY) {
		    			if ((scrollViewHeight + currentY) >= scrollLayout.getHeight()) {
		    				// 滚动停止且已到底部，加载下一页图片
		    				myScrollView.loadMoreImages(); 
		    			}
		    		} else {
		    			lastScrollY = currentY;
		    			Message message = new Message();
		    			message.obj = myScrollView;
		    			handler.sendMessageDelayed(message, 100);
		    		}
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }  
	};  

	/** ScrollView的构造函数 */
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		imageLoader = ImageLoaderWaterfall.getInstance();
		setOnTouchListener(this);
		finalBitmap = FinalBitmap.create(context);

		// The same drawable serves as the loading image and the failure image, so a card shows it
		// until its bitmap arrives or if the load fails.
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		spacing5 = UIHelper.resolutionRatioConversion(context, 5);//分辨率转换 数据 5
		spacing10 = UnitConversionUtil.getSizewithpx(20);
	}

	//初次进入的时候用
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The setup runs on the first layout pass that reports a change. columnWidth comes from
		// the first column's measured width, so images added before this pass get width 0, and
		// imageHighConversion then returns 0.
		super.onLayout(changed, l, t, r, b);
		// 初次进入时的加载操作
		if (changed && !loadOnce) {
			//获取控件高度
			scrollViewHeight = getHeight(); 
			// 子布局  
			scrollLayout = getChildAt(0);
			firstColumn = (LinearLayout) findViewById(R.id.first_column);
			secondColumn = (LinearLayout) findViewById(R.id.second_column);
			spacing10 = UnitConversionUtil.getSizewithpx(20);
			firstColumn.getLayoutParams();
			secondColumn.getLayoutParams();
			
			((LinearLayout.LayoutParams) firstColumn.getLayoutParams()).setMargins(0, spacing10, 0,spacing10);
			((LinearLayout.LayoutParams) secondColumn.getLayoutParams()).setMargins(0, spacing10, 0,spacing10);

			// 每一列的宽度
			columnWidth = firstColumn.getWidth();

			loadOnce = true;
		} 
	}

	/** 监听touch操作 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Adds the next page. Example: page 2 with 25 URLs gives startIndex 20 and endIndex 30, which
	 * is cut to 25; items 20 to 24 are added, the no-more-data text shows and page becomes 3. The
	 * next call gets startIndex 30 >= 25 and sets ifMoreData to false.
	 */
	public void loadMoreImages() {

		try {
			// After initializeView, imageUrls is an empty array, so this adds nothing until new
			// data is passed in.
			if(imageUrls.length > 0){
				int startIndex = page * PAGE_SIZE;
				int endIndex = page * PAGE_SIZE + PAGE_SIZE;
				if (startIndex < imageUrls.length) {
					if (endIndex > imageUrls.length) {
						endIndex = imageUrls.length;
						noMoreDataTxt.setVisibility(View.VISIBLE);

					}else{
						noMoreDataTxt.setVisibility(View.GONE);
					}
					for (int i = startIndex; i < endIndex; i++) {
						JSONObject isobjdata = dataArr.getJSONObject(i);
						addImagePlaceholder(isobjdata,imageUrls[i], null);
					}
					page++;
					ifMoreData = true;//如果能加载数据则设置 true
				}else{
					//没有下一页了
					ifMoreData = false;
					noMoreDataTxt.setVisibility(View.VISIBLE);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否还有更多数据 true 有  false 没有
	 * @return
	 */
	public boolean ifMoreDataFunc() {
		// Recomputes the flag from page alone. A null imageUrls, or a page start at or past the
		// end, counts as no more data.
		int startIndex = page * PAGE_SIZE;
		int endIndex = page * PAGE_SIZE + PAGE_SIZE;
		if(imageUrls == null || startIndex >= imageUrls.length){
			ifMoreData = false;
		}else {
			ifMoreData = true;
		}
		return ifMoreData;
	}
	
	/*
	 * 获取已加载的数据条数
	 * */
	public int getLoadingCount(){
		// Number of items shown so far, the end of the last loaded page cut to the array length.
		// Example: page 3 with 25 URLs gives 2 * 10 + 10 = 30, cut to 25; page 0 gives 0.
		int endIndex = (page -1) * PAGE_SIZE + PAGE_SIZE;
		if(endIndex > imageUrls.length){
			endIndex = imageUrls.length;
		}
		return endIndex;
	}
	/**
	 * 瀑布流初始化加载
	 */
	public void loadMoreImages(String[] imageUrl, JSONArray dataArrs) {

		try {
			imageUrls = imageUrl;  
			dataArr = dataArrs;
			// page is not reset here, so after initializeView this call starts at item 0. Without
			// initializeView it pages on from the current page into the new arrays.
			imageviewID = 1;

			int startIndex = page * PAGE_SIZE;
			int endIndex = page * PAGE_SIZE + PAGE_SIZE;
			if (startIndex < imageUrls.length) {
				if (endIndex > imageUrls.length) {
					endIndex = imageUrls.length;
					noMoreDataTxt.setVisibility(VISIBLE);

				}else{
					noMoreDataTxt.setVisibility(GONE);
				}
				for (int i = startIndex; i < endIndex; i++) {
					JSONObject isobjdata = dataArr.getJSONObject(i);
					addImagePlaceholder(isobjdata,imageUrls[i], null);
				}
				page++;
				ifMoreData = true;//如果能加载数据则设置 true
			}else{
				//没有下一页了
				ifMoreData = false;
				noMoreDataTxt.setVisibility(VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加图片外框
	 */
	private void addImagePlaceholder(JSONObject imagedata,String urlpath,ImageView iv) {
		try {
			// Goes on unless the URL is empty and the data is null as well; addImage itself adds
			// nothing when the data is null.
			if(!"".equals(urlpath) || imagedata != null){
				// A bitmap already in the memory cache adds a new item when no iv is given. It is
				// set on iv when iv is given.
				Bitmap imageBitmap = finalBitmap.getBitmapFromMemoryCache(urlpath);
				// 0 here means no usable size, which gives the square fallback below.
				int high = imageHighConversion(imagedata);
				if (imageBitmap == null ) { 
					if(high>0){
						// 先放置一张默认图片  	
						addImage(imagedata,columnWidth, high, urlpath);
					}else {
						// Without a usable height, the item gets a square frame of columnWidth.
						addImage(imagedata,columnWidth, columnWidth, urlpath);
					}
				} else { 
					if(iv == null){
						addImage(imagedata,columnWidth, high > 0 ? high : columnWidth, urlpath);
					}
					if(iv != null){
						iv.setImageBitmap(imageBitmap);
					} 
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}


	/**
	 * v is the card's outer layout, which carries the image_data tag set in addImage.
	 */
	private OnClickListener waterFallImageOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) { 
			iOnClickEvent.ClikcEventDeal(v);
		}
	};

	@SuppressWarnings("deprecation")
	private void addImage(JSONObject mImageData, int imageWidth, int imageHeight, String mImageUrl) {

		try {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			if (mImageData != null){

				String phrase = "";
				int imageNum = 0;
				int ctc = 0;
				String albumId = "";
				String price = "0";

				// Each field keeps its default when the key is missing or holds the literal string
				// "null"; price falls back to "0".
				if(mImageData.has("phrase") && !"null".equals(mImageData.getString("phrase"))){
					phrase = mImageData.getString("phrase");
				}
				if(mImageData.has("imageNum") && !"null".equals(mImageData.getString("imageNum"))){
					imageNum = mImageData.getInt("imageNum");
				}
				if(mImageData.has("ctc") && !"null".equals(mImageData.getString("ctc"))){
					ctc = mImageData.getInt("ctc");
				}
				if(mImageData.has("albumId") && !"null".equals(mImageData.getString("albumId"))){
					albumId = mImageData.getString("albumId");
				}
				if(mImageData.has("price") && !"null".equals(mImageData.getString("price"))){
					price = mImageData.getString("price");
				}
				SetLayoutMargin setLayoutMargin = new SetLayoutMargin();

				LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.scrollview_pic_layout, null); 
				((LinearLayout.LayoutParams) ((RelativeLayout) itemLayout.findViewById(R.id.pic_rl)).getLayoutParams()).setMargins(0, 0, 0,spacing10);

				LinearLayout itemoutermost = (LinearLayout) itemLayout.findViewById(R.id.pic_ll);

				itemoutermost.setBackgroundColor(getResources().getColor(android.R.color.white));

				itemoutermost.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout.LayoutParams llitemoutermost = new RelativeLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);


				itemoutermost.setLayoutParams(llitemoutermost);

				//下面四个部件文字
				TextView tvname = new TextView(mContext);
				tvname.setText(phrase);
				tvname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvname.setGravity(Gravity.LEFT);
				tvname.setSingleLine();
				tvname.setEllipsize(TextUtils.TruncateAt.END);

				tvname.setTextColor(getResources().getColor(R.color.bottom_text_color));
				// The title is getSizewithpx(20) narrower than the image and is cut to one line
				// with an ellipsis.
				LinearLayout.LayoutParams llname = new LinearLayout.LayoutParams(imageWidth - UnitConversionUtil.getSizewithpx(20), ViewGroup.LayoutParams.WRAP_CONTENT);
				tvname.setLayoutParams(llname);
				setLayoutMargin.setLinearLayoutMargin(tvname, 20, 18, 0, 7);

				LinearLayout countDowload = new LinearLayout(mContext);
				countDowload.setOrientation(LinearLayout.HORIZONTAL);
				countDowload.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams llcountDowload = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				countDowload.setLayoutParams(llcountDowload);
				setLayoutMargin.setLinearLayoutMargin(countDowload, 20, 0, 0, 18);

				ImageView tvcount_img = new ImageView(mContext);
				LinearLayout.LayoutParams lltvcount = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				tvcount_img.setImageResource(R.drawable.tip_total_bg);
				tvcount_img.setLayoutParams(lltvcount);
				setLayoutMargin.setLinearLayoutMargin(tvcount_img, 0, 0, 12, 0);

				TextView tvcount = new TextView(mContext);
				tvcount.setText(imageNum+"");
				tvcount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvcount.setGravity(Gravity.LEFT);
				tvcount.setTextColor(getResources().getColor(R.color.text_color_gray_2));
				LinearLayout.LayoutParams lltvcount1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tvcount.setLayoutParams(lltvcount1);
				setLayoutMargin.setLinearLayoutMargin(tvcount, 0, 0, 20, 0);

				ImageView tvdownload_img = new ImageView(mContext);
				LinearLayout.LayoutParams lltvdownload = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				tvdownload_img.setLayoutParams(lltvdownload);
				setLayoutMargin.setLinearLayoutMargin(tvdownload_img, 0, 0, 12, 0);

				tvdownload_img.setImageResource(R.drawable.tip_load_bg);

				TextView tvdownload = new TextView(mContext);
				tvdownload.setText(ctc+"");
				tvdownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvdownload.setGravity(Gravity.LEFT);
				tvdownload.setTextColor(getResources().getColor(R.color.text_color_gray_2));
				LinearLayout.LayoutParams lltvdownload_1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tvdownload.setLayoutParams(lltvdownload_1);
				setLayoutMargin.setLinearLayoutMargin(tvdownload, 0, 0, 20, 0);

				countDowload.addView(tvcount_img);
				countDowload.addView(tvcount);

				countDowload.addView(tvdownload_img);
				countDowload.addView(tvdownload);

				LinearLayout tempLayout = new LinearLayout(mContext);

				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(params);
				imageView.setMinimumHeight(params.height);
				imageView.setMaxWidth(params.width);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// The URL tag lets checkVisibility find this image's bitmap in the cache; ids
				// count up from imageviewID.
				imageView.setTag(R.string.image_url, mImageUrl);
				imageView.setId(imageviewID);
				// Starts the load, with the configured loading image in place until the bitmap
				// arrives.
				finalBitmap.display(imageView, mImageUrl);
				imageviewID++;
				itemoutermost.addView(imageView);
				itemoutermost.addView(tvname);
				itemoutermost.addView(countDowload);//四个文字 添加在一个Linearlayout

				// Packs the click data as albumId_price_phrase. Example: albumId "12" with no
				// price and phrase "Sunset" gives "12_0_Sunset".
				itemoutermost.setTag(R.string.image_data,albumId+"_"+price+"_"+phrase);

				itemoutermost.setOnClickListener(waterFallImageOnClick);		
				// 找到此时应该添加图片的一列。
				LinearLayout columnToAdd = findColumnToAdd(imageView, imageHeight + UnitConversionUtil.getSizewithpx(100),phrase);
				columnToAdd.addView(itemLayout);  
				imageViewList.add(imageView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}


	/**
	 * 找到此时应该添加图片的一列，原则就是对两列的高度进行判断。
	 */
	private LinearLayout findColumnToAdd(ImageView imageView, int imageHeight,String phrase) {
		// The first column wins ties. Example: heights 500 and 450 with an item of 300 put it in
		// the second column, tagged top 450 and bottom 750, and the second column's height becomes
		// 750.
		LinearLayout columnToAdd = null;
		// 已知左列高度最小
		if (firstColumnHeight <= secondColumnHeight) {
			// 为每个控件设置了一个Tag，图片的上边框
			imageView.setTag(R.string.border_top, firstColumnHeight);
			firstColumnHeight += imageHeight;
			// 为每个控件设置了一个Tag，图片的下边框
			imageView.setTag(R.string.border_bottom, firstColumnHeight);
			columnToAdd = firstColumn; 
		} else {  
			// 已知右列高度最小
			imageView.setTag(R.string.border_top, secondColumnHeight);
			secondColumnHeight += imageHeight;
			imageView.setTag(R.string.border_bottom, secondColumnHeight);
			columnToAdd = secondColumn;
		} 

		return columnToAdd; 
	}

	/**
	 * 计算高度
	 */
	private int imageHighConversion(JSONObject imagedata) {
		// Scales the first image's height to columnWidth. Example: columnWidth 300 with width 600
		// and height 800 gives 300 * 800 / 600 = 400. The multiplication runs first, so integer
		// division cuts only the final value. A missing or zero width throws ArithmeticException,
		// which is caught here, and 0 is returned.
		int high = 0;
		try {
			JSONArray isarr;
			if(imagedata.has("imgs") && !"null".equals(imagedata.getString("imgs"))){
				isarr = imagedata.getJSONArray("imgs");
			}else{
				isarr = new JSONArray();
			}

			if(isarr.length()>0){
				JSONObject isobj = isarr.getJSONObject(0);
				int istwidth = 0;
				int istheight = 0;
				if(isobj.has("width") && !"null".equals(isobj.getString("width"))){
					istwidth = isobj.getInt("width");
				}
				if(isobj.has("height") && !"null".equals(isobj.getString("height"))){
					istheight = isobj.getInt("height");
				}
				high = columnWidth*istheight/istwidth;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return high;
	}

	/*移除数据*/
	public void initializeView() {
		// Clears the columns, the image list, paging, the column heights and the id counter.
		// dataArr, lastScrollY and the no-more-data text are left as they are.
		imageUrls = new String[0];
		firstColumn.removeAllViews();
		secondColumn.removeAllViews();
		imageViewList.clear();
		page = 0;
		firstColumnHeight = 0;
		secondColumnHeight = 0;
		imageviewID = 1;
	}

	/**
	 * 检查当前所有图片的可见性，可见的图片若已在缓存中则直接显示
	 */
	public void checkVisibility() {
		try {
			// An image counts as visible when its tagged span overlaps the window from scrollY to
			// scrollY plus the view height. Every image in imageViewList got these tags in
			// findColumnToAdd.
			for (int i = 0; i < imageViewList.size(); i++) {
				ImageView imageView = imageViewList.get(i);
				int borderTop = (Integer) imageView.getTag(R.string.border_top);
				int borderBottom = (Integer) imageView.getTag(R.string.border_bottom);
				if (borderBottom > getScrollY() && borderTop < getScrollY() + scrollViewHeight) { 
					String imageUrl = (String) imageView.getTag(R.string.image_url);
					Bitmap bitmap = finalBitmap.getBitmapFromMemoryCache(imageUrl);
					if (bitmap == null) {
						int getindex = -1;
						for(int j=0;j<imageUrls.length;j++){
							if (imageUrl.equals(imageUrls[j])) {
								getindex = j;
							}
						}
						if(-1!=getindex){
							JSONObject isobj = new JSONObject();
							JSONObject isobjdata = dataArr.getJSONObject(getindex);
							isobj.put("imageUrls", imageUrl);
							isobj.put("jsonobj", isobjdata);
						}
					} else {
						// A bitmap already in the memory cache is set on the image directly.
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the FinalBitmap cache of this view's images.
	 */
	public void onDestroy() {
		// 退出时清空缓存的图片
		finalBitmap.clearCache();
	} 
}
