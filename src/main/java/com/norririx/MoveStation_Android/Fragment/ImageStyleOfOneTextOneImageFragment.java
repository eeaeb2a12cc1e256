/*
 * Shows a category's picture albums in a pull-to-refresh, load-more list, fetched ten at a time
 * through the "/cs/findPictureAlbums" request. initData reads the category from the JSON given at
 * construction or from the saved arguments and starts the first page, and onRefresh and onLoad
 * start later pages through requestFun. The handler's 90001 case, the code each request is tagged
 * with, passes the response text to getPictureChannel. That method replaces or extends
 * jsonAdapterArr, then posts code 0 or 1 back to the handler, which ends the matching list
 * indicator and gives the adapter the new array. Codes 10003, 90006 and 90004 only end both
 * indicators.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Adapter.ImageStyleOfProductFontAdapter_1;
import com.norririx.MoveStation_Android.BaseClass.BaseFragment;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.JsonUtil;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageStyleOfOneTextOneImageFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private FragmentActivity contextFragment;

	private HttpHelp httphelp = null;

	private CheckWIFI checkWIFI = null;

	private JSONObject json = null;

	private AutoListView listview = null;

	private ImageStyleOfProductFontAdapter_1 ispfAdapter = null;

	/**
	 * Albums shown so far. The adapter is handed this field again after each page because a
	 * refresh swaps in a different array object.
	 */
	private JSONArray jsonAdapterArr = new JSONArray();

	private JSONObject jsonobj = null;

	private Login login = null;

	private String getResultImageInfo = null;

	/**
	 * Last parsed page of albums. It stays null until a response is parsed, and its length is what
	 * the list is told after each update or failure.
	 */
	private JSONArray jsonresultIIArr = null;

	private int height;

	private int width;

	/**
	 * Offset of the next page: the number of albums received since the last refresh, sent as
	 * "index" by onLoad.
	 */
	private int index = 0;

	private int fetchSize = 10;

	/**
	 * Action of the most recently started request, 0 for refresh and 1 for load. getPictureChannel
	 * reads it when a response arrives to choose between replacing and appending.
	 */
	private int dataRequestAction = 0;

	/**
	 * Category fields taken from the JSON. An empty category id stops requestFun from sending
	 * anything.
	 */
	private String isCategoryId = "";

	private String isCategoryName = "";

	private String isShowType = "";
	
	private LinearLayout no_offline_cache_ll;
	
	private TextView no_vedio_tv;

	private WifiManager wifiManager = null;

	private DialogShow dialogShow = null;

	/**
	 * The system needs this public no-argument constructor to recreate the fragment. json then
	 * stays null until initData reads it back from the arguments.
	 */
	public ImageStyleOfOneTextOneImageFragment() {

	}

	public ImageStyleOfOneTextOneImageFragment(JSONObject isJson) {
		this.json = isJson;
		// The JSON is also kept as text in the arguments, the only copy a recreated instance
		// receives.
		Bundle arguments = new Bundle();
		arguments.putString("json", isJson.toString());
		setArguments(arguments);
	}

	/**
	 * Ends both the refresh and the load indicator, since a failure may belong to either request.
	 * It reports the last page's size, or 0 when no page has been parsed.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the fragment. It handles both the HTTP result codes and the 0/1 codes that
	 * getPictureChannel posts to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			JSONArray obj = (JSONArray) msg.obj;
			super.handleMessage(msg);
			switch (msg.what) {
			// Response to requestFun's request; the body arrives in the "jsonStr" data entry.
			case 90001:
				getPictureChannel(resultStr);
				break;
			case 10003:
				requestFail();
				break;
			case 90006:
				requestFail();

				break;
			case 90004:
				requestFail();
				break;
			// Posted by getPictureChannel after a refresh. The adapter gets jsonAdapterArr again
			// because a refresh replaces that array object.
			case 0:
				listview.onRefreshComplete();
				ispfAdapter.updateDataSources(jsonAdapterArr);
				updateListView();
				break;
			case 1:
				listview.onLoadComplete();
				ispfAdapter.updateDataSources(jsonAdapterArr);
				updateListView();
				break;
			}
		};
	};

	public void updateListView() {
		// After a load that returned 7 albums, the list is told 7 and not the total, because
		// jsonresultIIArr holds only the last page.
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
		ispfAdapter.notifyDataSetChanged();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_style_main_layout, null);
		listview = (AutoListView) view
				.findViewById(R.id.image_style_listview);
		// Lets the list show or hide the no_offline_cache_ll placeholder through changeLinstener.
		listview.setOnListDataChangeLinstener(changeLinstener);
		no_offline_cache_ll = (LinearLayout) view
				.findViewById(R.id.no_offline_cache_ll);
		no_vedio_tv = (TextView)view.findViewById(R.id.no_vedio_tv);
		new SetLayoutMargin().setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20);
		return view;
	}

	@Override
	public void initData(FragmentActivity contextFragment) {
		// Any exception is only logged and skips the remaining steps; for instance, malformed
		// argument JSON means no first request is sent.
		try {
			this.contextFragment = contextFragment;
			new SetLayoutMargin().setLinearLayoutMargin(listview, 14, 0, 14, 0);
			httphelp = new HttpHelp(contextFragment);
			wifiManager = (WifiManager) contextFragment
					.getSystemService(Context.WIFI_SERVICE);
			checkWIFI = new CheckWIFI(wifiManager);
			// Screen height and width are read once and passed to the adapter.
			Display display = contextFragment.getWindowManager()
					.getDefaultDisplay();
			height = display.getHeight();
			width = display.getWidth();
			ispfAdapter = new ImageStyleOfProductFontAdapter_1(contextFragment,
					jsonAdapterArr, width, height);
			ispfAdapter.setType(3);
			ispfAdapter.setCurrentActivity(this.getActivity());
			listview.setAdapter(ispfAdapter);
			listview.setOnRefreshListener(this);
			listview.setOnLoadListener(this);
			// A fragment the system recreates has only its arguments.
			if (json == null && getArguments() != null) {
				json = new JSONObject(getArguments().getString("json"));
			}
			if (json != null) {
				// A key that is absent, or whose value reads as the text "null", gives an empty
				// string.
				isCategoryId = json.has("categoryId")
						&& !"null".equals(json.getString("categoryId")) ? json
						.getString("categoryId") : "";
				isCategoryName = json.has("categoryName")
						&& !"null".equals(json.getString("categoryName")) ? json
						.getString("categoryName") : "";
				isShowType = json.has("showType")
						&& !"null".equals(json.getString("showType")) ? json
						.getString("showType") : "";
				// The first page starts at offset 0 as a refresh.
				requestFun(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() {
		@Override
		public void listViewDataChange(int type) {
			// Type 1 shows the empty-state layout and type 2 hides it; any other value leaves it
			// unchanged.
			switch (type) {
			case 1:
				no_offline_cache_ll.setVisibility(View.VISIBLE);
				break;
			case 2:
				no_offline_cache_ll.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * 展示图片专区类型
	 * */
	public void getPictureChannel(String getPictureChannelStr) {
		try {
			jsonresultIIArr = JsonUtil.GetJsonItemDataToJsonArr(new JSONObject(getPictureChannelStr), "result");

			// Suppose a refresh returns 10 albums: jsonAdapterArr becomes that same array and
			// index becomes 10. A following load of 7 appends them and makes index 17. An empty or
			// null page changes neither, but the message below is still sent so the indicators
			// end.
			if (jsonresultIIArr != null) {
				if (jsonresultIIArr.length() > 0) {
					switch (dataRequestAction) {
					case 0:
						jsonAdapterArr = jsonresultIIArr;
						index = jsonresultIIArr.length();
						break;
					case 1:
						for (int i = 0; i < jsonresultIIArr.length(); i++) {
							JSONObject obj = jsonresultIIArr.getJSONObject(i);
							jsonAdapterArr.put(obj);
						}
						index = index + jsonresultIIArr.length();
						break;
					}
				}

			}
			/**
			 * 创建Mage对象，并将获取到的数据存放到Msg中
			 */
			Message mes = handler.obtainMessage();
			// The message code is the action, 0 or 1, so the handler ends the matching indicator.
			mes.what = dataRequestAction;
			mes.obj = jsonAdapterArr;
			/* 将message对象传递给Handler引用 */
			handler.sendMessage(mes);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void dialog() {
		dialogShow.checkWiFiDialog("网络连接异常!",contextFragment.getResources()
				.getString(R.string.dialog_hint));
	}

	@Override
	public void onLoad() {
		// Asks for the next page, starting at the count already received.
		requestFun(index, 1);

	}

	@Override
	public void onRefresh() {
		// Restarts at offset 0, so the response replaces the whole list.
		requestFun(0, 0);

	}

	/**
	 * 获取发消息后返回的服务器数据
	 * */
	private void requestFun(int indexInt, int action) {
		try {
			// With no category id, nothing is sent and no message reaches the handler.
			if (!"".equals(isCategoryId)) {
				jsonobj = new JSONObject();
				jsonobj.put("categoryIds", isCategoryId);
				// JSONObject.put with a null value removes the key, so the request carries no
				// orderBy.
				jsonobj.put("orderBy", null);
				jsonobj.put("index", indexInt);
				jsonobj.put("fetchSize", fetchSize);
				jsonobj.put("displayType", isShowType);
				// Set before the request starts, so getPictureChannel can read it when the
				// response comes back.
				dataRequestAction = action;
				new AsyncTaskHttpRequest(ImageStyleOfOneTextOneImageFragment.this,
						wifiManager, handler, GsonUtil.bean2json(GsonUtil
								.asyncTaskJsonObjectParameters(jsonobj, 3,
										90001,
										"/cs/findPictureAlbums")));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
