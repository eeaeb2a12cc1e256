/*
 * A plain holder of view references for grouped list rows; nothing here finds or fills these
 * views. Fields under GroupingPartTwo describe a row of two tiles (left and right), and those
 * under GroupingPartThere a row of three (left, middle and right). Each tile repeats one pattern:
 * a container, an image, a container of two texts shown with the image, a container of two value
 * texts, and a separate ID TextView.
 */
package com.norririx.MoveStation_Android.Util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Every field is public and never initialised here, so each reference is null until other code
 * assigns it.
 */
public class ViewHolder{
	/**
	 * GroupingPartTwo
	 */
	public RelativeLayout titleContainer;
	public TextView itemsType;
	public LinearLayout groupMore;
	public TextView groupingType;
	public LinearLayout twoWideContainer;
	public LinearLayout twoWideLeftContainer;
	public ImageView twoWideLeftImg;
	public LinearLayout twoWideLeftImgTextContainer;
	public TextView twoWideLeftImgLeftText; // 电影
	public TextView twoWideLeftImgRightText; // 00:00:00秒
	public LinearLayout twoWideLeftTextContainer;
	public TextView twoWideLeftTextLeftValue; // 普通类型
	public TextView twoWideLeftTextRightValue; // 00人学习
	public ImageView twoWideRightImg;
	public LinearLayout twoWideRightImgTextContainer;
	public TextView twoWideRightImgLeftText; // 电影
	public TextView twoWideRightImgRightText; // 00:00:00秒
	public LinearLayout twoWideRightTextContainer;
	public TextView twoWideRightTextLeftValue; // 普通类型
	public TextView twoWideRightTextRightValue; // 00人学习
	public TextView twoWideLeftImgID;
	public TextView twoWideRightImgID;
	/**
	 * GroupingPartThere
	 */
	public LinearLayout thereHighContainer;
	public LinearLayout thereHighLeftContainer;
	public ImageView thereHighLeftImg;
	public LinearLayout thereHighLeftImgTextContainer;
	public TextView thereHighLeftImgLeftText; // 电影
	public TextView thereHighLeftImgRightText; // 00:00:00秒
	public LinearLayout thereHighLeftTextContainer;
	public TextView thereHighLeftTextLeftValue; // 普通类型
	public TextView thereHighLeftTextRightValue; // 00人学习
	public LinearLayout thereHighMiddleContainer;
	public ImageView thereHighMiddleImg;
	public LinearLayout thereHighMiddleImgTextContainer;
	public TextView thereHighMiddleImgLeftText; // 电影
	public TextView thereHighMiddleImgRightText; // 00:00:00秒
	public LinearLayout thereHighMiddleTextContainer;
	public TextView thereHighMiddleTextLeftValue; // 普通类型
	public TextView thereHighMiddleTextRightValue; // 00人学习
	public LinearLayout thereHighRightContainer;
	public ImageView thereHighRightImg;
	public LinearLayout thereHighRightImgTextContainer;
	public TextView thereHighRightImgLeftText; // 电影
	public TextView thereHighRightImgRightText; // 00:00:00秒
	public LinearLayout thereHighRightTextContainer;
	public TextView thereHighRightTextLeftValue; // 普通类型
	public TextView thereHighRightTextRightValue; // 00人学习
	/**
	 * Three ID fields, one per tile, mirroring the two that close the two-tile group.
	 */
	public TextView thereHighLeftImgID;
	public TextView thereHighMiddleImgID;
	public TextView thereHighRightImgID;
	/**
	 * GroupingPartTwoFellows
	 */
	public LinearLayout twoHighRightContainer;
}
