/*
 * Animation thread for the turnplate lamp, which steps an index around CarMap.MAP and turns each
 * step into pixel coordinates. In the chip status it picks a random start index. In the open-award
 * status it speeds up, runs a minimum number of laps, then slows down and stops beside
 * openAwardIndex and turns flicker on. The thread and the drawing side take turns through
 * isUpdate: the thread computes one step only while the flag is false and then sets it, and
 * getSelectedCarLocation clears it, so each read advances the lamp by one step.
 */
package com.quasalor.bumper.mgr;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.util.ConstantUtil;

public class Turnplate extends Thread {

	private volatile boolean isRunning;// 是否启动线程
	/**
	 * Handshake flag. True means a step is ready and the thread waits; it is cleared by
	 * getSelectedCarLocation or setUpdate(false).
	 */
	private volatile boolean isUpdate;// 当前线程是否更新数据
	private int[][] selectedCarLocation;// 选择车辆的坐标
	private int status;// 游戏状态
	private boolean isBeginReduce;// 是否开始减速
	private int currentIndex;// 记录当前所跑的位
	private int openAwardIndex;// 开奖的赛车位置
	private int currentTime;// 通信时间
	private int sleepTime;// 休眠时间
	private int carNormalWidth, carNormalHeight;// 正常赛车列表的宽高
	private boolean isFlicker = false;// 赢得钱数闪耀
	private boolean isSelectedReslut = false;// 开奖结果
	private int sIndex, sCount;// 没有给分之前系统的位置以及个数
	/**
	 * Number of full laps at top speed, counted at sIndex, that must pass before slowing can
	 * begin.
	 */
	private static int numCount = 1;// 初始化循环个数

	public Turnplate(int carNormalWidth, int carNormalHeight) {
		this.isRunning = false;
		this.isUpdate = false;
		this.selectedCarLocation = new int[][] { { 0, 15 } };
		this.status = 0;
		this.isFlicker = false;
		this.isSelectedReslut = false;
		this.currentIndex = 0;
		this.openAwardIndex = -1;
		this.currentTime = 0;
		this.sleepTime = 1;
		this.carNormalWidth = carNormalWidth;
		this.carNormalHeight = carNormalHeight;
	}

