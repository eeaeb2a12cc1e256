/*
 * Registers the device. returnTicket builds a JSON body from the screen text given to the
 * constructor, the MAC address from GetInfor and osType "1", posts it to /cs/register and returns
 * the raw reply. Call returnStatus afterwards to read that request's status from the same
 * HttpHelp.
 */
package com.norririx.MoveStation_Android.Logic;

import android.content.Context;

import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.HttpHelp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备注册：POST /cs/register(guid 头，{screen "高*宽", mac, osType})，返回服务器的原始应答，
 * ticket 在 result.ticket。
 */
public class Register {
	private Context context;
	private String screen;
	private HttpHelp httpHelp;

	public Register(Context context, String screen) {
		this.context = context;
		this.screen = screen;
		httpHelp = new HttpHelp(context);
	}

	public String returnTicket() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("screen", screen);
			// A new GetInfor is made on each call, so the MAC address is read again every time.
			jsonObj.put("mac", new GetInfor(context).returnMAC());
			jsonObj.put("osType", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return httpHelp.getPostResultsNoOsTypeWithUUID("/cs/register", jsonObj);
	}

	public int returnStatus() {
		return httpHelp.returnStatus();
	}
}
