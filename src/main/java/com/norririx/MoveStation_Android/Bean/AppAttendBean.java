package com.norririx.MoveStation_Android.Bean;

/**
 * Body of AppAttendService's heartbeat: the device's id, MAC address and phone number.
 */
public class AppAttendBean {
	String userId;
	String mac;
	String phoneNum;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
