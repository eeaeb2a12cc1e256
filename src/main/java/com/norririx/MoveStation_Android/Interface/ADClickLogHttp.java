/*
 * Reports an ad click: the LogBean becomes a JSON object, is wrapped with the fixed values 4 and
 * 90002 and the /cs/logAction path, serialized, and handed to a new AsyncTaskHttpRequest.
 */
package com.norririx.MoveStation_Android.Interface;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.norririx.MoveStation_Android.Bean.LogBean;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.GsonUtil;

/**
 * 广告点击日志：把 LogBean 以 POST /cs/logAction 上报。
 */
public class ADClickLogHttp {
	public static void UploadLog(Activity context, WifiManager wifiManager, Handler handler,
			LogBean log) {
		new AsyncTaskHttpRequest(context, wifiManager, handler, GsonUtil.bean2json(GsonUtil
				.asyncTaskJsonObjectParameters(GsonUtil.bean2jsonObject(log), 4, 90002,
						"/cs/logAction")));
	}
}
