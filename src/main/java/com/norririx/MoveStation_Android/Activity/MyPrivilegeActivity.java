/*
 * Shows a list of products under a banner header and turns a tap on a product into an order
 * request. onResume loads the products through getData, and the reply reaches handler, which fills
 * the adapter or shows the failure page. A product tap goes through clickEvent and submitThread,
 * and that reply reaches handler1, which opens order history on success. Both paths share the
 * single dialog field: each request shows a progress dialog into it, and each handler dismisses it
 * after every reply code. Retrying from the failure page rebuilds the views and fetches again.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.MyPrivilegeAdpater;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.ProductsBean;
import com.norririx.MoveStation_Android.Interface.IOnClickEvent;
import com.norririx.MoveStation_Android.Interface.OnBannerScrollLinstener;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.FindOrderStatusService;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.ClickIntervalUtil;
import com.norririx.MoveStation_Android.Util.CustomDialog;
import com.norririx.MoveStation_Android.Util.DialogUtil;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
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
 * 我的权益
 ***********************************/
public class MyPrivilegeActivity extends BaseUmengCountActivity {

	/**
	 * Banner container inside the list header; initMargin sets its height.
	 */
	private LinearLayout bl_layout;

	private LinearLayout title_Back_Image_lin;
	private TextView title_Back_title;

	private BannerLayout bl;
	private LinearLayout queryOrderHistory_ll;

	private ListView listview;

	private MyPrivilegeAdpater adapter;
	private View headView;

	private CustomDialog dialog;

	private int height;
	private int blheight = 0;
	private int width = 0;

	private WifiManager wifiManager = null;

	// 初始化页面失败
	private InitializePageFailed failedView;

