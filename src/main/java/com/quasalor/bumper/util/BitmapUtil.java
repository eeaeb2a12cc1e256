/*
 * Builds scaled bitmaps from drawable resources and composes them for the game screen. getBitmap
 * renders a drawable at a requested size, cutBitmap slices such a render into equal frames, and
 * the combo methods draw bitmaps onto a canvas. getRealNumberBitmap turns a formatted number into
 * a list of digit and unit images. The two init methods precompute every image keyed by its
 * drawable resource id, sizing them from the window dimensions; initCutBitmaps also writes car and
 * chip-button sizes into static GameView fields, so those fields hold the values from its last
 * call.
 */
package com.quasalor.bumper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.view.GameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapUtil {
	
	/**
	 * The drawable is stretched to exactly width×height through setBounds rather than cropped; a
	 * width or height of zero or less makes createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap getBitmap(Context context, int resId, int width, int height) {
		Bitmap parper = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(parper);
		Drawable drawable = context.getResources().getDrawable(resId);  
		drawable.setBounds(0 , 0, width, height);
		drawable.draw(canvas);
		return parper;
	}
	
	/**
	 * Renders the resource at pWidth×pHeight, then takes bitmapNum frames left to right from y 0,
	 * frame i starting at x = cutWidth*i. For example, time_num at 500×50 with 10 frames of 50
	 * starts frames at x 0, 50, …, 450. cutWidth*bitmapNum must not exceed pWidth and cutHeigth
	 * must not exceed pHeight, or createBitmap throws.
	 */
	private static List<Bitmap> cutBitmap(Context context, int resId, int pWidth, int pHeight, int cutWidth, int cutHeigth, int bitmapNum) {
		Bitmap resGameBtn = getBitmap(context, resId, pWidth, pHeight);
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int i = 0; i < bitmapNum; i++) {
			Bitmap gameBtn = Bitmap.createBitmap(resGameBtn, cutWidth * i, 0, cutWidth, cutHeigth);
			bitmaps.add(gameBtn);
		}
		return bitmaps;
	}
	
	/**
	 * Returns a new bitmap and leaves both inputs untouched: srcBitmap, when present, is drawn at
	 * the origin, then bitmap is drawn at (currentX, currentY) on top of it.
	 */
	public static Bitmap comboBitmap(Bitmap srcBitmap, Bitmap bitmap, int allWidth, int allHeight, int currentX, int currentY) {
		Bitmap newb = Bitmap.createBitmap(allWidth, allHeight, Bitmap.Config.ARGB_8888);  
        Canvas cv = new Canvas(newb);  
        if (srcBitmap!= null) {
        	cv.drawBitmap(srcBitmap, 0, 0, null);  
		}
        cv.drawBitmap(bitmap, currentX, currentY, null);  
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();  
        return newb;
	}
	
	/**
	 * Draws straight into srcBitmap and returns that same object, so a caller's bitmap must be
	 * mutable or Canvas throws; allWidth and allHeight are used only when srcBitmap is null and a
	 * fresh one is allocated.
	 */
	public static Bitmap comboBitmapEx(Bitmap srcBitmap, Bitmap bitmap, int allWidth, int allHeight, int currentX, int currentY) {
		if (srcBitmap == null) {
			srcBitmap = Bitmap.createBitmap(allWidth, allHeight, Bitmap.Config.ARGB_8888);  
		}
        Canvas cv = new Canvas(srcBitmap);  
        cv.drawBitmap(bitmap, currentX, currentY, null);  
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();  
        return srcBitmap;
	}
	
	/**
	 * Lays the images out in one row at currentY; image i (for i ≥ 1) goes at currentX plus i
	 * times the width of image i-1. Three 20-px digits with currentX 5 land at x 5, 25 and 45. An
	 * empty list throws IndexOutOfBoundsException at get(0).
	 */
	public static Bitmap comboBitmaps(List<Bitmap> bitmaps, int allWidth, int allHeight, int currentX, int currentY) {
		 Bitmap newb = Bitmap.createBitmap(allWidth, allHeight, Bitmap.Config.ARGB_8888);
		 Canvas cv = new Canvas(newb);  
		 cv.drawBitmap(bitmaps.get(0), currentX, currentY, null); 
		 for (int i = 1; i < bitmaps.size(); i++) {
			 cv.drawBitmap(bitmaps.get(i), bitmaps.get(i - 1).getWidth() * i + currentX, currentY, null); 
		}
		cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();  
        return newb;
	}
	
	/**
	 * Converts realNum with CommonUtil.getTransitionString, then maps each character. A null or
	 * empty result yields an empty list.
	 */
	public static List<Bitmap> getRealNumberBitmap(String realNum, List<Bitmap> lists, Bitmap wan, Bitmap yi, Bitmap dot) {
		List<Bitmap> tempList = new ArrayList<Bitmap>();
		String transitionString = CommonUtil.getTransitionString(realNum);
		if (transitionString == null || "".equals(transitionString)) {
			return tempList;
		}
		char[] timeChars = transitionString.toCharArray();
		int numLength = timeChars.length;
		for (int ti = 0; ti < numLength; ti++) {
			if (numLength == 1) {
				Bitmap tempBitmap = lists.get(0);	
				tempList.add(tempBitmap);
			}
			for (int i = 0; i < lists.size(); i++) {
				// Index i and the character are compared as strings, so only frames 0–9 can match
				// a single digit. For example, "12.5万" with ten frames gives frames 1 and 2, dot,
				// frame 5, then wan.
				if ((i + "").equals(timeChars[ti] + "")) {
					Bitmap tempBitmap = lists.get(i);
					tempList.add(tempBitmap);
					break;
				}
			}
			// Unit images are added only when the matching bitmap is non-null; any other character
			// adds nothing.
			if (dot != null && (timeChars[ti] + "").equals(".")) {
				tempList.add(dot);
			}
			if (wan != null && (timeChars[ti] + "").equals("万")) {
				tempList.add(wan);
			}
			if (yi != null && (timeChars[ti] + "").equals("亿")) {
				tempList.add(yi);
			}
		}
		return tempList;
	}
	
	public static List<Bitmap> getRealNumberBitmap(String realNum, List<Bitmap> lists) {
		// Passes null for all three unit images, so only digit characters produce images.
		return getRealNumberBitmap(realNum, lists, null, null, null);
	}
	
	public static Map<Integer, Bitmap> initNotCutBitmaps(Context context, int winWidth, int winHeight) {
		Map<Integer, Bitmap> notCutBitmaps = new HashMap<Integer, Bitmap>();
		// carWidth divides the width left after 16 px into nine cells; for winWidth 1080 that is
		// 1064 / 9 = 118.
		int carWidth = (winWidth - UnitUtil.convertDip2Px(context, 0) - 16) / 9;
		// This is the same carHeight that initCutBitmaps derives: the window height minus 95, 50
		// and 80 dp and 16 px, divided by 9.
		int carHeight = (winHeight -
				UnitUtil.convertDip2Px(context, 95) - UnitUtil.convertDip2Px(context, 50) -
		UnitUtil.convertDip2Px(context, 80) - 16) / 9;
		
		// Phase images are two car columns wide and half a column tall: at winWidth 1080, 1064*2/9
		// = 236 by 1064/18 = 59.
		notCutBitmaps.put(R.drawable.time_free, BitmapUtil.getBitmap(context, R.drawable.time_free, (winWidth - 16) * 2 / 9, (winWidth - 16) / 18));
		notCutBitmaps.put(R.drawable.time_xiazhu, BitmapUtil.getBitmap(context, R.drawable.time_xiazhu, (winWidth - 16) * 2 / 9, (winWidth - 16) / 18));
		notCutBitmaps.put(R.drawable.time_kaijiang, BitmapUtil.getBitmap(context, R.drawable.time_kaijiang, (winWidth - 16) * 2 / 9, (winWidth - 16) / 18));
		
		notCutBitmaps.put(R.drawable.bg_bumper_center, BitmapUtil.getBitmap(context, R.drawable.bg_bumper_center, winWidth, (winHeight - UnitUtil.convertDip2Px(context, 50) - UnitUtil.convertDip2Px(context, 80))));
		
		notCutBitmaps.put(R.drawable.selected_car, BitmapUtil.getBitmap(context, R.drawable.selected_car, carWidth * 7 / 5, carHeight * 7 / 5));
		
		// The chip area spans seven car cells plus 12 px; with carWidth 118 that is 838.
		int chipWidth = carWidth * 7 + 12;
		int chipHeight = carHeight * 7 + 12;
		notCutBitmaps.put(R.drawable.bg_chip_location, BitmapUtil.getBitmap(context, R.drawable.bg_chip_location, chipWidth,
				chipHeight));
		
		// The int cast truncates: with chipWidth 838 and carWidth 118, (838 - 59) * 1.112 / 3 ≈
		// 288.7, so the result is 288.
		notCutBitmaps.put(R.drawable.selected_car_frame, BitmapUtil.getBitmap(context, R.drawable.selected_car_frame, (int)((chipWidth - carWidth / 2) * 1.112 / 3),
				(int)((chipHeight - carHeight / 2) * 1.112 / 3)));
		
		// These unit and comma images use fixed pixel sizes that do not depend on screen size or
		// density.
		notCutBitmaps.put(R.drawable.cmma_all, BitmapUtil.getBitmap(context, R.drawable.cmma_all, 10, 31));
		notCutBitmaps.put(R.drawable.wan_all, BitmapUtil.getBitmap(context, R.drawable.wan_all, 30, 30));
		notCutBitmaps.put(R.drawable.yi_all, BitmapUtil.getBitmap(context, R.drawable.yi_all, 30, 30));
		notCutBitmaps.put(R.drawable.cmma_player, BitmapUtil.getBitmap(context, R.drawable.cmma_player, 8,
				26));
		notCutBitmaps.put(R.drawable.wan_player, BitmapUtil.getBitmap(context, R.drawable.wan_player, 45, 45));
		notCutBitmaps.put(R.drawable.yi_player, BitmapUtil.getBitmap(context, R.drawable.yi_player, 45, 45));
		
		// Both strips span the full window width and are 15 dp tall.
		notCutBitmaps.put(R.drawable.image_1,
				BitmapUtil.getBitmap(context, R.drawable.image_1, winWidth, UnitUtil.convertDip2Px(context, 15)));
		notCutBitmaps.put(R.drawable.image_2,
				BitmapUtil.getBitmap(context, R.drawable.image_2, winWidth, UnitUtil.convertDip2Px(context, 15)));
		return notCutBitmaps;
	}
	
	public static Map<Integer, List<Bitmap>> initCutBitmaps(Context context, int winWidth, int winHeight) {
		Map<Integer, List<Bitmap>> cutBitmaps = new HashMap<Integer, List<Bitmap>>();
		// Height left for the surface after removing 50 dp and 80 dp of bars.
		int sufaceViewHeight = winHeight -
				UnitUtil.convertDip2Px(context, 50) - UnitUtil.convertDip2Px(context, 80);
		
		int carWidth = (winWidth - UnitUtil.convertDip2Px(context, 0) - 16) / 9;
		int carHeight = (sufaceViewHeight - UnitUtil.convertDip2Px(context, 95) -
				16) / 9;
		
		// Static side effect: GameView's car sizes are overwritten on every call.
		GameView.carNormalWidth = carWidth;
		GameView.carNormalHeight = carHeight;
		
		// Each strip is rendered eight cars wide, then cut into eight carWidth×carHeight frames.
		cutBitmaps.put(R.drawable.car_normal, BitmapUtil.cutBitmap(context, R.drawable.car_normal, carWidth * 8, carHeight, carWidth, carHeight, 8));
		cutBitmaps.put(R.drawable.result_image, BitmapUtil.cutBitmap(context, R.drawable.result_image, carWidth * 8, carHeight, carWidth, carHeight, 8));
		
		// Chip buttons are square, one fifth of the surface height; a 1500-px surface gives
		// 300×300.
		int btnYbWidth = sufaceViewHeight / 5;
		int btnYbHeight = btnYbWidth;
		GameView.btnYbWidth = btnYbWidth;
		GameView.btnYbHeight = btnYbHeight;
		
		// Each chip denomination strip holds five frames of one button size.
		cutBitmaps.put(R.drawable.btn_jetton_100, BitmapUtil.cutBitmap(context,R.drawable.btn_jetton_100, btnYbWidth * 5, btnYbHeight, btnYbWidth, btnYbHeight, 5));
		cutBitmaps.put(R.drawable.btn_jetton_1000, BitmapUtil.cutBitmap(context,R.drawable.btn_jetton_1000, btnYbWidth * 5, btnYbHeight, btnYbWidth, btnYbHeight, 5));
		cutBitmaps.put(R.drawable.btn_jetton_10000, BitmapUtil.cutBitmap(context,R.drawable.btn_jetton_10000, btnYbWidth * 5, btnYbHeight, btnYbWidth, btnYbHeight, 5));
		cutBitmaps.put(R.drawable.btn_jetton_100000, BitmapUtil.cutBitmap(context,R.drawable.btn_jetton_100000, btnYbWidth * 5, btnYbHeight, btnYbWidth, btnYbHeight, 5));
		cutBitmaps.put(R.drawable.btn_jetton_1000000, BitmapUtil.cutBitmap(context,R.drawable.btn_jetton_1000000, btnYbWidth * 5, btnYbHeight, btnYbWidth, btnYbHeight, 5));
		
		int btnWidth = UnitUtil.convertDip2Px(context, 60);
		int btnHeight = UnitUtil.convertDip2Px(context, 20);
		
		// Three 60×20 dp frames, converted to pixels for the current density.
		cutBitmaps.put(R.drawable.beauty_girl_btn, BitmapUtil.cutBitmap(context, R.drawable.beauty_girl_btn, btnWidth * 3, btnHeight, btnWidth, btnHeight, 3));
		
		// These strips use fixed pixel sizes; each digit strip has ten frames, so digit d maps to
		// frame d when passed to getRealNumberBitmap, e.g. total_value_num gives ten 20×28 digits.
		cutBitmaps.put(R.drawable.time_num, BitmapUtil.cutBitmap(context, R.drawable.time_num, 500,50,50, 50, 10));
		cutBitmaps.put(R.drawable.result_car, BitmapUtil.cutBitmap(context, R.drawable.result_car, 224,28,28, 28, 8));
		cutBitmaps.put(R.drawable.jetton_chip, BitmapUtil.cutBitmap(context, R.drawable.jetton_chip, 250,50,50, 50, 5));
		cutBitmaps.put(R.drawable.total_value_num, BitmapUtil.cutBitmap(context,R.drawable.total_value_num, 200,28,20, 28, 10));
		cutBitmaps.put(R.drawable.player_value_num, BitmapUtil.cutBitmap(context, R.drawable.player_value_num, 300,40,30, 40, 10));
		
		return cutBitmaps;
	}
	
}