	@Override
	public void run() {
		try {
			// setRunning(true) must come before start(), because the flag starts false and is read
			// before the first step. Any exception ends the loop without a message.
			while (isRunning) {
				if (!isUpdate) {
					// 游戏开始
					if (GameActivity.gameStatus == ConstantUtil.GameStatus.CHIP_STATUS) {
						// Each pass in the chip status picks a start index from 0 to 31, resets
						// the delay to the slowest value of 401 ms and pauses 500 ms. Control then
						// falls through to the branch below that turns flicker on.
						isSelectedReslut = false;
						isFlicker = false;
						// 随机选择赛车
						int selectIndex = (int) (Math.random() * 32);
						selectIndex = selectIndex * 100 / 100;
						selectedCarLocation = getLocation(selectIndex);
						currentIndex = selectIndex;
						isBeginReduce = false;
						sleepTime = 401;
						Thread.sleep(500);
					}
					// 游戏进行中
					if (GameActivity.gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS) {
						isFlicker = false;
						selectedCarLocation = getLocation(currentIndex);
						// Acceleration: each step takes 40 ms off the delay, going 401, 361, ...,
						// 41, 1, so top speed is reached after ten steps. The index reached at
						// that moment is stored in sIndex as the lap marker.
						if (sleepTime > 1 && !isBeginReduce && !isSelectedReslut) {
							if (sleepTime > 40) {
								sleepTime -= 40;
							}
							currentIndex++;
							if (sleepTime == 1) {
								sIndex = currentIndex;
							}
						} else if (sleepTime == 1 && !isBeginReduce && !isSelectedReslut) {
							// At top speed the lamp first completes numCount laps, each counted
							// when the index comes back to sIndex. It then begins slowing 14
							// positions before openAwardIndex when that index is 15 or more, and
							// otherwise at the index 18 past it.
							currentIndex++;
							// 没有得到结果之前的处理(进行最小次数的无效循环)
							if (sCount < numCount) {
								// 计算循环个数
								if (currentIndex == sIndex) {
									sCount++;
								}
							} else {
								// 在循环一定次数后决定开始减速
								if (openAwardIndex >= 15) {
									if (currentIndex + 14 == openAwardIndex) {
										isBeginReduce = true;
									}
								} else {
									if (currentIndex - openAwardIndex == 18) {
										isBeginReduce = true;
									}
								}
							}
						} else if (isBeginReduce) {
							// Deceleration: each step adds 40 ms back until the delay reaches 401.
							// The lamp stops only when it is at the index just below
							// openAwardIndex at that slowest delay. It then marks the result,
							// clears the lap counters, waits 500 ms and turns flicker on.
							if (currentIndex + 1 == openAwardIndex && sleepTime == 401) {
								isSelectedReslut = true;
								isFlicker = false;
								isBeginReduce = false;
								// 重置计数
								sCount = 0;
								sIndex = 0;
								Thread.sleep(500);
								isFlicker = true;
								Thread.sleep(150);
							} else {
								currentIndex++;
							}
							if (sleepTime < 401) {
								sleepTime += 40;
							}
						}
						// Wraps the index around the end of the map so that laps repeat.
						if (currentIndex >= ConstantUtil.CarMap.MAP.length) {
							currentIndex = 0;
						}
						Thread.sleep(sleepTime);
					} else {
						// Any status other than open-award makes the lamp flicker and wait one
						// delay before the next step.
						isFlicker = true;
						Thread.sleep(sleepTime);
					}
					isUpdate = true;
				}
				// A short sleep keeps the loop from spinning at full speed while it waits for the
				// drawing side to clear isUpdate.
				Thread.sleep(1);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 根据赛车的位置算出坐标
	 * 
	 * @param selectIndex
	 * @return
	 */
	private int[][] getLocation(int selectIndex) {
		// Converts a map cell into pixel coordinates using a 2-pixel gap, for example a width of
		// 50 and a MAP entry of {3, 0} give x = 52 * 3 = 156.
		int[][] location = new int[1][2];
		location[0][0] = (carNormalWidth + 2) * ConstantUtil.CarMap.MAP[selectIndex][0];// 2为空隙
		location[0][1] = (carNormalHeight + 2) * ConstantUtil.CarMap.MAP[selectIndex][1];
		return location;
	}

	/**
	 * 设置线程启动状态
	 */
	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public int[][] getSelectedCarLocation() {
		// Reading the location clears isUpdate, which releases the thread to compute the next
		// step; these reads are what drive the animation.
		if (isUpdate) {
			isUpdate = false;
		}
		return selectedCarLocation;
	}

	public void setSelectedCarLocation(int[][] selectedCarLocation) {
		this.selectedCarLocation = selectedCarLocation;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(int status) {
		// 切换到状态3时重置休眠时间和减速标志
		if (status == 3 && this.status != status) {
			this.sleepTime = 401;
			this.isBeginReduce = false;
		}
		// The old status is compared before this assignment, so the delay and slowing flag are
		// reset only on a change into status 3, not on repeated calls with 3.
		this.status = status;
	}

	/**
	 * 设置开奖位置
	 * 
	 * @param openAwardIndex
	 */
	public void setOpenAwardIndex(int openAwardIndex) {
		this.openAwardIndex = openAwardIndex;
	}

	public int getOpenAwardIndex() {
		return openAwardIndex;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public boolean isFlicker() {
		return isFlicker;
	}

	public void setFlicker(boolean isFlicker) {
		this.isFlicker = isFlicker;
	}

	public boolean isSelectedReslut() {
		return isSelectedReslut;
	}

	public void setSelectedReslut(boolean isSelectedReslut) {
		this.isSelectedReslut = isSelectedReslut;
	}
}
