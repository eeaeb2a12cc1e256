/*
 * Builds the outgoing byte packets for login, registration, seating, betting, banker, bank, chat
 * and exchange requests. Every builder follows the same steps. It makes an 8-byte head with
 * PackageHeadUtil. It serializes the body with PackageBodyUtil. It puts head bytes 4 to 7 (the
 * command IDs) in front of the body and encrypts that block with CommonUtil.cmYEncrypt. Finally it
 * prefixes the encrypted block with the plain head bytes 0 to 3. The total size is fixed per
 * message, except for chat, where it comes from the body length.
 */
package com.quasalor.bumper.util;

import com.quasalor.bumper.struct.bumper.PlaceJetton;
import com.quasalor.bumper.struct.common.BankGet;
import com.quasalor.bumper.struct.common.BankGift;
import com.quasalor.bumper.struct.common.BankStorage;
import com.quasalor.bumper.struct.common.ExchargePhone;
import com.quasalor.bumper.struct.common.GfChangePassword;
import com.quasalor.bumper.struct.common.GfUserChat;
import com.quasalor.bumper.struct.common.LoginAccount;
import com.quasalor.bumper.struct.common.LoginByUserId;
import com.quasalor.bumper.struct.common.PackageHead;
import com.quasalor.bumper.struct.common.RegisterAccount;
import com.quasalor.bumper.struct.common.UserSitReq;

public class PackageDataEntireUtil {
	
