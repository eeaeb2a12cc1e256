/*
 * Holds a system message under main command 10 and sub command 100, with a type, a length and the
 * text.
 */
package com.quasalor.bumper.struct.common;

public class GrSystemMessage {

	public static final short MAIN_CMD_ID_MDM_GR_SYSTEM = 10;
	public static final short SUB_CMD_ID_SUB_GR_MESSAGE = 100;
	public static final String DATA_CENTER_KEY_GR_SYSTEM_MESSAGE = "GF-10-100";

	/**
	 * 消息类型
	 */
	public static final short SMT_INFO = 0x0001;                                        //信息消息
	/**
	 * Each type is a separate bit (1, 2, 4, 8 and 0x1000), so wMessageType can carry several at
	 * once and is tested with a bitwise AND; for example 0x1002 carries both SMT_EJECT and
	 * SMT_CLOSE_GAME.
	 */
	public static final short SMT_EJECT = 0x0002;                                        //弹出消息
	public static final short SMT_GLOBAL = 0x0004;                                        //全局消息
	/**
	 * SMT_RECORD is defined here but not in SystemMessage.
	 */
	public static final short SMT_RECORD = 0x0008;
	public static final short SMT_CLOSE_GAME = 0x1000;                                    //关闭游戏

	private short wMessageType;
	/**
	 * Held apart from szContent and not updated when the text is set.
	 */
	private short wMessageLength;
	private String szContent;

	public short getwMessageType() {
		return wMessageType;
	}

	public void setwMessageType(short wMessageType) {
		this.wMessageType = wMessageType;
	}

	public short getwMessageLength() {
		return wMessageLength;
	}

	public void setwMessageLength(short wMessageLength) {
		this.wMessageLength = wMessageLength;
	}

	public String getSzContent() {
		return szContent;
	}

	public void setSzContent(String szContent) {
		this.szContent = szContent;
	}
}
