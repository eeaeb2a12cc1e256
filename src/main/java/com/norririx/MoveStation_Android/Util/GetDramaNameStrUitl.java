/*
 * Both public overloads pull the show type, index, synopsis and name from their source and pass
 * them to one private formatter.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;

import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Model.FileState;

/**
 * 分集名称：剧集类(showType 1)为"(第 n 集)"，其他为"(分段简介)"
 */
public class GetDramaNameStrUitl {

	public static String getDramaName(Context context, FileState fileState) {
		// For a FileState, getVideoMills is passed as the episode index.
		return getDramaName(fileState.getShowType(), fileState.getVideoMills(), fileState.getSynopsis(), fileState.getName());
	}

	public static String getDramaName(Context context, Vedio_Res_Bean bean) {
		return getDramaName(bean.getShowType(), bean.getVedio_index(), bean.getSynopsis(), bean.getName());
	}

	private static String getDramaName(int showType, int index, String synopsis, String name) {
		if (showType == 1) {
			// The index is zero-based, so index 0 prints episode 1.
			return "(第 " + (index + 1) + " 集)";
		}
		// A null or empty synopsis falls back to the name.
		return "(" + (synopsis == null || "".equals(synopsis) ? name : synopsis) + ")";
	}
}
