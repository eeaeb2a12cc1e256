/*
 * Chip-value button scaled to a target width, with a press animation. The constructor derives one
 * scale factor from btnWidth and image 0's width and applies it to both axes. drawBtn shows image
 * 0 when idle, cycles images 1 to 3 while pressed and shows image 4 when disabled, so the list
 * needs five images. value is stored for callers and plays no part in drawing.
 */
package com.quasalor.bumper.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

public class YbButton {
	private List<Bitmap> btnImages;// 按钮
	private int btnLeft;// 按钮左边距
	private int btnTop;// 按钮上边距
	private boolean isPressStatus = false;// 是否是按下状态
	private boolean isEnabled = true;// 按钮是否可用
	private long value;// 按钮的值
	private int drawWhatNum = 0;// 绘制帧计数，除以3得到当前画的是第几个动作
	private int btnWidth;// 按钮宽度，用于计算缩放比例
	private float btnScale;// 缩放比例

	public YbButton() {

	}

	public YbButton(List<Bitmap> btnImages, int btnLeft, int btnTop, long value,
			int btnWidth) {
		this.btnImages = btnImages;
		this.btnLeft = btnLeft;
		this.btnTop = btnTop;
		this.value = value;
		this.btnWidth = btnWidth;
		// 比例按宽来决定，所以取宽的缩放比例
		int bgImgWidth = btnImages.get(0).getWidth();
		// For example, a btnWidth of 60 and an image width of 120 give a scale of 0.5, so a 120x80
		// image is drawn at 60x40.
		this.btnScale = (float) btnWidth / (float) bgImgWidth;
	}

	/**
	 * 画出当前按钮
	 * 
	 * @param canvas
	 * @param paint
	 */
	public void drawBtn(Canvas canvas, Paint paint) {
		// Every image is cropped to image 0's width and height before scaling, so images 1 to 4
		// must be at least that large.
		int bgImgWidth = btnImages.get(0).getWidth();
		int bgImgHeight = btnImages.get(0).getHeight();
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(btnScale, btnScale);
		// A new scaled bitmap is created on each draw, starting from this default.
		Bitmap bmp = Bitmap.createBitmap(btnImages.get(1), 0, 0, bgImgWidth,
				bgImgHeight, matrix, true);
		if (isEnabled) {
			if (isPressStatus) {
				// drawWhatNum values 0 to 2 show image 1, 3 to 5 show image 2 and 6 to 8 show
				// image 3. After the ninth draw the counter goes back to 0, so one cycle takes
				// nine draws.
				if ((drawWhatNum / 3) == 0) {
					bmp = Bitmap.createBitmap(btnImages.get(1), 0, 0,
							bgImgWidth, bgImgHeight, matrix, true);
				} else if ((drawWhatNum / 3) == 1) {
					bmp = Bitmap.createBitmap(btnImages.get(2), 0, 0,
							bgImgWidth, bgImgHeight, matrix, true);
				} else if ((drawWhatNum / 3) == 2) {
					bmp = Bitmap.createBitmap(btnImages.get(3), 0, 0,
							bgImgWidth, bgImgHeight, matrix, true);
				}
				drawWhatNum++;
				if ((drawWhatNum / 3) == 3) {
					drawWhatNum = 0;
				}
			} else {
				bmp = Bitmap.createBitmap(btnImages.get(0), 0, 0, bgImgWidth,
						bgImgHeight, matrix, true);
				// Releasing or disabling resets the counter, so the next press starts again at
				// image 1.
				drawWhatNum = 0;
			}
		} else {
			bmp = Bitmap.createBitmap(btnImages.get(4), 0, 0, bgImgWidth,
					bgImgHeight, matrix, true);
			drawWhatNum = 0;
		}
		canvas.drawBitmap(bmp, btnLeft, btnTop, paint);
	}

	/**
	 * 判断是否被点击了
	 * 
	 * @param eventX
	 *            触摸点X
	 * @param eventY
	 *            触摸点Y
	 * @return
	 */
	public boolean isClicked(float eventX, float eventY) {
		// The hit box is image 0's scaled size with inclusive edges, for example 60x40 in the 0.5
		// example. isEnabled is not checked here, so callers have to test it themselves.
		if (eventX >= btnLeft
				&& eventX <= btnLeft + btnImages.get(0).getWidth() * btnScale
				&& eventY >= btnTop
				&& eventY <= btnTop + btnImages.get(0).getHeight() * btnScale) {
			return true;
		}
		return false;
	}

	public boolean isPressStatus() {
		return isPressStatus;
	}

	public void setPressStatus(boolean isPressStatus) {
		this.isPressStatus = isPressStatus;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public List<Bitmap> getBtnImages() {
		return btnImages;
	}

	public void setBtnImages(List<Bitmap> btnImages) {
		// btnScale is not recomputed, so new images keep the scale taken from the constructor's
		// image 0.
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

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
