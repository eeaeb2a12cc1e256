/*
 * Wraps a WifiManager to answer one question: whether Wi-Fi is on and the current SSID, with
 * quotes stripped and lowercased, starts with the station prefix.
 */
package com.norririx.MoveStation_Android.Util;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 判断手机是否连在站点的 Wi-Fi 上(SSID 以 "leba" 开头)。
 */
public class CheckWIFI {
	private WifiManager wifiManager;

	public CheckWIFI(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public boolean isConnectYulehui() {
		if (wifiManager == null || !wifiManager.isWifiEnabled()) {
			return false;
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return false;
		}
		return info.getSSID().replace("\"", "").toLowerCase().startsWith("leba");
	}
}
