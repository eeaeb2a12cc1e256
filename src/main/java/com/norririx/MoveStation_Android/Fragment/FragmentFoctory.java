/*
 * Picks a fragment class from the "showType" of the JSON object at the given position, using 1, 2
 * or 3. It returns null when the array is empty, the position is out of range, showType is missing
 * or "null", the type is unknown, or parsing throws.
 */
package com.norririx.MoveStation_Android.Fragment;

import com.norririx.MoveStation_Android.BaseClass.BaseFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFoctory {
	
	private static HashMap<Integer, BaseFragment> mFragment = new HashMap<Integer, BaseFragment>();
	
	public static BaseFragment createFragment(int position, JSONArray jsonresult) {	
		BaseFragment fragment = null;
		try {
			if(jsonresult.length() > 0 && position < jsonresult.length()){
				JSONObject isJson = jsonresult.getJSONObject(position);
				int isShowType = -1;
				// With no braces, this if guards only the assignment. The switch still runs when
				// the check fails, and -1 falls to default, leaving null.
				if(isJson.has("showType") && !"null".equals(isJson.getString("showType")))
					isShowType = isJson.getInt("showType");
					switch (isShowType) {
					case 1:
						fragment = new ImageStyleOfWaterfallFlowFragment(isJson);
						break;
					case 2:
						fragment = new ImageStyleOfProductFontFragment(isJson);
						break;
					case 3:
						fragment = new ImageStyleOfOneTextOneImageFragment(isJson);
						break;
					default:
						break;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}
}
