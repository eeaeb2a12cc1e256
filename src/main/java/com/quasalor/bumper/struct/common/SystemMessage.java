/*
 * Holds a system message in the game frame, main command 101 and sub command 300 under the key
 * "GF-101-300", with a type, a length and the text. It mirrors GrSystemMessage but has no
 * SMT_RECORD.
 */
package com.quasalor.bumper.struct.common;

public class SystemMessage {


	public static final String DATA_CENTER_KEY_SYSTEM_MESSAGE = "GF-101-300";

	public static final short MAIN_CMD_ID_MDM_GF_FRAME = 101;
	public static final short SUB_CMD_ID_SUB_GF_MESSAGE = 300;
	/**
	 * 消息类型
	 */
	public static final short SMT_INFO = 0x0001;                                        //信息消息
	public static final short SMT_EJECT = 0x0002;                                        //弹出消息
	public static final short SMT_GLOBAL = 0x0004;                                        //全局消息
	public static final short SMT_CLOSE_GAME = 0x1000;                                    //关闭游戏

	/**
	 * The SMT_ values are separate bits, so a type such as 0x0003 marks both SMT_INFO and
	 * SMT_EJECT and is tested with a bitwise AND.
	 */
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
