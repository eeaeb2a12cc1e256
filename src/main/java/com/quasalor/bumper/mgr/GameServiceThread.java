/*
 * Reads the game-room server socket, splits the byte stream into length-prefixed packets, and
 * routes each packet by main command ID and then sub command ID to a handler. Handlers parse the
 * body through PackageBodyUtil. They store results in DataCenter or in GameActivity statics, and
 * then either call currentActivity.refurbish or queue a Task on BumperService. A frame option
 * packet must arrive before a scene packet, because it sets the game status that picks the scene
 * parser. When the read loop ends, a close-connection message goes to GameActivity.handler.
 */
package com.quasalor.bumper.mgr;

import com.quasalor.bumper.activity.BumperService;
import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.IActivity;
import com.quasalor.bumper.model.Task;
import com.quasalor.bumper.struct.bumper.ApplyBanker;
import com.quasalor.bumper.struct.bumper.GameEnd;
import com.quasalor.bumper.struct.bumper.GameFree;
import com.quasalor.bumper.struct.bumper.GameStart;
import com.quasalor.bumper.struct.bumper.StatusFree;
import com.quasalor.bumper.struct.bumper.StatusPlay;
import com.quasalor.bumper.struct.common.GfUserChat;
import com.quasalor.bumper.struct.common.GpLoginSuccess;
import com.quasalor.bumper.struct.common.GrSystemMessage;
import com.quasalor.bumper.struct.common.GrUserChat;
import com.quasalor.bumper.struct.common.OnLineCountInfo;
import com.quasalor.bumper.struct.common.Option;
import com.quasalor.bumper.struct.common.PackageHead;
import com.quasalor.bumper.struct.common.SystemMessage;
import com.quasalor.bumper.struct.common.UserInfoHead;
import com.quasalor.bumper.struct.common.UserScore;
import com.quasalor.bumper.struct.common.UserStatus;
import com.quasalor.bumper.struct.common.VipInfo;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.DataCenter;
import com.quasalor.bumper.util.PackageBodyUtil;
import com.quasalor.bumper.util.PackageHeadUtil;
import com.quasalor.bumper.util.UnitUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * @description Game room thread
 */
public class GameServiceThread implements Runnable {
	/**
	 * Connection that run reads from and that knCommand also writes to when it answers a command
	 * packet.
	 */
	private Socket s;

	private IActivity currentActivity;

	/**
	 * Game status from the last option packet. It stays -1 until one arrives, and gfScene drops
	 * the scene for any value other than 0, 100 or 101.
	 */
	private Integer gameStatus = -1;

	public GameServiceThread(Socket s, IActivity currentActivity) {
		super();
		this.s = s;
		this.currentActivity = currentActivity;
	}

