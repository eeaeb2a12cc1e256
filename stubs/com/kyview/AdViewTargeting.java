/*
 * Stand-in for the AdView ad SDK's settings (the SDK is not served by any registry).
 * It only keeps the modes the app sets; no ad is requested.
 */
package com.kyview;

public class AdViewTargeting {
	public enum RunMode { NORMAL, TEST }

	public enum SwitcherMode { DEFAULT, CANCLOSED }

	public enum UpdateMode { DEFAULT, EVERYTIME }

	private static RunMode runMode = RunMode.NORMAL;
	private static SwitcherMode switcherMode = SwitcherMode.DEFAULT;
	private static UpdateMode updateMode = UpdateMode.DEFAULT;

	public static void setRunMode(RunMode mode) {
		runMode = mode;
	}

	public static void setSwitcherMode(SwitcherMode mode) {
		switcherMode = mode;
	}

	public static void setUpdateMode(UpdateMode mode) {
		updateMode = mode;
	}
}
