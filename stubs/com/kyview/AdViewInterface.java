/*
 * Stand-in for the AdView ad SDK's callback interface (the SDK is not served by any registry).
 * The stand-in layout shows no ad, so nothing calls these.
 */
package com.kyview;

public interface AdViewInterface {
	void onClickAd();

	void onDisplayAd();

	void onClosedAd();
}
