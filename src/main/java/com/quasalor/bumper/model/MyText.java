/*
 * Timed chat bubble. Callers set the text and the start and end times, and each drawMyText call
 * draws a stretched background with the text wrapped into fixed-width rows. Once endTime minus
 * startTime reaches showTimeLong, the draw call clears the text and times, hides the bubble and
 * draws nothing. The class reads no clock, so the times are only as current as the caller keeps
 * them.
 */
package com.quasalor.bumper.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.util.BitmapUtil;

/**
 * 文字类
 *
 */
public class MyText {
	private int startX;//开始坐标
	private int startY;
	private int width;//聊天框宽度
	private long startTime;//开始时间
	private long endTime;//结束时间
	private String content;//文字内容
	private int showTimeLong;//显示时长
	private static final int MARGIN = 2;//字体间隔
	private static final int TEXT_SIZE = 20;//字体大小
	private static final int MARGIN_ROW = 10;//行间隔
	private boolean isShow = false;
	
	/**
	 * 初始化参数
	 * @param startX
	 * @param startY
	 * @param width
	 * @param showTimeLong
	 */
	public MyText(int startX,int startY,int width,int showTimeLong){
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.showTimeLong = showTimeLong;
	}
	
	/**
	 * 绘制聊天框
	 * @param context
	 * @param canvas
	 * @param paint
	 */
	public void drawMyText(Context context,Canvas canvas, Paint paint) {
		if (content != null) {
			// 当前显示时长大于限制显示时长，清空当前数据
			if ((endTime - startTime) >= showTimeLong * 1) {
				// Both times and showTimeLong must be in the same unit, and endTime has to be
				// advanced before each draw for the bubble ever to expire.
				isShow = false;
				content = null;
				startTime = 0;
				endTime = 0;
				return;
			}
			paint.setTextSize(TEXT_SIZE);
			paint.setColor(Color.YELLOW);//设置文字颜色为亮黄色
			// 设置一行能写的长度
			int maxTextLength = (width - (MARGIN * 2)) / (TEXT_SIZE - MARGIN);
			// Characters per row: a width of 200 gives (200 - 4) / 18 = 10, so a 25-character text
			// gives 25 / 10 + 1 = 3 rows and a height of 3 * 20 + 3 * 10 = 90. A length that is an
			// exact multiple, such as 20, adds an empty last row. The width must be at least 22 so
			// that the row length is not zero.
			int row = (content.length() / maxTextLength) + 1;
			int chatHeight = row * (TEXT_SIZE) + row * (MARGIN_ROW);
			// The background bitmap is fetched at the computed size on every draw.
			Bitmap chatBg = BitmapUtil.getBitmap(context, R.drawable.bg_user_chat, width, chatHeight);
			canvas.drawBitmap(chatBg, startX, startY, paint);// 画聊天框
			// 如果输入字数小于能输入字数
			if (row == 1) {
				canvas.drawText(content, startX + MARGIN, startY + MARGIN + TEXT_SIZE, paint);
			} else if (row > 1) {
				// Every row but the last takes exactly maxTextLength characters. Baselines step by
				// TEXT_SIZE only, so MARGIN_ROW adds height to the bubble but not space between
				// lines.
				for (int j = 0; j < row; j++) {
					String str;
					if (j < row - 1) {
						str = content.substring(j * maxTextLength, j * maxTextLength + maxTextLength);
					} else {
						str = content.substring(j * maxTextLength, content.length());
					}
					canvas.drawText(str, startX + MARGIN, startY + MARGIN + ((j + 1) * (TEXT_SIZE)), paint);
				}
			}
		}
	}
	
	public void setStartTime(long startTime) {
    	this.startTime = startTime;
    }
    
    public void setContent(String content) {
    	this.content = content;
    }
    
    public String getContent() {
    	return content;
    }
    
    public void setEndTime(long endTime) {
    	this.endTime = endTime;
    }
    
    public boolean isShow(){
    	return isShow;
    }
    
    public void setShow(boolean isShow){
    	this.isShow = isShow;
    }
}
