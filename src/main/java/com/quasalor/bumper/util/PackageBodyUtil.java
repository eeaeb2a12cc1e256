/*
 * Converts between the game's message structures and raw byte arrays, using fixed offsets. The to*
 * encoders fill a zero-initialised array of fixed size. Integers go through UnitUtil and text
 * through GB2312 or the platform charset, so unwritten bytes stay zero and pad each slot. The
 * getReturn* decoders copy each field out of the received buffer at a known offset, mostly past
 * its first 8 bytes. They convert the field with UnitUtil, and they decode text as GB2312 and then
 * trim it. All methods are static and share no state. getReturnUserInfoHead and getReturnUserScore
 * hand a score block to getReturnTagUserScore, and getReturnUserInfoHead also walks trailing
 * records through getTagDataDescribe.
 */
package com.quasalor.bumper.util;

import com.quasalor.bumper.struct.bumper.ApplyBanker;
import com.quasalor.bumper.struct.bumper.CancelBanker;
import com.quasalor.bumper.struct.bumper.ChangeBanker;
import com.quasalor.bumper.struct.bumper.GameEnd;
import com.quasalor.bumper.struct.bumper.GameFree;
import com.quasalor.bumper.struct.bumper.GameRecord;
import com.quasalor.bumper.struct.bumper.GameStart;
import com.quasalor.bumper.struct.bumper.PlaceJetton;
import com.quasalor.bumper.struct.bumper.PlaceJettonFail;
import com.quasalor.bumper.struct.bumper.PlaceJettonServer;
import com.quasalor.bumper.struct.bumper.StatusFree;
import com.quasalor.bumper.struct.bumper.StatusPlay;
import com.quasalor.bumper.struct.common.BankGet;
import com.quasalor.bumper.struct.common.BankGift;
import com.quasalor.bumper.struct.common.BankStorage;
import com.quasalor.bumper.struct.common.ExchargePhone;
import com.quasalor.bumper.struct.common.GfChangePassword;
import com.quasalor.bumper.struct.common.GfUserChat;
import com.quasalor.bumper.struct.common.GpLoginSuccess;
import com.quasalor.bumper.struct.common.GrLoginSuccess;
import com.quasalor.bumper.struct.common.GrSystemMessage;
import com.quasalor.bumper.struct.common.GrUserChat;
import com.quasalor.bumper.struct.common.LoginAccount;
import com.quasalor.bumper.struct.common.LoginByUserId;
import com.quasalor.bumper.struct.common.LoginError;
import com.quasalor.bumper.struct.common.LoginRoomError;
import com.quasalor.bumper.struct.common.OnLineCountInfo;
import com.quasalor.bumper.struct.common.Option;
import com.quasalor.bumper.struct.common.RegisterAccount;
import com.quasalor.bumper.struct.common.SitFailed;
import com.quasalor.bumper.struct.common.SystemMessage;
import com.quasalor.bumper.struct.common.TagDataDescribe;
import com.quasalor.bumper.struct.common.TagGameServer;
import com.quasalor.bumper.struct.common.TagUserScore;
import com.quasalor.bumper.struct.common.UserInfoHead;
import com.quasalor.bumper.struct.common.UserScore;
import com.quasalor.bumper.struct.common.UserSitReq;
import com.quasalor.bumper.struct.common.UserStatus;
import com.quasalor.bumper.struct.common.VipInfo;

public class PackageBodyUtil {
	
	/**
	 * Builds a 78-byte login request with these slots: version 0–3, account 4–35, password 36–71,
	 * two words 72–75 and one byte at 76. Byte 77 is never written and stays zero, and shorter
	 * strings are zero-padded to their slot.
	 */
	public static byte[] toLoginAccount(LoginAccount la) {
		byte[] buf = new byte[78];
		byte[] temp = null;
		//1.dwPlazaVersion(4byte)
		temp = UnitUtil.int2Dword(la.getDwPlazaVersion());
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.szAccounts(31byte)
		try {
			// The account is trimmed and GB2312-encoded, so it must fit the 32 bytes before offset
			// 36. Longer text runs into the password slot, which the next copy then writes over.
			temp = la.getSzAccounts().trim().getBytes("gb2312");//一个中文,2byte;
		} catch (Exception e) {
		}
		System.arraycopy(temp, 0, buf, 4, temp.length);
		//3.szPassWord(33byte)
		temp = la.getSzPassWord().getBytes();
		System.arraycopy(temp, 0, buf, 36, temp.length);
		//5.wKindID(2byte)
		temp = UnitUtil.short2Word((short)1);
		System.arraycopy(temp, 0, buf, 72, temp.length);
		//6.wServerID(2byte)
		temp = UnitUtil.short2Word((short)1003);
		System.arraycopy(temp, 0, buf, 74, temp.length);
		
		//7.cbZip(1byte)
		temp = new byte[]{
				ConstantUtil.CLIENT_SOURCE_ID
		};
		// The copy length is fixed at 1, so only the single source-id byte lands at offset 76.
		System.arraycopy(temp, 0, buf,76, 1);
		return buf;
	}
	
	/**
	 * Builds a 140-byte registration request with these slots: face 0–1, gender 2, version 4–7,
	 * spreader 8–39, account 40–71, password 72–104 and bank password 105–139. Byte 3 is never
	 * written and stays zero.
	 */
	public static byte[] toRegisterAccount(RegisterAccount rga){
		byte[] buf = new byte[140];
		byte[] temp = null;
		//1
		temp=UnitUtil.short2Word(rga.getwFaceID());
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2
		byte[] cbGenderBuf={
				rga.getCbGender()
		};
		System.arraycopy(cbGenderBuf, 0, buf, 2, cbGenderBuf.length);
		//3
		temp=UnitUtil.int2Dword(rga.getDwPlazaVersion());
		System.arraycopy(temp, 0, buf, 4, temp.length);
		//4
		temp=rga.getSzSpreader().getBytes();
		System.arraycopy(temp, 0, buf, 8, temp.length);
		//5
		//注册账号
		try {
			temp = rga.getSzAccounts().trim().getBytes("gb2312");//一个中文,2byte;
			System.arraycopy(temp, 0, buf, 40, temp.length);
			//注册密码
			temp = rga.getSzPassWord().getBytes();
			System.arraycopy(temp, 0, buf, 72, temp.length);
			//银行密码
			temp = rga.getSzPassWordBank().getBytes();
			System.arraycopy(temp, 0, buf, 105, temp.length);
		} catch (Exception e) {
		}
		
		return buf;
	}
	
