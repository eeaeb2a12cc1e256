/*
 * Base class for the game's SurfaceView. It runs its own drawing thread that repeatedly locks the
 * canvas, calls the subclass render hooks in a fixed layer order, posts the frame and sleeps. The
 * thread starts in surfaceCreated and stops in surfaceDestroyed through the volatile running flag
 * followed by a join. Frame pacing depends on GameActivity.gameStatus and on GameView animation
 * flags. Static isNotLogin switches to a short burst of fast frames.
 */
package com.quasalor.bumper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.FileSettingUtil;
import com.quasalor.bumper.util.NetUtil;

public abstract class BaseView extends SurfaceView implements SurfaceHolder.Callback, IBaseView, Runnable {
	
	public static final int TEXT_SIZE = 18;
	
	/**
	 * Screen size in pixels, stored statically by each constructor so any class can read the
	 * latest value.
	 */
	public static int winWidth;	
	public static int winHeight;
	
	/**
	 * Shared by all instances and only assigned in run(). If a loop pass leaves it unchanged, the
	 * previous delay is reused, starting from 0.
	 */
	private static int SLEEP_TIME;
	
	public static boolean isNotLogin = true;
	/**
	 * Counts frames drawn while isNotLogin is false. After three such frames the view returns to
	 * normal status-driven drawing.
	 */
	private int loginCount = 0;

	public Context context;
	public Canvas canvas;
	public Paint paint;

	private volatile boolean running;
	private Thread paintThread;
	private SurfaceHolder surfaceHolder;

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置抗锯齿
		paint.setTextSize(TEXT_SIZE);// 设置字体大小
		paint.setColor(Color.WHITE);// 设置文本的颜色
		
		// The Context must be an Activity, otherwise this cast throws.
		winWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		winHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread per surface creation, because a Thread cannot be restarted after it ends.
		paintThread = new Thread(this);
		running = true;
		paintThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag first lets the loop exit on its next check. The join then waits for
		// that exit, so no frame is drawn on the destroyed surface.
		running = false;
		FileSettingUtil.soundUtil.stopBgMusic();
		if (paintThread != null && paintThread.isAlive()) {
			try {
				paintThread.join();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void run() {
		while (running) {
			Canvas canvas = null;
			try {
				// Holding the holder lock keeps status handling and drawing of one frame together.
				synchronized (surfaceHolder) {
					if (isNotLogin) {
						// Runs the subclass's status handler once per status change, then clears
						// the flag so later frames skip it.
						if (GameActivity.isChangeStatus) { // 切换状态执行一次
							listenStatusEvent();
							GameActivity.isChangeStatus = false;
						}

						if (GameActivity.gameStatus == ConstantUtil.GameStatus.FREE_STATUS) {
							// 执行渲染
							canvas = surfaceHolder.lockCanvas();
							this.canvas = canvas;
							render(canvas);
							if (GameView.startChangeStatusAnim == true) {
								SLEEP_TIME = 250;
							} else {
								SLEEP_TIME = 250;
							}
						} else if (GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS) {
							// 执行渲染
							canvas = surfaceHolder.lockCanvas();
							this.canvas = canvas;
							render(canvas);
							if (GameView.startChangeStatusAnim == true) {
								SLEEP_TIME = 150;
							} else {
								SLEEP_TIME = 150;
							}
						} else if (GameActivity.gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS) {
							// 执行渲染
							canvas = surfaceHolder.lockCanvas();
							this.canvas = canvas;
							render(canvas);
							if (GameView.startChangeStatusAnim == true) {
								// 20 ms between frames while a status transition animation or a
								// turnplate update is running, otherwise 40 ms.
								SLEEP_TIME = 20;
							} else {// 当前状态为开始转盘动画时且需要更新时
								if (GameView.turnplate.isUpdate()) {
									SLEEP_TIME = 20;
								} else {
									SLEEP_TIME = 40;
								}
							}
						} else {
							// An unrecognised status draws nothing and sets the change flag, so
							// listenStatusEvent runs on the next pass.
							GameActivity.isChangeStatus = true;
						}
					} else {

						SLEEP_TIME = 20;

						// 执行渲染
						canvas = surfaceHolder.lockCanvas();
						this.canvas = canvas;
						render(canvas);

						loginCount++;

						// With loginCount counting 1, 2, 3, the third frame exceeds 2 and restores
						// isNotLogin. That is about three frames at 20 ms.
						if (loginCount > 2) {
							isNotLogin = true;
							loginCount = 0;
						}
					}
				}
			} catch (Exception e) {
				Log.e("BaseView", "Frame drawing or status update failed", e);
			} finally {
				// Only a canvas that was actually locked is posted. This also happens when render
				// throws.
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}

			try {
				Thread.sleep(SLEEP_TIME);
			} catch (Exception e) {
			}
		}
	}
	
	private void render(Canvas canvas) {

		// 判断网络是否已经断开
		if (GameActivity.handler != null && (!NetUtil.isNetConnected(context))) {
			CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.CLOSE_GAME_CONNENTION, "网络连接中断...");
		}

		// 渲染背景
		renderBg(canvas);
		// 渲染地图
		renderCarMap(canvas);
		// 渲染筹码位置标记
		renderChipLocation(canvas);
		// 渲染与银行相关的按钮
		renderBtnYb(canvas);
		// 渲染计时器
		renderTime(canvas);
		// 渲染大转盘
		listenTurnplate(canvas);
		// 渲染动画
		renderAnim(canvas);
		
	}

	protected abstract void renderAnim(Canvas canvas);

	protected abstract void renderText(Canvas canvas);

	protected abstract void listenStatusEvent();

	protected abstract void renderStatusChangeAnim(Canvas canvas);

	protected abstract void listenTurnplate(Canvas canvas);

	protected abstract void renderTime(Canvas canvas);

	protected abstract void renderBtnYb(Canvas canvas);

	protected abstract void renderChipLocation(Canvas canvas);

	protected abstract void renderCarMap(Canvas canvas);
	
	protected abstract void renderBg(Canvas canvas);

	protected abstract void renderBtnGame(Canvas canvas);
}
