/*
 * Lays out eight betting spots in a 3-by-3 grid inside a rectangle and maps a touch point to the
 * spot under it. The four-argument constructor sizes the cells and fills carLocations. The empty
 * constructor leaves every size at zero, so clickChipLocation then returns -1 for every point.
 */
package com.quasalor.bumper.model;

/**
 * 下注位置类
 */
public class ChipLocation {
	private int startX;// 开始坐标
	private int startY;
	private int locationWidth;
	private int locationHeight;
	private int[][] carLocations = new int[8][2];// 车所在的位置
	private int chipCarWidth;// chip车的宽高
	private int chipCarHeight;

	public ChipLocation() {

	}

	/**
	 * 初始化启动参数根据车上的位置坐标来算
	 * 
	 * @param startX 开始坐标x
	 * @param startY 开始坐标y
	 * @param locationWidth 整个车的宽度
	 * @param locationHeight 整个车的高度
	 */
	public ChipLocation(int startX, int startY, int locationWidth, int locationHeight) {
		this.startX = startX;
		this.startY = startY;
		this.locationWidth = locationWidth;
		this.locationHeight = locationHeight;
		// 根据赛车间的空隙设出chip车的宽和高
		this.chipCarWidth = (locationWidth - (startX / 2)) / 3;
		// Each cell is a third of the size minus half the start offset, for example a
		// locationWidth of 300 and a startX of 40 give (300 - 20) / 3 = 93.
		this.chipCarHeight = (locationHeight - (startY / 2)) / 3;
		setCarLocations();
	}

	/**
	 * 设置车位置
	 */
	private void setCarLocations() {
		// 调整x位置
		int adjustX = startX * 5 / 4;
		// 调整y位置
		int adjustY = startY * 5 / 4;

		// 重设车位置
		carLocations[0][0] = adjustX;
		// The grid origin is placed at 5/4 of the start coordinates, for example startX 40 gives
		// 50. Indexes 0 to 7 take the (column, row) cells (0,0), (2,1), (1,0), (0,2), (2,0),
		// (1,2), (0,1), (2,2), so the centre cell is not a spot.
		carLocations[0][1] = adjustY;

		carLocations[1][0] = adjustX + chipCarWidth * 2;
		carLocations[1][1] = adjustY + chipCarHeight;

		carLocations[2][0] = adjustX + chipCarWidth;
		carLocations[2][1] = adjustY;

		carLocations[3][0] = adjustX;
		carLocations[3][1] = adjustY + chipCarHeight * 2;

		carLocations[4][0] = adjustX + chipCarWidth * 2;
		carLocations[4][1] = adjustY;

		carLocations[5][0] = adjustX + chipCarWidth;
		carLocations[5][1] = adjustY + chipCarHeight * 2;

		carLocations[6][0] = adjustX;
		carLocations[6][1] = adjustY + chipCarHeight;

		carLocations[7][0] = adjustX + chipCarWidth * 2;
		carLocations[7][1] = adjustY + chipCarHeight * 2;
	}

	/**
	 * 下注赛车位置坐标
	 * 
	 * @param eventX
	 * @param eventY
	 * @return
	 */
	public int clickChipLocation(float eventX, float eventY) {
		// Uses strict bounds, so a touch exactly on a cell edge misses. Returns the 1-based spot
		// number, for example a touch in index 2 gives 3, and -1 when no cell matches.
		for (int i = 0; i < carLocations.length; i++) {
			if (eventX > carLocations[i][0] && eventX < carLocations[i][0] + chipCarWidth && eventY > carLocations[i][1] && eventY < carLocations[i][1] + chipCarHeight) {
				return i + 1;
			}
		}
		return -1;
	}

	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}

	public int getLocationWidth() {
		return locationWidth;
	}

	public int getLocationHeight() {
		return locationHeight;
	}

	public int[][] getCarLocations() {
		return carLocations;
	}

	public int getChipCarWidth() {
		return chipCarWidth;
	}

	public void setChipCarWidth(int chipCarWidth) {
		// Only changes the hit size; carLocations is not recomputed.
		this.chipCarWidth = chipCarWidth;
	}

	public int getChipCarHeight() {
		return chipCarHeight;
	}

	public void setChipCarHeight(int chipCarHeight) {
		this.chipCarHeight = chipCarHeight;
	}

}
