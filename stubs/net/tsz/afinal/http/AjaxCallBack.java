package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (the afinal library is not served by a registry): the
 * callbacks of one request, called on the main thread by HttpHandler.
 */
public abstract class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	/** Whether onLoading is called, and at most how often (ms). */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	/** count: the whole file's length; current: the bytes on disk so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
