package com.norririx.MoveStation_Android.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.norririx.MoveStation_Android.Bean.OrderIdBean;
import com.norririx.MoveStation_Android.Bean.ProductsBean;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单状态: polls /cs/findOrderList while an order waits for payment or opening, and sends
 * the broadcast "order_change_action" (QueryOrderHistoryActivity reloads on it) when the status of
 * an order it has seen changes. Started with action "find_order" for all orders, or with the
 * extra "key_list" (ArrayList of OrderIdBean) for those orders only. Stops when none is pending.
 */
public class FindOrderStatusService extends Service {
	public static final String ORDER_CHANGE_ACTION = "order_change_action";
	/** 轮询间隔 */
	public static final int INTERVAL = 10 * 1000;
	private static final int POLL = 1;
	/** Set by the screens that renewed the traffic lease (WifiScaneFragment, DownloadFragment). */
	public static boolean alertFlag1 = false;

	private WifiManager wifiManager;
	/** 订单号 -> 上次的状态 */
	private HashMap<String, Integer> statusMap = new HashMap<String, Integer>();
	/** The orders watched; null for all. */
	private ArrayList<String> keys = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		keys = null;
		if (intent != null && intent.getSerializableExtra("key_list") != null) {
			keys = new ArrayList<String>();
			for (OrderIdBean bean : (ArrayList<OrderIdBean>) intent.getSerializableExtra("key_list")) {
				keys.add(bean.getOrderId());
			}
		}
		handler.removeMessages(POLL);
		handler.sendEmptyMessage(POLL);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeMessages(POLL);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POLL:
				new AsyncTaskHttpRequest(FindOrderStatusService.this, wifiManager, handler, GsonUtil.bean2json(
						GsonUtil.asyncTaskJsonObjectParameters(new JSONObject(), 3, 90008, "/cs/findOrderList")));
				break;
			case 90008:
				if (checkOrders(msg.getData().getString("jsonStr"))) {
					handler.removeMessages(POLL);
					handler.sendEmptyMessageDelayed(POLL, INTERVAL);
				} else {
					stopSelf();
				}
				break;
			default:
				// 网络错误等：稍后再查
				handler.removeMessages(POLL);
				handler.sendEmptyMessageDelayed(POLL, INTERVAL);
				break;
			}
		}
	};

	/** Notes each order's status, reports changes; true while an order is unpaid or not yet open. */
	private boolean checkOrders(String resultStr) {
		boolean changed = false;
		boolean pending = false;
		try {
			List<ProductsBean> list = (List<ProductsBean>) GsonUtil.json2beans(new JSONObject(resultStr)
					.getString("result"), new TypeToken<List<ProductsBean>>() {
			}.getType());
			for (ProductsBean bean : list) {
				if (keys != null && !keys.contains(bean.getOrderId())) {
					continue;
				}
				Integer old = statusMap.put(bean.getOrderId(), bean.getStatus());
				if (old != null && old != bean.getStatus()) {
					changed = true;
				}
				if (bean.getStatus() == 1 || bean.getStatus() == 2) {
					pending = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 结果无法解析：稍后再查
			pending = true;
		}
		if (changed) {
			sendBroadcast(new Intent(ORDER_CHANGE_ACTION));
		}
		return pending;
	}
}
