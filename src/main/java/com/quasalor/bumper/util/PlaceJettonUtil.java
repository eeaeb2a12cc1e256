/*
 * Turns bet amounts into chip images on a bitmap the size of the betting areas, and sends the
 * local player's bets to the server. Incoming bets update the running totals in BumperService and
 * are layered onto the previous chip bitmap through fitOnJetton, while getPlaceJettonByCj redraws
 * every area from scratch from per-area totals. Chip images come from GameView.jettonChips by
 * exact denomination and positions from GameView.chipLocation, so both must be set up before any
 * drawing call. The two value methods draw each area's amount as digit images, and sendChipJetton
 * writes a bet packet to GameActivity.os, then lowers the local balance.
 */
package com.quasalor.bumper.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quasalor.bumper.activity.BumperService;
import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.model.Task;
import com.quasalor.bumper.struct.bumper.PlaceJetton;
import com.quasalor.bumper.struct.bumper.PlaceJettonServer;
import com.quasalor.bumper.view.GameView;

import java.util.List;

public class PlaceJettonUtil {
	
	/**
	 * Counts other players' drawn bets since the last bet sound; shared by all calls and reset to
	 * zero each time a sound is queued.
	 */
	private static int placeJettonCount=0;

	/**
	 * 根据每个区域的总下注额重绘全部筹码
	 * @param lAllJettonScore
	 * @return
	 */
	public static Bitmap getPlaceJettonByCj(long[] lAllJettonScore){
		// Any exception, such as an area index outside carLocations, leaves the result null
		// instead of a partly drawn bitmap.
		Bitmap result;
		try{
			result=Bitmap.createBitmap(GameView.chipLocation.getLocationWidth(),GameView.chipLocation.getLocationHeight(),Bitmap.Config.ARGB_8888);
			Canvas cv=new Canvas(result);
			if(lAllJettonScore!=null && lAllJettonScore.length>0){
				for(int i=0;i<lAllJettonScore.length;i++){
					// Index 0 is skipped; only entries from 1 upward are mapped to an area with
					// reverseSwitchIndex.
					if(i!=0){
						int realCbJettonArea=CommonUtil.reverseSwitchIndex(i);
						long totalYbValue=lAllJettonScore[i];
						//更新全体下注的钱
						BumperService.setLocationAllValue(totalYbValue,realCbJettonArea);
						if(totalYbValue>0){
							//每一位数字代表对应面额的筹码个数,最后两位(小于100)不绘制
							char[] currentYbValues=String.valueOf(totalYbValue).toCharArray();
							// For example, 35200 has five digits, so ybLength is 3 and the loop
							// draws 3 chips of 10000, 5 of 1000 and 2 of 100; totals under 100
							// draw nothing.
							int ybLength=currentYbValues.length-2;
							for(int j=0;j<ybLength;j++){
								int tempValue=Integer.parseInt(String.valueOf(currentYbValues[j]));
								for(int k=0;k<tempValue;k++){
									// Place value of digit j is 10^(ybLength+1-j), e.g. j=0 with
									// ybLength 3 gives 10000.
									long currentYbValue=(long) Math.pow(10.0, ybLength+1-j);
									// Random spot over the car area, shifted left and up by
									// winWidth/9 (and up a further 15), with 50 pixels taken off
									// the random width and height.
									int chipX=(int) (GameView.chipLocation.getCarLocations()[realCbJettonArea-1][0]-GameView.winWidth/9+Math.random()*(GameView.chipLocation.getChipCarWidth()-50));
									int chipY=(int) (GameView.chipLocation.getCarLocations()[realCbJettonArea-1][1]-GameView.winWidth/9-15+Math.random()*(GameView.chipLocation.getChipCarHeight()-50));
									Bitmap bitmapChip;
									// Place values above 1000000 only occur for totals of eight or
									// more digits; e.g. digit 1 at place 10000000 draws ten
									// 1000000 chips, each at its own random spot.
									if(currentYbValue>1000000){ //大于一百万的面额用一百万的筹码拆开绘制
										for(int l=0;l<currentYbValue/1000000;l++){
											chipX=(int) (GameView.chipLocation.getCarLocations()[realCbJettonArea-1][0]-GameView.winWidth/9+Math.random()*(GameView.chipLocation.getChipCarWidth()-50));
											chipY=(int) (GameView.chipLocation.getCarLocations()[realCbJettonArea-1][1]-GameView.winWidth/9-15+Math.random()*(GameView.chipLocation.getChipCarHeight()-50));
											bitmapChip=getBitmapByYbValue(1000000l);
											if(bitmapChip!=null){
												cv.drawBitmap(bitmapChip, chipX, chipY, null);
											}
										}
									}else{
										// A place value with no chip image gets null from
										// getBitmapByYbValue, so nothing is drawn for it.
										bitmapChip=getBitmapByYbValue(currentYbValue);
										if(bitmapChip!=null){
											cv.drawBitmap(bitmapChip, chipX, chipY, null);
										}
									}
								}
							}
						}
					}
				}
			}
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
		}catch(Exception e){
			result=null;
		}
		return result;
	}

