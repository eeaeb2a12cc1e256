/*
 * Throttles repeated clicks by keeping one ClickIntervalBean per key in a static HashMap that all
 * callers share. isClickAbleByFlag allows only the first call per view until cleanHashMap runs.
 * isClickAbleByTime allows a call when more than the given milliseconds have passed since the
 * previous call for that view. isClickAbleByFlage keeps a single entry under a private key and
 * allows a call only when the view differs from the last one recorded.
 */
package com.norririx.MoveStation_Android.Util;

import com.norririx.MoveStation_Android.Bean.ClickIntervalBean;

import java.util.HashMap;

public class ClickIntervalUtil {
	private static ClickIntervalUtil uniqueInstance;
	/**
	 * Static, so entries outlive any one caller and stay until cleanHashMap clears them.
	 */
	private static HashMap<Object, ClickIntervalBean> hashMap = new HashMap<Object, ClickIntervalBean>();
	private static long def_time = 1000;
	private static boolean isClick = false;

	public static ClickIntervalUtil getInstance() {

		if (null == uniqueInstance) {

			uniqueInstance = new ClickIntervalUtil();
		}
		return uniqueInstance;
	}

	public Boolean isClickAbleByFlag(Object view) {

		boolean isClick = false;

		if (view == null) {

			return isClick;
		} else {

			if (hashMap.containsKey(view)) {

				ClickIntervalBean clickIntervalBean = hashMap.get(view);

				// A repeat call only refreshes the timestamp and returns false.
				clickIntervalBean.setOldTime(System.currentTimeMillis());
				clickIntervalBean.setClickable(false);

			} else {

				ClickIntervalBean clickIntervalBean = new ClickIntervalBean();

				clickIntervalBean.setOldTime(System.currentTimeMillis());
				clickIntervalBean.setClickable(false);
				hashMap.put(view, clickIntervalBean);

				isClick = true;

			}

		}

		return isClick;

	}

	public Boolean isClickAbleByTime(Object view, long time) {

		boolean isClick = false;

		if (view == null) {

			return isClick;

		} else {

			if (hashMap.containsKey(view)) {

				ClickIntervalBean clickIntervalBean = hashMap.get(view);

				long currentTime = System.currentTimeMillis();

				long lastInterval = currentTime - clickIntervalBean.getOldTime();

				// The test is strictly greater: with time 1000, a gap of exactly 1000 ms is
				// refused.
				if (lastInterval > time) {

					isClick = true;
				}

				// The timestamp resets even on a refused call, so clicks spaced under the interval
				// keep being refused.
				clickIntervalBean.setOldTime(System.currentTimeMillis());
				clickIntervalBean.setClickable(false);

			} else {

				ClickIntervalBean clickIntervalBean = new ClickIntervalBean();

				clickIntervalBean.setOldTime(System.currentTimeMillis());
				clickIntervalBean.setClickable(false);
				hashMap.put(view, clickIntervalBean);

				isClick = true;

			}
		}

		return isClick;

	}

	public Boolean isClickAbleByFlage(Object view) {

		boolean isClick = false;

		// Every call uses the same key, so only the most recent view is remembered.
		if (hashMap.containsKey(object)) {

			ClickIntervalBean clickIntervalBean = hashMap.get(object);

			// The same reference or an equal view counts as a repeat, and null matches null.
			if (clickIntervalBean.getView() == view || (clickIntervalBean.getView() != null && clickIntervalBean.getView().equals(view))) {

				isClick = false;
			} else {

				clickIntervalBean.setView(view);
				isClick = true;
			}

		} else {

			ClickIntervalBean clickIntervalBean = new ClickIntervalBean();

			clickIntervalBean.setView(view);
			hashMap.put(object, clickIntervalBean);
			isClick = true;
		}

		return isClick;
	}

	public void cleanHashMap() {

		hashMap.clear();

	}

	/**
	 * This key is a fresh private Object, so callers cannot pass it to the other methods, and its
	 * entry is removed only by cleanHashMap.
	 */
	private static Object object = new Object();

}
