/*
 * Logs the device in. returnTicket posts the bindMobile saved in the MyInfo preferences to
 * /cs/login through HttpHelp and returns the raw reply, and returnStatus then reads that request's
 * status from the same HttpHelp.
 */
package com.norririx.MoveStation_Android.Logic;

import android.content.Context;

import com.norririx.MoveStation_Android.Util.HttpHelp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备登录：POST /cs/login(guid 头，{bindMobile})，返回服务器的原始应答，ticket 在 result.ticket。
 */
public class Login {
	private Context context;
	private HttpHelp httpHelp;

	public Login(Context context) {
		this.context = context;
		httpHelp = new HttpHelp(context);
	}

	public String returnTicket() {
		JSONObject jsonObj = new JSONObject();
		try {
			// With no saved number, bindMobile is sent as an empty string.
			jsonObj.put("bindMobile", context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE)
					.getString("bindMobile", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpHelp.getPostResultsNoOsTypeWithUUID("/cs/login", jsonObj);
	}

	public int returnStatus() {
		return httpHelp.returnStatus();
	}
}
