/*
 * Draws and drives the bumper-car betting table. The constructor loads sliced and whole bitmaps
 * through BitmapUtil, lays out the chip-value buttons, the game button and the shared touch
 * rectangles, then registers the view with BumperService. Touches go through clickAction and the
 * ACTION_UP branch, which try the chip buttons first, then the game button, then the betting area;
 * during the chip status a bet there is sent and a PLACE_JETTON_MYSELF task is queued.
 * listenStatusEvent reacts to GameActivity.gameStatus changes by starting the Turnplate, enabling
 * or disabling chips and clearing per-round overlays. The render hooks paint each frame from this
 * shared state, and refreshUi swaps in the bitmaps and sounds that tasks deliver.
 */
package com.quasalor.bumper.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quasalor.bumper.activity.BumperService;
import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.mgr.DialogControl;
import com.quasalor.bumper.mgr.Turnplate;
import com.quasalor.bumper.model.ChipLocation;
import com.quasalor.bumper.model.GameButton;
import com.quasalor.bumper.model.MyText;
import com.quasalor.bumper.model.Task;
import com.quasalor.bumper.model.YbButton;
import com.quasalor.bumper.struct.bumper.PlaceJettonServer;
import com.quasalor.bumper.util.BitmapUtil;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.FileSettingUtil;
import com.quasalor.bumper.util.PlaceJettonUtil;
import com.quasalor.bumper.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameView extends BaseView
{
	/**
	 * Inflated in the constructor; listenStatusEvent starts both in the free status and stops them
	 * when betting opens.
	 */
	public static AnimationDrawable payAnim;
	public static AnimationDrawable exchangeAnim;
	
	// 转盘
	public static Turnplate turnplate;
	// 灯的宽高
	public static int carNormalWidth;
	/**
	 * Size of one lamp cell. Nearly every coordinate in init, initBtnGame and the render methods
	 * is a multiple of these, so they need real values before init runs, or the layout collapses
	 * toward the origin.
	 */
	public static int carNormalHeight;	
	/**
	 * Set in init to 0dp and 15dp in pixels; they offset the car map and the turnplate highlight.
	 */
	private static int MarginScreenLeftPx ;
	private static int MarginScreenTopPx ;
	
	/**
	 * Filled lazily from cutBitmaps on the first renderCarMap call.
	 */
	public List<Bitmap> carsNormalBitmaps;
	
	private Map<Integer,Bitmap> notCutBitmapsAnim = null;
	// YB
	private List<YbButton> btnYbs = new ArrayList<YbButton>();
	// 选中的YB值
	private YbButton btnSelectedYb;
	
	// 选中的BTN
	public static Rect btnYbRect;
	public static GameButton beautyGirlsBtn;
	/**
	 * Holds only beautyGirlsBtn; clickBtnGame and renderBtnGame walk this list.
	 */
	private static List<GameButton> btnGames;
	public static int btnYbWidth;
	public static int btnYbHeight;
	
	// 当前的时间
	private List<Bitmap> currentTimeBitmaps;
	// 筹码数字
	public static List<Bitmap> jettonChips;
	
	/**
	 * Digit images for amounts, shared with other classes through the static field.
	 */
	public  static List<Bitmap> totalValueNum;
	/**
	 * Overlay delivered by the PLACE_JETTON_SERVER task; dropped when the free status begins.
	 */
	private Bitmap comboJettonBitmap;
	
	public static Bitmap totalComma;
	public static Bitmap totalWan;
	public static Bitmap totalYi;
	private  Bitmap totalValueBitmap;
	
	public  static List<Bitmap> playerValueNum;
	public static Bitmap playerComma;
	public static Bitmap playerWan;
	public static Bitmap playerYi;
	
	// 筹码区域
	public static ChipLocation chipLocation;
	
	/**
	 * Frame drawn around a touched betting area and around the winning area.
	 */
	private Bitmap  chipFrameBitmap;
	// 自己的筹码
	private Bitmap  myJettonBitmap;
	/**
	 * Overlay set by both PLACE_JETTON_MYSELF and PLACE_JETTON_FAIL; cleared in the free status.
	 */
	private Bitmap  caledMyBitmap;
	
	/**
	 * Keyed by drawable id: cutBitmaps gives the frames of a sliced image, notCutBitmaps a single
	 * whole image.
	 */
	private Map<Integer, List<Bitmap>> cutBitmaps;
	private Map<Integer, Bitmap> notCutBitmaps;
	// 记录当前的下标
	public  int currentIndex;
	/**
	 * Armed whenever the turnplate index changes and cleared after the click sound, so each step
	 * plays at most one click.
	 */
	public boolean musicOnce;
	/***我的三个字**/
	public static MyText myText;
	
	public static boolean startChangeStatusAnim = false;
	
	/**
	 * Flipped with each click sound; renderAnim uses it to choose between image_1 and image_2.
	 */
	private boolean changeBackground;
	
	/**
	 * Computed in init from the chip area and time label bounds; this class never reads them.
	 */
	public static Rect chipRect;
	public static Rect freeRect;
	public static Rect openRect;
	
	/**
	 * Makes the result dialog task get queued only once per round; the free status resets it.
	 */
	private boolean isShowResultDialog = false;
	
	
	
	/**
	 * Runs init before registering with BumperService, so the bitmaps and layout already exist at
	 * registration; the animation drawables are loaded afterwards.
	 */
	public GameView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
		BumperService.setBaseView(this);
		payAnim = (AnimationDrawable)getResources().getDrawable(R.anim.pay_anim);
		exchangeAnim = (AnimationDrawable)getResources().getDrawable(R.anim.exchange_anim);
	}
	public void init() {
		
		// -1 means no turnplate position has been seen yet.
		currentIndex = -1;
		// 初始化图片
		cutBitmaps = BitmapUtil.initCutBitmaps(context, winWidth, winHeight);
		notCutBitmaps = BitmapUtil.initNotCutBitmaps(context, winWidth, winHeight);		
		
		// 外边距dp-->px
		MarginScreenLeftPx = UnitUtil.convertDip2Px(context, 0);
		MarginScreenTopPx = UnitUtil.convertDip2Px(context, 15);
			
		// 下注金额
		initBtnYb();
		
	    initBtnGame();
		
		// 定时器
		BumperService.setTimeNumBitmaps(cutBitmaps.get(R.drawable.time_num));
	
		// 本局结果车标
		GameActivity.resultCars = cutBitmaps.get(R.drawable.result_image);
		
		// 筹码
		jettonChips = cutBitmaps.get(R.drawable.jetton_chip);
		
		// 总数字
		totalValueNum = cutBitmaps.get(R.drawable.total_value_num);
		totalComma = notCutBitmaps.get(R.drawable.cmma_all);
		totalWan = notCutBitmaps.get(R.drawable.wan_all);
		totalYi = notCutBitmaps.get(R.drawable.yi_all);
		
		// 自己的下注金额
		playerValueNum = cutBitmaps.get(R.drawable.player_value_num);
		playerComma = notCutBitmaps.get(R.drawable.cmma_player);
		playerWan = notCutBitmaps.get(R.drawable.wan_player);
		playerYi = notCutBitmaps.get(R.drawable.yi_player);
		
		// 筹码区域
		int chipStartX =carNormalWidth+UnitUtil.convertDip2Px(context, 0);
		int chipStartY = carNormalHeight+UnitUtil.convertDip2Px(context, 15);
		chipLocation = new ChipLocation(chipStartX, chipStartY, notCutBitmaps.get(R.drawable.bg_chip_location).getWidth(),notCutBitmaps.get(R.drawable.bg_chip_location).getHeight());
		chipFrameBitmap = notCutBitmaps.get(R.drawable.selected_car_frame);
		
		// 我的三个字
		myText = new MyText(0+2+2*carNormalWidth,4+3*carNormalHeight,6*carNormalWidth+10,5000);
		
		//dialog展示区域以免点击效果
		freeRect = new Rect(7 * carNormalWidth / 2,MarginScreenTopPx+7 * carNormalHeight / 2 + carNormalHeight / 4,7 * carNormalWidth / 2 + notCutBitmaps.get(R.drawable.time_free).getWidth()+5,MarginScreenTopPx+7 * carNormalHeight / 2 + carNormalHeight / 4 + notCutBitmaps.get(R.drawable.time_free).getHeight()+50+3);
		openRect = new Rect(0,0,winWidth,MarginScreenTopPx+9*carNormalHeight+16+2+notCutBitmaps.get(R.drawable.image_2).getHeight());
		chipRect = new Rect(chipLocation.getStartX(),chipLocation.getStartY(),chipLocation.getStartX() + notCutBitmaps.get(R.drawable.bg_chip_location).getWidth(),chipLocation.getStartY() + notCutBitmaps.get(R.drawable.bg_chip_location).getHeight());
		// Same row height as a chip button. For example, winWidth 480 gives (480-22)/5 = 91 px,
		// starting at 9 cells plus 79 px.
		btnYbRect = new Rect(0,9 * carNormalHeight+16 + 63,winWidth,9 * carNormalHeight+16+63+(winWidth-5-5-12) / 5);
			
	}
	
	private void initBtnGame() {
		btnGames = new ArrayList<GameButton>();
		
		// Horizontally centred for a 60dp-wide button: at winWidth 480 and density 1.5, 60dp is 90
		// px, so x = 240 - 45 = 195.
		int startX = winWidth/2 - UnitUtil.convertDip2Px(context, 60) / 2;
		int startY = MarginScreenTopPx + 5 * carNormalHeight;
		
		beautyGirlsBtn = new GameButton(cutBitmaps.get(R.drawable.beauty_girl_btn), startX,startY);
		beautyGirlsBtn.setShow(true);
		btnGames.add(beautyGirlsBtn);
	}
	/***
	 * 筹码
	 */
	private void initBtnYb() {

		// The chip row sits below the 9-cell grid plus 16 px, then 32dp further down.
		int startY = 9 * carNormalHeight+16 + UnitUtil.convertDip2Px(context, 32);

		// Local width for all five buttons: the screen less 22 px, split in five. At winWidth 480
		// this is 91.
		int btnYbWidth = (winWidth-5-5-12) / 5;
		
		// 起始位置
		int startX = ((winWidth / 4) - btnYbWidth) / 2;
		
		// Values are stored in ascending order; index 0 (100) is the default selection when
		// betting opens.
		btnYbs.add(new YbButton(cutBitmaps.get(R.drawable.btn_jetton_100), startX, startY,100L,btnYbWidth));
		btnYbs.add(new YbButton(cutBitmaps.get(R.drawable.btn_jetton_1000), startX + btnYbWidth, startY,1000L,btnYbWidth));
		btnYbs.add(new YbButton(cutBitmaps.get(R.drawable.btn_jetton_10000), startX + btnYbWidth * 2, startY,10000L,btnYbWidth));
		btnYbs.add(new YbButton(cutBitmaps.get(R.drawable.btn_jetton_100000), startX + btnYbWidth * 3, startY,100000L,btnYbWidth));
		btnYbs.add(new YbButton(cutBitmaps.get(R.drawable.btn_jetton_1000000), startX + btnYbWidth * 4, startY,1000000L,btnYbWidth));

	}

	/**
	 * DOWN and MOVE run clickAction, with MOVE passing false so it only highlights and never bets.
	 * UP re-tests the chip buttons to update the selection, then fires the game button. Returning
	 * true consumes every event, so the rest of the gesture keeps arriving here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			clickAction(eventX, eventY, event,true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			clickAction(eventX, eventY,event,false);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 选中
			YbButton currentBtn = actionUpBtnsYb(eventX, eventY,event);
			// A null result keeps the previous selection, for example after a release outside any
			// affordable, enabled chip.
			if (currentBtn != null) {
				btnSelectedYb = currentBtn;
			}	
			actionUpBtnsGame(eventX, eventY);
		}
		
		return true;
	}
	
	/***
	 * 点击筹码按钮、游戏按钮或筹码区域
	 */
	private void clickAction(float eventX,float eventY,MotionEvent event,boolean isActionDown) {
		// 只是选中筹码
		YbButton ybBtn = clickBtnYb(eventX, eventY,event, btnSelectedYb);
		// A chip button hit wins over the game button, which wins over the betting area; lower
		// priorities are tried only on a miss.
		if (ybBtn == null) {
			GameButton btnGame = clickBtnGame(eventX, eventY,true);
			if (btnGame == null) {
				clickChipLocation(eventX,eventY,event,isActionDown);
			}
		}
	}
	/**
	 * 点击筹码区域，需要发送scoket
	 */
	private boolean clickChipLocation(float eventX,float eventY,MotionEvent event,boolean isActionDown) {
		// Betting is possible only in the chip status while the timer still has time left.
		if (GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS&& GameActivity.myTimer.getTime()>0) {
			int clickIndex = -1;
			if (chipLocation != null ) {
				// The area index is 1-based; -1 means no area was hit.
				clickIndex = chipLocation.clickChipLocation(eventX, eventY);
			}
			if (clickIndex != -1) {
				renderFrame(canvas,clickIndex);
				if (isActionDown == true) {
					if (btnSelectedYb != null) {
						// Per-area limit flags from BumperService, indexed from 0. A full area
						// shows a toast and counts as handled without sending anything.
						if (BumperService.mReachPlaceLimit[clickIndex - 1] == true) {
							CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "下注数量已超过限制");
							return true;
						}
						
						long itemMoney = btnSelectedYb.getValue();
						// The bet is sent only when the balance covers the chip value. On a
						// successful send, a local PlaceJettonServer with the amount and area is
						// queued so the player's own bet overlay updates.
						if (GameActivity.currentPlayer.getMoney() >= itemMoney) {
							// 发送scoket							
							boolean isSended = PlaceJettonUtil.sendChipJetton(itemMoney,GameActivity.currentPlayer.getMoney(), clickIndex);
							// 发送任务刷新自己投注车的金额
							if (isSended) {
								PlaceJettonServer pjs = new  PlaceJettonServer() ;
								pjs.setlJettonScore(itemMoney);
								pjs.setCbJettonArea(((byte)clickIndex));
								BumperService.addMyJettonTask(new Task(ConstantUtil.TaskId.PLACE_JETTON_MYSELF, pjs)); 
							}
						} else {
							// 金币不足 
							if(btnSelectedYb.getValue() == 100||btnSelectedYb.getValue() == 1000)
								PaySureDialog.show(context, "0001");
							else if(btnSelectedYb.getValue() == 100||btnSelectedYb.getValue() == 1000)
								PaySureDialog.show(context, "0002");
							else 
								PaySureDialog.show(context, "0003");

						}
					}
				}
				
				// Any hit on an area during betting is reported as handled, MOVE included.
				return true;
			}
		}
		return false;
	}
	/**
	 * Offsets the frame up and left by 5% of its own size. A 100x80 frame is drawn 5 px left and 4
	 * px above the area's stored location.
	 */
	private void renderFrame(Canvas canvas,int clickIndex){
		int[][] location = chipLocation.getCarLocations();
		canvas.drawBitmap(chipFrameBitmap, 
				(float)( location[clickIndex - 1][0] - notCutBitmaps.get(R.drawable.selected_car_frame).getWidth()* 0.05),
				(float)( location[clickIndex - 1][1] - notCutBitmaps.get(R.drawable.selected_car_frame).getHeight()* 0.05),
				paint);		
	}
	/**
	 * 释放选中游戏按钮
	 */
	public void actionUpBtnsGame(float x, float y){
		// Passes false so the game button loses its pressed look on release; only beautyGirlsBtn
		// has an action.
		GameButton clickBtn = clickBtnGame(x, y,false);
		if (clickBtn != null){
			if (clickBtn == beautyGirlsBtn) {
				BeautyGirlsDialog.show(context);
			} 
		}
	}

	/**
	 * 释放选中用，选中或消息提示
	 */
	private YbButton actionUpBtnsYb(float x, float y,MotionEvent event) {
		// Uses the same hit test as the press; the returned button becomes the selection in
		// onTouchEvent.
		return clickBtnYb(x, y,event, btnSelectedYb);
	}
	/**
	 * 只做按钮选中
	 */
	private  GameButton clickBtnGame(float x, float y,boolean isPress) {
		// Returns the first visible button hit. Buttons checked before it lose their pressed look,
		// and later ones are left as they were.
		for (GameButton btn : btnGames) {
			if (btn != null ) {
				if(btn.isShow() == true){
					if (btn.isClicked(x, y)) {
						btn.setPressStatus(isPress);
						return btn;
					} else {
						btn.setPressStatus(false);
					}
				}
			}
		}
		return null;
	}
	/**
	 * For an enabled button that is hit, it is pressed and returned if the balance covers its
	 * value; the last such button wins. Releasing on an unaffordable 100 chip opens PaySureDialog
	 * instead. Releasing on a disabled button during betting reads the beauty_girl preferences to
	 * choose a dialog.
	 */
	private  YbButton clickBtnYb(float x, float y,MotionEvent event, YbButton selectedBtn) {

		YbButton pressBtn = null;
		for (YbButton btn : btnYbs) {
			if (btn != null) {
				if (btn.isEnabled()) {
					if (btn.isClicked(x, y)) {
						// 点在范围内
						if (btn.getValue() <= GameActivity.currentPlayer.getMoney()) {
							btn.setPressStatus(true);
							pressBtn = btn;
						} else {
							if (event.getAction() == MotionEvent.ACTION_UP && btn.getValue()==100) { 
							PaySureDialog.show(context, "0001");
							}
						}
					} else {
						btn.setPressStatus(false);
					}
				} else {
					if (btn.isClicked(x, y) && GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS) {
						if (MotionEvent.ACTION_UP == event.getAction()) {
							// 读取文件判断美女是否解锁
							SharedPreferences preferences = context.getSharedPreferences("beauty_girl", Context.MODE_PRIVATE);  
						    // A missing key reads as true, which sends that value to
						    // BeautyGirlsDialog below.
						    boolean girl2 = preferences.getBoolean("girl2", true); //读取name值，如果不存在，返回第二个参数的默认值
						    boolean girl3 = preferences.getBoolean("girl3", true); //读取name值，如果不存在，返回第二个参数的默认值
						    boolean girl4 = preferences.getBoolean("girl4", true); //读取name值，如果不存在，返回第二个参数的默认值
						    boolean girl5 = preferences.getBoolean("girl5", true);
						
								   if (btn.getValue() == 1000&&!girl2) {
										if (!girl2) {
											PaySureDialog.show(context, "0001");
										}
									}
									else if (btn.getValue() == 10000&&!girl3) {
										PaySureDialog.show(context, "0002");
									}
									else if (btn.getValue() == 100000&&!girl4) {
										PaySureDialog.show(context, "0003");
									}
									else if (btn.getValue() == 1000000&&!girl5) {
										PaySureDialog.show(context, "0003");
									}
									else
									{
										// Reached for the 100 chip and for any chip whose flag is
										// true.
										BeautyGirlsDialog.show(context);
									}
						}
					}
				}
			}
		}
		// With no new press, the old selection's look is restored. The loop clears buttons until
		// it meets the selected value, then stops. With 10000 selected, 100 and 1000 are cleared,
		// 10000 is pressed, and the two larger chips are left untouched; with no selection, all
		// are cleared.
		if (pressBtn == null) {
			for (YbButton btn : btnYbs) {
				if (selectedBtn != null&&btn.getValue() == selectedBtn.getValue()) {
					btn.setPressStatus(true);
					break;
				}
				btn.setPressStatus(false);
			}
		}
		return pressBtn;
	}
	@Override
	protected void renderBtnYb(Canvas canvas) {
		for (YbButton btn : btnYbs) {
			if (btn != null) {
				btn.drawBtn(canvas, paint);
			}
		}
	}
	@Override
	protected void renderBg(Canvas canvas) {
		canvas.drawBitmap(notCutBitmaps.get(R.drawable.bg_bumper_center), 0, 0, paint);
	}
	@Override
	protected void renderBtnGame(Canvas canvas) {
		for (GameButton btn : btnGames) {
			if (btn != null) {
				btn.drawBtn(canvas, paint);
			}
		}
	}
	@Override
	protected void renderChipLocation(Canvas canvas) {
		// Overlays share the chip area's origin and are stacked in this order, so later bitmaps
		// cover earlier ones.
		int chipStartX =0+  chipLocation.getStartX();
		int chipStartY = 0+  chipLocation.getStartY();
		/**渲染背景区域**/
		canvas.drawBitmap(notCutBitmaps.get(R.drawable.bg_chip_location), chipStartX, chipStartY, paint);
		if (comboJettonBitmap != null) {
			canvas.drawBitmap(comboJettonBitmap, chipStartX, chipStartY, paint);
		}
		if (myJettonBitmap != null) {
			canvas.drawBitmap(myJettonBitmap, chipStartX, chipStartY, paint);
		}
		if (totalValueBitmap != null) {
			canvas.drawBitmap(totalValueBitmap, chipStartX, chipStartY, paint);
		}
		if (caledMyBitmap != null) {
			canvas.drawBitmap(caledMyBitmap, chipStartX, chipStartY, paint);
		}
	}
	@Override
	protected void renderCarMap(Canvas canvas) {
	
		if (carsNormalBitmaps == null) {
			carsNormalBitmaps = cutBitmaps.get(R.drawable.car_normal);
		}
		// 绘此图
		for (int i =0;i< ConstantUtil.CarMap.MAP.length;i++) {
			// Cycles the eight car images around the map. Each MAP entry gives a column and row in
			// cells spaced cell+2 px apart; entry (3,1) lands at x = 3(w+2), y = 15dp + (h+2).
			Bitmap carBitmap = carsNormalBitmaps.get(i % 8);
			
			canvas.drawBitmap(carBitmap, MarginScreenLeftPx + (carNormalWidth+2) * ConstantUtil.CarMap.MAP[i][0], MarginScreenTopPx + (carNormalHeight+2) * ConstantUtil.CarMap.MAP[i][1], paint);
		}
	}
	@Override
	protected void listenTurnplate(Canvas canvas) {
		
		if (turnplate != null) {		
			if (GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS || GameActivity.gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS) {
				int[][] currentLocation = turnplate.getSelectedCarLocation();
				// A new index re-arms the click sound for this step.
				if (currentIndex != turnplate.getCurrentIndex()) {
					currentIndex = turnplate.getCurrentIndex();
					musicOnce = true;
				}
				// While the turnplate flickers, the highlight is skipped, which makes it blink.
				if (!turnplate.isFlicker()) {
					// The highlight is shifted up and left by a seventh of its width on both axes.
					canvas.drawBitmap(notCutBitmaps.get(R.drawable.selected_car), 
							MarginScreenLeftPx + currentLocation[0][0]-notCutBitmaps.get(R.drawable.selected_car).getWidth()/7,
							MarginScreenTopPx + currentLocation[0][1]-notCutBitmaps.get(R.drawable.selected_car).getWidth()/7,paint);
					// Plays one click per step while the open-award spin is still running, and
					// flips the background each time.
					if (FileSettingUtil.soundUtil.isOpenGameSound() && GameActivity.gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS && !turnplate.isSelectedReslut() && musicOnce == true) {
						FileSettingUtil.soundUtil.startSound(context, R.raw.click);
						musicOnce = false;
						changeBackground = !changeBackground;
					}
				}		
	
				if (turnplate.isSelectedReslut()  && GameActivity.gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS && turnplate.getOpenAwardIndex() > 0) {
										
					// Maps the 1-based award index onto the eight betting areas: index 11 gives
					// (11-1) % 8 = 2, the third area.
					int  locationIndex = (turnplate.getOpenAwardIndex() - 1 )% 8;
					if (!turnplate.isFlicker()) {
							canvas.drawBitmap(notCutBitmaps.get(R.drawable.selected_car_frame), 
									(float) (chipLocation.getCarLocations()[locationIndex][0] - notCutBitmaps.get(R.drawable.selected_car_frame).getWidth() * 0.05),
									(float) (chipLocation.getCarLocations()[locationIndex][1] - notCutBitmaps.get(R.drawable.selected_car_frame).getHeight() * 0.05), 
										paint);
							
							// 这个地方通知发任务弹出结果框
							if (isShowResultDialog == false) {							
								// Bumps DialogControl.linkCount and stores it on the banker before
								// queuing the result dialog.
								GameActivity.currentBanker.setLinkCount(++DialogControl.linkCount);
								// 展示结果
								BumperService.addTask(new Task(ConstantUtil.TaskId.SHOW_RESULT_DIALOG, null));	
								// 展示一次结果框
								isShowResultDialog = true;
							}
					}									
				}
				
			}			
			
		}
	}
	@Override
	protected void listenStatusEvent() {
		// 改变状态之时调用此方法
		startChangeStatusAnim = true;
		// The turnplate is created on the first status change and started whenever isAlive reports
		// false, with running on and update off.
		if (turnplate == null) {
			turnplate = new Turnplate(carNormalWidth , carNormalHeight);
		}
		if (turnplate != null) {
			if (!turnplate.isAlive()) {
				turnplate.setRunning(true);
				turnplate.setUpdate(false);
				turnplate.start();
			}
		}
		// 空闲状态
		if (GameActivity.gameStatus == ConstantUtil.GameStatus.FREE_STATUS) {
			payAnim.start();
			exchangeAnim.start();
			turnplate.setFlicker(false);
			setYbBtnsEnabled(false);
			// 清空筹码区域
			comboJettonBitmap = null;
			totalValueBitmap = null;
			myJettonBitmap = null;
			caledMyBitmap = null;
			isShowResultDialog = false;

		}
		// 下注状态
		else if (GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS) {
			// Defaults to the 100 chip when nothing is selected.
			if (btnSelectedYb == null) {
				// 默认选中
				btnYbs.get(0).setPressStatus(true);
				btnSelectedYb = btnYbs.get(0);
			}
			
			// 刚刚进入下注状态
			// 设置Yb按钮可以下注
			turnplate.setStatus(2);
			setYbBtnsEnabled(true);
			
			payAnim.stop();
			exchangeAnim.stop();

		} 
		// 开奖中
		else if (GameActivity.gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS) {
			turnplate.setStatus(3);
			// 设置转盘开始停止
			turnplate.setCurrentTime(GameActivity.myTimer.getTime());
			setYbBtnsEnabled(false);
			// Cleared so that the next chip status re-selects the 100 chip by default.
			btnSelectedYb = null;
		}
		else{setYbBtnsEnabled(false);	}
	}
	/**
	 * First drops a selection the balance no longer covers. Then, only when a banker exists and
	 * the player is not sitting as banker, enabling turns on the 100 chip always. A larger chip is
	 * turned on only when the balance is strictly above its value and its preference flag is
	 * false; with exactly 1000, the 1000 chip stays off. Disabling also clears the pressed look,
	 * but only in the non-banker branch.
	 */
	private void setYbBtnsEnabled(boolean enabled) {
		// 筹码值大于金额
		if (btnSelectedYb != null && btnSelectedYb.getValue() > GameActivity.currentPlayer.getMoney()) {
			btnSelectedYb = null;
		}
		for (YbButton yb : btnYbs) {
			if (GameActivity.currentBanker != null && !GameActivity.currentBanker.isMySitBanker()) {
				if (enabled) {
					// 读取文件判断美女是否解锁
					SharedPreferences preferences = context.getSharedPreferences("beauty_girl", Context.MODE_PRIVATE);  
				    boolean girl2 = preferences.getBoolean("girl2", true); //读取name值，如果不存在，返回第二个参数的默认值
				    boolean girl3 = preferences.getBoolean("girl3", true); //读取name值，如果不存在，返回第二个参数的默认值
				    boolean girl4 = preferences.getBoolean("girl4", true); //读取name值，如果不存在，返回第二个参数的默认值
				    boolean girl5 = preferences.getBoolean("girl5", true);
					if (yb.getValue() == 100 ) {
						yb.setEnabled(true);
					} else if (yb.getValue() == 1000&&GameActivity.currentPlayer.getMoney()>1000&&!girl2) {
						yb.setEnabled(true);
					} else if (yb.getValue() == 10000&&GameActivity.currentPlayer.getMoney()>10000&&!girl3) {
						yb.setEnabled(true);
					} else if (yb.getValue() == 100000&&GameActivity.currentPlayer.getMoney()>100000&&!girl4) {
						yb.setEnabled(true);
					} else if (yb.getValue() == 1000000&&GameActivity.currentPlayer.getMoney()>1000000&&!girl5) {
						yb.setEnabled(true);
					} else {
						yb.setEnabled(false);
					}
				} else {
					yb.setEnabled(false);
					yb.setPressStatus(false);
				}
			} else {
				yb.setEnabled(false);
			}
		}
	}
	@Override
	protected void renderTime(Canvas canvas) {
		
		int timeStrX = 7 * carNormalWidth / 2+6;
		int timeStrY = MarginScreenTopPx+7 * carNormalHeight / 2 + carNormalHeight / 4;
		if (GameActivity.gameStatus == ConstantUtil.GameStatus.FREE_STATUS) {
			canvas.drawBitmap(notCutBitmaps.get(R.drawable.time_free), timeStrX, timeStrY, paint);
		} else
		if (GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS) {
			canvas.drawBitmap(notCutBitmaps.get(R.drawable.time_xiazhu), timeStrX, timeStrY, paint);
		} else if (GameActivity.gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS) {
			canvas.drawBitmap(notCutBitmaps.get(R.drawable.time_kaijiang), timeStrX, timeStrY, paint);

		}
		// Two timer digits sit under the label 50 px apart, starting 50 px left of the label's
		// midpoint.
		int timeNumX =  0+ notCutBitmaps.get(R.drawable.time_free).getWidth()/2 + timeStrX-50;
		int timeNumY = notCutBitmaps.get(R.drawable.time_free).getHeight() + timeStrY+3;
		
		// Digits are shown only while time remains and only in the three known statuses.
		if (GameActivity.myTimer != null && GameActivity.myTimer.getTime() > 0) {
			if (GameActivity.gameStatus == ConstantUtil.GameStatus.FREE_STATUS ||  // 空闲
					GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS ||  // 下注
					GameActivity.gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS  // 开奖
					 ){
				if (currentTimeBitmaps != null) {  
					canvas.drawBitmap(currentTimeBitmaps.get(0), timeNumX, timeNumY, paint);
					canvas.drawBitmap(currentTimeBitmaps.get(1),  timeNumX+50 , timeNumY, paint);
				}
			}
		}
		// The game button is drawn as part of the time pass.
		this.renderBtnGame(canvas);
	}
	@Override
	protected void renderAnim(Canvas canvas){
		// Draws the same image at the top and below the grid; with changeBackground flipping on
		// each click, the pair alternates while the turnplate steps.
		if(this.changeBackground)
		{
			canvas.drawBitmap(notCutBitmaps.get(R.drawable.image_2), 0, 0, paint);
			canvas.drawBitmap(notCutBitmaps.get(R.drawable.image_2), 0, 9 * carNormalHeight+16+ MarginScreenTopPx+2, paint);

		}
		else
		{
			canvas.drawBitmap(notCutBitmaps.get(R.drawable.image_1), 0, 0, paint);
			canvas.drawBitmap(notCutBitmaps.get(R.drawable.image_1), 0, 9 * carNormalHeight+16+ MarginScreenTopPx+2, paint);


		}
		
	}
	@Override
	protected void renderStatusChangeAnim(Canvas canvas) {
	}
	@Override
	protected void renderText(Canvas canvas) {
		// The first frame records the start time and marks the text shown; later frames update the
		// end time before drawing.
		if (myText != null && myText.getContent() != null ) {
			long time = System.currentTimeMillis();
			if (!myText.isShow()) {
				myText.setStartTime(time);
				myText.setShow(true);
			} else {
				myText.setEndTime(time);
			}
			myText.drawMyText(context, canvas, paint);	
		}
	}
	@Override
	public void refreshUi(Integer taskId, Object obj) {
	
		// The payload type depends on the task id: a list of two digits for CHANGE_TIME, an array
		// of [combo, total] for PLACE_JETTON_SERVER, an array of [own computed] for
		// PLACE_JETTON_FAIL, an array of [own chips, own computed] for PLACE_JETTON_MYSELF, and a
		// Long amount for PLAY_SOUND.
		if (taskId == ConstantUtil.TaskId.CHANGE_TIME) {
			currentTimeBitmaps = (List<Bitmap>) obj;
		}
		else if(taskId == ConstantUtil.TaskId.PLACE_JETTON_SERVER){
			comboJettonBitmap = ((Bitmap[]) obj)[0];
			totalValueBitmap = ((Bitmap[]) obj)[1];
		}
		else if(taskId == ConstantUtil.TaskId.PLACE_JETTON_FAIL){
				caledMyBitmap = ((Bitmap[]) obj)[0];	
				// Asks the activity handler to refresh the player info after the player's own
				// overlay changes.
				CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.SET_PLAYER_INFO, null);
		}
		else if(taskId == ConstantUtil.TaskId.PLACE_JETTON_MYSELF){
			myJettonBitmap = ((Bitmap[]) obj)[0];	
			caledMyBitmap = ((Bitmap[]) obj)[1];	
			CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.SET_PLAYER_INFO, null);
		}else if (taskId == ConstantUtil.TaskId.PLAY_SOUND) {
			if (GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS) {
				if (FileSettingUtil.soundUtil.isOpenGameSound()) {
					// Amounts of 1,000,000 or more play the larger gold sound; sound plays only
					// during betting with game sound on.
					if (((Long)obj).longValue() >= 1000000) {
						FileSettingUtil.soundUtil.startSound(context, R.raw.add_gold_ex);
					} else {
						FileSettingUtil.soundUtil.startSound(context, R.raw.add_gold);
					}
				}
			}			
		}
	}
}