	/**
	 * The size is 12 bytes of three DWORDs plus 32 password bytes plus 4 more, giving 48. A
	 * password of up to 36 bytes fits, and anything shorter leaves zero padding.
	 */
	public static byte[] toLoginByUserId(LoginByUserId loginByUserId) {
		byte[] buf = new byte[ 12+ 32 + 4];
		byte[] temp = null;
		//1.dwPlazaVersion(4byte)
		temp = UnitUtil.int2Dword(loginByUserId.getDwPlazaVersion());
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.dwProcessVersion(4byte)
		temp =  UnitUtil.int2Dword(loginByUserId.getDwProcessVersion());
		System.arraycopy(temp, 0, buf, 4, temp.length);
		//3.dwUserID(4byte)
		temp =  UnitUtil.int2Dword(loginByUserId.getDwUserID());
		System.arraycopy(temp, 0, buf, 8, temp.length);
		//4.szPassWord(32byte)
		temp = loginByUserId.getSzPassWord().getBytes();
		System.arraycopy(temp, 0, buf, 12, temp.length);
		return buf;
	}
	
	/**
	 * Only the password length byte cbPassLen is written at offset 4; no password text is placed
	 * in this 5-byte buffer.
	 */
	public static byte[] toUserSitReq(UserSitReq userSitReq){
		byte[] buf = new byte[5];
		byte[] temp = null;
		//1.wTableID(2byte)
		temp = UnitUtil.short2Word(userSitReq.getwTableID());
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.wChairID(2byte)
		temp = UnitUtil.short2Word(userSitReq.getwChairID());
		System.arraycopy(temp, 0, buf, 2, temp.length);
		//3.cbPassLen(1byte)
		byte[] byteBuf = new byte[]{userSitReq.getCbPassLen()};
		System.arraycopy(byteBuf, 0, buf, 4, byteBuf.length);
		return buf;
	}

	
	/**
	 * The area byte sits at 0 and bytes 1–7 stay zero, so the 8-byte score occupies 8–15 and the
	 * 16-byte buffer is exactly full.
	 */
	public static byte[] toPlaceJetton(PlaceJetton placeJetton){
		byte[] buf = new byte[16];
		byte[] temp = null;
		//1.cbJettonArea(1byte)
		temp = new byte[]{placeJetton.getCbJettonArea()};
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.lJettonScore(8byte)
		temp = UnitUtil.long2LongLong(placeJetton.getlJettonScore());
		System.arraycopy(temp, 0, buf, 8, temp.length);
		return buf;
	}
	
	
	/**
	 * The amount fills bytes 0–7 and a fixed action byte of 1 goes to offset 8, whatever
	 * bankStorage holds. Bytes 9–15 stay zero.
	 */
	public static byte[] toBankStorage(BankStorage bankStorage){
		byte[] buf = new byte[16];
		byte[] temp = null;
		//1.lStorageValue
		temp = UnitUtil.long2LongLong(bankStorage.getlStorageValue());
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.cbGameAction
		byte[] byteBuf = new byte[]{1};
		System.arraycopy(byteBuf, 0, buf, 8, 1);
		return buf;
	}
	
