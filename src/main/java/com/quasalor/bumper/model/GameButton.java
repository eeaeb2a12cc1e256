/*
 * Two-image button that draws and reports clicks only while isShow is true. isShow starts false,
 * so setShow(true) is needed before the button appears or reacts. Image 0 is the normal look and
 * image 1 the pressed look.
 */
package com.quasalor.bumper.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * 按钮类
 *
 */
public class GameButton {
	
	private List<Bitmap> btnImages;//按钮
	private int btnLeft;//按钮左边距
	private int btnTop;//按钮上边距
	private boolean isPressStatus = false;//是否是按下状态
	private boolean isShow = false;//是否显示在页面
	
	/**
	 * Leaves btnImages null, so setBtnImages has to be called before the button is shown, because
	 * drawing and hit-testing both read the list.
	 */
	public GameButton(){
		
	}
	
	/**
	 * 初始化参数
	 * @param btnImages
	 * @param btnLeft
	 * @param btnTop
	 */
	public GameButton(List<Bitmap> btnImages,int btnLeft,int btnTop){
		this.btnImages = btnImages;
		this.btnLeft = btnLeft;
		this.btnTop = btnTop;
	}
	
	/**
	 * 画出当前按钮
	 * @param canvas
	 * @param paint
	 */
	public void drawBtn(Canvas canvas,Paint paint) {
		if(isShow){
			// The pressed state reads index 1, so the list needs at least two images.
			if (isPressStatus) {
				canvas.drawBitmap(btnImages.get(1), btnLeft, btnTop, paint);
			} else {
				canvas.drawBitmap(btnImages.get(0), btnLeft, btnTop, paint);
			}
		}
	}

	/**
	 * 判断是否被点击了
	 * @param eventX 触摸点X
	 * @param eventY 触摸点Y
	 * @return
	 */
	public boolean isClicked(float eventX, float eventY) {
		if (isShow) {
			// Edges are inclusive and the size comes from image 0 only, so the pressed image never
			// changes the hit area. A hidden button never reports a click.
			if (eventX >= btnLeft && eventX <= btnLeft + btnImages.get(0).getWidth() && eventY >= btnTop
					&& eventY <= btnTop + btnImages.get(0).getHeight()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isPressStatus() {
		return isPressStatus;
	}

	public void setPressStatus(boolean isPressStatus) {
		this.isPressStatus = isPressStatus;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public List<Bitmap> getBtnImages() {
		return btnImages;
	}

	public void setBtnImages(List<Bitmap> btnImages) {
		this.btnImages = btnImages;
	}

	public int getBtnLeft() {
		return btnLeft;
	}

	public void setBtnLeft(int btnLeft) {
		this.btnLeft = btnLeft;
	}

	public int getBtnTop() {
		return btnTop;
	}

	public void setBtnTop(int btnTop) {
		this.btnTop = btnTop;
	}
}
