/*
 * Plain holder for one room entry of the server list; a reader fills it through the setters, and
 * the getters return the values unchanged.
 */
package com.quasalor.bumper.struct.common;

/**
 * One 52-byte room record of the server list (main 2, sub 103). The address is kept in dotted form.
 */
public class TagGameServer {

	/**
	 * Sort and kind IDs are kept as received; nothing here orders or groups the records.
	 */
	private short wSortID;		// 排序号码
	private short wKindID;		// 名称号码
	private short wServerID;		// 房间号码
	private short wStationID;		// 站点号码
	/**
	 * The port is a signed short, so ports above 32767 read as negative; widen with & 0xFFFF
	 * before use.
	 */
	private short wServerPort;		// 房间端口
	/**
	 * Unlike the numeric fields, the address is held as text, so it can be used directly as a host
	 * string.
	 */
	private String dwServerAddr;		// 房间地址
	private int dwOnLineCount;		// 在线人数
	private String szServerName;		// 房间名称

	public short getwSortID() {
		return wSortID;
	}

	public void setwSortID(short wSortID) {
		this.wSortID = wSortID;
	}

	public short getwKindID() {
		return wKindID;
	}

	public void setwKindID(short wKindID) {
		this.wKindID = wKindID;
	}

	public short getwServerID() {
		return wServerID;
	}

	public void setwServerID(short wServerID) {
		this.wServerID = wServerID;
	}

	public short getwStationID() {
		return wStationID;
	}

	public void setwStationID(short wStationID) {
		this.wStationID = wStationID;
	}

	public short getwServerPort() {
		return wServerPort;
	}

	public void setwServerPort(short wServerPort) {
		this.wServerPort = wServerPort;
	}

	public String getDwServerAddr() {
		return dwServerAddr;
	}

	public void setDwServerAddr(String dwServerAddr) {
		this.dwServerAddr = dwServerAddr;
	}

	public int getDwOnLineCount() {
		return dwOnLineCount;
	}

	public void setDwOnLineCount(int dwOnLineCount) {
		this.dwOnLineCount = dwOnLineCount;
	}

	public String getSzServerName() {
		return szServerName;
	}

	public void setSzServerName(String szServerName) {
		this.szServerName = szServerName;
	}
}