	/**
	 * Layout is amount 0–7, password 8–40 (33 bytes) and action byte 41 fixed at 1, with 42–47
	 * left zero. The action byte is written after the password, so it lands at 41 whatever the
	 * password length.
	 */
	public static byte[] toBankGet(BankGet bankGet){
		byte[] buf = new byte[48];
		byte[] temp = null;
		//1.lGetValue
		temp = UnitUtil.long2LongLong(bankGet.getlGetValue());
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.szPassword(33byte)
		temp = bankGet.getSzPassword().getBytes();
		System.arraycopy(temp, 0, buf, 8, temp.length);
		//3.cbGameAction(1byte)
		byte[] byteBuf = new byte[]{1};
		System.arraycopy(byteBuf, 0, buf, 41, 1);
		return buf;
	}
	
	
	
	
	/**
	 * Two 33-byte password slots sit back to back at 0 and 33. An original password longer than 33
	 * bytes would spill into the new-password slot, and the second copy then overwrites that part.
	 */
	public static byte[] toGfChangePassword(GfChangePassword gfChangePassword){
		byte[] buf = new byte[66];
		byte[] temp = null;
		//1.szOriginPassword(33byte)
		temp = gfChangePassword.getSzOriginPassword().getBytes();
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.szNewPassword(33byte)
		temp = gfChangePassword.getSzNewPassword().getBytes();
		System.arraycopy(temp, 0, buf, 33, temp.length);
		return buf;
	}
	
	
	//转账
	public static byte[] toBankGift(BankGift bankGift){
		// Builds an 80-byte transfer: amount 0–7, target user ID 8–11, trimmed password 12–44 and
		// GB2312 nickname 45–79, so the nickname has at most 35 bytes.
		byte[] buf = new byte[80];
		byte[] temp = null;
		//1.lInputCount
		temp = UnitUtil.long2LongLong(bankGift.getlInputCount());
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.dwUserID(4byte)
		temp = UnitUtil.int2Dword(bankGift.getDwUserID());
		System.arraycopy(temp, 0, buf, 8, temp.length);
		//3.szPassword(33byte)
		temp = bankGift.getSzPassword().trim().getBytes();
		System.arraycopy(temp, 0, buf, 12, temp.length);
		
		// The empty check runs before trim, so a nickname of only spaces passes but copies zero
		// bytes. A null or empty nickname leaves the slot all zeros.
		if(bankGift.getSzNickname()!=null&& !"".equals(bankGift.getSzNickname())){
			try {
				temp = bankGift.getSzNickname().trim().getBytes("gb2312");
			} catch (Exception e) {
			}
			System.arraycopy(temp, 0, buf, 45, temp.length);
		}
		
		return buf;
	}

	
	public static byte[] toGfUserChat(GfUserChat gfUserChat){
		// The buffer is a 16-byte header plus the declared chat length; for example, wChatLength
		// 10 gives 26 bytes. The trimmed GB2312 message must not exceed wChatLength or the final
		// arraycopy throws, and a shorter one leaves trailing zeros.
		byte[] buf = new byte[16+gfUserChat.getwChatLength()];
		byte[] temp = null;
		//1.wChatLength
		temp = UnitUtil.short2Word(gfUserChat.getwChatLength());
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.crFontColor
		temp = UnitUtil.int2Dword(gfUserChat.getCrFontColor());
		System.arraycopy(temp, 0, buf, 4, temp.length);
		//3.dwSendUserID
		temp = UnitUtil.int2Dword(gfUserChat.getDwSendUserID());
		System.arraycopy(temp, 0, buf, 8, temp.length);
		//4.dwTargetUserID
		temp = UnitUtil.int2Dword(gfUserChat.getDwTargetUserID());
		System.arraycopy(temp, 0, buf, 12, temp.length);
		//5.szChatMessage
		try {
			temp = gfUserChat.getSzChatMessage().trim().getBytes("gb2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.arraycopy(temp, 0, buf, 16, temp.length);
		return buf;
	}
	
	
	
	//兑换话费
	public static byte[] toExchargePhone(ExchargePhone exchargePhone){
		// Builds a 40-byte request from the object's public fields: charge 0–3, phone 4–35 in the
		// default charset, and the public byte at 36. Bytes 37–39 stay zero.
		byte[] buf = new byte[40];
		byte[] temp = null;
		//1.dwCharge;
		temp = UnitUtil.int2Dword(exchargePhone.dwCharge);
		System.arraycopy(temp, 0, buf, 0, temp.length);
		//2.szPhoneNum
		temp = exchargePhone.szPhoneNum.getBytes();
		System.arraycopy(temp, 0, buf, 4, temp.length);
		//3.cbPublic
		byte[] cb = new byte[]{exchargePhone.cbPublic};
		System.arraycopy(cb, 0, buf, 36,1);
		// Printing a byte array shows its type and identity hash, not its contents; the next line
		// logs the fixed length 40.
		System.out.println("excharge buff="+buf);
		System.out.println("excharge buff leng="+buf.length);
		return buf;
	}
	
	/**
	 * Reads fields from offset 8 through 40 with no try, so a buffer shorter than 41 bytes makes
	 * arraycopy or indexing throw to the caller.
	 */
	public static GpLoginSuccess getReturnGpLoginSuccess(byte[] buf){
		GpLoginSuccess loginSuccess = new GpLoginSuccess();
		byte[] wFaceID = new byte[2];
		System.arraycopy(buf, 8, wFaceID, 0, 2);
		loginSuccess.setwFaceID(UnitUtil.word2Short(wFaceID));
		
		// Single-byte fields are stored as raw Java bytes, so values above 127 appear negative.
		loginSuccess.setCbGender(buf[10]);
		
		loginSuccess.setCbMember(buf[11]);
		
		byte[] dwUserID = new byte[4];
		System.arraycopy(buf, 12, dwUserID, 0, 4);
		loginSuccess.setDwUserID(UnitUtil.dword2Int(dwUserID));
		
		byte[] dwGameID = new byte[4];
		System.arraycopy(buf, 16, dwGameID, 0, 4);
		loginSuccess.setDwGameID(UnitUtil.dword2Int(dwGameID));
		
		byte[] dwExperience = new byte[4];
		System.arraycopy(buf, 20, dwExperience, 0, 4);
		loginSuccess.setDwExperience(UnitUtil.dword2Int(dwExperience));
		
		byte[] dwCustomFaceVer = new byte[4];
		System.arraycopy(buf, 24, dwCustomFaceVer, 0, 4);
		loginSuccess.setDwCustomFaceVer(UnitUtil.dword2Int(dwCustomFaceVer));
		//DwInsureScores  DwScores
		byte[] dwInsureScores = new byte[4];
		System.arraycopy(buf, 28, dwInsureScores, 0, 4);
		loginSuccess.setDwInsureScores(UnitUtil.dword2Int(dwInsureScores));
		
		
		byte[] dwScores = new byte[4];
		System.arraycopy(buf, 32, dwScores, 0, 4);
		loginSuccess.setDwScores(UnitUtil.dword2Int(dwScores));
		
		
		byte[] dwLoveliness = new byte[4];
		System.arraycopy(buf, 36, dwLoveliness, 0, 4);
		loginSuccess.setDwLoveliness(UnitUtil.dword2Int(dwLoveliness));
		
		loginSuccess.setCbMoorStatus(buf[40]);
		
		return loginSuccess;
	}
	
	
	/**
	 * The error code comes from bytes 8–11 and the text from byte 12 to the end into a 128-byte
	 * array. A 140-byte buf fills it exactly, while a 150-byte buf needs 138 bytes, throws, and
	 * returns the object with only the code set. Any exception is swallowed and the partly filled
	 * object is returned.
	 */
	public static LoginError getReturnLoginError(byte[] buf){
		LoginError loginError=null;
		try {
			loginError = new LoginError();
			byte[] lErrorCode = new byte[4];
			System.arraycopy(buf, 8, lErrorCode, 0, 4);
			loginError.setlErrorCode(UnitUtil.long2Int(lErrorCode));
			byte[] szErrorDescribe = new byte[128];
			System.arraycopy(buf, 12, szErrorDescribe, 0, buf.length-12);
			// String.trim drops every character at or below U+0020, which includes the NUL bytes
			// padding the 128-byte array.
			loginError.setSzErrorDescribe(new String(szErrorDescribe, "gb2312").trim());
		} catch (Exception e) {
		}
		return loginError;
	}
	
	/**
	 * Uses the same layout and the same swallow-and-return rule as getReturnLoginError, filling a
	 * LoginRoomError instead.
	 */
	public static LoginRoomError getReturnLoginRoomError(byte[] buf){
		LoginRoomError loginRoomError = null;
		try {
			loginRoomError = new LoginRoomError();
			byte[] lErrorCode = new byte[4];
			System.arraycopy(buf, 8, lErrorCode, 0, 4);
			loginRoomError.setlErrorCode(UnitUtil.long2Int(lErrorCode));
			byte[] szErrorDescribe = new byte[128];
			System.arraycopy(buf, 12, szErrorDescribe, 0, buf.length-12);
			loginRoomError.setSzErrorDescribe(new String(szErrorDescribe, "gb2312").trim());
		} catch (Exception e) {
			
		}
		return loginRoomError;
	}
	
	/**
	 * Reads one server record starting at offset 0, so the caller must pass a slice that begins at
	 * the record. The record spans 52 bytes: four words 0–7, port 8–11, address 12–15, online
	 * count 16–19 and name 20–51.
	 */
	public static TagGameServer getReturnTagGameServer(byte[] buf){
		TagGameServer tagGameServer = null;
		try {
			tagGameServer = new TagGameServer();
			
			byte[] wSortID = new byte[2];
			System.arraycopy(buf, 0, wSortID, 0, 2);
			tagGameServer.setwSortID(UnitUtil.word2Short(wSortID));
			
			byte[] wKindID = new byte[2];
			System.arraycopy(buf, 2, wKindID, 0, 2);
			tagGameServer.setwKindID(UnitUtil.word2Short(wKindID));
			
			byte[] wServerID = new byte[2];
			System.arraycopy(buf, 4, wServerID, 0, 2);
			tagGameServer.setwServerID(UnitUtil.word2Short(wServerID));
			
			byte[] wStationID = new byte[2];
			System.arraycopy(buf, 6, wStationID, 0, 2);
			tagGameServer.setwStationID(UnitUtil.word2Short(wStationID));
			
			byte[] wServerPort = new byte[4];
			System.arraycopy(buf, 8, wServerPort, 0, 4);
			tagGameServer.setwServerPort(UnitUtil.word2Short(wServerPort));
			
			byte[] dwServerAddr = new byte[4];
			System.arraycopy(buf, 12, dwServerAddr, 0, 4);
			// The 4-byte address is read as an int and turned into text by UnitUtil.int2Ip before
			// trimming.
			tagGameServer.setDwServerAddr(UnitUtil.int2Ip(UnitUtil.dword2Int(dwServerAddr)).trim());
		
			byte[] dwOnLineCount = new byte[4];
			System.arraycopy(buf, 16, dwOnLineCount, 0, 4);
			tagGameServer.setDwOnLineCount(UnitUtil.dword2Int(dwOnLineCount));
			
			byte[] szServerName = new byte[32];
			System.arraycopy(buf, 20, szServerName, 0, 32);
			tagGameServer.setSzServerName(new String(szServerName, "gb2312").trim());
			
		} catch (Exception e) {
		}
		// If any copy throws, for example on a slice shorter than 52 bytes, the fields set so far
		// are kept and the object is still returned.
		return tagGameServer;
	}
	
	
	/**
	 * Only the user ID at bytes 8–11 is decoded; the rest of buf is ignored.
	 */
	public static GrLoginSuccess getReturnGrLoginSuccess(byte[] buf){
		GrLoginSuccess grLoginSuccess = new GrLoginSuccess();
		byte[] dwUserID = new byte[4];
		System.arraycopy(buf, 8, dwUserID, 0, 4);
		grLoginSuccess.setDwUserID(UnitUtil.dword2Int(dwUserID));
		return grLoginSuccess;
	}
	
	/**
	 * Needs at least 17 bytes: user ID 8–11, table 12–13, chair 14–15 and status byte 16.
	 */
	public static UserStatus getReturnUserStatus(byte[] buf){
		UserStatus userStatus = new UserStatus();
		byte[] dwUserID = new byte[4];
		System.arraycopy(buf, 8, dwUserID, 0, 4);
		userStatus.setDwUserID(UnitUtil.dword2Int(dwUserID));
		
		byte[] wTableID = new byte[2];
		System.arraycopy(buf, 12, wTableID, 0, 2);
		userStatus.setwTableID(UnitUtil.word2Short(wTableID));
		
		byte[] wChairID = new byte[2];
		System.arraycopy(buf, 14, wChairID, 0, 2);
		userStatus.setwChairID(UnitUtil.word2Short(wChairID));
		
		userStatus.setCbUserStatus(buf[16]);
		return userStatus;
	}
	
	/**
	 * The array is sized to the whole buffer but receives only buf.length-8 bytes. For a 40-byte
	 * buf, 32 bytes are copied and the last 8 stay NUL and are trimmed away. A buffer under 8
	 * bytes gives a negative length, which is caught, leaving the description unset.
	 */
	public static SitFailed getReturnSitFailed(byte[] buf){
		SitFailed sitFailed = new SitFailed();
		try {
			byte[] szFailedDescribe = new byte[buf.length];
			System.arraycopy(buf, 8, szFailedDescribe, 0, buf.length-8);
			sitFailed.setSzFailedDescribe(new String(szFailedDescribe, "gb2312").trim());
		} catch (Exception e) {
		}
		return sitFailed;
	}
	
	/**
	 * Fields span bytes 8–31, so buf needs at least 32 bytes; there is no try here.
	 */
	public static GameStart getReturnGameStart(byte[] buf){
		//游戏开始
		GameStart gameStart = new GameStart();
		//1
		byte[] lBankerScore = new byte[8];
		System.arraycopy(buf, 8, lBankerScore, 0, 8);
		gameStart.setlBankerScore(UnitUtil.longLong2long(lBankerScore));
		//2
		byte[] lUserMaxScore = new byte[8];
		System.arraycopy(buf, 16, lUserMaxScore, 0, 8);
		gameStart.setlUserMaxScore(UnitUtil.longLong2long(lUserMaxScore));
		//3
		byte[] wBankerUser = new byte[2];
		System.arraycopy(buf, 24, wBankerUser, 0, 2);
		gameStart.setwBankerUser(UnitUtil.word2Short(wBankerUser));
		//4
		gameStart.setCbTimeLeave(buf[26]);
		//5
		gameStart.setbContiueCard(buf[27]);
		//6
		byte[] nChipRobotCount = new byte[4];
		System.arraycopy(buf, 28, nChipRobotCount, 0, 4);
		gameStart.setnChipRobotCount(UnitUtil.dword2Int(nChipRobotCount));
		return gameStart;
	}
	
	
	/**
	 * The fixed part runs from byte 8 to 187, with the name at 156–187. Anything after 188 is a
	 * chain of data descriptors walked at the end.
	 */
	public static UserInfoHead getReturnUserInfoHead(byte[] buf){
		UserInfoHead userInfoHead = new UserInfoHead();
		
		byte[] wFaceID = new byte[4];
		System.arraycopy(buf, 8, wFaceID, 0, 4);
		userInfoHead.setwFaceID(UnitUtil.word2Short(wFaceID));
		
		byte[] dwUserID = new byte[4];
		System.arraycopy(buf, 12, dwUserID, 0, 4);
		userInfoHead.setDwUserID(UnitUtil.dword2Int(dwUserID));
		
		byte[] dwGameID = new byte[4];
		System.arraycopy(buf, 16, dwGameID, 0, 4);
		userInfoHead.setDwGameID(UnitUtil.dword2Int(dwGameID));
		
		byte[] dwGroupID = new byte[4];
		System.arraycopy(buf, 20, dwGroupID, 0, 4);
		userInfoHead.setDwGroupID(UnitUtil.dword2Int(dwGroupID));
		
		byte[] dwUserRight = new byte[4];
		System.arraycopy(buf, 24, dwUserRight, 0, 4);
		userInfoHead.setDwUserRight(UnitUtil.dword2Int(dwUserRight));
		
		byte[] lLoveliness = new byte[4];
		System.arraycopy(buf, 28, lLoveliness, 0, 4);
		userInfoHead.setlLoveliness(UnitUtil.dword2Int(lLoveliness));
		
		byte[] dwMasterRight = new byte[4];
		System.arraycopy(buf, 32, dwMasterRight, 0, 4);
		userInfoHead.setDwMasterRight(UnitUtil.dword2Int(dwMasterRight));
		
		userInfoHead.setCbGender(buf[36]);
		userInfoHead.setCbMemberOrder(buf[37]);
		userInfoHead.setCbMasterOrder(buf[38]);
		userInfoHead.setCbUserStatus(buf[39]);
		
		byte[] wTableID = new byte[2];
		System.arraycopy(buf, 40, wTableID, 0, 2);
		userInfoHead.setwTableID(UnitUtil.word2Short(wTableID));
		
		byte[] wChairID = new byte[6];
		System.arraycopy(buf, 42, wChairID, 0, 6);
		userInfoHead.setwChairID(UnitUtil.word2Short(wChairID));
		
		// The 44-byte score block at 48–91 is exactly what getReturnTagUserScore reads, and the
		// next field starts at 92.
		byte[] userScoreInfoBuf = new byte[44];
		System.arraycopy(buf, 48, userScoreInfoBuf, 0, 44);
		userInfoHead.setUserScoreInfo(getReturnTagUserScore(userScoreInfoBuf));
		
		byte[] dwCustomFaceVer = new byte[4];
		System.arraycopy(buf, 92, dwCustomFaceVer, 0, 4);
		userInfoHead.setDwCustomFaceVer(UnitUtil.dword2Int(dwCustomFaceVer));
		
		byte[] dwPropResidualTime = new byte[60];
		System.arraycopy(buf, 96, dwPropResidualTime, 0, 4);
		userInfoHead.setDwPropResidualTime(UnitUtil.dword2Int(dwPropResidualTime));
		try {
			// If buf is shorter than 188 bytes the name copy throws and is swallowed; the
			// descriptor loop then does not run either, because its bound is negative.
			byte[] szName = new byte[32];
			System.arraycopy(buf, 156, szName, 0, 32);
			userInfoHead.setSzName(new String(szName, "gb2312").trim());
		} catch (Exception e) {
		}

		// walk the trailing data descriptors; each is a 4-byte header plus wDataSize bytes
		for(int i=0; i<buf.length-188;){
			// remaining counts the bytes from the current descriptor to the end of buf. Fewer than
			// 4 cannot hold a size and kind header, so the walk stops there.
			int remaining = buf.length-188-i;
			if(remaining < 4){
				break;
			}
			// The tail is copied so that getTagDataDescribe sees the header at offset 0 and can
			// check the payload size against the bytes actually left.
			byte[] tempDescribe = new byte[remaining];
			System.arraycopy(buf, 188+i, tempDescribe, 0, tempDescribe.length);
			TagDataDescribe tdd = getTagDataDescribe(tempDescribe);
			// A negative size, or one larger than the bytes after the header, ends the walk, so i
			// never moves past the end. A size of 0 still advances by 4, so the loop always makes
			// progress.
			if(tdd.getwDataSize() < 0 || tdd.getwDataSize() > remaining - 4){
				break;
			}
			// Trace: for a 200-byte buf, the first pass has remaining 12. With wDataSize 6, i
			// becomes 10, the next remaining is 2, and the loop stops.
			i += (tdd.getwDataSize() + 4);
			
			// Only kind 9 is stored. If several appear, each overwrites the previous one, so the
			// last kind-9 descriptor wins.
			if(tdd.getwDataDescribe() == 9){
				userInfoHead.setTagDataDescribe(tdd);
			}
		}
		return userInfoHead;
	}
	
	/**
	 * buf must start at a descriptor header and hold at least 4 bytes: size at 0–1, kind at 2–3
	 * and payload from 4. For other kinds only the header fields are filled.
	 */
	public static TagDataDescribe getTagDataDescribe(byte[] buf){
		TagDataDescribe tagDataDescribe = new TagDataDescribe();
		
		byte[] wDataSize = new byte[2];
		System.arraycopy(buf, 0, wDataSize, 0, 2);
		tagDataDescribe.setwDataSize(UnitUtil.word2Short(wDataSize));
		
		byte[] wDataDescribe = new byte[2];
		System.arraycopy(buf, 2, wDataDescribe, 0, 2);
		tagDataDescribe.setwDataDescribe(UnitUtil.word2Short(wDataDescribe));
		// The payload is decoded only for kind 9 and only when its size fits in the bytes after
		// the header. Otherwise setDtpUnderWrite is never called.
		if(tagDataDescribe.getwDataDescribe() == 9
				&& tagDataDescribe.getwDataSize() >= 0
				&& tagDataDescribe.getwDataSize() <= buf.length - 4){
			byte[] dtpUnderWrite = new byte[tagDataDescribe.getwDataSize()];
			System.arraycopy(buf, 4, dtpUnderWrite, 0, tagDataDescribe.getwDataSize());
			try {
				tagDataDescribe.setDtpUnderWrite(new String(dtpUnderWrite, "gb2312").trim());
			} catch (Exception e) {
			}
		}
		return tagDataDescribe;
	}
	
	/**
	 * Needs at least 64 bytes. The 48 bytes copied from 16–63 go to getReturnTagUserScore, which
	 * reads only the first 44, so bytes 60–63 are carried but unused.
	 */
	public static UserScore getReturnUserScore(byte[] buf){
		UserScore userScore = new UserScore();
		
		//1
		byte[] lLoveliness = new byte[4];
		System.arraycopy(buf, 8, lLoveliness, 0, 4);
		// This 4-byte field is converted with long2Int, as the error codes are, rather than
		// dword2Int.
		userScore.setlLoveliness(UnitUtil.long2Int(lLoveliness));
		
		//2
		byte[] dwUserID = new byte[4];
		System.arraycopy(buf, 12, dwUserID, 0, 4);
		userScore.setDwUserID(UnitUtil.dword2Int(dwUserID));
		
		//3
		byte[] userScoreInfoBuf = new byte[48];
		System.arraycopy(buf, 16, userScoreInfoBuf, 0, 48);
		userScore.setUserScoreInfo(getReturnTagUserScore(userScoreInfoBuf));
		
		return userScore;
	}
	
	/**
	 * Decodes a 44-byte score block: three 8-byte values at 0, 8 and 16, then five 4-byte counts
	 * at 24 through 40. Both getReturnUserInfoHead and getReturnUserScore pass their slice here.
	 */
	private static TagUserScore getReturnTagUserScore(byte[] buf){
		TagUserScore tagUserScore = new TagUserScore();
		//1
		byte[] lScore = new byte[8];
		System.arraycopy(buf, 0, lScore, 0, 8);
		tagUserScore.setlScore(UnitUtil.longLong2long(lScore));
		
		//2
		byte[] lGameGold = new byte[8];
		System.arraycopy(buf, 8, lGameGold, 0, 8);
		tagUserScore.setlGameGold(UnitUtil.longLong2long(lGameGold));
		//3
		byte[] lInsureScore = new byte[8];
		System.arraycopy(buf, 16, lInsureScore, 0, 8);
		tagUserScore.setlInsureScore(UnitUtil.longLong2long(lInsureScore));
		
		//4
		byte[] lWinCount = new byte[4];
		System.arraycopy(buf, 24, lWinCount, 0, 4);
		tagUserScore.setlWinCount(UnitUtil.long2Int(lWinCount));
		
		//5
		byte[] lLostCount = new byte[4];
		System.arraycopy(buf, 28, lLostCount, 0, 4);
		tagUserScore.setlLostCount(UnitUtil.long2Int(lLostCount));
		
		//6
		byte[] lDrawCount = new byte[4];
		System.arraycopy(buf, 32, lDrawCount, 0, 4);
		tagUserScore.setlDrawCount(UnitUtil.long2Int(lDrawCount));
		
		//7
		byte[] lFleeCount = new byte[4];
		System.arraycopy(buf, 36, lFleeCount, 0, 4);
		tagUserScore.setlFleeCount(UnitUtil.long2Int(lFleeCount));
		
		//8
		byte[] lExperience = new byte[4];
		System.arraycopy(buf, 40, lExperience, 0, 4);
		tagUserScore.setlExperience(UnitUtil.long2Int(lExperience));
		return tagUserScore;
	}
	
	/**
	 * Reads the kind from bytes 8–11 and the online count from 12–15, so buf needs at least 16
	 * bytes.
	 */
	public static OnLineCountInfo getReturnOnLineCountInfo(byte[] buf){
		OnLineCountInfo onLineCountInfo = new OnLineCountInfo();
		
		//1
		byte[] wKindID = new byte[4];
		System.arraycopy(buf, 8, wKindID, 0, 4);
		onLineCountInfo.setwKindID(UnitUtil.word2Short(wKindID));
		
		//2
		byte[] dwOnLineCount = new byte[4];
		System.arraycopy(buf, 12, dwOnLineCount, 0, 4);
		onLineCountInfo.setDwOnLineCount(UnitUtil.dword2Int(dwOnLineCount));
		
		return onLineCountInfo;
	}
	
	/**
	 * Only the single time byte at offset 8 is decoded.
	 */
	public static GameFree getReturnGameFree(byte[] buf){
		GameFree gameFree = new GameFree();
		gameFree.setCbTimeLeave(buf[8]);
		return gameFree;
	}
	
	/**
	 * The four single bytes 8–11 come first, then a 4-byte banker time at 12. Five 8-byte values
	 * follow at 16, 24, 32, 40 and 48, so buf needs at least 56 bytes.
	 */
	public static GameEnd getReturnGameEnd(byte[] buf){
		GameEnd gameEnd = new GameEnd();
		//1
		gameEnd.setCbTimeLeave(buf[8]);
		//2
		gameEnd.setCbTableCardArray(buf[9]);
		//3
		gameEnd.setCbLeftCardCount(buf[10]);
		//4
		gameEnd.setBcFirstCard(buf[11]);
		//5
		byte[] nBankerTime = new byte[4];
		System.arraycopy(buf, 12, nBankerTime, 0, 4);
		gameEnd.setnBankerTime(UnitUtil.dword2Int(nBankerTime));
		//6
		byte[] lBankerScore = new byte[8];
		System.arraycopy(buf, 16, lBankerScore, 0, 8);
		gameEnd.setlBankerScore(UnitUtil.longLong2long(lBankerScore));
		//7
		byte[] lBankerTotallScore = new byte[8];
		System.arraycopy(buf, 24, lBankerTotallScore, 0, 8);
		gameEnd.setlBankerTotallScore(UnitUtil.longLong2long(lBankerTotallScore));
		//8
		byte[] lUserScore = new byte[8];
		System.arraycopy(buf, 32, lUserScore, 0, 8);
		gameEnd.setlUserScore(UnitUtil.longLong2long(lUserScore));
		//9
		byte[] lUserReturnScore = new byte[8];
		System.arraycopy(buf, 40, lUserReturnScore, 0, 8);
		gameEnd.setlUserReturnScore(UnitUtil.longLong2long(lUserReturnScore));
		//10
		byte[] lRevenue = new byte[8];
		System.arraycopy(buf, 48, lRevenue, 0, 8);
		gameEnd.setlRevenue(UnitUtil.longLong2long(lRevenue));
		return gameEnd;
	}
	
	/**
	 * Score 8–15, chair 16–17, area byte 18 and android byte 19; buf needs at least 20 bytes.
	 */
	public static PlaceJettonServer getReturnPlaceJettonServer(byte[] buf){
		PlaceJettonServer placeJettonServer = new PlaceJettonServer();
		//1
		byte[] lJettonScore = new byte[8];
		System.arraycopy(buf, 8, lJettonScore, 0, 8);
		placeJettonServer.setlJettonScore(UnitUtil.longLong2long(lJettonScore));
		//2
		byte[] wChairID = new byte[2];
		System.arraycopy(buf, 16, wChairID, 0, 2);
		placeJettonServer.setwChairID(UnitUtil.word2Short(wChairID));
		//3
		placeJettonServer.setCbJettonArea(buf[18]);
		//4
		placeJettonServer.setCbAndroid(buf[19]);
		return placeJettonServer;
	}
	
	/**
	 * Bytes 11–15 after the area byte are skipped, so the 8-byte score is read from 16–23 and buf
	 * needs at least 24 bytes.
	 */
	public static PlaceJettonFail getReturnPlaceJettonFail(byte[] buf){
		PlaceJettonFail placeJettonFail = new PlaceJettonFail();
		//1
		byte[] wChairID = new byte[2];
		System.arraycopy(buf, 8, wChairID, 0, 2);
		placeJettonFail.setwChairID(UnitUtil.word2Short(wChairID));
		//2
		placeJettonFail.setCbJettonArea(buf[10]);
		//3
		byte[] lJettonScore = new byte[8];
		System.arraycopy(buf, 16, lJettonScore, 0, 8);
		placeJettonFail.setlJettonScore(UnitUtil.longLong2long(lJettonScore));
		
		return placeJettonFail;
	}
	
	/**
	 * Reads two raw flag bytes at offsets 8 and 9.
	 */
	public static Option getReturnOption(byte[] buf){
		Option option = new Option();
		//1
		option.setbGameStatus(buf[8]);
		//2
		option.setbAllowLookon(buf[9]);
		return option;
	}
	
	/**
	 * Fields up to byte 59 are read outside any try, so a shorter buffer throws to the caller.
	 * Only the room name at 60–95 is guarded.
	 */
	public static StatusFree getReturnStatusFree(byte[] buf){
		StatusFree statusFree = new StatusFree();
		//1
		statusFree.setCbTimeLeave(buf[8]);
		//2
		statusFree.setbEnableSysBanker(buf[9]);
		//3
		byte[] wBankerUser = new byte[2];
		System.arraycopy(buf, 10, wBankerUser, 0, 2);
		statusFree.setwBankerUser(UnitUtil.word2Short(wBankerUser));
		//4
		byte[] cbBankerTime = new byte[4];
		System.arraycopy(buf, 12, cbBankerTime, 0, 4);
		statusFree.setCbBankerTime(UnitUtil.word2Short(cbBankerTime));
		//5
		byte[] lUserMaxScore = new byte[8];
		System.arraycopy(buf, 16, lUserMaxScore, 0, 8);
		statusFree.setlUserMaxScore(UnitUtil.longLong2long(lUserMaxScore));
		//6
		byte[] lBankerWinScore = new byte[8];
		System.arraycopy(buf, 24, lBankerWinScore, 0, 8);
		statusFree.setlBankerWinScore(UnitUtil.longLong2long(lBankerWinScore));
		//7
		byte[] lBankerScore = new byte[8];
		System.arraycopy(buf, 32, lBankerScore, 0, 8);
		statusFree.setlBankerScore(UnitUtil.longLong2long(lBankerScore));
		//8
		byte[] lApplyBankerCondition = new byte[8];
		System.arraycopy(buf, 40, lApplyBankerCondition, 0, 8);
		statusFree.setlApplyBankerCondition(UnitUtil.longLong2long(lApplyBankerCondition));
		//9
		byte[] lAreaLimitScore = new byte[8];
		System.arraycopy(buf, 48, lAreaLimitScore, 0, 8);
		statusFree.setlAreaLimitScore(UnitUtil.longLong2long(lAreaLimitScore));
		//10
		byte[] CheckImage = new byte[4];
		System.arraycopy(buf, 56, CheckImage, 0, 4);
		statusFree.setCheckImage(UnitUtil.dword2Int(CheckImage));
		//11
		try {
			// If buf ends before byte 96, the copy throws, the exception is swallowed and the room
			// name stays unset.
			byte[] szGameRoomName = new byte[36];
			System.arraycopy(buf, 60, szGameRoomName, 0, 36);
			statusFree.setSzGameRoomName(new String(szGameRoomName, "gb2312").trim());
		} catch (Exception e) {
		}
		
		return statusFree;
	}
	
	/**
	 * Reads a fixed layout from byte 8 to 271, starting with two arrays of nine 8-byte scores.
	 */
	public static StatusPlay getReturnStatusPlay(byte[] buf){
		StatusPlay statusPlay = new StatusPlay();
		
		//1
		long[] jettonScores = new long[9];
		// Element i of the first array is read from 8+8i; for i=3 that is bytes 32–39. The last
		// element ends at 80, where the second array begins.
		for(int i=0; i < 9; i++){
			byte[] lAllJettonScore = new byte[8];
			System.arraycopy(buf, 8+i*8, lAllJettonScore, 0, 8);
			jettonScores[i] = UnitUtil.longLong2long(lAllJettonScore);
		}
		statusPlay.setlAllJettonScore(jettonScores);
		//2
		long[] userJettonScores = new long[9];
		// Element i of the second array is at 80+8i; i=8 gives 144–151, so the next field starts
		// at 152.
		for(int i=0; i < 9; i++){
			byte[] lUserJettonScore = new byte[8];
			System.arraycopy(buf, 80+i*8, lUserJettonScore, 0, 8);
			userJettonScores[i] = UnitUtil.longLong2long(lUserJettonScore);
		}
		statusPlay.setlUserJettonScore(userJettonScores);
		//3
		byte[] lUserMaxScore = new byte[8];
		System.arraycopy(buf, 152, lUserMaxScore, 0, 8);
		statusPlay.setlUserMaxScore(UnitUtil.longLong2long(lUserMaxScore));
		//4
		byte[] lApplyBankerCondition = new byte[8];
		System.arraycopy(buf, 160, lApplyBankerCondition, 0, 8);
		statusPlay.setlApplyBankerCondition(UnitUtil.longLong2long(lApplyBankerCondition));
		//5
		byte[] lAreaLimitScore = new byte[8];
		System.arraycopy(buf, 168, lAreaLimitScore, 0, 8);
		statusPlay.setlAreaLimitScore(UnitUtil.longLong2long(lAreaLimitScore));
		//6
		statusPlay.setCbTableCardArray(buf[176]);
		//7
		statusPlay.setCbTimeLeave(buf[177]);
		//8
		statusPlay.setCbGameStatus(buf[178]);
		//9
		statusPlay.setbEnableSysBanker(buf[179]);
		//10
		byte[] wBankerUser = new byte[2];
		// After the four single bytes at 176–179, the banker user word is at 180–181 and the
		// 2-byte banker time at 182–183, which keeps the following 8-byte values at 184 onward.
		System.arraycopy(buf, 180, wBankerUser, 0, 2);
		statusPlay.setwBankerUser(UnitUtil.word2Short(wBankerUser));
		//11
		byte[] cbBankerTime = new byte[2];
		System.arraycopy(buf, 182, cbBankerTime, 0, 2);
		statusPlay.setCbBankerTime(UnitUtil.word2Short(cbBankerTime));
		//12
		byte[] lBankerWinScore = new byte[8];
		System.arraycopy(buf, 184, lBankerWinScore, 0, 8);
		statusPlay.setlBankerWinScore(UnitUtil.longLong2long(lBankerWinScore));
		//13
		byte[] lBankerScore = new byte[8];
		System.arraycopy(buf, 192, lBankerScore, 0, 8);
		statusPlay.setlBankerScore(UnitUtil.longLong2long(lBankerScore));
		//14
		byte[] lEndBankerScore = new byte[8];
		System.arraycopy(buf, 200, lEndBankerScore, 0, 8);
		statusPlay.setlEndBankerScore(UnitUtil.longLong2long(lEndBankerScore));
		//15
		byte[] lEndUserScore = new byte[8];
		System.arraycopy(buf, 208, lEndUserScore, 0, 8);
		statusPlay.setlEndUserScore(UnitUtil.longLong2long(lEndUserScore));
		//16
		byte[] lEndUserReturnScore = new byte[8];
		System.arraycopy(buf, 216, lEndUserReturnScore, 0, 8);
		statusPlay.setlEndUserReturnScore(UnitUtil.longLong2long(lEndUserReturnScore));
		//17
		byte[] lEndRevenue = new byte[8];
		System.arraycopy(buf, 224, lEndRevenue, 0, 8);
		statusPlay.setlEndRevenue(UnitUtil.longLong2long(lEndRevenue));
		//18
		byte[] CheckImage = new byte[4];
		System.arraycopy(buf, 232, CheckImage, 0, 4);
		statusPlay.setCheckImage(UnitUtil.dword2Int(CheckImage));
		//19
		try {
			// The room name is at 236–271; a buffer shorter than 272 bytes makes this copy throw,
			// and the name stays unset.
			byte[] szGameRoomName = new byte[36];
			System.arraycopy(buf, 236, szGameRoomName, 0, 36);
			statusPlay.setSzGameRoomName(new String(szGameRoomName, "gb2312").trim());
		} catch (Exception e) {
		}
		
		return statusPlay;
	}


	/**
	 * Works like getReturnSitFailed: the text runs from byte 8 to the end, extra NUL bytes are
	 * trimmed and failures are swallowed.
	 */
	public static CancelBanker getReturnCancelBanker(byte[] buf){
		CancelBanker cancelBanker = new CancelBanker();
		try {
			byte[] szCancelUser = new byte[buf.length];
			System.arraycopy(buf, 8, szCancelUser, 0, buf.length-8);
			cancelBanker.setSzCancelUser(new String(szCancelUser, "gb2312").trim());
		} catch (Exception e) {
		}
		return cancelBanker;
	}

	/**
	 * Only the 2 bytes at offsets 8–9 are copied into the array before conversion.
	 */
	public static ApplyBanker getReturnApplyBanker(byte[] buf){
		ApplyBanker applyBanker = new ApplyBanker();

		byte[] wApplyUser = new byte[8];
		System.arraycopy(buf, 8, wApplyUser, 0, 2);
		applyBanker.setwApplyUser(UnitUtil.word2Short(wApplyUser));
		return applyBanker;
	}
	
	/**
	 * The banker user is converted from bytes starting at 8, and the 8-byte banker score is read
	 * from 16–23.
	 */
	public static ChangeBanker getReturnChangeBanker(byte[] buf){
		ChangeBanker changeBanker = new ChangeBanker();
		
		//1
		byte[] wBankerUser = new byte[8];
		System.arraycopy(buf, 8, wBankerUser, 0, 8);
		changeBanker.setwBankerUser(UnitUtil.word2Short(wBankerUser));
		//2
		byte[] lBankerScore = new byte[8];
		System.arraycopy(buf, 16, lBankerScore, 0, 8);
		changeBanker.setlBankerScore(UnitUtil.longLong2long(lBankerScore));
		return changeBanker;
	}
	
	/**
	 * Type at 8–9, length at 10–11, then content from 12 for the declared length; for example,
	 * length 20 reads bytes 12–31. A negative length, or one past the end of buf, throws inside
	 * the try and leaves the content unset.
	 */
	public static SystemMessage getReturnSystemMessage(byte[] buf){
		SystemMessage systemMessage = new SystemMessage();
		//1
		byte[] wMessageType = new byte[2];
		System.arraycopy(buf, 8, wMessageType, 0, 2);
		systemMessage.setwMessageType(UnitUtil.word2Short(wMessageType));
		//2
		byte[] wMessageLength = new byte[8];
		System.arraycopy(buf, 10, wMessageLength, 0, 2);
		systemMessage.setwMessageLength(UnitUtil.word2Short(wMessageLength));
		//3
		try {
			byte[] szContent = new byte[systemMessage.getwMessageLength()];
			System.arraycopy(buf, 12, szContent, 0, systemMessage.getwMessageLength());
			systemMessage.setSzContent(new String(szContent, "gb2312").trim());
		} catch (Exception e) {
		}
		
		return systemMessage;
	}
	
	/**
	 * Uses the same layout and rules as getReturnSystemMessage, filling a GrSystemMessage.
	 */
	public static GrSystemMessage getReturnGrSystemMessage(byte[] buf){
		GrSystemMessage systemMessage = new GrSystemMessage();
		//1
		byte[] wMessageType = new byte[2];
		System.arraycopy(buf, 8, wMessageType, 0, 2);
		systemMessage.setwMessageType(UnitUtil.word2Short(wMessageType));
		//2
		byte[] wMessageLength = new byte[8];
		System.arraycopy(buf, 10, wMessageLength, 0, 2);
		systemMessage.setwMessageLength(UnitUtil.word2Short(wMessageLength));
		//3
		try {
			byte[] szContent = new byte[systemMessage.getwMessageLength()];
			System.arraycopy(buf, 12, szContent, 0, systemMessage.getwMessageLength());
			systemMessage.setSzContent(new String(szContent, "gb2312").trim());
		} catch (Exception e) {
		}
		
		return systemMessage;
	}

	/**
	 * Copies nine raw bytes from offsets 8–16 one by one into a new array, so buf needs at least
	 * 17 bytes.
	 */
	public static GameRecord getReturnGameRecord(byte[] buf){
		GameRecord gameRecord = new GameRecord();

		byte[] bWinMen = new byte[9];
		for(int i=0; i<bWinMen.length; i++){
			bWinMen[i] = buf[8+i];
		}
		gameRecord.setbWinMen(bWinMen);
		return gameRecord;
	}
	
	/**
	 * The layout is toGfUserChat's shifted by 8. Where the encoder puts the length at 0, colour at
	 * 4, sender at 8, target at 12 and text at 16, these are read from 8, 12, 16, 20 and 24.
	 */
	public static GfUserChat getReturnGfUserChat(byte[] buf){
		GfUserChat gfUserChat = new GfUserChat();
		//1.wChatLength
		byte[] wChatLength = new byte[4];
		System.arraycopy(buf, 8, wChatLength, 0, 4);
		gfUserChat.setwChatLength(UnitUtil.word2Short(wChatLength));
		//2.crFontColor
		byte[] crFontColor = new byte[4];
		System.arraycopy(buf, 12, crFontColor, 0, 4);
		gfUserChat.setCrFontColor(UnitUtil.dword2Int(crFontColor));
		//3.dwSendUserID
		byte[] dwSendUserID = new byte[4];
		System.arraycopy(buf, 16, dwSendUserID, 0, 4);
		gfUserChat.setDwSendUserID(UnitUtil.dword2Int(dwSendUserID));
		//4.dwTargetUserID
		byte[] dwTargetUserID = new byte[4];
		System.arraycopy(buf, 20, dwTargetUserID, 0, 4);
		gfUserChat.setDwTargetUserID(UnitUtil.dword2Int(dwTargetUserID));
		//5.szChatMessage
		try {
			// The text length comes from the decoded wChatLength. If it is negative or runs past
			// the end of buf, the exception is swallowed and the message stays unset.
			byte[] szChatMessage = new byte[gfUserChat.getwChatLength()];
			System.arraycopy(buf, 24, szChatMessage, 0, gfUserChat.getwChatLength());
			gfUserChat.setSzChatMessage(new String(szChatMessage, "gb2312").trim());
		} catch (Exception e) {
		}
		return gfUserChat;
	}
	
	
	/**
	 * Uses the same layout and rules as getReturnGfUserChat, filling a GrUserChat.
	 */
	public static GrUserChat getReturnGrUserChat(byte[] buf){
		GrUserChat grUserChat = new GrUserChat();
		//1.wChatLength
		byte[] wChatLength = new byte[4];
		System.arraycopy(buf, 8, wChatLength, 0, 4);
		grUserChat.setwChatLength(UnitUtil.word2Short(wChatLength));
		//2.crFontColor
		byte[] crFontColor = new byte[4];
		System.arraycopy(buf, 12, crFontColor, 0, 4);
		grUserChat.setCrFontColor(UnitUtil.dword2Int(crFontColor));
		//3.dwSendUserID
		byte[] dwSendUserID = new byte[4];
		System.arraycopy(buf, 16, dwSendUserID, 0, 4);
		grUserChat.setDwSendUserID(UnitUtil.dword2Int(dwSendUserID));
		//4.dwTargetUserID
		byte[] dwTargetUserID = new byte[4];
		System.arraycopy(buf, 20, dwTargetUserID, 0, 4);
		grUserChat.setDwTargetUserID(UnitUtil.dword2Int(dwTargetUserID));
		//5.szChatMessage
		try {
			byte[] szChatMessage = new byte[grUserChat.getwChatLength()];
			System.arraycopy(buf, 24, szChatMessage, 0, grUserChat.getwChatLength());
			grUserChat.setSzChatMessage(new String(szChatMessage, "gb2312").trim());
		} catch (Exception e) {
		}
		return grUserChat;
	}
	
	
	/**
	 * 登陆成功以后，设置返回的时候，会员相关信息数据设置
	 */
	public static VipInfo setVipInfo(byte[] buf){
		// Needs at least 16 bytes: user ID 8–11, two single bytes at 12 and 13, and a word at
		// 14–15. There is no try, so a short buffer throws to the caller.
		VipInfo vipInfo = new VipInfo();

		byte[] wDbId = new byte[4];
		System.arraycopy(buf, 8, wDbId, 0, 4);
		vipInfo.setDwUserID(UnitUtil.dword2Int(wDbId));
		
		vipInfo.setCbMemberOrder(buf[12]);
		
		vipInfo.setCbMaxMemberOrder(buf[13]);
		
		byte[] wLeftDay = new byte[2];
		System.arraycopy(buf, 14, wLeftDay, 0, 2);
		vipInfo.setWLeftDay(UnitUtil.word2Short(wLeftDay));
		
		
		return vipInfo;
	}
	
	
	
}
