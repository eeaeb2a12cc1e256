/*
 * Shows a category's picture albums in a pull-to-refresh, load-more list and opens an album's
 * detail screen on tap, but only when Constant.PICTURE_IS_BUY is 1; otherwise a confirm dialog
 * offers the MyPrivilegeActivity screen. Pages of ten come from the "/cs/findPictureAlbums"
 * request started by requestFun. The handler passes each response tagged 90001 to
 * getPictureChannel, which replaces or extends jsonAdapterArr and then posts code 0 or 1 back to
 * the handler. That second message ends the refresh or load indicator and hands the adapter the
 * current array. enterFlag blocks further taps once one is taken, until the dialog is cancelled or
 * the fragment resumes.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Activity.ImageStyleDetailShowTwoActvity;
import com.norririx.MoveStation_Android.Activity.MyPrivilegeActivity;
import com.norririx.MoveStation_Android.Adapter.ImageStyleOfProductFontAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseFragment;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageStyleOfProductFontFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private FragmentActivity contextFragment;

	private DialogShow dialogShow = null;

	private HttpHelp httphelp = null;

	private CheckWIFI checkWIFI = null;

	private JSONObject json = null;

	private AutoListView listview = null;

	private ImageStyleOfProductFontAdapter ispfAdapter = null;

	/**
	 * Albums shown so far, indexed by item clicks. A refresh replaces this array object, so the
	 * adapter is given it again after every page.
	 */
	private JSONArray jsonAdapterArr = new JSONArray();

	private JSONObject jsonobj = null;

	private Login login = null;

	private String getResultImageInfo = null;

	/**
	 * Last parsed page only. Its length, or 0 before any response, is what the list is told.
	 */
	private JSONArray jsonresultIIArr = null;

	private int height;

	private int width;

	/**
	 * Offset of the next page: albums received since the last refresh.
	 */
	private int index = 0;

	private int fetchSize = 10;

	/**
	 * Action of the latest requestFun call, 0 for refresh and 1 for load. It decides how the next
	 * parsed response is merged.
	 */
	private int dataRequestAction = 0;

	private String isCategoryId = "";

	private String isCategoryName = "";

	private String isShowType = "";

	private LinearLayout no_offline_cache_ll;
	
	private TextView no_vedio_tv;

	private WifiManager wifiManager = null;
	
	/**
	 * True while a tap may open something. The first accepted tap clears it; cancelling the dialog
	 * or resuming the fragment sets it again.
	 */
	private boolean enterFlag = true;

	/**
	 * Public no-argument constructor the system uses to recreate the fragment; json is then
	 * restored from the arguments in initData.
	 */
	public ImageStyleOfProductFontFragment() {
	}

	public ImageStyleOfProductFontFragment(JSONObject json) {
		this.json = json;
		Bundle arguments = new Bundle();
		// Kept as text so a recreated instance can rebuild json.
		arguments.putString("json", json.toString());
		setArguments(arguments);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs on the looper of the thread that constructs the fragment, since the no-argument
			// Handler constructor is used.
			String resultStr = msg.getData().getString("jsonStr");
			super.handleMessage(msg);
			switch (msg.what) {
				// The request carries this same code; the response text is under "jsonStr".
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
				// Codes 0 and 1 are the follow-up messages from getPictureChannel, one per request
				// action.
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

	/**
	 * Ends both indicators because a failure code does not say whether a refresh or a load failed.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if(jsonresultIIArr != null){
			listview.setResultSize(jsonresultIIArr.length());
		}else{
			listview.setResultSize(0);
		}
	}
	
	OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() {
		@Override
		public void listViewDataChange(int type) {
			switch(type){
			case 1:
				no_offline_cache_ll.setVisibility(View.VISIBLE);
				break;
			case 2:
				no_offline_cache_ll.setVisibility(View.GONE);
				break;
			}
		}
	};

	public void updateListView() {
		// Reports only the last page's length: after a load of 4 the list is told 4, not the
		// running total.
		if(jsonresultIIArr != null){
			listview.setResultSize(jsonresultIIArr.length());
		}else{
			listview.setResultSize(0);
		}
		ispfAdapter.notifyDataSetChanged();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_style_main_layout, null);
		listview = (AutoListView) view.findViewById(R.id.image_style_listview);
		// Lets the list toggle no_offline_cache_ll through changeLinstener.
		listview.setOnListDataChangeLinstener(changeLinstener);
		no_offline_cache_ll = (LinearLayout) view
				.findViewById(R.id.no_offline_cache_ll);
		no_vedio_tv = (TextView)view.findViewById(R.id.no_vedio_tv);
		new SetLayoutMargin().setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20);
		return view;
	}

	@Override
	public void initData(FragmentActivity contextFragment) {
		// Every exception is only logged, and the steps after it are skipped; bad argument JSON
		// therefore leaves the list empty with no request sent.
		try {
			this.contextFragment = contextFragment;
			httphelp = new HttpHelp(contextFragment);
			dialogShow = new DialogShow(contextFragment);
			wifiManager = (WifiManager) contextFragment
					.getSystemService(Context.WIFI_SERVICE);
			checkWIFI = new CheckWIFI(wifiManager);
			Display display = contextFragment.getWindowManager()
					.getDefaultDisplay();
			height = display.getHeight();
			width = display.getWidth();
			ispfAdapter = new ImageStyleOfProductFontAdapter(contextFragment, jsonAdapterArr,
					width, height);
			listview.setAdapter(ispfAdapter);
			listview.setOnRefreshListener(this);
			listview.setOnLoadListener(this);
			// Taps go through onItemClick, which checks enterFlag and the purchase state.
			listview.setOnItemClickListener(onItemClick);
			// A fragment the system recreates has only its arguments.
			if (json == null && getArguments() != null) {
				json = new JSONObject(getArguments().getString("json"));
			}
			if (json != null) {
				// A missing key, or a value that reads as the text "null", becomes an empty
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
				// First page: offset 0, handled as a refresh.
				requestFun(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 我需要购买图片专区 
	 * */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The dialog is closed before leaving, so it is not still showing when the user
				// returns.
				if (needBuyDialog != null) {
					needBuyDialog.dismiss();
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						MyPrivilegeActivity.class);
				// enterFlag stays false here; onResume sets it back when the fragment is shown
				// again.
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
			// Cancelling re-enables taps at once, since the fragment does not pause.
			enterFlag = true;
		}
	};
	
	/**
	 * 点击事件
	 * */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View views, int position,
				long longs) {
			// Only one tap is acted on until enterFlag is set again.
			if (enterFlag) {
				enterFlag = false;
				if (Constant.PICTURE_IS_BUY == 1) {
					try {
						Intent intent = new Intent(getActivity(),
								ImageStyleDetailShowTwoActvity.class);
						// The detail screen receives the whole list as text plus the chosen index,
						// album id and name.
						intent.putExtra("jsonarr", jsonAdapterArr.toString());
						// The list position is shifted down by one before indexing jsonAdapterArr:
						// tapping position 3 sends position 2 and the albumId and "phrase" of the
						// third album.
						intent.putExtra("position", (position - 1));
						intent.putExtra("albumId", jsonAdapterArr
								.getJSONObject((position - 1))
								.getString("albumId"));
						intent.putExtra("name", jsonAdapterArr
								.getJSONObject((position - 1))
								.getString("phrase"));
						intent.putExtra("isBuy", Constant.PICTURE_IS_BUY);
						getActivity().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Not bought: shows the confirm dialog, whose two buttons run onClickListener
					// and onCancleClickListener.
					dialogNeedBuyPicture(onClickListener, onCancleClickListener);
				}
			}
		}
	};
	
	/**
	 * Dialog created by dialogNeedBuyPicture and kept so both button listeners can dismiss it.
	 */
	private AlertDialog needBuyDialog;

	private void dialogNeedBuyPicture(
			View.OnClickListener onClick,
			View.OnClickListener onCancleClick) {
		// The dialog returned by DialogShow is stored in needBuyDialog for later dismissal.
		needBuyDialog = dialogShow
				.noTitleConfirmStyleDailogs(getResources().getString(
						R.string.picture_need_buy_flag), onClick,
						onCancleClick);
	}
	
	/**
	 * 展示图片专区类型
	 * */
	public void getPictureChannel(String getPictureChannelStr) {
		try {
			jsonresultIIArr = new JSONObject(getPictureChannelStr).getJSONArray("result");
			// Every page, an empty one included, updates the list and posts the follow-up message,
			// so the list indicators always end. A missing "result" key throws JSONException,
			// which is only logged.
			if (jsonresultIIArr != null) {
				// A refresh of 10 albums makes jsonAdapterArr that same array and index 10. A
				// later load of 6 appends each album and makes index 16.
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
					index = index+jsonresultIIArr.length();
					break;
				}
				/**
				 * 创建Mage对象，并将获取到的数据存放到Msg中
				 */
				Message mes = handler.obtainMessage();
				// The action doubles as the message code, so the handler's case 0 or 1 ends the
				// right indicator.
				mes.what = dataRequestAction;
				mes.obj = jsonAdapterArr;
				/* 将message对象传递给Handler引用 */
				handler.sendMessage(mes);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		// Re-enables taps whenever the fragment comes back, for example after the detail or
		// privilege screen closes.
		enterFlag = true;
		super.onResume();
	}
	
	@Override
	public void onLoad() {
		// Requests the page that starts after the albums already received.
		requestFun(index, 1);
	}

	@Override
	public void onRefresh() {
		// Starts again at offset 0; the response replaces the list.
		requestFun(0, 0);
	}

	/**
	 * 获取发消息后返回的服务器数据
	 * */
	private void requestFun(int indexInt, int action) {
		try {
			// An empty category id sends nothing, and no message reaches the handler.
			if (!"".equals(isCategoryId)) {
				jsonobj = new JSONObject();
				jsonobj.put("categoryIds", isCategoryId);
				// A null value removes the key, so the request has no orderBy entry.
				jsonobj.put("orderBy", null);
				jsonobj.put("index", indexInt);
				jsonobj.put("fetchSize", fetchSize);
				jsonobj.put("displayType", isShowType);
				// Stored before sending so the response is merged according to this call's action.
				dataRequestAction = action;
				new AsyncTaskHttpRequest(ImageStyleOfProductFontFragment.this,
						wifiManager, handler, GsonUtil
								.bean2json(GsonUtil
										.asyncTaskJsonObjectParameters(jsonobj,
												3,
												90001,
												"/cs/findPictureAlbums")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
