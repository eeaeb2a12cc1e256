/*
 * Reads typed values out of an org.json JSONObject and returns defaults instead of throwing. A
 * missing key, a JSON null or the string "null" gives an empty array or object, "", 0 or 0.0, and
 * any exception inside the lookup is logged and swallowed.
 */
package com.norririx.MoveStation_Android.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil
{
	/**
	 * If the key holds something that is not an array, getJSONArray throws and the result stays
	 * null, not an empty array.
	 */
	public static JSONArray GetJsonItemDataToJsonArr(JSONObject jsonObject,String name) {
		JSONArray data = null;
		try {
			// getString renders a JSON null as the text "null", so this test catches both an
			// explicit null and a stored string "null".
			if(jsonObject.has(name)&&!"null".equals(jsonObject.getString(name))){
				data=jsonObject.getJSONArray(name);
			}else{
				data=new JSONArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	
	}
	/**
	 * If the key holds a non-object value, getJSONObject throws and null is returned instead of an
	 * empty object.
	 */
	public static JSONObject GetJsonItemDataToJson(JSONObject jsonObject,String name) {
		JSONObject data = null;
		try {
			if(jsonObject.has(name)&&!"null".equals(jsonObject.getString(name))){
				data=jsonObject.getJSONObject(name);
			}else{
				data=new JSONObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	
	}
	
	public static String GetJsonItemDataToString(JSONObject jsonObject,String name){
		String data = "";
				try {
					if(jsonObject.has(name)&&!"null".equals(jsonObject.getString(name))){
						data=jsonObject.getString(name);
					}else{
						data="";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
	}
	
	public static long GetJsonItemDataToLong(JSONObject jsonObject,String name){
		long data;
				try {
					if(jsonObject.has(name)&&!"null".equals(jsonObject.getString(name))){
						data=jsonObject.getLong(name);
					}else{
						data=0;
					}
				} catch (Exception e) {
					// A value getLong cannot convert also yields 0, so a 0 result cannot
					// distinguish a missing key from a malformed value.
					data=0;
					e.printStackTrace();
				}
				return data;
	}
	
	public static int GetJsonItemDataToInt(JSONObject jsonObject,String name){
		int data = 0;
				try {
					if(jsonObject.has(name)&&!"null".equals(jsonObject.getString(name))){
						data=jsonObject.getInt(name);
					}else{
						data=0;
					}
				} catch (Exception e) {
					// As with the long reader, an unconvertible value falls back to 0 here.
					data=0;
					e.printStackTrace();
				}
				return data;
	}
	
	public static double GetJsonItemDataToDouble(JSONObject jsonObject,String name){
		double data = 0.0;
				try {
					if(jsonObject.has(name)&&!"null".equals(jsonObject.getString(name))){
						data=jsonObject.getDouble(name);
					}else{
						data=0.0;
					}
				} catch (Exception e) {
					data=0.0;
					e.printStackTrace();
				}
				return data;
	}
}