	/**
	 * The total is 86 bytes: 4 plain head bytes plus an 82-byte encrypted block. The block holds
	 * the 4 command-ID bytes and up to 78 body bytes. A longer body makes the body arraycopy throw
	 * IndexOutOfBoundsException, and a shorter one leaves trailing zero bytes.
	 */
	public static  byte[] getLoginAccountDataPackage(int dwPlazaVersion, String szAccounts, String szPassWord) {
		int packageSize = 86;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 1, (short) 1);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh);

		LoginAccount loginAccount = new LoginAccount();
		loginAccount.setDwPlazaVersion(dwPlazaVersion);
		loginAccount.setSzAccounts(szAccounts);
		loginAccount.setSzPassWord(szPassWord);
		byte[] laBuf = PackageBodyUtil.toLoginAccount(loginAccount);

		byte[] encryptBuf = new byte[82];

		// Only the command IDs (main and sub) go into the encrypted block. The version, check code
		// and packet size are left out because they are copied unencrypted at the front below.
		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(laBuf, 0, encryptBuf, 4, laBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		// Head bytes 0 to 3 (version, check code, packet size) stay in clear text ahead of the
		// encrypted block. The receiver therefore sees the size without decrypting.
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
	/**
	 * The total is 148 bytes: 4 plain plus a 144-byte block, so the serialized registration body
	 * may take up to 140 bytes.
	 */
	public static byte[] getRegisterAccountDataPackage(short wFaceID, byte cbGender, int dwPlazaVersion,
            String szSpreader, String szAccounts, String szPassWord, String szPassWordBank) {
		int packageSize = 148;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 1, (short) 3);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh);

		RegisterAccount registerAccount = new RegisterAccount();
		registerAccount.setwFaceID(wFaceID);
		registerAccount.setCbGender(cbGender);
		registerAccount.setDwPlazaVersion(dwPlazaVersion);
		// A null spreader becomes an empty string, so the body serializer never receives null for
		// this field. The short overload below depends on this.
		registerAccount.setSzSpreader(szSpreader==null ? "" : szSpreader);
		registerAccount.setSzAccounts(szAccounts);
		registerAccount.setSzPassWord(szPassWord);
		registerAccount.setSzPassWordBank(szPassWordBank);

		byte[] raBuf = PackageBodyUtil.toRegisterAccount(registerAccount);

		byte[] encryptBuf = new byte[144];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(raBuf, 0, encryptBuf, 4, raBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
	/**
	 * This overload fills in face ID 1, plaza version 0x20001 and a null spreader, which the full
	 * method turns into "". It then delegates the rest.
	 */
	public static byte[] getRegisterAccountDataPackage(byte cbGender, String szAccounts, String szPassWord, String szPassWordBrank) {
		return getRegisterAccountDataPackage((short)1, cbGender, 0x20001, null, szAccounts, szPassWord, szPassWordBrank);
	}
	
	/**
	 * The total is 56 bytes, which is 4 plain plus 52 encrypted, so the body may be up to 48
	 * bytes.
	 */
	public static byte[] getLoginByUserIdDataPackage(LoginByUserId loginByUserId) {
		int packageSize = 56;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 1, (short) 2);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh);

		byte[] lbuiBuf = PackageBodyUtil.toLoginByUserId(loginByUserId);

		byte[] encryptBuf = new byte[52];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(lbuiBuf, 0, encryptBuf, 4, lbuiBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
	/**
	 * The total is 13 bytes, which is 4 plain plus 9 encrypted, so the seat request body may be up
	 * to 5 bytes.
	 */
	public static byte[] getUserSitReqDataPackage(UserSitReq userSitReq) {
		int packageSize = 13;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 2, (short) 1);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh);

		byte[] surBuf = PackageBodyUtil.toUserSitReq(userSitReq);

		byte[] encryptBuf = new byte[9];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(surBuf, 0, encryptBuf, 4, surBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
	/**
	 * The total is 9 bytes: 4 plain, then an encrypted block of the 4 command-ID bytes and one
	 * body byte.
	 */
	public static byte[] getGfInfoSceneReq() {
		int packageSize = 9;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 101, (short) 1);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh);
		
		byte[] encryptBuf = new byte[5]; 

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		// The only body byte is 0.
		encryptBuf[4] = (byte)0;

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
        
		return buf;
	}
	
	/**
	 * The total is 24 bytes, which is 4 plain plus 20 encrypted, so the bet body may be up to 16
	 * bytes.
	 */
	public static byte[] getGfPlaceJetton(PlaceJetton placeJetton) {
		int packageSize = 24;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 100, (short) 1);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] pjBuf = PackageBodyUtil.toPlaceJetton(placeJetton);

		byte[] encryptBuf = new byte[20];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(pjBuf, 0, encryptBuf, 4, pjBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
	/**
	 * This is a bodyless request of 8 bytes, where only the 4 command-ID bytes are encrypted. It
	 * shares main command 100 with the bet packet, under sub command 2.
	 */
	public static byte[] getApplyBanker() {
		int packageSize = 8;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 100, (short) 2);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] encryptBuf = new byte[4];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
	/**
	 * This is the same bodyless 8-byte form as the apply request, differing only in sub command 3.
	 */
	public static byte[] getCancelBanker() {
		int packageSize = 8;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 100, (short) 3);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] encryptBuf = new byte[4];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
	/**
	 * This is a bodyless 8-byte packet under main command 2, sub command 4.
	 */
	public static byte[] getUserLeftGameReq() {
		int packageSize = 8;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 2, (short) 4);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] encryptBuf = new byte[4];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
	/**
	 * The total is 24 bytes under main command 103, so the deposit body may be up to 16 bytes.
	 */
	public static byte[] getGfBankStorage(BankStorage bankStorage) {
		int packageSize = 24;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 103, (short) 450);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] bsBuf = PackageBodyUtil.toBankStorage(bankStorage);

		byte[] encryptBuf = new byte[20];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(bsBuf, 0, encryptBuf, 4, bsBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		return buf;
	}
	
	/**
	 * The total is 56 bytes, which is 4 plain plus 52 encrypted, so the withdraw body may be up to
	 * 48 bytes.
	 */
	public static byte[] getGfBankGet(BankGet bankGet) {
		int packageSize = 56;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 103, (short) 451);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] bgBuf = PackageBodyUtil.toBankGet(bankGet);

		byte[] encryptBuf = new byte[52];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(bgBuf, 0, encryptBuf, 4, bgBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		return buf;
	}
	
	/**
	 * The total is 74 bytes, which is 4 plain plus 70 encrypted, so the body may be up to 66
	 * bytes.
	 */
	public static byte[] getGfChangePassword(GfChangePassword gfChangePassword) {
		int packageSize = 74;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 103, (short) 452);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] bgBuf = PackageBodyUtil.toGfChangePassword(gfChangePassword);

		byte[] encryptBuf = new byte[70];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(bgBuf, 0, encryptBuf, 4, bgBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		return buf;
	}
	
	/**
	 * The total is 88 bytes, which is 4 plain plus 84 encrypted, so the gift body may be up to 80
	 * bytes.
	 */
	public static byte[] getGfBankGift(BankGift bankGift) {
		int packageSize = 88;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 103, (short) 453);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] bgBuf = PackageBodyUtil.toBankGift(bankGift);

		byte[] encryptBuf = new byte[84];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(bgBuf, 0, encryptBuf, 4, bgBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		return buf;
	}
	
	/**
	 * This is the only builder whose size follows the body. The body is therefore serialized
	 * first, before the head that must carry the size.
	 */
	public static byte[] getGfUserChat(GfUserChat gfUserChat) {
		byte[] gcBuf = PackageBodyUtil.toGfUserChat(gfUserChat);
		
		// For example, a 20-byte chat body gives packageSize 28 and a 24-byte encrypted block. The
		// value is narrowed to short for the head, so sizes above 32767 do not fit there.
		int packageSize = 8 + gcBuf.length;
		
		PackageHead pgh = new PackageHead((short) packageSize, (short) 101, (short) 200);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 
		
		byte[] encryptBuf = new byte[packageSize - 4];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(gcBuf, 0, encryptBuf, 4, gcBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		return buf;
	}
	
	/**
	 * The total is 48 bytes, which is 4 plain plus 44 encrypted, so the body may be up to 40
	 * bytes. The method also writes two lines to standard output.
	 */
	public static byte[] getGfExchargePhone(ExchargePhone exchargePhone) {
		System.out.println("getGfExchargePhone");
		int packageSize = 48;
		PackageHead pgh = new PackageHead((short) packageSize, (short) 102, (short) 556);
		byte[] pghBuf = PackageHeadUtil.toPackageHead(pgh); 

		byte[] bgBuf = PackageBodyUtil.toExchargePhone(exchargePhone);
		System.out.println(bgBuf);

		byte[] encryptBuf = new byte[44];

		System.arraycopy(pghBuf, 4, encryptBuf, 0, 4); // 包头
		System.arraycopy(bgBuf, 0, encryptBuf, 4, bgBuf.length); // 包内容

		encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length); // 加密
		byte[] buf = new byte[packageSize];
		
		System.arraycopy(pghBuf, 0, buf, 0, 4); // 包头
		System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length); // 包内容
		
		return buf;
	}
	
}
