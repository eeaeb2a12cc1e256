/*
 * Encrypts three frames with the shared CommonUtil.cmYEncrypt after a reset and decrypts them, in
 * the same order, with a fresh CmYEncrypt acting as the peer. Both key streams move on with every
 * frame, so the frames must be received in the order they were built. A second test checks how
 * PackageBodyUtil reads a 52-byte little-endian room record.
 */
package com.quasalor.bumper.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quasalor.bumper.struct.common.PackageHead;
import com.quasalor.bumper.struct.common.TagGameServer;
import com.quasalor.bumper.struct.common.UserSitReq;

import java.util.Arrays;

import org.junit.Test;

public class CmYEncryptTest {

	/** The frame as its peer reads it: bytes 4.. decrypted with the peer's own key stream. */
	private static byte[] receive(CmYEncrypt peer, byte[] frame) {
		// The first 4 bytes of a frame travel in clear; only bytes 4 to the end are decrypted and
		// copied back over a clone of the frame.
		byte[] block = Arrays.copyOfRange(frame, 4, frame.length);
		peer.decryptBuffer(block, block.length);
		byte[] plain = frame.clone();
		System.arraycopy(block, 0, plain, 4, block.length);
		return plain;
	}

	@Test
	public void framesComeBackWholeAfterEncryptAndDecrypt() {
		// Putting the shared sender at its starting key lets it line up with the fresh peer made
		// below.
		CommonUtil.cmYEncrypt.reset();
		UserSitReq sit = new UserSitReq();
		sit.setwTableID((short) -1);
		sit.setwChairID((short) 7);
		// Encrypted blocks of 9 and 82 bytes (remainders 1 and 2 by 4); the key moves on each frame.
		byte[] sitFrame = PackageDataEntireUtil.getUserSitReqDataPackage(sit);
		byte[] loginFrame = PackageDataEntireUtil.getLoginAccountDataPackage(131073, "player1", "secret1");
		byte[] sitAgain = PackageDataEntireUtil.getUserSitReqDataPackage(sit);

		CmYEncrypt peer = new CmYEncrypt();
		byte[] sitPlain = receive(peer, sitFrame);
		// Bytes 2 and 3 give the size 13 (4 clear bytes plus the 9-byte block), FF FF is table -1,
		// and 07 00 is chair 7.
		assertArrayEquals(new byte[] { 0x66, 0, 13, 0, 2, 0, 1, 0, -1, -1, 7, 0, 0 }, sitPlain);
		PackageHead head = PackageHeadUtil.getReturnPackageHead(receive(peer, loginFrame));
		assertEquals(86, head.getwPacketSize());
		assertEquals(1, head.getwMainCmdID());
		assertEquals(1, head.getwSubCmdID());
		// The same plain frame encrypts to different bytes the second time, yet still decrypts to
		// the same plain bytes.
		assertFalse(Arrays.equals(sitFrame, sitAgain));
		assertArrayEquals(sitPlain, receive(peer, sitAgain));
	}

	@Test
	public void roomRecordReadsLittleEndianFields() {
		byte[] record = new byte[52];
		// 0x13 * 256 + 0x9D = 4864 + 157 = 5021.
		record[2] = (byte) 0x9D; record[3] = 0x13;          // wKindID 5021
		// The field holds 0x012328 = 74536 as a whole, so expecting 9000 (0x2328) shows that only
		// its low two bytes are read.
		record[8] = 0x28; record[9] = 0x23; record[10] = 1; // wServerPort 9000 in a 4-byte field
		// Bytes 12 to 15 (127, 0, 0, 1) come out as dotted text in array order.
		record[12] = 127; record[15] = 1;                   // dwServerAddr 127.0.0.1
		record[16] = 12;                                    // dwOnLineCount
		TagGameServer room = PackageBodyUtil.getReturnTagGameServer(record);
		assertEquals(5021, room.getwKindID());
		assertEquals(9000, room.getwServerPort());
		assertEquals("127.0.0.1", room.getDwServerAddr());
		assertEquals(12, room.getDwOnLineCount());
	}
}
