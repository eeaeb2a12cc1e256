/*
 * Chooses the album by its index in the jsonarr extra instead of by albumId.
 */
package com.norririx.MoveStation_Android.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表样式图集的详情：jsonarr 中第 position 个图集，由 ShowDetailPic 全屏逐张显示。
 */
public class ImageStyleDetailShowTwoActvity extends ImageStyleDetailShowOneActvity {

	@Override
	protected JSONObject album() throws Exception {
		// position defaults to 0. A bad index throws here and is caught by the caller's onCreate,
		// which leaves an empty image list.
		return new JSONArray(getIntent().getStringExtra("jsonarr")).getJSONObject(getIntent().getIntExtra("position", 0));
	}
}