	// 超时发生的时间
	private long oldDate = 0;
	private View line_hori_view;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature must run before setContentView, or Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_privilege_layout);

		Display display = getWindowManager().getDefaultDisplay();// 获得屏幕尺寸
		height = display.getHeight();
		width = display.getWidth();
		// Banner height keeps a 406:720 ratio to screen width, so a 720-pixel-wide screen gives
		// 406 and a 1080-pixel one gives 1080*406/720 = 609, with integer division truncating any
		// remainder.
		blheight = display.getWidth() * 406 / 720;
		failedView = new InitializePageFailed();
		// The failure page's retry button routes to the request_data_failed_imabtn case of
		// clickListener.
		failedView.setIvFaileClick(clickListener);
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		initViews();
		initEvents();
		initMargin();
		// The adapter starts with no list, and handler's 90001 case fills it; taps on its product
		// rows go to clickEvent.
		adapter = new MyPrivilegeAdpater(this, null);
		adapter.setOnClick(clickEvent);
		listview.setAdapter(adapter);
		dialog = null;

	}

	private void initMargin() {

		// The heights 200 and 90 go through SetLayoutMargin for the banner container and the
		// order-history entry.
		new SetLayoutMargin().setHeight(bl_layout, 200).setHeight(queryOrderHistory_ll, 90);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This resets the ClickIntervalUtil state that the isClickAbleByFlag guard in
		// clickListener reads, so the order-history entry is usable again on every return.
		ClickIntervalUtil.getInstance().cleanHashMap();

		// Products are refetched on every resume, not only on creation, so returning from order
		// history shows a fresh list.
		getData();
		bl.isScrolling();

		// The order-status service is started with action find_order on every resume; handler1
		// starts it the same way after a successful order.
		Intent it = new Intent();
		it.setAction("find_order");
		it.setClass(this, FindOrderStatusService.class);
		startService(it);
	}

	public void getData() {

		// handler dismisses the dialog stored here after whatever reply code comes back.
		dialog = DialogUtil.showProgressDialog(this, getString(R.string.loading2));
		JSONObject json = new JSONObject();

		// The request sends an empty JSON body to /cs/findProduct; 90001 is the code that
		// handler's product-list case switches on.
		new AsyncTaskHttpRequest(this, wifiManager, handler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(json, 3, 90001, "/cs/findProduct")));
	}

	private void initEvents() {
		title_Back_title.setText(getResources().getString(R.string.MyPrivilege));

		bl.setOnScrollListener(bannerScrollLinstener);
		bl.stopScroll();
		bl.setOnItemClickListener(blItemClickListener);
		queryOrderHistory_ll.setOnClickListener(clickListener);
		title_Back_Image_lin.setOnClickListener(clickListener);

		ImageView iv = (ImageView) LayoutInflater.from(this).inflate(R.layout.image_view, null);
		bl.addView(iv);

	}

	private void initViews() {
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);

		listview = (ListView) findViewById(R.id.commodity_style_listview);

		queryOrderHistory_ll = (LinearLayout) findViewById(R.id.QueryOrderHistory_ll);

		// The banner and its container live in the header, so they are found through headView
		// rather than the activity. The header is added before any setAdapter call, an order that
		// both onCreate and the retry path keep.
		headView = LayoutInflater.from(this).inflate(R.layout.listview_headview_my_privilege_layout, null);

		listview.addHeaderView(headView);

		bl = (BannerLayout) headView.findViewById(R.id.resoures_Game_Banner);
		bl_layout = (LinearLayout) headView.findViewById(R.id.bl_layout);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.QueryOrderHistory_ll:
				// Order history opens only when ClickIntervalUtil reports the tapped view
				// clickable.
				if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
					Intent intent = new Intent();
					intent.setClass(MyPrivilegeActivity.this, QueryOrderHistoryActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.ll_person_center_title_back:

				finish();
				break;

			case R.id.request_data_failed_imabtn:
				// Retry re-inflates the whole layout, so the list view, header and banner are new
				// objects. The kept adapter is attached to the new list view last, after initViews
				// has added the header.
				setContentView(R.layout.activity_my_privilege_layout);
				initViews();
				initEvents();
				getData();
				listview.setAdapter(adapter);
				break;

			}
		}
	};

	BannerLayout.OnItemClickListener blItemClickListener = new BannerLayout.OnItemClickListener() {

		@Override
		public void onClick(int index, View itemView) {

		}
	};

	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String resultStr = b.getString("jsonStr");
			// Order replies are dispatched on the code the request layer set.
			TestLog.i("submitOrder--", resultStr);
			switch (msg.what) {
			case 90001:
				try {
					if (resultStr != null) {

						JSONObject obj = new JSONObject(resultStr);

						// Codes 10014, 10017 and 10018 show the server's errorMessage. Any other
						// code counts as success: restart the status service and open order
						// history. A reply without errorCode comes as 90004.
						if (obj.getInt("errorCode") == 10014
								|| obj.getInt("errorCode") == 10017
								|| obj.getInt("errorCode") == 10018) {

							Toast.makeText(MyPrivilegeActivity.this, obj.getString("errorMessage"), Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent itIntent = new Intent();
							itIntent.setAction("find_order");
							itIntent.setClass(MyPrivilegeActivity.this, FindOrderStatusService.class);
							startService(itIntent);
							Intent intent = new Intent();
							intent.setClass(MyPrivilegeActivity.this, QueryOrderHistoryActivity.class);
							startActivity(intent);

						}

					} else {
						Toast.makeText(MyPrivilegeActivity.this, getString(R.string.connect_fail), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					// In this case a body that is not JSON or lacks errorCode is only printed; no
					// toast is shown, but the dialog is still dismissed below.
					e.printStackTrace();
				}

				break;

			// A 90004 reply never navigates: a listed errorCode shows the server's message, and
			// any other code or an unparsable body shows submitfail.
			case 90004:

				try {
					if (resultStr != null) {

						JSONObject obj = new JSONObject(resultStr);

						if (obj.getInt("errorCode") == 10014
								|| obj.getInt("errorCode") == 10017
								|| obj.getInt("errorCode") == 10018) {

							Toast.makeText(MyPrivilegeActivity.this, obj.getString("errorMessage"), Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(MyPrivilegeActivity.this, getString(R.string.submitfail),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						ToastUtil.showToast(MyPrivilegeActivity.this, getString(R.string.connect_fail));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MyPrivilegeActivity.this, getString(R.string.submitfail), Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 90006:
				ToastUtil.showToast(MyPrivilegeActivity.this, getString(R.string.connect_fail));

				break;
			default:
				break;

			}
			// This runs after every code, including unknown ones, so the dialog opened in
			// clickEvent closes on any reply.
			DialogUtil.dismissDialog(dialog);
		}
	};

	IOnClickEvent clickEvent = new IOnClickEvent() {

		@Override
		public void ClikcEventDeal(View view) {
			// Each product row carries its ProductsBean as the view tag; a tag of any other type
			// throws ClassCastException here.
			ProductsBean bean = (ProductsBean) view.getTag();
			dialog = DialogUtil.showProgressDialog(MyPrivilegeActivity.this, getString(R.string.loading2));
			submitThread(bean);
		}
	};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();

			String resultStr = b.getString("jsonStr");
			TestLog.i("orderstatus11--", resultStr);
			switch (msg.what) {
			case 90001:

				try {
					// A reply without a result key throws JSONException, and the failure page is
					// shown instead of the list.
					JSONObject obj = new JSONObject(resultStr);

					String result = obj.getString("result");

					if (result != null) {
						Type type = new TypeToken<List<ProductsBean>>() {
						}.getType();
						List<ProductsBean> list = (ArrayList<ProductsBean>) GsonUtil.json2beans(result, type);
						adapter.setList((ArrayList<ProductsBean>) list);
						adapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					failedView.initializePageFailed(MyPrivilegeActivity.this);
				}

				break;
			case 90006:
				failedView.initializePageFailed(MyPrivilegeActivity.this);
				// Only a 90006 reply records its time in oldDate.
				oldDate = System.currentTimeMillis();
				break;

			case 90004:
				failedView.initializePageFailed(MyPrivilegeActivity.this);
				break;

			case 10003:

				failedView.initializePageFailed(MyPrivilegeActivity.this);
				break;
			default:

				break;

			}
			// Dismissed after every code, which closes the dialog opened in getData.
			DialogUtil.dismissDialog(dialog);
		}
	};

	private void submitThread(ProductsBean bean) {
		// 创建订单请求

		JSONObject jsonObj = new JSONObject();
		try {
			// Only serviceId is sent; if put throws, the exception is printed and no order request
			// is made.
			jsonObj.put("serviceId", bean.getServiceId());

			// The reply goes to handler1, not handler, so its 90001 means order creation rather
			// than the product list.
			new AsyncTaskHttpRequest(this, wifiManager, handler1,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 5, 90001, "/cs/createOrder")));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {

		@Override
		public void onPageScrolled(int index) {

		}
	};

}
