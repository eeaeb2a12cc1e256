/*
 * Opens the photo album picked in the waterfall view full screen. It finds the album by albumId
 * inside the JSON array passed as parentData, turns each image's imageUrl into a full URL, and
 * puts the list in the intent as imagsList. Only then does ShowDetailPic's onCreate run.
 */
package com.norririx.MoveStation_Android.Activity;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 瀑布流图集的详情：在 parentData（已加载的图集）中找到 albumId，交给 ShowDetailPic 全屏逐张显示。
 */
public class ImageStyleDetailShowOneActvity extends ShowDetailPic {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<String> urls = new ArrayList<String>();
		try {
			// Any parse error is caught below, which leaves only the URLs collected so far. If
			// nothing matched, the list is empty.
			JSONArray imgs = album().optJSONArray("imgs");
			for (int i = 0; imgs != null && i < imgs.length(); i++) {
				urls.add("http://www.pictures.example" + imgs.getJSONObject(i).getString("imageUrl"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stored before super.onCreate so the extra is already in the intent when the parent's
		// creation code runs.
		getIntent().putStringArrayListExtra("imagsList", urls);
		super.onCreate(savedInstanceState);
	}

	/** 要显示的图集。 */
	protected JSONObject album() throws Exception {
		JSONArray albums = new JSONArray(getIntent().getStringExtra("parentData"));
		String albumId = getIntent().getStringExtra("albumId");
		for (int i = 0; i < albums.length(); i++) {
			if (albums.getJSONObject(i).optString("albumId").equals(albumId)) {
				return albums.getJSONObject(i);
			}
		}
		// An unknown or missing albumId yields an empty object, so optJSONArray returns null and
		// no URLs are added.
		return new JSONObject();
	}
}
