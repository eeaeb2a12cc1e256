package com.bx.pay.backinf;

import java.util.Map;

/**
 * Stand-in for the BX billing SDK's result callback: "result" in the map is one of fail, success,
 * error, pass, cancel or pause.
 */
public interface PayCallback {
	void pay(Map resultInfo);
}