	/**
	 * 把其他玩家的筹码绘制到背景上面
	 * @param placeJettonServer
	 * @param oldChipBitmap
	 */
	public static Bitmap getPlaceJetton(PlaceJettonServer placeJettonServer,Bitmap oldChipBitmap) {
		Bitmap result=null;
		try{
		long lJettonScore = placeJettonServer.getlJettonScore();
		byte cbJettonArea = placeJettonServer.getCbJettonArea();
		// The packet's area byte goes through reverseSwitchIndex before it is used for totals and
		// carLocations, unlike in getPlaceJettonMySelf.
		int realCbJettonArea=CommonUtil.reverseSwitchIndex(cbJettonArea);
		//更新全体下注的钱
		BumperService.setLocationAllValue(lJettonScore,realCbJettonArea);
		// Only bets from another chair are drawn; when currentPlayer is null nothing is drawn and
		// result stays null.
		if(GameActivity.currentPlayer!=null && placeJettonServer.getwChairID()!=GameActivity.currentPlayer.getwChairID()){
			if(lJettonScore>1000000){ //如果是大于一百万以上的话,就一次性绘制大的筹码
				Bitmap otherYbBitmapChip=getBitmapByYbValue(1000000l);
				result=fitOnJetton(oldChipBitmap, otherYbBitmapChip, 1000000l, realCbJettonArea);
				// The first chip was drawn above, so counting from 1 draws score/1000000 chips in
				// all, truncated; e.g. 3500000 draws three.
				for(int i=1;i<lJettonScore/1000000;i++){
					result=fitOnJetton(result, otherYbBitmapChip, 1000000l, realCbJettonArea);
				}
			}else{
				// Exactly 1000000 also lands here and uses the largest chip; a score that is not
				// one of the five denominations gets a null chip, so result stays null.
				Bitmap otherYbBitmapChip=getBitmapByYbValue(lJettonScore);
				result=fitOnJetton(oldChipBitmap, otherYbBitmapChip, lJettonScore, realCbJettonArea);
			}
			
		}
		//播放下注音响
		if(FileSettingUtil.soundUtil.isOpenGameSound()){
			if(result!=null ){ //代表下注成功了
				placeJettonCount++;
				// With counts 1 to 4 no sound is queued; the fifth drawn small bet, or any bet of
				// 1000000 or more, queues one and restarts the count.
				if(lJettonScore>=1000000 || placeJettonCount%5==0){ //如果不小于100w,直接播放。否则根据5个为一次去播放
					BumperService.addTask(new Task(ConstantUtil.TaskId.PLAY_SOUND, lJettonScore));
					placeJettonCount=0;
				}
			}
		}
		}catch(Exception e){
			result=null;
		}
		return result; 
	}
	
	
	/**
	 * Draws the local player's own bet onto oldChipBitmap and records it in BumperService's
	 * per-player totals, using the packet's area byte as it arrives. The whole score is drawn as
	 * one chip, so it must be one of the five denominations or result is null; on success the bet
	 * sound is queued every time, with no throttling by placeJettonCount.
	 */
	public static Bitmap getPlaceJettonMySelf(PlaceJettonServer placeJettonServer,Bitmap oldChipBitmap){
		Bitmap result=null;
		try{
			long lJettonScore = placeJettonServer.getlJettonScore();
			byte cbJettonArea = placeJettonServer.getCbJettonArea();
			BumperService.setLocationPlayerValue(lJettonScore,cbJettonArea);
			Bitmap otherYbBitmapChip=getBitmapByYbValue(lJettonScore);
			result=fitOnJetton(oldChipBitmap, otherYbBitmapChip, lJettonScore, cbJettonArea);
			//播放下注音响
			if(FileSettingUtil.soundUtil.isOpenGameSound()){
				if(result!=null ){ //代表下注成功了
					BumperService.addTask(new Task(ConstantUtil.TaskId.PLAY_SOUND, lJettonScore));
				}
			}
		}catch(Exception e){
			result=null;
		}
		return result; 
	}
	
	
	/**
	 * 重绘每个下注数额
	 * @return
	 */
	public static Bitmap calAllJettonValue(long[] locationValue){
		// Draws no chips, only digit images of each area's total; index i of locationValue matches
		// carLocations[i] directly, so the array must be no longer than carLocations.
		int totalHeight=GameView.chipLocation.getLocationHeight();
		int totalWidth=GameView.chipLocation.getLocationWidth();
		Bitmap newb = Bitmap.createBitmap(totalWidth,totalHeight,Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		//显示每个跑车区域下注的数额
		for(int i=0;i<locationValue.length;i++){
			int locationX = GameView.chipLocation.getCarLocations()[i][0];
			int locationY = GameView.chipLocation.getCarLocations()[i][1];
			long curretnValue=locationValue[i];
			if(curretnValue>0){
				List<Bitmap> valueBitmaps=BitmapUtil.getRealNumberBitmap(curretnValue+"", GameView.totalValueNum, GameView.totalWan, GameView.totalYi,GameView.totalComma);
				if(valueBitmaps!=null){
					//设置起始X和Y坐标
					int currentX=(locationX+GameView.chipLocation.getChipCarWidth()/4-GameView.chipLocation.getStartX());
					int currentY=(locationY+GameView.chipLocation.getChipCarHeight()-GameView.chipLocation.getStartY()-40-10);
					int marginStart=0;
					for(int j=0;j<valueBitmaps.size();j++){
						Bitmap bitmap=valueBitmaps.get(j);
						cv.drawBitmap(bitmap, currentX+marginStart, currentY, null);
						// Each glyph is placed right after the previous one, so the number is laid
						// out left to right by summed widths.
						marginStart+=bitmap.getWidth();
					}
				}
			}
		}
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}
	
	/**
	 * 重绘自己每个下注数额
	 * @return
	 */
	public static Bitmap calMyJettonValue(long[] locationValue){
		// Same layout as calAllJettonValue, but with the player digit images and the text placed
		// two sevenths down the car area, above the total drawn near the bottom.
		int totalHeight=GameView.chipLocation.getLocationHeight();
		int totalWidth=GameView.chipLocation.getLocationWidth();
		Bitmap newb = Bitmap.createBitmap(totalWidth,totalHeight,Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		//显示每个跑车区域下注的数额
		for(int i=0;i<locationValue.length;i++){
			int locationX = GameView.chipLocation.getCarLocations()[i][0];
			int locationY = GameView.chipLocation.getCarLocations()[i][1];
			long curretnValue=locationValue[i];
			if(curretnValue>0){
				List<Bitmap> valueBitmaps=BitmapUtil.getRealNumberBitmap(curretnValue+"", GameView.playerValueNum, GameView.playerWan, GameView.playerYi,GameView.playerComma);
				if(valueBitmaps!=null){
					//设置起始X和Y坐标
					int currentX=(locationX+GameView.chipLocation.getChipCarWidth()/4-GameView.chipLocation.getStartX());
					int currentY=(locationY+GameView.chipLocation.getChipCarHeight()*2/7-GameView.chipLocation.getStartY());
					int marginStart=0;
					for(int j=0;j<valueBitmaps.size();j++){
						Bitmap bitmap=valueBitmaps.get(j);
						cv.drawBitmap(bitmap, currentX+marginStart, currentY, null);
						marginStart+=bitmap.getWidth();
					}
				}
			}
		}
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}
	
	/**
	 * 绘制下注的筹码
	 * @param oldChipBitmap
	 * @param ybBitmapChip
	 * @param value
	 * @param realCbJettonArea
	 * @return
	 */
	private static Bitmap fitOnJetton(Bitmap oldChipBitmap,Bitmap ybBitmapChip,long value,int realCbJettonArea){
		// realCbJettonArea is 1-based, indexing carLocations at area-1; a null chip image makes
		// the result null.
		Bitmap jettonBitmap=null;
		if(ybBitmapChip!=null){
			//随机摆放筹码,随机的范围由小车的位置+小车的宽高
			
			int locationX = (int) (GameView.chipLocation.getCarLocations()[realCbJettonArea-1][0]+(Math.random()*(GameView.chipLocation.getChipCarWidth()-50)));
			int locationY = (int) (GameView.chipLocation.getCarLocations()[realCbJettonArea-1][1]+(Math.random()*(GameView.chipLocation.getChipCarHeight()-50)));
			jettonBitmap=BitmapUtil.comboBitmap(oldChipBitmap, ybBitmapChip, GameView.chipLocation.getLocationWidth(), GameView.chipLocation.getLocationHeight(),
					locationX-GameView.chipLocation.getStartX(),
					locationY-GameView.chipLocation.getStartY());
		}
		return jettonBitmap;
	}
	
	/**
	 * 根据押宝的值得到相对应的筹码图片
	 * @param ybValue      100,1000  10000 100000  1000000
	 * @return
	 */
	private static Bitmap getBitmapByYbValue(long ybValue){
		// Only exact matches return an image, at jettonChips indices 0 to 4 for 100 up to 1000000;
		// any other value, such as 500 or 2000000, gives null.
		Bitmap bitmap=null;
		if(ybValue==100){
			bitmap=GameView.jettonChips.get(0);
		}else if(ybValue==1000){
			bitmap=GameView.jettonChips.get(1);
		}else if(ybValue==10000){
			bitmap=GameView.jettonChips.get(2);
		}else if(ybValue==100000){
			bitmap=GameView.jettonChips.get(3);
		}else if(ybValue==1000000){
			bitmap=GameView.jettonChips.get(4);
		}
		return bitmap;
	}
	

	/**
	 * 下注筹码值
	 * @return
	 */
	public static boolean sendChipJetton(long ybValue, long money, int area) {
		// A balance below the chip value refuses the bet before anything is sent.
		if(money<ybValue)
			return false;
		byte cbJettonArea=(byte) 1;
		// switchIndex maps the on-screen area to the packet's area; a result of -1 falls back to
		// area 1.
		int tempArea=CommonUtil.switchIndex(area);
		if(tempArea!=-1)
			cbJettonArea=(byte) tempArea;
		// The balance is lowered once the packet write returns, without waiting for a server
		// reply; e.g. money 5000 and a 1000 chip leaves 4000.
		if(placeJetton(cbJettonArea, ybValue)){
			//下注成功,下面做个人钱包的减少
			if(GameActivity.currentPlayer!=null)
				GameActivity.currentPlayer.setMoney(money-ybValue);;
			return true;
		}
		return false;
	}
	
	/**
	 * 下注动作
	 * @param cbJettonArea
	 * @param lJettonScore
	 * @return
	 */
	private static boolean placeJetton(byte cbJettonArea,long lJettonScore){
		// True only means the encoded packet was written to GameActivity.os without an exception;
		// any exception, such as a null stream, is caught and gives false.
		boolean result = false;
		try {
			PlaceJetton placeJetton=new PlaceJetton();
			placeJetton.setCbJettonArea(cbJettonArea);
			placeJetton.setlJettonScore(lJettonScore);
			//发送信息
			GameActivity.os.write(PackageDataEntireUtil.getGfPlaceJetton(placeJetton));
			result = true;
		} catch (Exception e) {

		}
		return result;
	}
	
}
