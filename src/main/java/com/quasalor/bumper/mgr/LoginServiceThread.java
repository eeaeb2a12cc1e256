/*
 * Reads the platform login server socket with the same framing as the game-room reader: at least 8
 * bytes, a size word at offset 2, and four raw bytes followed by a body run through decryptBuffer.
 * Packets are routed to handlers that store the login result, the bumper car room list and the
 * system notice in DataCenter, or that post messages to handler. The thread ends at end of stream
 * or on any non-timeout exception. A command packet with sub ID 1 closes the socket, after which
 * the next read fails and also ends the thread.
 */
package com.quasalor.bumper.mgr;

import android.os.Handler;

import com.quasalor.bumper.struct.common.GpLoginSuccess;
import com.quasalor.bumper.struct.common.GpSystemNotice;
import com.quasalor.bumper.struct.common.PackageHead;
import com.quasalor.bumper.struct.common.TagGameServer;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.DataCenter;
import com.quasalor.bumper.util.PackageBodyUtil;
import com.quasalor.bumper.util.PackageHeadUtil;
import com.quasalor.bumper.util.UnitUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * @description Login thread
 */
public class LoginServiceThread implements Runnable {
	private Socket s;

	/**
	 * Receives the login error and room-list-ready messages.
	 */
	private Handler handler;

	public LoginServiceThread(Socket s, Handler handler) throws Exception {
		super();
		this.s = s;
		this.handler = handler;
	}

