/*
 * Stand-in for the AdView ad SDK's settings (the SDK is not served by any registry).
 * It ignores the modes the app sets; no ad is requested.
 */
package com.kyview;

public class AdViewTargeting {
	public enum RunMode { NORMAL }

	public enum SwitcherMode { CANCLOSED }

	public enum UpdateMode { EVERYTIME }

	public static void setRunMode(RunMode mode) {
	}

	public static void setSwitcherMode(SwitcherMode mode) {
	}

	public static void setUpdateMode(UpdateMode mode) {
	}
}
