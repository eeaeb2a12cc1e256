/*
 * Sends a JSON object as the body of an HTTP POST to a fixed service address, with a ticket header
 * taken from GetInfor, and returns the response text. returnAction runs the request and keeps its
 * result. returnStatus then reports the HTTP status code of that same request, so it must be
 * called after returnAction. The status field is shared state: it holds -1 before any request and
 * after an exception, otherwise the last HTTP code.
 */
package com.norririx.MoveStation_Android.Logic;

import android.content.Context;
import android.util.Log;

import com.norririx.MoveStation_Android.Util.GetInfor;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class logAction {

	private GetInfor getInfor;

	private Context context;

	private int statusInt = -1;

	private String resultStr;

	public logAction(Context aContext) {

		context = aContext;

	}

	/**
	 * Builds a new client on each call and shuts its connection manager down in finally, so
	 * nothing is reused between requests.
	 */
	private String getAction(JSONObject obj) {

		getInfor = new GetInfor(context);
		final String ticketStr = getInfor.returnTicket();

		HttpResponse httpResponse = null;

		JSONObject jsonObject = obj;

		// This local variable shadows the field; returnAction copies the returned value into the
		// field.
		String resultStr;

		/* 建立HTTP Post连线 */
		String httpUrl = "http://service.example/cs/logAction";
		HttpPost httpRequest = new HttpPost(httpUrl);
		httpRequest.setHeader("ticket", ticketStr);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			/* 发出HTTP request */
			ByteArrayEntity entity = null;
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);
			Log.i("Login", jsonObject.toString());
			// 设置请求超时时间
			httpclient.getParams().setIntParameter("http.socket.timeout", 10000);
			httpclient.getParams().setIntParameter("http.connection.timeout", 10000);
			/* 取得HTTP response */
			httpResponse = httpclient.execute(httpRequest);

			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// Any status other than 200 yields this fixed message instead of the response
				// body.
				resultStr = "\u7487\u950b\u7730\u95bf\u6b12\ue1e4!";
			}

		} catch (ClientProtocolException e) {
			statusInt = -1;
			// String.valueOf turns a null exception message into the text "null" rather than
			// returning null.
			resultStr = String.valueOf(e.getMessage());
		} catch (IOException e) {
			statusInt = -1;
			resultStr = String.valueOf(e.getMessage());

		} catch (Exception e) {
			statusInt = -1;
			resultStr = String.valueOf(e.getMessage());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return resultStr;

	}

	public String returnAction(JSONObject obj) {
		resultStr = getAction(obj);
		return resultStr;
	}

	/**
	 * Returns -1 until returnAction has run.
	 */
	public int returnStatus() {
		return statusInt;
	}
}
