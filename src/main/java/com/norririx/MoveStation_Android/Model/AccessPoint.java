package com.norririx.MoveStation_Android.Model;

/**
 * One station access point as the Wi-Fi scan lists it: a configured network or a scan result whose
 * SSID starts with "leba".
 */
public class AccessPoint {
	private String ssid;
	private String bssid;
	private int networkId;
	private int security;
	private int mRssi;
	private int state;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public int getmRssi() {
		return mRssi;
	}

	public void setmRssi(int mRssi) {
		this.mRssi = mRssi;
	}

	public void setState(int state) {
		this.state = state;
	}
}
