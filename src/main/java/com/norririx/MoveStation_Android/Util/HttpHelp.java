/*
 * Makes blocking HTTP calls to one fixed server prefix and returns the response body as a string,
 * with static helpers that fetch images into a Bitmap or a local file. Each request method builds
 * the URL from the prefix plus a command path and adds ticket and/or guid headers read through a
 * fresh GetInfor on the stored Context. It opens a new client per call and records the outcome in
 * statusInt, which returnStatus exposes afterwards. Because statusInt is shared instance state,
 * read returnStatus right after the request it belongs to, on the same thread.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelp {

	/**
	 * Recreated on every request that needs a ticket or guid, so each call reads the values
	 * current at that moment.
	 */
	private GetInfor getInfor;
	/**
	 * HTTP status of the most recent request on this instance; -1 before any request and after one
	 * that threw.
	 */
	private int statusInt = -1;
	public static final String LOG_TAG = "HttpHelp";
	private Context context;

	/**
	 * The Context is kept only to construct GetInfor when a ticket or guid header is needed.
	 */
	public HttpHelp(Context mContext) {
		this.context = mContext;
	}

	/**
	 * http的get方式请求跟ticket无关的接口时
	 */
	public String getRequestNoTicketResult(String command) {

		// The command is appended to the fixed prefix unchanged, so it must supply its own leading
		// slash and any query string.
		String url = "http://www.server.example" + command;

		String getResult;
		HttpGet httpRequest = new HttpGet(url);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			// Both timeouts are 60000 ms and apply only to this client, which is discarded in
			// finally.
			httpclient.getParams().setIntParameter("http.socket.timeout",
					60000);
			httpclient.getParams().setIntParameter(
					"http.connection.timeout", 60000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 yields the body; any other status returns the fixed error string, so
			// callers must check returnStatus or the text to tell a failure from real content.
			if (statusInt == 200) {
				getResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				getResult = "请求错误!";
			}
		} catch (Exception e) {
			// String.valueOf turns an exception without a message into the text "null" instead of
			// a null reference.
			getResult = String.valueOf(e.getMessage());
			statusInt = -1;
		} finally {
			// Shutting down the connection manager releases this one-shot client's sockets whether
			// the request succeeded or threw.
			httpclient.getConnectionManager().shutdown();
		}

		TestLog.i("http_getResult---->>", getResult);
		return getResult;
	}

	/**
	 * Drops everything before the first '{' and turns CRLF into LF; with no '{', indexOf gives -1,
	 * max makes it 0 and the whole string is kept. For example, ok{"a":1} followed by CRLF becomes
	 * {"a":1} followed by LF.
	 */
	public static String JsonFilter(String JsonStr) {
		String jsonstr = JsonStr.substring(Math.max(JsonStr.indexOf("{"), 0));

		jsonstr = jsonstr.replace("\r\n", "\n");

		return jsonstr;

	}

	/**
	 * http的get方式请求跟ticket有关的接口时
	 */
	public String getRequestWithTicketResult(String command) {
		// Same flow as getRequestNoTicketResult, with the ticket from GetInfor sent as the ticket
		// header.
		getInfor = new GetInfor(context);
		String ticket = getInfor.returnTicket();

		String getResult;
		String url = "http://www.server.example" + command;

		HttpGet httpRequest = new HttpGet(url);
		httpRequest.setHeader("ticket", ticket);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.getParams().setIntParameter("http.socket.timeout",
					60000);
			httpclient.getParams().setIntParameter(
					"http.connection.timeout", 60000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == 200) {
				getResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				getResult = "请求错误!";
			}
		} catch (Exception e) {
			getResult = String.valueOf(e.getMessage());
			statusInt = -1;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		TestLog.i("http_getResult---->>", getResult);
		return getResult;
	}

	/**
	 * http的get方式请求跟uuid有关的接口时
	 */
	public String getRequestResult(String command) {
		getInfor = new GetInfor(context);
		getInfor.returnTicket();
		// The value from returnUUID is sent as the guid header; the rest follows the same flow as
		// the other GET helpers.
		String uuid = getInfor.returnUUID();

		String getResult;
		String url = "http://www.server.example" + command;

		HttpGet httpRequest = new HttpGet(url);
		httpRequest.setHeader("guid", uuid);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.getParams().setIntParameter("http.socket.timeout",
					60000);
			httpclient.getParams().setIntParameter(
					"http.connection.timeout", 60000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == 200) {
				getResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				getResult = "请求错误!";
			}
		} catch (Exception e) {
			getResult = String.valueOf(e.getMessage());
			statusInt = -1;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		TestLog.i("http_getResult---->>", getResult);
		return getResult;
	}

	/**
	 * http的post方式请求 带ticket的时候，此方法需要加osType
	 */
	public String getPostResults(String command, JSONObject json) {
		String resultStr = "";
		try {
			// The osType key is added to the caller's own JSONObject, so the object still holds it
			// after the call. If put throws, nothing is sent and the empty string is returned.
			json.put("osType", "1");
			resultStr = getPostResultsNoOsType(command,json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		TestLog.i("http_resultStr---->>", resultStr);
		return resultStr;
	}

	/**
	 * POSTs the JSON as the request body with the ticket header; status handling and error text
	 * match the GET helpers.
	 */
	public String getPostResultsNoOsType(String command, JSONObject json) {
		String resultStr;
		getInfor = new GetInfor(context);
		String ticket = getInfor.returnTicket();

		String url = "http://www.server.example" + command;

		HttpPost httpRequest = new HttpPost(url);
		httpRequest.setHeader("ticket", ticket);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			// UTF-8 is named explicitly so the body bytes do not depend on the platform default
			// charset; the checked encoding exception lands in the general catch.
			ByteArrayEntity entity = new ByteArrayEntity(json
					.toString().getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);

			httpclient.getParams().setIntParameter("http.socket.timeout",
					60000);
			httpclient.getParams().setIntParameter(
					"http.connection.timeout", 60000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr = "请求错误!";
			}
		} catch (Exception e) {
			resultStr = String.valueOf(e.getMessage());
			statusInt = -1;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		TestLog.i("http_resultStr---->>", resultStr);
		return resultStr;
	}

	/**
	 * http的post方式请求 带uuid的时候，不加osType
	 */
	public String getPostResultsNoOsTypeWithUUID(String command, JSONObject json) {
		// Same as getPostResultsNoOsType but sends the guid header instead of the ticket.
		String resultStr;
		getInfor = new GetInfor(context);
		String UUID = getInfor.returnUUID();

		String url = "http://www.server.example" + command;

		HttpPost httpRequest = new HttpPost(url);
		httpRequest.setHeader("guid", UUID);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			ByteArrayEntity entity = new ByteArrayEntity(json
					.toString().getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);

			httpclient.getParams().setIntParameter("http.socket.timeout",
					60000);
			httpclient.getParams().setIntParameter(
					"http.connection.timeout", 60000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr = "请求错误!";
			}
		} catch (Exception e) {
			resultStr = String.valueOf(e.getMessage());
			statusInt = -1;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		TestLog.i("http_resultStr---->>", resultStr);
		return resultStr;
	}

	/**
	 * Sends both the ticket and guid headers.
	 */
	public String getPostResultsNoOsTypeWithTicketAndUUID(String command,
			JSONObject json) {
		String resultStr;
		getInfor = new GetInfor(context);
		String ticket = getInfor.returnTicket();
		String UUID = getInfor.returnUUID();

		String url;
		if (command.contains("http://")) {
			url = command;
		} else {
			url = "http://www.server.example" + command;
		}

		HttpPost httpRequest = new HttpPost(url);
		httpRequest.setHeader("ticket", ticket);
		httpRequest.setHeader("guid", UUID);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			ByteArrayEntity entity = new ByteArrayEntity(json
					.toString().getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);

			httpclient.getParams().setIntParameter("http.socket.timeout",
					60000);
			httpclient.getParams().setIntParameter(
					"http.connection.timeout", 60000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr = "请求错误!";
			}
		} catch (Exception e) {
			resultStr = String.valueOf(e.getMessage());
			statusInt = -1;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		TestLog.i("http_resultStr---->>", resultStr);
		return resultStr;
	}

	/**
	 * Status of the last request made through this instance, or -1 if none has run or the last one
	 * threw.
	 */
	public int returnStatus() {
		return statusInt;
	}

	/**
	 * 获取网络图片
	 * 
	 * @param imageUrl
	 *            图片网络地址
	 * @return Bitmap
	 */
	public static Bitmap getHttpBitmap(String imageUrl) {
		// Returns null on any failure, including a stream BitmapFactory cannot decode. Only the
		// 6000 ms connect timeout is set here; no read timeout is configured.
		URL myFileURL;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {

			myFileURL = new URL("http://www.server.example" + imageUrl);
			// 获得连接
			conn = (HttpURLConnection) myFileURL
					.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// release also runs after the explicit close, closing the stream again and
			// disconnecting, which covers paths where an exception skipped the close.
			release(is, conn);
		}
		return bitmap;

	}

	/**
	 * Either argument may be null when opening failed partway, and a failing close is only logged
	 * so disconnect still runs.
	 */
	private static void release(InputStream is, HttpURLConnection conn) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
	}

	/*
	 * 下载网络图片并保存到本地路径
	 */
	public static boolean getHttpDownLoadImage(String storePath, String url) {
		URL myFileURL;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			boolean isbool=false;
			String temp = "http://www.server.example" + url;
			// Encodes the whole URL and then restores the separators: a space becomes + and then
			// %20, and : / ? = & return to literal form. Restoring %25 to % keeps sequences that
			// were already percent-encoded, so a b.jpg becomes a%20b.jpg and x%20y.jpg stays
			// x%20y.jpg.
			temp = URLEncoder.encode(temp, "UTF-8");
			temp = temp.replaceAll("\\+", "%20");
			temp = temp.replaceAll("%3A", ":").replaceAll("%2F", "/");
			temp = temp.replaceAll("%3F", "?").replaceAll("%3D", "=")
					.replaceAll("%26", "&").replaceAll("%25", "%");
			myFileURL = new URL(temp);

			// 获得连接
			conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			is = conn.getInputStream();
			// 写入本地文件
			isbool= FileHelper.writeFile(storePath, is);
			// 关闭数据流
			is.close();
			// Returning inside try still runs finally, so release closes the stream and connection
			// after the write result is known; any exception returns false.
			return isbool;

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		} finally {
			release(is, conn);
		}

	}

	/**
	 * Takes a complete URL and adds no prefix or encoding; returns what FileHelper.writeFile
	 * reports, or false on any exception.
	 */
	public static boolean getHttpDownLoadImageFullPath(String storePath,
			String url) {
		URL myFileURL;
		try {
			boolean isbool=false;
			String temp = url;
			myFileURL = new URL(temp);

			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 写入本地文件
			isbool= FileHelper.writeFile(storePath, is);
			// 关闭数据流
			is.close();
			return isbool;

		}  catch (Exception e) {
			e.printStackTrace();
			return false;

		}

	}

	/**
	 * 下载图片后通知handler
	 * @param storePath 图片本地存储路径
	 * @param url 图片地址
	 * @param myHandler UI线程的handler
	 * @param show_image 返回消息
	 * @return 是否写入成功
	 */
	public static boolean getHttpDownLoadImageFullPath(String storePath,
			String url, Handler myHandler, int show_image) {
		URL myFileURL;
		try {
			boolean isbool = false;
			String temp = url;
			myFileURL = new URL(temp);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 写入本地文件
			isbool = FileHelper.writeFile(storePath, is);
			// 关闭数据流
			is.close();
			// The handler gets show_image after the write, and the catch sends it as well, so the
			// UI is notified on both success and failure; only the return value tells them apart.
			myHandler.sendEmptyMessage(show_image);
			return isbool;

		} catch (Exception e) {
			e.printStackTrace();
			myHandler.sendEmptyMessage(show_image);
			return false;

		}

	}

}
