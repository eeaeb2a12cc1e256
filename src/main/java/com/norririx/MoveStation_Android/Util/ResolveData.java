/*
 * Turns JSON response strings from the server into the app's model objects: tabs, carousel items,
 * game, app and video details, resource lists, micro-portal data and update info. Each public
 * return method hands the string to a private parser, stores the result in a matching field and
 * returns it. The parsers share the scratch fields jsonObject, jsonObjectTemp and arrayLength, and
 * each call overwrites them. Relative paths in the responses are joined onto ServerUrl. When
 * parsing fails, most parsers log the stack trace and return whatever they had filled in, but
 * getErrorCode returns -1 and getUpdate returns null.
 */
package com.norririx.MoveStation_Android.Util;

import android.util.Log;

import com.norririx.MoveStation_Android.Model.Detail_App_Model;
import com.norririx.MoveStation_Android.Model.Detail_Game_Model;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Model;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.Model.RecommendModel;
import com.norririx.MoveStation_Android.Model.Resources_AppsModel;
import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.Model.Resources_MicroPotalModel;
import com.norririx.MoveStation_Android.Model.Resources_TypeModel;
import com.norririx.MoveStation_Android.Model.Resources_VideoModel;
import com.norririx.MoveStation_Android.Model.TabsModel;
import com.norririx.MoveStation_Android.Model.UpdateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no connection of its own: every method takes a whole response body as a String and reads
 * it again from scratch, so one instance can parse many responses one after another.
 */
public class ResolveData {

	// 服务器地址，拼接到返回的相对路径前
	private static final String ServerUrl = "http://www.resource-host.example";

	/**
	 * Each holds the value from the last matching return call and stays unchanged until that call
	 * runs again.
	 */
	private String ip, ticket, errorMessage;// 返回的IP地址,返回的Ticket数据
	/**
	 * Set only while getMicroPotals parses "result", so they describe the last micro-portal
	 * response; if parsing stops before "title", the id can be new while the title is left from
	 * the previous call.
	 */
	public String microPotalTitle, microPotalId;// 微门户标题-微门户id
	/**
	 * arrayLength is the length of whichever array a parser walked last, so its value depends on
	 * which method ran most recently, not on any one list.
	 */
	private int errorCode, arrayLength;// 请求异常码，请求列表的长度
	/**
	 * Not assigned anywhere in this class.
	 */
	public int microPotalHomePage;
	/**
	 * Scratch objects shared by all parsers; every call replaces them, and jsonObjectTempTemp is
	 * set only inside the video segment loops.
	 */
	private JSONObject jsonObject, jsonObjectTemp, jsonObjectTempTemp;// JSon对象
	private ArrayList<TabsModel> tabsList;// 分类数据
	private ArrayList<Resources_MicroPotalModel> resources_MicroPotalList;// 微门户数据
	/**
	 * Public and rebuilt as an empty list at the start of each getMicroPotals call, then filled
	 * from the "ads" array; after a failed parse it holds only the ads read before the error.
	 */
	public ArrayList<RecommendModel> microPotalRecommendList;// 微门户推荐位数据
	private ArrayList<RecommendModel> recommendList;// 推荐位数据RecommendModel
	private ArrayList<Resources_TypeModel> resources_TypeList;// 游戏及应用列表选择数据
	private ArrayList<Resources_VideoModel> resources_VideoList;// 视频列表数据
	private ArrayList<Resources_GamesModel> resources_GamesList;// 游戏列表
	private ArrayList<Resources_AppsModel> resources_AppsList;// 应用列表
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;// 视频分集数据
	/**
	 * Set to null when the last update response could not be parsed, since getUpdate returns null
	 * on any exception.
	 */
	private UpdateModel updateModel;// 检查更新
	private Detail_Game_Model detail_Game_Model;// 游戏详情
	private Detail_App_Model detail_App_Model;// 应用详情
	private Detail_Vedio_Model detail_Vedio_Model;// 视频详情

