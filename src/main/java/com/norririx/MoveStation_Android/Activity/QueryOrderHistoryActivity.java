/*
 * Lists the user's orders, refetching them from /cs/findOrderList on every resume and whenever an
 * order_change_action broadcast arrives. getOrderList shows a progress dialog and sends the
 * request. handler then parses the 90008 reply into the adapter or shows a message, and dismisses
 * the dialog. When the adapter calls changeLinstener, failedView shows the no-record texts. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.QueryOrderHistoryAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.ProductsBean;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CustomDialog;
import com.norririx.MoveStation_Android.Util.DialogUtil;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.TestLog;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.View.InitializePageFailed;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/************************************
 * 查询订单历史
 ***********************************/
public class QueryOrderHistoryActivity extends BaseUmengCountActivity {

	private LinearLayout title_Back_Image_lin;
	private TextView title_Back_title;

	private ListView listview;

	private QueryOrderHistoryAdapter adapter;

	private CustomDialog dialog;
	/**
	 * Set to the newest instance in onCreate and cleared in onDestroy while it still refers to that instance.
	 */
	public static QueryOrderHistoryActivity context;
	// 初始化页面失败
	private InitializePageFailed failedView;
	private WifiManager wifiManager = null;
	private ReceiveBroadCast receiveBroadCast;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		context = this;
		setContentView(R.layout.activity_query_order_history_layout);
		initView();
		initEvents();
		initMargin();
		// Its retry button is wired to clickListener, which rebinds the views and refetches.
		failedView = new InitializePageFailed();
		failedView.setIvFaileClick(clickListener);
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("order_change_action");
		// Each order_change_action broadcast triggers getOrderList from here until onDestroy
		// unregisters the receiver.
		this.registerReceiver(receiveBroadCast, filter);
		dialog = null;
	}

	private void initMargin() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetched on every resume, so returning from another screen shows current orders.
		getOrderList();

	}

	private void getOrderList() {
		// A dialog still showing from an earlier request, such as a resume and a broadcast close
		// together, is dismissed first so the field tracks only one.
		if (dialog != null) {
			DialogUtil.dismissDialog(dialog);
		}
		dialog = DialogUtil.showProgressDialog(this, getString(R.string.loading2));
		JSONObject removeJson = new JSONObject();
		// The request sends an empty body to /cs/findOrderList; 90008 is the code that handler's
		// list case switches on.
		new AsyncTaskHttpRequest(this, wifiManager, handler, GsonUtil.bean2json(
				GsonUtil.asyncTaskJsonObjectParameters(removeJson, 3, 90008, "/cs/findOrderList")));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiveBroadCast);
		if (context == this) {
			context = null;
		}
	}

	private void initEvents() {
		title_Back_title.setText(getResources().getString(R.string.QueryOrderHistory));
		title_Back_Image_lin.setOnClickListener(clickListener);
		// A new adapter with no list is created on each initEvents call, retries included, so the
		// list stays empty until the next reply fills it.
		adapter = new QueryOrderHistoryAdapter(this, null);
		adapter.setOnListViewDataChangeLinstener(changeLinstener);
		listview.setAdapter(adapter);

	}

	private void initView() {
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);

		listview = (ListView) findViewById(R.id.listview);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.ll_person_center_title_back:

				finish();
				break;
			case R.id.request_data_failed_imabtn:
				// Retry rebinds views from the current content view without calling
				// setContentView, then refetches.
				initView();
				initEvents();
				initMargin();
				getOrderList();
				break;

			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();

			String resultStr = b.getString("jsonStr");
			TestLog.i("orderstatus11--", resultStr);
			switch (msg.what) {
			case 90008:

				try {
					// A reply without a result key throws JSONException, which is only printed, so
					// the adapter keeps its old list.
					JSONObject obj = new JSONObject(resultStr);

					String result = obj.getString("result");
					ArrayList<ProductsBean> list = null;
					if (result != null) {
						Type type = new TypeToken<List<ProductsBean>>() {
						}.getType();
						list = (ArrayList<ProductsBean>) GsonUtil.json2beans(result, type);
					}

					adapter.setList(list);
					adapter.notifyDate();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 90006:
				ToastUtil.showToast(QueryOrderHistoryActivity.this, getString(R.string.connect_fail));
				break;

			case 90004:
				ToastUtil.showToast(QueryOrderHistoryActivity.this, getString(R.string.connect_fail));
				break;

			// 10003 shows nothing; the dialog is still dismissed below.
			case 10003:

				break;
			default:
				// Any other code expects a JSON body whose errorMessage is shown. If parsing fails
				// nothing is shown, and the adapter is refreshed either way.
				try {
					JSONObject obj = new JSONObject(resultStr);
					Toast.makeText(QueryOrderHistoryActivity.this, obj.getString("errorMessage"), Toast.LENGTH_SHORT)
							.show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDate();

				break;

			}
			DialogUtil.dismissDialog(dialog);
		}
	};
	OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() {

		@Override
		public void listViewDataChange(int size) {
			// The size argument is ignored: any call shows the no-record page, hides its failure
			// image, and points its back button at clickListener so back still finishes the
			// activity.
			failedView.setTipText(getResources().getString(R.string.NoRecord));
			failedView.setTip1Text(getResources().getString(R.string.RecordTips));
			failedView.initializePageSubmit(QueryOrderHistoryActivity.this);
			failedView.ivFailed.setVisibility(View.GONE);
			failedView.title_Back_Image_lin.setOnClickListener(clickListener);
			failedView.title_Back_title.setText(getResources().getString(R.string.QueryOrderHistory));
		}
	};

	public class ReceiveBroadCast extends BroadcastReceiver {

		/**
		 * 接收发来的广播
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is read but not checked; the filter admits only order_change_action, so
			// every delivery refetches the list.
			intent.getAction();
			getOrderList();
		}

	}
}
