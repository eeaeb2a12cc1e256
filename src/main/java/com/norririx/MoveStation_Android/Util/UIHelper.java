/*
 * Static helpers for screen metrics, size conversion and a lookup from video type ID strings to
 * display names. Metrics are read from the Context's DisplayMetrics. dip2px and px2dip convert
 * with density and round by adding 0.5 before truncating, and the dp screen-size and tablet checks
 * build on the raw pixel getters. The resolutionRatioConversion variants pick a scale factor from
 * a width threshold at 720 px. returnVideoTypeName compares its argument against the ten ID
 * constants.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIHelper {

	public static final int SPACING180 = 180;
	public static final int SPACING60 = 60;
	public static final int SPACING40 = 40;
	public static final int SPACING30 = 30;
	public static final int SPACING20 = 20;
	public static final int SPACING10 = 10;
	public static final int SPACING5 = 5;
	
	public static final int TEXTSIZE30 = 15;
	
	/**
	 * Opaque type IDs that returnVideoTypeName matches; each maps to one display name there.
	 */
	public static final String VARIETY = "131223112930861385bdc2d714c3e4c9";
	public static final String TELEPLAY = "131119145729596cae6a0ba4a964f432";
	public static final String FILM = "1312231129308616b672064e51bdd9a2";
	public static final String NEWS = "1406181821020533b416ed42338e43dd";
	public static final String TOURISM = "1405281635385574b2bf043766fb1461";
	public static final String ENTERTAINMENT = "13122311293086149d5e92e6eacf8bdb";
	public static final String DOCUMENTARY = "131223112930860fa93b008c214790e4";
	public static final String SPORTS = "140618180502549093686c87fc798718";
	public static final String MICROFILM = "140515160403532a8c59dfb7f418b93f";
	public static final String ANIME = "13111916050337739dc56b6366455d6c";
	
	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest integer, e.g. 13
		// dip at density 1.5 is 19.5 + 0.5 = 20 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 1080 px at density 3 gives 360 + 0.5, which truncates to 360 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidthDip(Context context){
        int widthPx = getScreenWidth(context);
        int widthDip = px2dip(context, widthPx);
        return widthDip;
    }
	
	public static int getScreenHeightDip(Context context){
        int heightPx = getScreenHeight(context);
        int heightDip = px2dip(context, heightPx);
        return heightDip;
    }

	public static float getDensity(Context context) {
		// A null context falls back to density 1.0, so callers such as isPad can still divide.
		if (context == null) {
			return 1.0f;
		} else {
			return context.getResources().getDisplayMetrics().density;
		}
	}

	public static boolean isPad(Context ctx) {
		float density = getDensity(ctx);
		int screenwidth = getScreenWidth(ctx);
		int screenheight = getScreenHeight(ctx);
		// Each dimension is compared in dp against 700, so a tablet counts in either orientation;
		// e.g. 1200 px at density 1.5 is 800 dp and returns true. A null context yields 0 px and
		// so false.
		if (screenwidth/density > 700 || screenheight/density > 700) {
			return true;
		}
		return false;
	}
	
	public static int getListviewHeight(int width)
	{
		// width*119/180 is integer arithmetic, so the division already truncates before floor;
		// e.g. 720 gives 85680/180 = 476.
		double high = width*119/180;
		int height = (int) Math.floor(high);
		return height;
	}
	
	public static int getListviewWidth(int width)
	{
		// The same integer truncation applies here; 720 gives 720*35/36 = 700.
		double wid = width*35/36;
		int wi = (int) Math.floor(wid);
		return wi;
	}

	public static int getDensityDpi(Context context) {
		if (context == null) {
			// Fallback DPI returned when there is no context.
			return 120;
		} else {
			return context.getResources().getDisplayMetrics().densityDpi;
		}

	}

	public static int getScreenWidth(Context context) {
		if (context == null) {
			return 0;
		} else {
			return context.getResources().getDisplayMetrics().widthPixels;
		}

	}

	public static int getScreenHeight(Context context) {
		if (context == null) {
			return 0;
		} else {
			return context.getResources().getDisplayMetrics().heightPixels;
		}

	}
	
	public static int[] resolutionRatioConversionFont(int widths,int heights,int sizeWidth,int sizeHeight){
		int [] intarr = new int[2];
		int width;
		int height;
		// Only widths chooses the branch; each branch scales both sizes by one factor and floors
		// them. With sizeWidth 100, width 480 gives 100/1.44 = 69, 600 gives 66, 720 keeps 100 and
		// 1080 gives 120.
		if(widths <= 480){
			width = (int) Math.floor(sizeWidth / 1.2 / 1.2);
			height = (int) Math.floor(sizeHeight / 1.2 / 1.2);
		}else if(widths > 480 && widths < 720){
			width = (int) Math.floor(sizeWidth / 1.5);
			height = (int) Math.floor(sizeHeight / 1.5);
		}else if(widths == 720){
			width = (int) Math.floor(sizeWidth);
			height = (int) Math.floor(sizeHeight);
		}else {
			width = (int) Math.floor(sizeWidth * 1.2);
			height = (int) Math.floor(sizeHeight * 1.2);
		}
		intarr[0] = width;
		intarr[1] = height;
		return intarr;
	}
	
	public static int[] resolutionRatioConversion(Context context,int widths,int heights,int sizeWidth, int sizeHeight)
	{
		int [] intarr = new int[2];
		int width=0;
		int height=0;
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		// Below 720 the sizes are divided by 1.5, at exactly 720 they are kept, and above 720 they
		// are multiplied by density·4/7; e.g. sizeWidth 70 at density 3 gives 70·3/7·4 = 120.
		if(widths < 720){
			width = (int) Math.floor(sizeWidth / 1.5);
			height = (int) Math.floor(sizeHeight / 1.5);
		}else if(widths == 720){
			width = (int) Math.floor(sizeWidth);
			height = (int) Math.floor(sizeHeight);
		}else if(widths > 720)
		{
			width =(int)( Math.floor(sizeWidth*dm.density/7.0f*4.0f));
			height = (int) (Math.floor(sizeHeight*dm.density/7.0f*4.0f));
		}
		intarr[0] = width;
		intarr[1] = height;
		return intarr;
	}
	
	public static int resolutionRatioConversion(Context context, int dip)
	{
		// dip/2 is integer division done before the 0.5 is added, so odd values lose their half:
		// 45 gives 22, and then density 2 gives 22·2 + 0.5 = 44.5, cast to 44.
		int pxint=(int)((dip/2)+0.5f);
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxint * scale + 0.5f);
	}
	
	public static String returnVideoTypeName(String typesID){
		String strname = "";
		 // These are separate ifs, but the constants all differ, so at most one matches. An
		 // unknown ID returns the empty string, and a null ID throws NullPointerException from
		 // equals.
		 if (typesID.equals(UIHelper.FILM)) {
			 strname = "电影";
			}
			if (typesID.equals(UIHelper.TELEPLAY)) {
				 strname = "电视剧";
			}
			if (typesID.equals(UIHelper.ANIME)) {
				 strname = "动漫";
			}
			if (typesID.equals(UIHelper.MICROFILM)) {
				 strname = "微电影";
			}
			if (typesID.equals(UIHelper.NEWS)) {
				 strname = "新闻";
			}
			if (typesID.equals(UIHelper.VARIETY)) {
				 strname = "综艺";
			}
			if (typesID.equals(UIHelper.DOCUMENTARY)) {
				 strname = "纪录片";
			}
			if (typesID.equals(UIHelper.ENTERTAINMENT)) {
				 strname = "娱乐";
			}
			if (typesID.equals(UIHelper.SPORTS)) {
				 strname = "体育";
			}
			if (typesID.equals(UIHelper.TOURISM)) {
				 strname = "旅游";
			}
		return strname;
	} 
	
}
