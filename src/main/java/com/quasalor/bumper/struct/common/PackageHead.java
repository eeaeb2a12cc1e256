/*
 * Models the header that goes in front of each packet body: a version byte, a check code byte, the
 * packet size and the main and sub command IDs. The three-argument constructor fills in version
 * 0x66 and check code 0, the five-argument one takes every value, and the empty one leaves all
 * fields at zero until the setters run.
 */
package com.quasalor.bumper.struct.common;

public class PackageHead {

	/**
	 * The five fields take 1 + 1 + 2 + 2 + 2 bytes, which gives 8.
	 */
	public static final int PACKAGE_HEAD_SIZE = 8;

	public PackageHead() {
	}

	public PackageHead(short wPacketSize, short wMainCmdID, short wSubCmdID) {
		super();
		// Callers that want another version or check code must use the five-argument constructor
		// or the setters.
		this.cbVersion = (byte) 0x66;
		this.cbCheckCode = 0;
		this.wPacketSize = wPacketSize;
		this.wMainCmdID = wMainCmdID;
		this.wSubCmdID = wSubCmdID;
	}

	public PackageHead(byte cbVersion, byte cbCheckCode, short wPacketSize, short wMainCmdID, short wSubCmdID) {
		super();
		this.cbVersion = cbVersion;
		this.cbCheckCode = cbCheckCode;
		this.wPacketSize = wPacketSize;
		this.wMainCmdID = wMainCmdID;
		this.wSubCmdID = wSubCmdID;
	}

	private byte cbVersion;
	private byte cbCheckCode;
	/**
	 * Held as a signed short, so a size above 32767 reads back negative; for example 40000 becomes
	 * -25536, and masking with 0xFFFF gives the unsigned value back.
	 */
	private short wPacketSize;
	private short wMainCmdID;
	private short wSubCmdID;

	public byte getCbVersion() {
		return cbVersion;
	}
	public void setCbVersion(byte cbVersion) {
		this.cbVersion = cbVersion;
	}
	public byte getCbCheckCode() {
		return cbCheckCode;
	}
	public void setCbCheckCode(byte cbCheckCode) {
		this.cbCheckCode = cbCheckCode;
	}
	public short getwPacketSize() {
		return wPacketSize;
	}
	public void setwPacketSize(short wPacketSize) {
		this.wPacketSize = wPacketSize;
	}
	public short getwMainCmdID() {
		return wMainCmdID;
	}
	public void setwMainCmdID(short wMainCmdID) {
		this.wMainCmdID = wMainCmdID;
	}
	public short getwSubCmdID() {
		return wSubCmdID;
	}
	public void setwSubCmdID(short wSubCmdID) {
		this.wSubCmdID = wSubCmdID;
	}

}
