package net.tsz.afinal;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * Stand-in for afinal's FinalHttp (the afinal library is not served by a registry): only the
 * file download the station app uses.
 */
public class FinalHttp {

	/** Downloads are written byte for byte, so the charset does not apply to them. */
	public void configCharset(String charSet) {
	}

	/** Downloads url to target; with isResume a partial target is continued from its length. */
	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callback) {
		HttpHandler<File> handler = new HttpHandler<File>(url, target, isResume, callback);
		handler.start();
		return handler;
	}
}
