/*
 * Bundles a JSON payload with an id, a URL path and two integer codes, so they can be passed as
 * one argument.
 */
package com.norririx.MoveStation_Android.Model;

import org.json.JSONObject;

public class AsyncTaskJsonObjectParameters {
	
	public JSONObject jsonObject;
	public String id;
	public int httpFuncInteger;
	public int handlerMessageInteger;
	public String urlPath;

}
