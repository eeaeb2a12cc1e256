package com.norririx.MoveStation_Android.Bean;

/**
 * The Wi-Fi screen's info panel: its tip text and its state (0 no station Wi-Fi, 1 Wi-Fi without
 * Internet, 2 both), see GetWifiInfoUtil.
 */
public class WifiWidowInfoBean {
	private String tips;
	private int type;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
