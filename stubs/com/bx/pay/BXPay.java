package com.bx.pay;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.bx.pay.backinf.PayCallback;

/**
 * Stand-in for the BX billing SDK (not served by any registry): it takes no payment and answers
 * every pay call with the result "fail", so nothing is ever paid.
 */
public class BXPay {

	public BXPay(Activity activity) {
	}

	public void setDevPrivate(Map<String, String> devPrivate) {
	}

	public void pay(String payCode, PayCallback callback) {
		Map<String, String> resultInfo = new HashMap<String, String>();
		resultInfo.put("result", "fail");
		resultInfo.put("payCode", payCode);
		callback.pay(resultInfo);
	}
}
