/*
 * Shows the picture albums of one category as a waterfall of tiles in a scroll view with
 * pull-to-refresh. initView inflates the layout and wires the listeners, and initData reads the
 * category fields from the JSON passed to the constructor or restored from the arguments, then
 * starts the first request. The request goes through AsyncTaskHttpRequest together with the
 * handler that receives its result. On message 90001 the handler parses the "result" array, builds
 * one image URL per album and hands both to MyScrollView; the other listed codes show the no-data
 * text. Tile clicks come back through ClikcEventDeal, and enterFlag lets only one click through
 * until onResume or the cancel button resets it.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Activity.ImageStyleDetailShowOneActvity;
import com.norririx.MoveStation_Android.Activity.MyPrivilegeActivity;
import com.norririx.MoveStation_Android.BaseClass.BaseFragment;
import com.norririx.MoveStation_Android.Interface.IOnClickEvent;
import com.norririx.MoveStation_Android.Model.ModelOfWaterfallFlowRequest;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DateHelp;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.UIHelper;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;
import com.norririx.MoveStation_Android.View.MyScrollView;
import com.norririx.MoveStation_Android.customControls.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ImageStyleOfWaterfallFlowFragment extends BaseFragment implements IOnClickEvent,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * 上拉、下拉
	 */
	private PullToRefreshView mPullToRefreshView;
	/**
	 * 暂无数据标识
	 */
	private TextView noMoreData;

	/**
	 * 请求网络 自定义类
	 */
	private HttpHelp httphelp;
	/**
	 * 获取系统级别 wifi信息类
	 */
	private WifiManager wifiManager;

	private View waterfallview;
	/**
	 * 滚动层
	 */
	private MyScrollView scrollWaterfall;

	private String isCategoryId;
	private String isCategoryName;
	private String isShowType;
	/**
	 * 数据
	 */

	private JSONArray jsonresultIIArr;

	/**
	 * 右边间隔
	 */
	private int spacing5;
	private int spacing10;

	private CommonLog commonLog;
	private final String TAG = "ImageStyleOfWaterfallFlowFragment";

	/**
	 * 接收传递过来的数据
	 */
	private JSONObject json = null;
	/**
	 * 返回的数据类型是JSONObject
	 */
	private JSONObject jsonobj = null;

	/**
	 * index and fetchSize are the paging values sent with each request; a header refresh resets
	 * them to 0 and 1000000, so each request asks for one large page.
	 */
	private int index = 0;
	/**
	 * 请求数据大小
	 */
	private int fetchSize = 1000000;
	/**
	 * Holds one entry per album of the last non-empty result; the entry stays null for an album
	 * whose "imgs" array is empty.
	 */
	private String[] imageUrls = new String[0];

	private FragmentActivity contextFragment = null;
	/**
	 * 无数据需要购买弹出提示框
	 */

	private DialogShow dialogShow;

	/**
	 * 活动标识，默认为-1，100刷新，200加载
	 */
	private int action = -1;

	/**
	 * 接受消息处理线程
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Read before the switch for logging, but only the 90001 case uses it.
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog("isow").e("resultStr " + resultStr);
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 10003, 90004 and 90006 are all handled the same way, by requestFail.
			case 10003:
				requestFail();
				break;

			// 90001 is the code passed with the request in dataRequest; after parsing, the
			// indicator chosen by action is closed.
			case 90001:
				getPictureChannel(resultStr);
				HeaderOrFootHide();
				break;

			case 90004:
				requestFail();
				break;

			case 90006:
				requestFail();
				break;

			default:
				break;
			}

		}

	};
	private AlertDialog needBuyDialog = null;

	/**
	 * 跳转到购买页面
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// needBuyDialog is set only by dialogNeedBuyPicture. enterFlag stays false here
				// and is set back to true by onResume when the user returns.
				needBuyDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyPrivilegeActivity.class);
				getActivity().startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener onCancleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (needBuyDialog != null) {
				needBuyDialog.dismiss();
			}
			// Re-enables tile clicks, which ClikcEventDeal disabled before showing the dialog.
			enterFlag = true;
		}
	};

	/**
	 * Used when the system recreates the fragment; json is then restored from the arguments in
	 * initData.
	 */
	public ImageStyleOfWaterfallFlowFragment() {
		super();
	}

	/**
	 * Only this constructor sets json; it keeps it in the arguments too, from which initData reads
	 * it when the system recreates the fragment through the no-argument constructor.
	 */
	public ImageStyleOfWaterfallFlowFragment(JSONObject jsons) {
		super();
		json = jsons;
		Bundle arguments = new Bundle();
		arguments.putString("json", jsons.toString());
		setArguments(arguments);
	}

	private void requestFail() {

		// Both indicators are closed whatever action is, because a failed request can end either
		// refresh.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
		noMoreData.setVisibility(View.VISIBLE);
		if (noMoreData != null && contextFragment.getResources() != null) {
			noMoreData.setText(contextFragment.getResources().getString(R.string.no_data1));
		}

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.image_waterfall, null);

		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		/**
		 * 刷新设置时间
		 */
		mPullToRefreshView.setLastUpdated(DateHelp.getCurrentTime());

		noMoreData = (TextView) view.findViewById(R.id.image_waterfall_nomoredata);
		scrollWaterfall = (MyScrollView) view.findViewById(R.id.my_scroll_view);
		scrollWaterfall.setIOnClickEvent(this);
		// The scroll view is given the same no-data label that requestFail shows.
		scrollWaterfall.noMoreDataTxt = noMoreData;
		waterfallview = view.findViewById(R.id.waterfall_view);

		return view;
	}

	/**
	 * 数据加载 事件监听
	 * 
	 */
	@Override
	public void initData(FragmentActivity contextFragment) {
		try {
			this.contextFragment = contextFragment;
			httphelp = new HttpHelp(contextFragment);
			wifiManager = (WifiManager) contextFragment.getSystemService(Context.WIFI_SERVICE);
			dialogShow = new DialogShow(contextFragment);
			commonLog = LogFactory.createLog(TAG);

			spacing5 = UIHelper.resolutionRatioConversion(contextFragment, 5);
			// spacing10 is computed from 20 and used both as the scroll view's left and right
			// margin and as the width of the spacer view.
			spacing10 = UnitConversionUtil.getSizewithpx(20);
			/**
			 * 设置滚动层宽度
			 */
			LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ll.setMargins(spacing10, 0, spacing10, 0);
			scrollWaterfall.setLayoutParams(ll);

			LayoutParams llview = new LayoutParams(spacing10, LayoutParams.MATCH_PARENT);
			waterfallview.setLayoutParams(llview);

			mPullToRefreshView.fragment = this;

			// A fragment the system recreates has only its arguments.
			if (json == null && getArguments() != null) {
				json = new JSONObject(getArguments().getString("json"));
			}
			// Each field becomes "" when its key is missing or holds the text "null"; for example
			// {"categoryId":null} gives "null" from getString, so isCategoryId becomes "".
			isCategoryId = (json.has("categoryId") && !"null".equals(json.getString("categoryId"))) ? json
					.getString("categoryId") : "";

			isCategoryName = (json.has("categoryName") && !"null".equals(json.getString("categoryName"))) ? json
					.getString("categoryName") : "";

			isShowType = (json.has("showType") && !"null".equals(json.getString("showType"))) ? json
					.getString("showType") : "";

			// 100 marks a header refresh, so HeaderOrFootHide closes the header once data arrives.
			action = 100;
			dataRequest();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 未购买时显示提示对话框
	 */
	private void dialogNeedBuyPicture(View.OnClickListener onClick, View.OnClickListener onCancleClickListener) {

		needBuyDialog = dialogShow.noTitleConfirmStyleDailogs(getResources().getString(R.string.picture_need_buy_flag),
				onClick, onCancleClickListener);

	}

	private void dataRequest() {

		try {
			// With no json, no request and no message are sent, so the refresh indicators are not
			// closed here.
			if (json != null) {
				ModelOfWaterfallFlowRequest mwfr = new ModelOfWaterfallFlowRequest(isCategoryId, null, index, fetchSize,
						isShowType);

				new AsyncTaskHttpRequest(
						this,
						wifiManager,
						handler,
						GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(GsonUtil.bean2jsonObject(mwfr), 3,
								90001, "/cs/findPictureAlbums")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void ClikcEventDeal(View view) {
		if (enterFlag) {
			enterFlag = false;
			// Albums open only when PICTURE_IS_BUY is 1 or CS_TYPE equals INTERNET_TYPE; otherwise
			// the buy dialog appears and enterFlag stays false until cancel or onResume.
			if (Constant.PICTURE_IS_BUY == 1 || Constant.CS_TYPE == Constant.INTERNET_TYPE) {
				if (view != null) {

					// The tag holds underscore-separated parts; for "12_a_Beach" the album id is
					// "12" and the name "Beach". A tag of "__" re-enables clicks and opens
					// nothing.
					String clickData = view.getTag(R.string.image_data).toString();
					if (!"__".equals(clickData)) {
						String[] arr = clickData.split("_");
						String ids = "";
						String name = "";
						if (arr.length > 0) {
							ids = arr[0];
						}
						if (arr.length > 1) {
							String s = arr[1];
						}
						if (arr.length > 2) {
							name = arr[2];
						}

						Intent intent = new Intent(getActivity(), ImageStyleDetailShowOneActvity.class);
						intent.putExtra("albumId", ids);
						intent.putExtra("isBuy", Constant.PICTURE_IS_BUY);
						intent.putExtra("name", name);
						// The detail screen receives the albums loaded into the scroll view so
						// far, not the whole result.
						intent.putExtra("parentData", getDetailShowDataByPage().toString());
						getActivity().startActivity(intent);
					} else {
						enterFlag = true;
					}
				} else {
					enterFlag = true;
				}
			} else {
				dialogNeedBuyPicture(onClickListener, onCancleClickListener);
			}
		}
	}

	private boolean enterFlag = true;

	@Override
	public void onResume() {
		// Set before super.onResume so clicks work again after returning from the detail or
		// purchase screen.
		enterFlag = true;
		super.onResume();
	}

	/**
	 * 获取已加载数量的数据
	 * 
	 * @return
	 */
	public JSONArray getDetailShowDataByPage() {
		JSONArray isArr = new JSONArray();
		try {
			// Before the first non-empty result the array is null; the exception is caught and an
			// empty array returned.
			if (jsonresultIIArr.length() > 0) {
				// Copies the first getLoadingCount albums; a count of 6 gives albums 0 to 5.
				int pageCount = scrollWaterfall.getLoadingCount();
				for (int i = 0; i < pageCount; i++) {
					isArr.put(jsonresultIIArr.getJSONObject(i));
				}
				return isArr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isArr;
	}

	public void getPictureChannel(String getPictureChannelStr) {
		try {
			JSONArray resultArr = new JSONObject(getPictureChannelStr).getJSONArray("result");
			// An empty "result" keeps the previous albums and URLs, and nothing new is loaded into
			// the scroll view.
			if (resultArr.length() > 0) {
				jsonresultIIArr = resultArr;
				imageUrls = new String[jsonresultIIArr.length()];
				for (int i = 0; i < jsonresultIIArr.length(); i++) {
					JSONArray arr = jsonresultIIArr.getJSONObject(i).getJSONArray("imgs");
					if (arr.length() > 0) {
						String imageurl = arr.getJSONObject(0).getString("imageUrl");
						String h = arr.getJSONObject(0).optString("height");
						// The relative imageUrl of each album's first image is prefixed with a
						// fixed host.
						imageUrls[i] = "http://www.pictures.example" + imageurl;
					}
				}

				// The whole URL array and album list are passed on each successful response.
				scrollWaterfall.loadMoreImages(imageUrls, jsonresultIIArr);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		scrollWaterfall.onDestroy();
	}

	/**
	 * 上拉
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads more tiles from the data already fetched; no network request is made here.
		scrollWaterfall.loadMoreImages();
		mPullToRefreshView.onFooterRefreshComplete();

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		action = 100;
		// Restarts paging from the first album before requesting again.
		index = 0;
		fetchSize = 1000000;
		dataRequest();

	}

	/**
	 * 上拉，下拉关闭
	 */
	public void HeaderOrFootHide() {

		switch (action) {
		case 100:
			// The header is completed with the update time first, then with the no-argument call.
			mPullToRefreshView.onHeaderRefreshComplete("更新于:" + DateHelp.getCurrentTime());
			mPullToRefreshView.onHeaderRefreshComplete();
			break;
		case 200:
			mPullToRefreshView.onFooterRefreshComplete();
			break;

		default:
			break;
		}

	}

	/**
	 * 当前界面是否还有数据加载
	 * 
	 * @return
	 */
	public boolean ifMoreDataFun() {
		// Whether more tiles remain is decided by the scroll view.
		return scrollWaterfall.ifMoreDataFunc();
	}
}