	/**
	 * @description run the thread, analyze the packets from game server
	 */
	public void run() {
		// A failure getting the stream or during the first sleep lands in the outer catch. That
		// catch sends a close message with text and then falls through to the close message with
		// null, so two messages are sent in that case.
		try {
			InputStream in = s.getInputStream();
			Thread.sleep(100);
			// buf holds one read's chunk, while bufs accumulates unparsed bytes across reads, with
			// lastLenth counting how many of them are valid.
			byte[] buf = new byte[5 * 1024];
			byte[] bufs = new byte[8 * 1024];
			int len;
			int lastLenth = 0;
			while (true) {
				try {
					// Reading at most the free space left in bufs keeps the copy below in bounds.
					// The inner loop only stops holding fewer bytes than a size of at most
					// bufs.length, so at least one byte is free here.
					len = in.read(buf, 0, Math.min(buf.length, bufs.length - lastLenth));
					if (len < 0)
						break;

					if (len == 0) {
						continue;
					}
					for (int i = 0; i < len; i++) {
						bufs[lastLenth + i] = buf[i];
					}
					lastLenth += len;
					// Eight bytes are needed before the size word at offset 2 is read. For
					// example, with 20 bytes buffered and a size of 12, one packet is handled, 8
					// bytes remain, and the loop reads their size next.
					while (lastLenth >= 8) {
						byte[] wPacketSizeBuf = new byte[2];
						wPacketSizeBuf[0] = bufs[2];
						wPacketSizeBuf[1] = bufs[3];

						int pgSize = UnitUtil.word2Short(wPacketSizeBuf);
						// A size under 8 or beyond the accumulation buffer could never complete,
						// so the loop throws and the catch below stops the thread.
						if (pgSize < 8 || pgSize > bufs.length) {
							throw new IOException("Invalid packet size: " + pgSize);
						}
						if (lastLenth >= pgSize) {
							byte[] currentPg = new byte[pgSize];
							byte[] temp = new byte[4];
							// The first four bytes are copied unchanged and only the rest goes
							// through cmYEncrypt.decryptBuffer, so the size word read above comes
							// from raw bytes.
							System.arraycopy(bufs, 0, temp, 0, temp.length);
							System.arraycopy(temp, 0, currentPg, 0, temp.length);

							temp = new byte[pgSize - temp.length];
							System.arraycopy(bufs, 4, temp, 0, temp.length);
							System.arraycopy(CommonUtil.cmYEncrypt.decryptBuffer(temp, temp.length), 0, currentPg, 4,
									temp.length);

							PackageHead ph = PackageHeadUtil.getReturnPackageHead(currentPg);

							// Dispatch runs on this reader thread, so every handler and refurbish
							// call happens here.
							divisionPgByMainId(ph, currentPg);

							// Leftover bytes of the next packet are shifted to the front, so
							// offset 0 is always the start of a packet.
							lastLenth -= pgSize;

							for (int j = 0; j < lastLenth; j++) {
								bufs[j] = bufs[pgSize + j];
							}
						} else {
							break;
						}
					}
				} catch (SocketTimeoutException e) {
				} catch (Exception e) {
					// A read timeout is skipped and the loop reads again, while any other
					// exception ends the loop.
					System.out.println("GameServiceThread will stop!");
					e.printStackTrace();
					break;
				}
			}
		} catch (Exception e) {
			CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.CLOSE_GAME_CONNENTION, "网络连接中断...");
		}

		CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.CLOSE_GAME_CONNENTION, null);
	}

	/**
	 * @description analyze the packets by main id
	 * @param ph
	 * @param dataPackage
	 */
	public void divisionPgByMainId(PackageHead ph, byte[] dataPackage) {
		// Packets with main IDs for info, status or any unlisted value are dropped.
		if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GR_LOGON) {
			grLoginPackages("1", ph, dataPackage);
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GR_USER) {
			grUserPackages("2", ph, dataPackage);
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GR_INFO) {
			// ignored
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GR_STATUS) {
			// ignored
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GR_SYSTEM) {
			grSystemMsgPackages("10", ph, dataPackage);
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GR_SERVER_INFO) {
			onLineCountInfo(ph, dataPackage);
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_KN_COMMAND) {
			knCommand(ph, dataPackage);
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GF_GAME) {
			gfGamePackages("100", ph, dataPackage);
		} else if (ph.getwMainCmdID() == ConstantUtil.MdmCode.MDM_GF_FRAME) {
			gfFramePackages("101", ph, dataPackage);
		}
	}

	/**
	 * @description KN_COMMAND = 0, echoes the detect packet back to the server
	 * @param ph
	 * @param dataPackage
	 */
	private void knCommand(PackageHead ph, byte[] dataPackage) {
		// Only sub command 1 is answered. Its body is passed through encryptBuffer and written
		// back behind the original four-byte prefix.
		if (ph.getwSubCmdID() == 1) {
			try {
				OutputStream os = s.getOutputStream();
				byte[] t1 = new byte[4];
				System.arraycopy(dataPackage, 0, t1, 0, t1.length);

				// The body length comes from the head's size, which matches the array length
				// because run built the array from that same size.
				byte[] encryptBuf = new byte[ph.getwPacketSize() - 4];
				System.arraycopy(dataPackage, 4, encryptBuf, 0, encryptBuf.length);
				encryptBuf = CommonUtil.cmYEncrypt.encryptBuffer(encryptBuf, encryptBuf.length);

				byte[] buf = new byte[ph.getwPacketSize()];
				System.arraycopy(t1, 0, buf, 0, t1.length);
				System.arraycopy(encryptBuf, 0, buf, 4, encryptBuf.length);

				// A failed write is swallowed, which leaves the read loop running.
				os.write(buf);
				os.flush();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * @description get ONLINECOUNT_INFO 5021
	 * @param ph
	 * @param dataPackage
	 */
	private void onLineCountInfo(PackageHead ph, byte[] dataPackage) {
		// Slices the whole package, head included, into 16-byte records from offset 0 and reads a
		// kind ID from bytes 8 to 11 of each. For a 56-byte package, records start at 0, 16 and
		// 32, and the last 8 bytes are skipped.
		if (ph.getwSubCmdID() == 100) {
			int pgSize = 16;
			int pgCount = dataPackage.length / pgSize;
			int len = 0;
			for (int i = 0; i < pgCount; i++) {
				byte[] currentPg = new byte[pgSize];
				System.arraycopy(dataPackage, len, currentPg, 0, pgSize);
				len += pgSize;
				byte[] wKindID = new byte[4];
				System.arraycopy(currentPg, 8, wKindID, 0, wKindID.length);
				byte[] aa = new byte[4];
				System.arraycopy(currentPg, 12, aa, 0, aa.length);
				if (UnitUtil.word2Short(wKindID) == ConstantUtil.KindId.BUMPER_W_KIND_ID) {
					OnLineCountInfo onLineCountInfo = PackageBodyUtil.getReturnOnLineCountInfo(currentPg);
					DataCenter.putData2DataCenter(OnLineCountInfo.DATA_CENTER_KEY_ONLINE_COUNT_INFO, onLineCountInfo);

					// Only the first record carrying the bumper kind ID is stored.
					return;
				}
			}
		}
	}

	/**
	 * @description GF_GAME = 100
	 * @param mainCmdId
	 * @param ph
	 * @param dataPackage
	 */
	public void gfGamePackages(String mainCmdId, PackageHead ph, byte[] dataPackage) {
		// Sub commands 105 and 106 are dropped. Start, free and end update DataCenter before
		// refreshing the activity, while jetton results go to BumperService queues.
		if (ph.getwSubCmdID() == 100) {
			gameStart(dataPackage);
		} else if (ph.getwSubCmdID() == 99) {
			gameFree(dataPackage);
		} else if (ph.getwSubCmdID() == 101) {
			placeJettonServer(dataPackage);
		} else if (ph.getwSubCmdID() == 102) {
			gameEnd(dataPackage);
		} else if (ph.getwSubCmdID() == 103) {
			applyBanker(dataPackage);
		} else if (ph.getwSubCmdID() == 104) {
			changeBanker(dataPackage);
		} else if (ph.getwSubCmdID() == 105) {
			// ignored
		} else if (ph.getwSubCmdID() == 106) {
			// ignored
		} else if (ph.getwSubCmdID() == 107) {
			placeJettonFail(dataPackage);
		}
	}

	/**
	 * @description SUB_S_CHANGE_BANKER = 104
	 * @param dataPackage
	 */
	private void changeBanker(byte[] dataPackage) {
		currentActivity.refurbish(ConstantUtil.DataId.GF_CHANGE_BANKER, PackageBodyUtil.getReturnChangeBanker(dataPackage));
	}

	/**
	 * @description SUB_S_APPLY_BANKER = 103
	 * @param dataPackage
	 */
	private void applyBanker(byte[] dataPackage) {
		ApplyBanker applyBanker = PackageBodyUtil.getReturnApplyBanker(dataPackage);
		ApplyBanker willDeleteAB = null;
		// An earlier entry for the same applicant is removed first, so bankers holds one entry per
		// applicant, with the newest moved to the end.
		for (ApplyBanker aB : DataCenter.bankers) {
			if (aB.getwApplyUser() == applyBanker.getwApplyUser()) {
				willDeleteAB = aB;
				break;
			}
		}
		if (willDeleteAB != null) {
			DataCenter.bankers.remove(willDeleteAB);
		}

		DataCenter.bankers.add(applyBanker);

		// The activity only hears about an application from the current player, matched by chair
		// ID. Other applications only update the list.
		if (GameActivity.currentPlayer != null
				&& applyBanker.getwApplyUser() == GameActivity.currentPlayer.getwChairID()) {

			currentActivity.refurbish(ConstantUtil.DataId.GF_APPLY_BANKER, applyBanker);
		}
	}

	/**
	 * @description SUB_S_GAME_END = 102
	 * @param dataPackage
	 */
	private void gameEnd(byte[] dataPackage) {
		GameEnd gameEnd = PackageBodyUtil.getReturnGameEnd(dataPackage);
		DataCenter.putData2DataCenter(GameEnd.DATA_CENTER_KEY_GAME_END, gameEnd);

		currentActivity.refurbish(ConstantUtil.DataId.GF_GAME_END, gameEnd);
	}

	/**
	 * @description SUB_S_PLACE_JETTON = 101
	 * @param dataPackage
	 */
	private void placeJettonServer(byte[] dataPackage) {
		// Jetton placements and failures are queued as tasks for BumperService instead of being
		// pushed to the activity from this thread.
		BumperService.addJettonTask(new Task(ConstantUtil.TaskId.PLACE_JETTON_SERVER, PackageBodyUtil.getReturnPlaceJettonServer(dataPackage)));
	}

	/**
	 * @description SUB_S_PLACE_JETTON_FAIL = 107
	 * @param dataPackage
	 */
	private void placeJettonFail(byte[] dataPackage) {
		BumperService.addJettonTask(new Task(ConstantUtil.TaskId.PLACE_JETTON_FAIL, PackageBodyUtil.getReturnPlaceJettonFail(dataPackage)));
	}

	/**
	 * @description game free, sub command 99
	 * @param dataPackage
	 */
	private void gameFree(byte[] dataPackage) {
		GameFree gameFree = PackageBodyUtil.getReturnGameFree(dataPackage);
		DataCenter.putData2DataCenter(GameFree.DATA_CENTER_KEY_GAME_FREE, gameFree);

		// Only the remaining time reaches the activity. The full record stays in DataCenter, and
		// gameStart does the same.
		currentActivity.refurbish(ConstantUtil.DataId.GF_GAME_FREE, gameFree.getCbTimeLeave());
	}

	/**
	 * @description SUB_S_GAME_START = 100
	 * @param dataPackage
	 */
	private void gameStart(byte[] dataPackage) {
		GameStart gameStart = PackageBodyUtil.getReturnGameStart(dataPackage);
		DataCenter.putData2DataCenter(GameStart.DATA_CENTER_KEY_GAME_START, gameStart);

		currentActivity.refurbish(ConstantUtil.DataId.GF_GAME_START, gameStart.getCbTimeLeave());
	}

	/**
	 * @description LOGON_GR = 1
	 * @param mainCmdId
	 * @param ph
	 * @param dataPackage
	 */
	public void grLoginPackages(String mainCmdId, PackageHead ph, byte[] dataPackage) {
		// The finish packet, sub 102, carries no body, so loginFinish sends null.
		if (ph.getwSubCmdID() == 100) {
			grLoginSuccess(dataPackage);
		} else if (ph.getwSubCmdID() == 101) {
			grLoginError(dataPackage);
		} else if (ph.getwSubCmdID() == 102) {
			loginFinish();
		}
	}

	/**
	 * @description SUB_GR_LOGON_FINISH = 102
	 */
	private void loginFinish() {
		currentActivity.refurbish(ConstantUtil.DataId.LOGIN_ROOM_FINISH, null);
	}

	/**
	 * @description SUB_GR_LOGON_ERROR = 101
	 * @param dataPackage
	 */
	private void grLoginError(byte[] dataPackage) {
		currentActivity.refurbish(ConstantUtil.DataId.LOGON_ROOM_ERROR, PackageBodyUtil.getReturnLoginRoomError(dataPackage));
	}

	/**
	 * @description SUB_GR_LOGON_SUCCESS = 100
	 * @param dataPackage
	 */
	private void grLoginSuccess(byte[] dataPackage) {
		currentActivity.refurbish(ConstantUtil.DataId.LOGON_GAME_SUCCESS, PackageBodyUtil.getReturnGrLoginSuccess(dataPackage));
	}

	/**
	 * @description MDM_CM_USER = 2
	 * @param mainCmdId
	 * @param ph
	 * @param dataPackage
	 */
	public void grUserPackages(String mainCmdId, PackageHead ph, byte[] dataPackage) {
		if (ph.getwSubCmdID() == 100) {
			userInfoHead(dataPackage);
		} else if (ph.getwSubCmdID() == 101) {
			userStatus(dataPackage);
		} else if (ph.getwSubCmdID() == 102) {
			userScore(dataPackage);
		} else if (ph.getwSubCmdID() == 103) {
			siteFailed(dataPackage);
		} else if (ph.getwSubCmdID() == 200) {
			userChat(dataPackage);
		} else if (ph.getwSubCmdID() == 105) {
			System.out.println("rec vipInfo");
			vipInfo(dataPackage);
		}
	}

	/**
	 * @description SUB_S_VIP_INFO = 105
	 * @param dataPackage
	 */
	private void vipInfo(byte[] dataPackage) {
		// Assumes GameActivity.vipInfoDialog already exists. The member order is kept in
		// GameActivity.myVipFlag.
		VipInfo vipInfoMsg = PackageBodyUtil.setVipInfo(dataPackage);
		GameActivity.vipInfoDialog.updataDialog(vipInfoMsg);
		GameActivity.myVipFlag = vipInfoMsg.getCbMemberOrder();
	}

	/**
	 * @description SUB_GR_USER_CHAT = 200
	 * @param dataPackage
	 */
	private void userChat(byte[] dataPackage) {
		GrUserChat grUserChat = PackageBodyUtil.getReturnGrUserChat(dataPackage);
		currentActivity.refurbish(ConstantUtil.DataId.GR_USER_CHAT, grUserChat);
	}

	/**
	 * @description SUB_GR_SIT_FAILED = 103
	 * @param dataPackage
	 */
	private void siteFailed(byte[] dataPackage) {
		// Only the failure description text reaches the activity.
		String siteFailMsg = PackageBodyUtil.getReturnSitFailed(dataPackage).getSzFailedDescribe();
		currentActivity.refurbish(ConstantUtil.DataId.GR_SITE_FAILED, siteFailMsg);
	}

	/**
	 * @description SUB_GR_USER_SCORE = 102
	 * @param dataPackage
	 */
	private void userScore(byte[] dataPackage) {
		UserScore userScore = PackageBodyUtil.getReturnUserScore(dataPackage);
		// Scores are keyed by user ID as a string, and userStatus keys statuses by chair ID
		// instead.
		DataCenter.userScores.put(userScore.getDwUserID() + "", userScore);

		currentActivity.refurbish(ConstantUtil.DataId.GR_USER_SCORE, userScore);
	}

	/**
	 * @description SUB_GR_USER_STATUS = 101
	 * @param dataPackage
	 */
	private void userStatus(byte[] dataPackage) {
		UserStatus userStatus = PackageBodyUtil.getReturnUserStatus(dataPackage);
		DataCenter.userStatus.put(userStatus.getwChairID() + "", userStatus);
		currentActivity.refurbish(ConstantUtil.DataId.GR_USER_STATUS, userStatus);
	}

	/**
	 * @description SUB_GR_USER_COME = 100
	 * @param dataPackage
	 */
	private void userInfoHead(byte[] dataPackage) {
		UserInfoHead user = PackageBodyUtil.getReturnUserInfoHead(dataPackage);
		// Every arriving user is recorded. Only the one whose ID matches the platform login
		// result, stored by LoginServiceThread, updates the current player's name and game gold.
		// That result must already be in DataCenter, and no refurbish is sent.
		DataCenter.userComes.put(user.getDwUserID() + "", user);
		GpLoginSuccess gpLoginSuccess = (GpLoginSuccess) DataCenter.getDataByKey(GpLoginSuccess.DATA_CENTER_KEY_GP_LOGIN_SUCCESS);
		if (user.getDwUserID() == gpLoginSuccess.getDwUserID()) {
			if (GameActivity.currentPlayer != null) {
				GameActivity.currentPlayer.setName(user.getSzName());
				GameActivity.currentPlayer.setMoney(user.getUserScoreInfo().getlGameGold());
			}
		}
	}

	/**
	 * @description GF_FRAME = 101
	 * @param mainCmdId
	 * @param ph
	 * @param dataPackage
	 */
	public void gfFramePackages(String mainCmdId, PackageHead ph, byte[] dataPackage) {
		if (ph.getwSubCmdID() == 100) {
			gfOption(dataPackage);
		} else if (ph.getwSubCmdID() == 101) {
			gfScene(dataPackage);
		} else if (ph.getwSubCmdID() == 200) {
			gfUserChat(dataPackage);
		} else if (ph.getwSubCmdID() == 300) {
			gfSyMessage(dataPackage);
		}
	}

	/**
	 * @description SUB_GFS_SYSTEM_MESSAGE = 300
	 * @param dataPackage
	 */
	private void gfSyMessage(byte[] dataPackage) {
		SystemMessage systemMessage = PackageBodyUtil.getReturnSystemMessage(dataPackage);
		DataCenter.putData2DataCenter(SystemMessage.DATA_CENTER_KEY_SYSTEM_MESSAGE, systemMessage);

		currentActivity.refurbish(ConstantUtil.DataId.GF_SYSTEM_MESSAGE, systemMessage);
	}

	/**
	 * @description SUB_GF_USER_CHAT = 200
	 * @param dataPackage
	 */
	private void gfUserChat(byte[] dataPackage) {
		GfUserChat gfUserChat = PackageBodyUtil.getReturnGfUserChat(dataPackage);
		currentActivity.refurbish(ConstantUtil.DataId.GF_USER_CHAT, gfUserChat);
	}

	/**
	 * @description SUB_GF_SCENE = 101
	 * @param dataPackage
	 */
	private void gfScene(byte[] dataPackage) {
		// The scene parser is chosen by the status set in gfOption, so an option packet must
		// precede the scene. With status -1 or any other value, the scene is dropped.
		synchronized (gameStatus) {
			if (gameStatus == 0) {
				gStatusFree(dataPackage);
			} else if (gameStatus == 100) {
				gStatusPlaceJetton(dataPackage);
			} else if (gameStatus == 101) {
				gStatusGameEnd(dataPackage);
			}
		}
	}

	/**
	 * @description game status 101: game end
	 * @param dataPackage
	 */
	private void gStatusGameEnd(byte[] dataPackage) {
		StatusPlay statusPlayEnd = PackageBodyUtil.getReturnStatusPlay(dataPackage);
		// Both play scenes queue the total jetton scores for BumperService and differ only in the
		// data ID sent to the activity.
		BumperService.addTask(new Task(ConstantUtil.TaskId.TOTAL_PLACE_JETTON, statusPlayEnd.getlAllJettonScore()));
		currentActivity.refurbish(ConstantUtil.DataId.GF_STATUS_PLAY_END, statusPlayEnd);
	}

	/**
	 * @description game status 100: placing jettons
	 * @param dataPackage
	 */
	private void gStatusPlaceJetton(byte[] dataPackage) {
		StatusPlay statusPlayChip = PackageBodyUtil.getReturnStatusPlay(dataPackage);
		BumperService.addTask(new Task(ConstantUtil.TaskId.TOTAL_PLACE_JETTON, statusPlayChip.getlAllJettonScore()));
		currentActivity.refurbish(ConstantUtil.DataId.GF_STATUS_PLAY_CHIP, statusPlayChip);
	}

	/**
	 * @description game status 0: free
	 * @param dataPackage
	 */
	private void gStatusFree(byte[] dataPackage) {
		StatusFree statusFree = PackageBodyUtil.getReturnStatusFree(dataPackage);
		currentActivity.refurbish(ConstantUtil.DataId.GF_STATUS_FREE, statusFree);
	}

	/**
	 * @description SUB_GF_OPTION = 100
	 * @param dataPackage
	 */
	private void gfOption(byte[] dataPackage) {
		Option option = PackageBodyUtil.getReturnOption(dataPackage);
		DataCenter.putData2DataCenter(Option.DATA_CENTER_KEY_OPTION, option);
		// Sets the status that the next scene packet is parsed by.
		gameStatus = (int) option.getbGameStatus();
	}

	/**
	 * @description MDM_CM_CTRL = 10
	 * @param mainCmdId
	 * @param ph
	 * @param dataPackage
	 */
	public void grSystemMsgPackages(String mainCmdId, PackageHead ph, byte[] dataPackage) {
		// Only sub command 100 is handled, and all other system sub commands are dropped.
		if (ph.getwSubCmdID() == 100) {
			grSyMessage(dataPackage);
		}
	}

	/**
	 * @description SUB_GR_SYSTEM_MESSAGE = 100
	 * @param dataPackage
	 */
	private void grSyMessage(byte[] dataPackage) {
		GrSystemMessage grSystemMessage = PackageBodyUtil.getReturnGrSystemMessage(dataPackage);
		DataCenter.putData2DataCenter(GrSystemMessage.DATA_CENTER_KEY_GR_SYSTEM_MESSAGE, grSystemMessage);

		currentActivity.refurbish(ConstantUtil.DataId.GR_SYSTEM_MESSAGE, grSystemMessage);
	}

}
