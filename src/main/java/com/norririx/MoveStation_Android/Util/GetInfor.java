/*
 * Ticket, UUID and point counters are kept in the private preferences file, while MAC and phone
 * number are queried from system services on each call. Available points are never stored; they
 * are derived as earned minus consumed.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 本机与用户信息：ticket、设备 UUID、MAC、手机号与积分，存于 "MyInfo"。
 */
public class GetInfor {
	private static final String PREFS_NAME = "MyInfo";
	private Context context;
	private SharedPreferences sp;

	public GetInfor(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String returnTicket() {
		return sp.getString("ticket", "");
	}

	public String returnUUID() {
		String uuid = sp.getString("uuid", "");
		if ("".equals(uuid)) {
			// Generated once without dashes and saved with commit, so later calls return the same
			// 32-character value.
			uuid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public String returnMAC() {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			// Any failure gives an empty string instead of an exception.
			return "";
		}
	}

	public String returnPhoneNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	/** 累计获得的积分 */
	public int returnTotTotalPoints() {
		return sp.getInt("totTotalPoints", 0);
	}

	public void setTotTotalPoints(int points) {
		sp.edit().putInt("totTotalPoints", points).commit();
	}

	/** 累计消耗的积分 */
	public int returnTotalConsumePoints() {
		return sp.getInt("totalConsumePoints", 0);
	}

	public void setTotalConsumePoints(int points) {
		sp.edit().putInt("totalConsumePoints", points).commit();
	}

	/** 可用积分 */
	public int returnTotalPoints() {
		// For example, 120 earned and 45 consumed gives 75; the result goes negative if consumed
		// exceeds earned.
		return returnTotTotalPoints() - returnTotalConsumePoints();
	}
}