	public void run() {
		System.out.println("LoginServiceThread start!");
		InputStream in;
		try {
			in = s.getInputStream();
			Thread.sleep(100);
		} catch (Exception e1) {
			// If the stream cannot be obtained, the thread returns without notifying the handler.
			return;
		}
		byte[] buf = new byte[4 * 1024];
		byte[] bufs = new byte[7 * 1024];
		int len;
		int lastLenth = 0;
		while (true) {
			try {
				// The read is bounded by the free space in bufs, exactly as in the game-room
				// reader.
				len = in.read(buf, 0, Math.min(buf.length, bufs.length - lastLenth));

				if (len < 0)
					break;

				if (len == 0) {
					continue;
				}

				if (bufs != null) {
					for (int i = 0; i < len; i++) {
						bufs[lastLenth + i] = buf[i];
					}
				}

				lastLenth += len;
				while (lastLenth >= 8) {
					byte[] wPacketSizeBuf = new byte[2];
					System.arraycopy(bufs, 2, wPacketSizeBuf, 0, wPacketSizeBuf.length);

					int pgSize = UnitUtil.word2Short(wPacketSizeBuf);
					if (pgSize < 8 || pgSize > bufs.length) {
						throw new IOException("Invalid packet size: " + pgSize);
					}
					if (lastLenth >= pgSize) {
						byte[] currentPg = new byte[pgSize];
						byte[] temp = new byte[4];
						System.arraycopy(bufs, 0, temp, 0, temp.length);
						System.arraycopy(temp, 0, currentPg, 0, temp.length);

						temp = new byte[pgSize - temp.length];
						System.arraycopy(bufs, 4, temp, 0, temp.length);
						System.arraycopy(CommonUtil.cmYEncrypt.decryptBuffer(temp, temp.length), 0, currentPg, 4,
								temp.length);

						PackageHead ph = PackageHeadUtil.getReturnPackageHead(currentPg);
						divisionPgByMainId(ph, currentPg);

						lastLenth -= pgSize;

						for (int j = 0; j < lastLenth; j++) {
							bufs[j] = bufs[pgSize + j];
						}

						// After a login finish or error packet, the inner loop stops, so packets
						// still buffered wait until the next read returns data.
						if ((ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GP_LOGON && ph.getwSubCmdID() == 102)
								|| (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GP_LOGON && ph.getwSubCmdID() == 101)) {
							break;
						}
						// After a command packet with sub ID 1, the stream and socket are closed.
						// The next read on the closed stream then throws, and the catch ends the
						// thread.
						if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_KN_COMMAND && ph.getwSubCmdID() == 1) {
							in.close();
							s.close();
							break;
						}
					} else {
						break;
					}
				}
			} catch (SocketTimeoutException e) {
			} catch (Exception e) {
				// Any exception other than a timeout ends the thread without notifying the
				// handler.
				break;
			}
		}

	}

	/**
	 * @description analyze the packets by main id
	 * @param ph
	 * @param dataPackage
	 */
	public void divisionPgByMainId(PackageHead ph, byte[] dataPackage) {
		if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GP_LOGON) {
			accountsPackages("1", ph, dataPackage);
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GP_SERVER_LIST) {
			gameListPackages("2", ph, dataPackage);
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GP_SYSTEM && ph.getwSubCmdID() == 101) {
			gpSystemNotice(dataPackage);
		}
	}

	/**
	 * @description MDM_CM_LOGON_GP = 1
	 * @param mainCmdId
	 * @param ph
	 * @param dataPackage
	 */
	public void accountsPackages(String mainCmdId, PackageHead ph, byte[] dataPackage) {
		if (ph.getwSubCmdID() == 100) {
			gpLoginSuccess(dataPackage);
		} else if (ph.getwSubCmdID() == 101) {
			gpLoginError(dataPackage);
		} else if (ph.getwSubCmdID() == 102) {
			// Sub 102 tells the handler the room list can be fetched, and the empty string carries
			// no data.
			CommonUtil.sendMessage(handler, ConstantUtil.DataId.GET_LOGON_GAME_ROOM, "");
		}
	}

	/**
	 * @description SUB_GP_LOGON_ERROR = 101
	 * 
	 * @param dataPackage
	 */
	private void gpLoginError(byte[] dataPackage) {
		// The raw package, head included, is passed on for the handler to decode.
		CommonUtil.sendMessage(handler, ConstantUtil.DataId.LOGON_ERROR, dataPackage);
	}

	/**
	 * @description SUB_GP_LOGON_SUCCESS = 100
	 * @param dataPackage
	 */
	private void gpLoginSuccess(byte[] dataPackage) {
		DataCenter.putData2DataCenter(GpLoginSuccess.DATA_CENTER_KEY_GP_LOGIN_SUCCESS, PackageBodyUtil.getReturnGpLoginSuccess(dataPackage));

	}

	/**
	 * @description MDM_GP_KIND_NODE = 2
	 * @param mainCmdId
	 * @param ph
	 * @param dataPackage
	 */
	public void gameListPackages(String mainCmdId, PackageHead ph, byte[] dataPackage) {
		if (ph.getwSubCmdID() == 103) {
			tagGameList(dataPackage);
		}
	}

	/**
	 * @description collects the bumper car rooms (kind 5021) from the server list
	 * @param dataPackage
	 */
	private void tagGameList(byte[] dataPackage) {
		// Skips the 8-byte head and reads 52-byte server records, keeping only those with the
		// bumper kind ID. A 112-byte package gives (112 - 8) / 52 = 2 records, at offsets 8 and
		// 60, and any shorter remainder is ignored.
		int pgSize = 52;
		int pgCount = (dataPackage.length - 8) / pgSize;
		int len = 8;
		for (int i = 0; i < pgCount; i++) {
			byte[] currentPg = new byte[pgSize];
			System.arraycopy(dataPackage, len, currentPg, 0, pgSize);
			len += pgSize;

			TagGameServer tagGameServer = PackageBodyUtil.getReturnTagGameServer(currentPg);
			if (tagGameServer.getwKindID() == ConstantUtil.KindId.BUMPER_W_KIND_ID) {
				DataCenter.bumpercarRooms.add(tagGameServer);
			}
		}
	}

	/**
	 * @description SUB_CM_SYSTEM_MESSAGE = 101
	 * @param dataPackage
	 */
	private void gpSystemNotice(byte[] dataPackage) {
		GpSystemNotice systemNotice = new GpSystemNotice();
		byte[] wMessageLength = new byte[2];
		// The length word sits right after the head at offset 8, and the text starts at offset 10.
		System.arraycopy(dataPackage, 8, wMessageLength, 0, wMessageLength.length);
		systemNotice.setwNoticeLength(UnitUtil.word2Short(wMessageLength)); // 得到信息长度

		byte[] szContent;
		try {
			szContent = new byte[systemNotice.getwNoticeLength()];
			System.arraycopy(dataPackage, 10, szContent, 0, systemNotice.getwNoticeLength());
			// If the length runs past the package or decoding fails, the content stays unset, but
			// the notice is still stored.
			systemNotice.setSzContent(new String(szContent, "gb2312").trim());
		} catch (Exception e) {
		}

		DataCenter.putData2DataCenter(GpSystemNotice.DATA_CENTER_KEY_GP_SYSTEM_NOTICE, systemNotice);
	}

}