	/**
	 * 获取异常码
	 * 
	 * @param DataStr
	 * @return
	 */
	public int getErrorCode(String DataStr) {
		// -1 is what callers get when the string is not JSON or has no errorCode, so -1 must not
		// be used as a real server code.
		int TempErrorCode = -1;
		try {
			// Replaces the shared root object, so calling this between other parsers changes what
			// jsonObject holds.
			jsonObject = new JSONObject(DataStr);
			TempErrorCode = jsonObject.getInt("errorCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TempErrorCode;
	}

	// 获取返回码
	public int returnErrorCode(String dataStr) {
		// Caches the code in the errorCode field as well as returning it; a failed parse caches
		// -1.
		errorCode = getErrorCode(dataStr);
		return errorCode;
	}

	/**
	 * 获取状态信息
	 * 
	 * @param DataStr
	 * @return
	 */
	public String getErrorMessage(String DataStr) {
		// Shadows the errorMessage field, so this method leaves the field alone; only
		// returnErrorMessage writes it.
		String errorMessage = null;
		try {
			jsonObject = new JSONObject(DataStr);
			// Throws, and so yields null, if the key is absent.
			errorMessage = jsonObject.getString("errorMessage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorMessage;
	}

	// 获取返回信息
	public String returnErrorMessage(String dataStr) {
		errorMessage = getErrorMessage(dataStr);
		return errorMessage;
	}

	// 获取返回的IP
	private String getIp(String DataStr) {
		// Stays null unless both "result" and its "ip" are present.
		String TempIp = null;
		try {
			jsonObject = new JSONObject(DataStr);
			// The IP sits inside the "result" object, not at the top level like errorCode.
			jsonObjectTemp = jsonObject.getJSONObject("result");
			TempIp = jsonObjectTemp.getString("ip");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TempIp;
	}

	public String returnIp(String dataStr) {
		ip = getIp(dataStr);
		return ip;
	}

	// 获取返回的Ticket数据
	public String getTicket(String DataStr) {
		// Reads "result"."ticket" the same way getIp reads the IP; a missing key or non-object
		// result leaves the return value null.
		String TempTicket = null;
		try {
			jsonObject = new JSONObject(DataStr);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			TempTicket = jsonObjectTemp.getString("ticket");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TempTicket;
	}

	public String returnTicket(String dataStr) {
		ticket = getTicket(dataStr);
		return ticket;
	}

	// 获取所有分类列表数据

	/**
	 * 获取分类列表论
	 * 
	 * @param DataStr
	 *            Json数据字符串
	 * @return
	 */
	private ArrayList<TabsModel> getTabs(String DataStr) {
		// Created before parsing, so a bad string gives an empty list, never null.
		ArrayList<TabsModel> TempTabsList = new ArrayList<TabsModel>();
		try {
			jsonObject = new JSONObject(DataStr);// 返回的jsondata
			// Expects "result" to be an array here, unlike the detail parsers, which expect an
			// object.
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				// Elements are added in order as each one is read; if element 2 of 4 lacks "name",
				// the exception ends the loop and the list keeps only element 0 and element 1.
				for (int i = 0; i < arrayLength; i++) {
					TabsModel tabsModel = new TabsModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					// getInt also fails on a JSON null id, which ends the loop the same way.
					tabsModel.id = jsonObjectTemp.getInt("id");
					tabsModel.name = jsonObjectTemp.getString("name");
					TempTabsList.add(tabsModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TempTabsList;
	}

	// 调用获取分类数据
	public ArrayList<TabsModel> returnTabs(String dataStr) {
		// Whatever happens in parsing, the field ends up as the list getTabs returns.
		tabsList = new ArrayList<TabsModel>();
		tabsList = getTabs(dataStr);
		return tabsList;
	}

	// 获取首页轮播列表数据
	/**
	 * 获取轮播论
	 * 
	 * @param DataStr
	 * @return
	 */
	private ArrayList<RecommendModel> getRecommeds(String DataStr) {
		// As in getTabs, the list survives a parse error and contains each item finished before
		// the failing one.
		ArrayList<RecommendModel> TempRecommendList = new ArrayList<RecommendModel>();
		try {
			jsonObject = new JSONObject(DataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					RecommendModel recommendModel = new RecommendModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					recommendModel.id = jsonObjectTemp.getString("id");
					recommendModel.nameStr = jsonObjectTemp.getString("name");
					recommendModel.phraseStr = jsonObjectTemp
							.getString("phrase");
					// Only imageUri is made absolute; linkUrl and resId are stored as the server
					// sent them.
					recommendModel.imageUriStr = ServerUrl
							+ jsonObjectTemp.getString("imageUri");
					recommendModel.linkUriStr = jsonObjectTemp
							.getString("linkUrl");
					recommendModel.resIdStr = jsonObjectTemp
							.getString("resId");
					// resType, linkType and action must be numbers or numeric strings; a JSON null
					// in any of them ends parsing at this item.
					recommendModel.resTypeInt = jsonObjectTemp
							.getInt("resType");
					recommendModel.linkTypeInt = jsonObjectTemp
							.getInt("linkType");
					recommendModel.actionInt = jsonObjectTemp.getInt("action");
					TempRecommendList.add(recommendModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TempRecommendList;
	}

	// 调用获取首页轮播数据
	public ArrayList<RecommendModel> returnRecommeds(String dataStr) {
		recommendList = new ArrayList<RecommendModel>();
		recommendList = getRecommeds(dataStr);
		return recommendList;
	}

	// 获取游戏详情页数据

	/**
	 * 获取游戏详情数据
	 * 
	 * @param DataStr
	 * @return
	 */
	private Detail_Game_Model getGame(String DataStr) {
		// Always returned, even after a failure, so callers get a model with any fields set before
		// the error and defaults for the rest.
		Detail_Game_Model tempDetail_Game_Model = new Detail_Game_Model();
		ArrayList<String> screenshots = new ArrayList<String>();
		try {
			jsonObject = new JSONObject(DataStr);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			tempDetail_Game_Model.id = jsonObjectTemp.getString("id");
			tempDetail_Game_Model.name = jsonObjectTemp.getString("name");
			tempDetail_Game_Model.resUrl = ServerUrl
					+ jsonObjectTemp.getString("resUrl");
			tempDetail_Game_Model.imageUrl = ServerUrl
					+ jsonObjectTemp.getString("imageUrl");
			tempDetail_Game_Model.description = jsonObjectTemp
					.getString("description");
			tempDetail_Game_Model.version = jsonObjectTemp.getString("version");
			// get throws if "releaseDate" is missing entirely, but an explicit JSON null turns
			// into an empty string.
			tempDetail_Game_Model.date = !jsonObjectTemp.get("releaseDate").equals(
							JSONObject.NULL) ? jsonObjectTemp
							.getString("releaseDate") : "";
			tempDetail_Game_Model.rate = (float) jsonObjectTemp
					.getDouble("rate");
			// Same null-to-empty handling as releaseDate, written with the comparison the other
			// way round.
			tempDetail_Game_Model.developers = JSONObject.NULL.equals(jsonObjectTemp
							.get("developers")) ? "" : jsonObjectTemp
							.getString("developers");
			// optString gives an empty string when the key is missing, so this field never stops
			// the parse.
			tempDetail_Game_Model.priceExchangeFlow = jsonObjectTemp.optString("priceExchangeFlow");
			tempDetail_Game_Model.downloads = jsonObjectTemp.getInt("downloads");
			tempDetail_Game_Model.price = jsonObjectTemp.getInt("price");
			tempDetail_Game_Model.categoryName = jsonObjectTemp
					.getString("categoryName");
			tempDetail_Game_Model.size = jsonObjectTemp.getLong("size"); // 应用下载大小
			// Read last, so a missing "screenshots" key leaves every scalar field filled but
			// screenshot unset.
			JSONArray jsonArray = jsonObjectTemp.getJSONArray("screenshots");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					// Each entry is a relative path; for example a screenshot path is stored as
					// ServerUrl followed by that path.
					screenshots.add(ServerUrl + jsonArray.getString(i));
				}
			}
			// Assigned only after the whole array is read, so a failure inside the loop leaves
			// screenshot unassigned.
			tempDetail_Game_Model.screenshot = screenshots;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempDetail_Game_Model;
	}

	// 调用获取游戏详情数据
	public Detail_Game_Model returnGame(String dataStr) {
		detail_Game_Model = getGame(dataStr);
		return detail_Game_Model;
	}
	
	
	// 获取应用详情数据

	/**
	 * 获取应用详情数据
	 * 
	 * @param DataStr
	 * @return
	 */
	private Detail_App_Model getApp(String DataStr) {
		// Same flow as getGame; the field handling differs only in priceExchangeFlow, developers
		// and order of reads.
		Detail_App_Model tempDetail_App_Model = new Detail_App_Model();
		ArrayList<String> screenshots = new ArrayList<String>();
		try {
			jsonObject = new JSONObject(DataStr);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			tempDetail_App_Model.id = jsonObjectTemp.getString("id");
			tempDetail_App_Model.name = jsonObjectTemp.getString("name");
			tempDetail_App_Model.resUrl = ServerUrl
					+ jsonObjectTemp.getString("resUrl");
			tempDetail_App_Model.imageUrl = ServerUrl
					+ jsonObjectTemp.getString("imageUrl");
			tempDetail_App_Model.description = jsonObjectTemp
					.getString("description");
			tempDetail_App_Model.version = jsonObjectTemp.getString("version");
			// A JSON null release date becomes an empty string; a missing key ends the parse here.
			tempDetail_App_Model.date = !jsonObjectTemp.get("releaseDate").equals(JSONObject.NULL) ? jsonObjectTemp.getString("releaseDate") : "";
			tempDetail_App_Model.rate = (float) jsonObjectTemp.getDouble("rate");
			tempDetail_App_Model.downloads = jsonObjectTemp.getInt("downloads");
			tempDetail_App_Model.price = jsonObjectTemp.getInt("price");
			// optInt gives 0 for a missing or non-numeric value, so this field becomes "0" in that
			// case, where the game parser would give an empty string.
			tempDetail_App_Model.priceExchangeFlow = jsonObjectTemp.optInt("priceExchangeFlow") + "";
			tempDetail_App_Model.size = jsonObjectTemp.getLong("size"); // 应用下载大小
			// Unlike getGame, no JSON null check is made here.
			tempDetail_App_Model.developers = jsonObjectTemp.getString("developers");
			tempDetail_App_Model.categoryName = jsonObjectTemp.getString("categoryName");
			JSONArray jsonArray = jsonObjectTemp.getJSONArray("screenshots");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					screenshots.add(ServerUrl + jsonArray.getString(i));
				}
			}
			tempDetail_App_Model.screenshot = screenshots;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempDetail_App_Model;
	}

	// 调用获取应用详情数据
	public Detail_App_Model returnApp(String dataStr) {
		detail_App_Model = getApp(dataStr);
		return detail_App_Model;
	}
	
	
	//解析视频详情数据
	private Detail_Vedio_Model getVedio(String DataStr) {// 获取视频详情
		// Stays true until some segment matches recommendSegmentId; it decides whether the first
		// segment is marked as the default.
		boolean select_flag = true;
		Detail_Vedio_Model tempDetail_Vedio_Model = new Detail_Vedio_Model();
		Detail_Vedio_Segments_Model detail_Vedio_Segments_Model;
		ArrayList<Detail_Vedio_Segments_Model> tempSegments_List = new ArrayList<Detail_Vedio_Segments_Model>();
		try {
			jsonObject = new JSONObject(DataStr);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			// Uses the helper JsonUtil for phrase; the positional overload does not set phrase at
			// all.
			tempDetail_Vedio_Model.phrase =
					JsonUtil.GetJsonItemDataToString(jsonObjectTemp, "phrase");
			tempDetail_Vedio_Model.id = jsonObjectTemp.getString("id");
			tempDetail_Vedio_Model.name = jsonObjectTemp.getString("name");
			tempDetail_Vedio_Model.director = jsonObjectTemp.getString("director");
			tempDetail_Vedio_Model.actor = jsonObjectTemp.getString("actor");
			tempDetail_Vedio_Model.imageUrl = ServerUrl + jsonObjectTemp.getString("imageUrl");
			tempDetail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
			tempDetail_Vedio_Model.episodes = jsonObjectTemp.getInt("episodes");
			tempDetail_Vedio_Model.updateEpisodes = jsonObjectTemp.getInt("updateEpisodes");
			tempDetail_Vedio_Model.rate = (float) jsonObjectTemp.getDouble("rate");
			tempDetail_Vedio_Model.category = jsonObjectTemp.getString("category");
			tempDetail_Vedio_Model.downloads = jsonObjectTemp.getInt("downloads");
			tempDetail_Vedio_Model.displayType = jsonObjectTemp.getInt("displayType");
			tempDetail_Vedio_Model.size = jsonObjectTemp.getLong("avgSize"); // 视频平均大小
			tempDetail_Vedio_Model.subjectMatter = jsonObjectTemp.getString("subjectMatter");
			tempDetail_Vedio_Model.year = jsonObjectTemp.getString("year");
			tempDetail_Vedio_Model.region = jsonObjectTemp.getString("region");
			tempDetail_Vedio_Model.price = jsonObjectTemp.getInt("price");
			tempDetail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
			// Must be read before the segment loop, because each segment's id is compared against
			// it.
			tempDetail_Vedio_Model.recommendSegmentId = jsonObjectTemp.getString("recommendSegmentId");
			tempDetail_Vedio_Model.highPraise = jsonObjectTemp.getInt("highPraise");
			tempDetail_Vedio_Model.badPraise = jsonObjectTemp.getInt("badPraise");
			JSONArray jsonArray = jsonObjectTemp.getJSONArray("segments");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					detail_Vedio_Segments_Model = new Detail_Vedio_Segments_Model();
					// Segments use their own scratch field so jsonObjectTemp still points at
					// "result" during the loop.
					jsonObjectTempTemp = jsonArray.getJSONObject(i);
					detail_Vedio_Segments_Model.id = jsonObjectTempTemp.getString("id");
					detail_Vedio_Segments_Model.nameStr = jsonObjectTempTemp.getString("name");
					// resUrl is made absolute, while the segment imageUrl two lines below is
					// stored as sent.
					detail_Vedio_Segments_Model.resUrl = ServerUrl + jsonObjectTempTemp.getString("resUrl");
					detail_Vedio_Segments_Model.num = jsonObjectTempTemp.getInt("num");
					detail_Vedio_Segments_Model.imageUrl = jsonObjectTempTemp.getString("imageUrl");
					detail_Vedio_Segments_Model.lastModify = jsonObjectTempTemp.getString("lastModify");
					detail_Vedio_Segments_Model.price = jsonObjectTempTemp.getInt("price");
					detail_Vedio_Segments_Model.synopsis = jsonObjectTempTemp.getString("synopsis");
					// Marks the recommended segment with flag 1; with ids "a","b","c" and
					// recommendSegmentId "b" the flags are 0,1,0. If several segments share that
					// id, each of them gets flag 1.
					if (tempDetail_Vedio_Model.recommendSegmentId.equals(detail_Vedio_Segments_Model.id)) {
						detail_Vedio_Segments_Model.flag = 1;
						select_flag = false;
					} else {
						detail_Vedio_Segments_Model.flag = 0;
					}
					tempSegments_List.add(detail_Vedio_Segments_Model);
				}
			}
			// Falls back to the first segment: with recommendSegmentId "z" and ids "a","b","c" the
			// flags become 1,0,0. An empty list gets no flag and no error.
			if (select_flag && !tempSegments_List.isEmpty())//如果无推荐分集，则默认播放第一集
			{
				tempSegments_List.get(0).flag = 1;
			}
			tempDetail_Vedio_Model.segmentsList = tempSegments_List;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempDetail_Vedio_Model;
	}
	
	//解析当前点击的视频集数的列表
	private Detail_Vedio_Model getVedio(String DataStr,int positonPlay){
		boolean select_flag = true;
		Detail_Vedio_Model tempDetail_Vedio_Model = new Detail_Vedio_Model();
		Detail_Vedio_Segments_Model detail_Vedio_Segments_Model;
		ArrayList<Detail_Vedio_Segments_Model> tempSegments_List = new ArrayList<Detail_Vedio_Segments_Model>();
		try {
			jsonObject = new JSONObject(DataStr);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			tempDetail_Vedio_Model.id = jsonObjectTemp.getString("id");
			tempDetail_Vedio_Model.name = jsonObjectTemp.getString("name");
			tempDetail_Vedio_Model.director = jsonObjectTemp.getString("director");
			tempDetail_Vedio_Model.actor = jsonObjectTemp.getString("actor");
			tempDetail_Vedio_Model.imageUrl = ServerUrl + jsonObjectTemp.getString("imageUrl");
			tempDetail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
			tempDetail_Vedio_Model.episodes = jsonObjectTemp.getInt("episodes");
			tempDetail_Vedio_Model.updateEpisodes = jsonObjectTemp.getInt("updateEpisodes");
			tempDetail_Vedio_Model.rate = (float) jsonObjectTemp.getDouble("rate");
			tempDetail_Vedio_Model.category = jsonObjectTemp.getString("category");
			tempDetail_Vedio_Model.downloads = jsonObjectTemp.getInt("downloads");
			tempDetail_Vedio_Model.displayType = jsonObjectTemp.getInt("displayType");
			tempDetail_Vedio_Model.size = jsonObjectTemp.getLong("avgSize"); // 视频平均大小
			tempDetail_Vedio_Model.subjectMatter = jsonObjectTemp.getString("subjectMatter");
			tempDetail_Vedio_Model.year = jsonObjectTemp.getString("year");
			tempDetail_Vedio_Model.region = jsonObjectTemp.getString("region");
			tempDetail_Vedio_Model.price = jsonObjectTemp.getInt("price");
			tempDetail_Vedio_Model.synopsis = jsonObjectTemp.getString("synopsis");
			tempDetail_Vedio_Model.recommendSegmentId = jsonObjectTemp.getString("recommendSegmentId");
			tempDetail_Vedio_Model.highPraise = jsonObjectTemp.getInt("highPraise");
			tempDetail_Vedio_Model.badPraise = jsonObjectTemp.getInt("badPraise");
			JSONArray jsonArray = jsonObjectTemp.getJSONArray("segments");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					detail_Vedio_Segments_Model = new Detail_Vedio_Segments_Model();
					jsonObjectTempTemp = jsonArray.getJSONObject(i);
					detail_Vedio_Segments_Model.id = jsonObjectTempTemp.getString("id");
					detail_Vedio_Segments_Model.nameStr = jsonObjectTempTemp.getString("name");
					detail_Vedio_Segments_Model.resUrl = ServerUrl + jsonObjectTempTemp.getString("resUrl");
					detail_Vedio_Segments_Model.num = jsonObjectTempTemp.getInt("num");
					detail_Vedio_Segments_Model.imageUrl = jsonObjectTempTemp.getString("imageUrl");
					detail_Vedio_Segments_Model.lastModify = jsonObjectTempTemp.getString("lastModify");
					detail_Vedio_Segments_Model.price = jsonObjectTempTemp.getInt("price");
					detail_Vedio_Segments_Model.synopsis = jsonObjectTempTemp.getString("synopsis");
					// positonPlay is a zero-based array index: 0 selects the first segment, 2 the
					// third.
					if (i == positonPlay) {
						detail_Vedio_Segments_Model.flag = 1;
						select_flag = false;
					} else {
						detail_Vedio_Segments_Model.flag = 0;
					}
					tempSegments_List.add(detail_Vedio_Segments_Model);
				}
			}
			// An index outside the array (for example 5 with three segments, or -1) matches
			// nothing, so the first segment gets flag 1 instead.
			if (select_flag && !tempSegments_List.isEmpty())//如果未选中任何分集，则默认播放第一集
			{
				tempSegments_List.get(0).flag = 1;
			}
			tempDetail_Vedio_Model.segmentsList = tempSegments_List;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempDetail_Vedio_Model;
	}
	// 调用获取视频详情数据
	public Detail_Vedio_Model returnVedio(String dataStr) {
		// The field keeps the latest detail from either overload; the two calls share it.
		detail_Vedio_Model = getVedio(dataStr);
		return detail_Vedio_Model;
	}
	
	public Detail_Vedio_Model returnVedio(String dataStr,int positionPlay)
	{
		// Use this overload when the selected episode comes from the user's choice instead of the
		// server's recommendation.
		detail_Vedio_Model = getVedio(dataStr, positionPlay);
		return detail_Vedio_Model;
	}

	// 获取视频列表数据

	/**
	 * 获取视频列表
	 * 
	 * @param DataStr
	 *            返回的Json数据
	 * @param videoLongOrShort
	 *            1：表示窄视频 其他：表示宽视频
	 * @return
	 */
	private ArrayList<Resources_VideoModel> getVideos(String DataStr, int videoLongOrShort) {
		// Assigned in both branches below, so it is always set before use unless "result" itself
		// fails.
		JSONArray jsonArray;
		ArrayList<Resources_VideoModel> templist = new ArrayList<Resources_VideoModel>();
		try {
			jsonObject = new JSONObject(DataStr);
			JSONObject jsonObjData = jsonObject.getJSONObject("result");
			// Only the value 1 selects "narrowVideos"; 0, 2 or any other value reads "wideVideos".
			if (videoLongOrShort == 1) {
				jsonArray = jsonObjData.getJSONArray("narrowVideos");
			} else {
				jsonArray = jsonObjData.getJSONArray("wideVideos");
			}

			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					boolean isJsonNull = false;
					Resources_VideoModel resources_VideoModel = new Resources_VideoModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					// JSONObject.NULL.equals also matches a plain Java null, but get throws on a
					// missing key, so resId must be present even though a JSON null is allowed.
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("resId"));
					resources_VideoModel.resId = isJsonNull ? "" : jsonObjectTemp.getString("resId");
					// opt returns null for a missing key, which the check treats like JSON null,
					// so sourceUrl is the only text field here that may be absent without ending
					// the parse.
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.opt("sourceUrl"));
					resources_VideoModel.sourceUrl = isJsonNull ? "" : jsonObjectTemp.optString("sourceUrl");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("name"));
					resources_VideoModel.name = isJsonNull ? "" : jsonObjectTemp.getString("name");
					resources_VideoModel.rate = (float) jsonObjectTemp.getDouble("rate");
					resources_VideoModel.downloads = jsonObjectTemp.getInt("downloads");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("phrase"));
					resources_VideoModel.phrase = isJsonNull ? "" : jsonObjectTemp.getString("phrase");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("displayType"));
					resources_VideoModel.displayType = isJsonNull ? "" : jsonObjectTemp.getString("displayType");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("lastModify"));
					resources_VideoModel.lastModify = isJsonNull ? "" : jsonObjectTemp.getString("lastModify");
					// The numeric fields and actor have no null check; a missing or JSON null
					// value in any of them ends the loop at this video.
					resources_VideoModel.episodes = jsonObjectTemp.getInt("episodes");
					resources_VideoModel.price = jsonObjectTemp.getInt("price");
					resources_VideoModel.updateEpisodes = jsonObjectTemp.getInt("updateEpisodes");
					resources_VideoModel.actor = jsonObjectTemp.getString("actor");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("subjectMatter"));
					resources_VideoModel.subjectMatter = isJsonNull ? "" : jsonObjectTemp.getString("subjectMatter");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("year"));
					resources_VideoModel.year = isJsonNull ? "" : jsonObjectTemp.getString("year");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("region"));
					resources_VideoModel.region = isJsonNull ? "" : jsonObjectTemp.getString("region");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("category"));
					resources_VideoModel.category = isJsonNull ? "" : jsonObjectTemp.getString("category");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("segmentLength"));
					resources_VideoModel.segmentLength = isJsonNull ? "" : jsonObjectTemp.getString("segmentLength");
					resources_VideoModel.segmentDisplayType = jsonObjectTemp.getInt("segmentDisplayType");
					isJsonNull = JSONObject.NULL.equals(jsonObjectTemp.get("imageUrl"));
					// A JSON null imageUrl still gets the prefix, so the stored value is ServerUrl
					// alone, not an empty string.
					resources_VideoModel.imageUrl = ServerUrl + (isJsonNull ? "" : jsonObjectTemp.getString("imageUrl"));
					templist.add(resources_VideoModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templist;
	}

	// 调用获取视频列表数据
	public ArrayList<Resources_VideoModel> returnVideos(String dataStr, int videoLongOrShort) {
		resources_VideoList = getVideos(dataStr, videoLongOrShort);
		return resources_VideoList;
	}

	// 获取微门户数据

	/**
	 * 获取微门户数据
	 * 
	 * @param DataStr
	 * @return
	 */
	private ArrayList<Resources_MicroPotalModel> getMicroPotals(String DataStr) {
		// Returns the "recommends" entries; the "ads" entries go to the public
		// microPotalRecommendList instead.
		ArrayList<Resources_MicroPotalModel> templist = new ArrayList<Resources_MicroPotalModel>();
		microPotalRecommendList = new ArrayList<RecommendModel>();
		try {
			jsonObject = new JSONObject(DataStr);
			JSONObject mJsonObject = jsonObject.getJSONObject("result");
			// These public fields are written before the arrays are read, so they change even if
			// parsing fails later.
			microPotalId = mJsonObject.getString("id");
			microPotalTitle = mJsonObject.getString("title");
			// Both arrays are fetched before either loop, so if either key is missing no ads or
			// recommends are added.
			JSONArray adsArray = mJsonObject.getJSONArray("ads");
			JSONArray recommendArray = mJsonObject.getJSONArray("recommends");
			arrayLength = adsArray.length();
			int length2 = recommendArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					RecommendModel recommendModel = new RecommendModel();
					jsonObjectTemp = adsArray.getJSONObject(i);
					recommendModel.id = jsonObjectTemp.getString("id");
					recommendModel.nameStr = jsonObjectTemp.getString("name");
					recommendModel.phraseStr = jsonObjectTemp.getString("phrase");
					recommendModel.resIdStr = jsonObjectTemp.getString("resId");
					// Ad image URIs are stored exactly as sent, without ServerUrl.
					recommendModel.imageUriStr = jsonObjectTemp.getString("imageUri");
					recommendModel.linkUriStr = jsonObjectTemp.getString("linkUrl");
					recommendModel.resTypeInt = jsonObjectTemp.getInt("resType");
					recommendModel.linkTypeInt = jsonObjectTemp.getInt("linkType");
					recommendModel.actionInt = jsonObjectTemp.getInt("action");
					microPotalRecommendList.add(recommendModel);
				}
			}
			if (length2 != 0) {
				for (int i = 0; i < length2; i++) {
					Resources_MicroPotalModel resources_MicroPotalModel = new Resources_MicroPotalModel();
					jsonObjectTemp = recommendArray.getJSONObject(i);
					// Logs each recommend element at debug level before its fields are read.
					Log.d("re","jsonObjectTemp " +jsonObjectTemp);
					resources_MicroPotalModel.id = jsonObjectTemp.getString("id");
					resources_MicroPotalModel.name = jsonObjectTemp.getString("name");
					resources_MicroPotalModel.phrase = jsonObjectTemp.getString("phrase");
					resources_MicroPotalModel.resId = jsonObjectTemp.getString("resId");
					// Recommend image URIs, unlike ad image URIs, get the ServerUrl prefix.
					resources_MicroPotalModel.imageUri = ServerUrl + jsonObjectTemp.getString("imageUri");
					// A JSON null linkUrl becomes an empty string and a JSON null resType becomes
					// 0; both keys must still exist.
					resources_MicroPotalModel.linkUrl = JSONObject.NULL.equals(jsonObjectTemp.get("linkUrl")) ? "" : jsonObjectTemp.getString("linkUrl");
					resources_MicroPotalModel.resType = JSONObject.NULL.equals(jsonObjectTemp.get("resType")) ? 0 : jsonObjectTemp.getInt("resType");
					resources_MicroPotalModel.linkType = jsonObjectTemp.getInt("linkType");
					resources_MicroPotalModel.action = jsonObjectTemp.getInt("action");
					templist.add(resources_MicroPotalModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templist;
	}

	// 调用获取微门户数据
	public ArrayList<Resources_MicroPotalModel> returnMicroPotals(String dataStr) {
		resources_MicroPotalList = getMicroPotals(dataStr);
		return resources_MicroPotalList;
	}

	// 获取游戏列表

	/**
	 * 获取游戏列表
	 * 
	 * @param DataStr
	 * @return
	 */
	private ArrayList<Resources_GamesModel> getGames(String DataStr) {
		// The game and app list parsers read the same keys and apply the same image rule.
		ArrayList<Resources_GamesModel> templist = new ArrayList<Resources_GamesModel>();
		try {
			jsonObject = new JSONObject(DataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					Resources_GamesModel resources_GamesModel = new Resources_GamesModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					resources_GamesModel.resId = jsonObjectTemp.getString("resId");
					resources_GamesModel.name = jsonObjectTemp.getString("name");
					resources_GamesModel.rate = (float) jsonObjectTemp.getDouble("rate");
					resources_GamesModel.downloads = jsonObjectTemp.getInt("downloads");
					resources_GamesModel.price = jsonObjectTemp.getInt("price");
					// resUrl is made absolute for every game, recommended or not.
					resources_GamesModel.resUrl = ServerUrl + jsonObjectTemp.getString("resUrl");
					resources_GamesModel.phrase = jsonObjectTemp.getString("phrase");
					resources_GamesModel.imageUrl = ServerUrl + jsonObjectTemp.getString("imageUrl");
					// getBoolean accepts true/false or the strings "true"/"false"; a missing key
					// ends the loop at this game.
					resources_GamesModel.isRecommend = jsonObjectTemp.getBoolean("isRecommend");
					resources_GamesModel.size = jsonObjectTemp.getLong("size");
					// The final imageUrl depends only on isRecommend: a recommended game keeps the
					// full URL, any other ends with an empty string, whatever the earlier
					// assignment set.
					if (resources_GamesModel.isRecommend) {
						resources_GamesModel.imageUrl = ServerUrl + jsonObjectTemp.getString("imageUrl");
					} else {
						resources_GamesModel.imageUrl = "";
					}
					templist.add(resources_GamesModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templist;
	}

	// 调用获取游戏列表
	public ArrayList<Resources_GamesModel> returnGames(String DataStr) {
		resources_GamesList = getGames(DataStr);
		return resources_GamesList;
	}

	// 调用获取应用与游戏选择的类型
	public ArrayList<Resources_TypeModel> returnQueryTypes(String dataStr) {
		// The type list is the same id/name pair shape as tabs, but ids are read as strings here.
		resources_TypeList = getQueryType(dataStr);
		return resources_TypeList;
	}

	/**
	 * 获取游戏应用列表数据类型
	 * 
	 * @param DataStr
	 *            Json数据
	 * @return
	 */
	private ArrayList<Resources_TypeModel> getQueryType(String DataStr) {
		ArrayList<Resources_TypeModel> templist = new ArrayList<Resources_TypeModel>();
		try {
			jsonObject = new JSONObject(DataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					Resources_TypeModel resources_TypeModel = new Resources_TypeModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					// getString also turns a numeric id into its text form, so the server may send
					// either.
					resources_TypeModel.id = jsonObjectTemp.getString("id");
					resources_TypeModel.name = jsonObjectTemp.getString("name");
					templist.add(resources_TypeModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templist;
	}

	// 获取应用列表

	/**
	 * 获取应用列表
	 * 
	 * @param DataStr
	 * @return
	 */
	private ArrayList<Resources_AppsModel> getApps(String DataStr) {
		// Same shape as getGames, filling Resources_AppsModel instead.
		ArrayList<Resources_AppsModel> templist = new ArrayList<Resources_AppsModel>();
		try {
			jsonObject = new JSONObject(DataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			arrayLength = jsonArray.length();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					Resources_AppsModel resources_AppsModel = new Resources_AppsModel();
					jsonObjectTemp = jsonArray.getJSONObject(i);
					resources_AppsModel.resId = jsonObjectTemp.getString("resId");
					resources_AppsModel.name = jsonObjectTemp.getString("name");
					resources_AppsModel.rate = (float) jsonObjectTemp.getDouble("rate");
					resources_AppsModel.downloads = jsonObjectTemp.getInt("downloads");
					resources_AppsModel.price = jsonObjectTemp.getInt("price");
					resources_AppsModel.resUrl = ServerUrl + jsonObjectTemp.getString("resUrl");
					resources_AppsModel.phrase = jsonObjectTemp.getString("phrase");
					resources_AppsModel.imageUrl = ServerUrl + jsonObjectTemp.getString("imageUrl");
					resources_AppsModel.isRecommend = jsonObjectTemp.getBoolean("isRecommend");
					resources_AppsModel.size = jsonObjectTemp.getLong("size");
					// Non-recommended apps end with an empty imageUrl, so callers can test the
					// string to tell whether to show a recommend image.
					if (resources_AppsModel.isRecommend) {
						resources_AppsModel.imageUrl = ServerUrl + jsonObjectTemp.getString("imageUrl");
					} else {
						resources_AppsModel.imageUrl = "";
					}
					templist.add(resources_AppsModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templist;
	}

	// 调用获取应用列表
	public ArrayList<Resources_AppsModel> returnApps(String dataStr) {
		resources_AppsList = getApps(dataStr);
		return resources_AppsList;
	}

	// 获取检查更新内容
	private UpdateModel getUpdate(String dataStr) {
		// Shadows the updateModel field; only returnUpdate writes the field.
		UpdateModel updateModel = new UpdateModel();
		try {
			jsonObject = new JSONObject(dataStr);
			jsonObjectTemp = jsonObject.getJSONObject("result");
			// url and version are required, and a failure in either makes the method return null.
			updateModel.setUrl(ServerUrl + jsonObjectTemp.getString("url"));
			updateModel.setVersion(jsonObjectTemp.getString("version"));
			// optString gives an empty string when isForcedUpgrade is missing, so the flag is
			// passed on as text and never causes a failure.
			updateModel.setIsForcedUpgrade(jsonObjectTemp.optString("isForcedUpgrade"));
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other parsers, a failure here yields null instead of a partly filled
			// model, so callers must check for null before use.
			return null;
		}
		return updateModel;
	}

	// 调用检查更新
	public UpdateModel returnUpdate(String dataStr) {
		// A failed parse sets the field to null as well, replacing any earlier update result.
		updateModel = getUpdate(dataStr);
		return updateModel;
	}

}
