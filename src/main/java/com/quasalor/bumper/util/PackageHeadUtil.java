/*
 * Converts a PackageHead to and from the 8-byte wire head. The layout is version and check code in
 * bytes 0 and 1, packet size in bytes 2 and 3, and main and sub command IDs in bytes 4 to 7.
 * UnitUtil decides the byte order of each field.
 */
package com.quasalor.bumper.util;

import com.quasalor.bumper.struct.common.PackageHead;

public class PackageHeadUtil {
	
	public static byte[] toPackageHead(PackageHead pgh) {
		byte[] buf = new byte[8];
		
		byte[] b1 = new byte[] {pgh.getCbVersion(), pgh.getCbCheckCode() };
		byte[] b2 = UnitUtil.short2Word(pgh.getwPacketSize());
		// The two-argument form is expected to produce the 4 bytes for offsets 4 to 7; more bytes
		// would overflow buf.
		byte[] b3 = UnitUtil.short2Word(pgh.getwMainCmdID(), pgh.getwSubCmdID());
		
		System.arraycopy(b1, 0, buf, 0, b1.length);
		System.arraycopy(b2, 0, buf, 2, b2.length);
		System.arraycopy(b3, 0, buf, 4, b3.length);
		
		return buf;
	}
	
	
	/**
	 * The input must hold at least 8 bytes, otherwise the arraycopy calls throw. Only the first 8
	 * bytes are read.
	 */
	public static PackageHead getReturnPackageHead(byte[] buf) {
		
		PackageHead packageHead = new PackageHead();
		
		packageHead.setCbVersion(buf[0]);
		packageHead.setCbCheckCode(buf[1]);
		
		byte[] wPacketSizeBuf = new byte[2];
		System.arraycopy(buf, 2, wPacketSizeBuf, 0, 2) ;
		
		packageHead.setwPacketSize(UnitUtil.word2Short(wPacketSizeBuf));
		
		byte[] wMainCmdIDBuf = new byte[2];
		System.arraycopy(buf, 4, wMainCmdIDBuf, 0, 2) ;
		
		packageHead.setwMainCmdID(UnitUtil.word2Short(wMainCmdIDBuf));
		
		byte[] wSubCmdIDBuf = new byte[2];
		System.arraycopy(buf, 6, wSubCmdIDBuf, 0, 2) ;
		
		packageHead.setwSubCmdID(UnitUtil.word2Short(wSubCmdIDBuf));
		
		return packageHead;
	}
}
