package com.bx.pay;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.bx.pay.backinf.PayCallback;

/**
 * Stand-in for the BX billing SDK (not served by any registry): it takes no payment and answers
 * every pay call with the result "fail", so nothing is ever paid. Only a test's own call to
 * setResult makes it answer otherwise.
 */
public class BXPay {

	private static String result = "fail";

	private Map<String, String> devPrivate;

	public BXPay(Activity activity) {
	}

	/** For tests only: the result the following pay calls answer. */
	public static void setResult(String testResult) {
		result = testResult;
	}

	public void setDevPrivate(Map<String, String> devPrivate) {
		this.devPrivate = devPrivate;
	}

	public void pay(String payCode, PayCallback callback) {
		Map<String, String> resultInfo = new HashMap<String, String>();
		resultInfo.put("result", result);
		resultInfo.put("payCode", payCode);
		callback.pay(resultInfo);
	}
}
