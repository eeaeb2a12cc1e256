/*
 * Stand-in for the Bumper game's login server and room server (the real servers can't be had).
 * One small program: a login server and a room server on 127.0.0.1, speaking the protocol as the
 * client writes and reads it: the 8-byte head (PackageHeadUtil), CmYEncrypt with its own key per
 * direction, little-endian C-struct bodies (UnitUtil). Its accounts hold gold, bank money and a bank
 * password, and every answer comes from that state.
 *
 * Run: java bumperserver.BumperServer [loginPort]   (default 9181), then start the client with
 * -Dbumper.login=127.0.0.1:<loginPort>. Tests use start(0, false) and drive the rounds with next().
 */
package bumperserver;

import com.norririx.MoveStation_Android.Util.LebaInfo;
import com.quasalor.bumper.struct.bumper.GameEnd;
import com.quasalor.bumper.struct.common.PackageHead;
import com.quasalor.bumper.util.CmYEncrypt;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.MD5;
import com.quasalor.bumper.util.PackageHeadUtil;
import com.quasalor.bumper.util.UnitUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class BumperServer {

	public static final int FREE = 0, BETTING = 100, END = 101;

	public static class Account {
		public final int userId;
		public final String name;
		public String password;
		public String bankPassword; // MD5 text, as the client sends it
		public long gold, bank;
		public byte member;
		public short chair = -1;
		public final long[] bets = new long[9];

		Account(int userId, String name, String password, String bankPassword, long gold, long bank, int member) {
			this.userId = userId;
			this.name = name;
			this.password = password;
			this.bankPassword = MD5.encode(bankPassword);
			this.gold = gold;
			this.bank = bank;
			this.member = (byte) member;
		}

		public long betTotal() {
			long t = 0;
			for (long b : bets) t += b;
			return t;
		}
	}

	public final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	/** The other player, seated in the room without a connection. */
	public final Account other;
	public long minGold = 100, applyCondition = 100000, areaLimit = 10000000;
	public int freeTime = 5, betTime = 15, endTime = 15;
	/** Card of the next round, 1 to 32; 0 draws one at random. */
	public int nextCard;
	/** Wire area the other player bets 1 000 on when betting opens, 1 to 8; 0 draws one at random. */
	public int otherArea;
	/** The table starts as if a round had just ended: the first next() opens the free phase. */
	public volatile int phase = END;
	public short banker = -1;
	private int lastCard = 1;

	private final List<Conn> players = new CopyOnWriteArrayList<Conn>();
	private final List<Account> applicants = new ArrayList<Account>();
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
	private final long[] areaTotals = new long[9];
	private final Random random = new Random();
	private ServerSocket login, room;
	private volatile boolean running;

	public BumperServer() {
		add(new Account(1001, new LebaInfo().getUserId(), "LOGIN_PASSWORD_PLACEHOLDER", "123456", 1000000, 500000, 1));
		other = add(new Account(1002, "路人甲", "passer", "654321", 2000000, 0, 1));
		other.chair = 1;
		add(new Account(1003, "guest", "guest", "guest", 5000, 0, 0));
	}

	private Account add(Account a) {
		accounts.put(a.userId, a);
		return a;
	}

	public Account account(String name) {
		for (Account a : accounts.values())
			if (a.name.equals(name)) return a;
		return null;
	}

	public static void main(String[] args) throws Exception {
		BumperServer s = new BumperServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 9181, true);
		System.out.println("login server 127.0.0.1:" + s.loginPort() + ", room server 127.0.0.1:" + s.roomPort());
		System.out.println("client setting: -Dbumper.login=127.0.0.1:" + s.loginPort());
	}

	/** Binds both servers; the room gets a port below 32768, since the client keeps it in a short. */
	public void start(int loginPort, boolean timedRounds) throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		login = new ServerSocket(loginPort, 50, lo);
		// Ephemeral ports lie above 32767 on most systems: try free ones below it.
		for (room = null; room == null;) {
			try {
				room = new ServerSocket(16384 + random.nextInt(16384), 50, lo);
			} catch (IOException e) {
			}
		}
		running = true;
		accept(login, false);
		accept(room, true);
		if (timedRounds) {
			new Thread() {
				public void run() {
					while (running) {
						next();
						int secs = phase == FREE ? freeTime : phase == BETTING ? betTime : endTime;
						try {
							Thread.sleep(secs * 1000L);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}.start();
		}
	}

	public void stop() {
		running = false;
		try {
			login.close();
			room.close();
			for (Socket s : sockets) s.close();
		} catch (IOException e) {
		}
	}

	public int loginPort() {
		return login.getLocalPort();
	}

	public int roomPort() {
		return room.getLocalPort();
	}

	public synchronized int playerCount() {
		return players.size();
	}

	private void accept(final ServerSocket ss, final boolean isRoom) {
		new Thread() {
			public void run() {
				while (running) {
					try {
						Socket s = ss.accept();
						sockets.add(s);
						new Thread(new Conn(s, isRoom)).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}.start();
	}

	// ---- rounds: free (100/99), betting (100/100), end (100/102) ----

	/** Moves the table to its next phase. */
	public synchronized void next() {
		if (phase == END) {
			startFree();
		} else if (phase == FREE) {
			startBetting();
		} else {
			endRound();
		}
	}

	private void startFree() {
		phase = FREE;
		if (banker == -1 && !applicants.isEmpty()) {
			Account a = applicants.remove(0);
			banker = a.chair;
			broadcast(100, 104, changeBanker(a.gold));
		}
		for (Conn c : players) {
			c.send(0, 1, new byte[0]);
			c.send(100, 99, new byte[] { (byte) Math.min(freeTime, 127) });
		}
	}

	private void startBetting() {
		phase = BETTING;
		java.util.Arrays.fill(areaTotals, 0);
		for (Account a : accounts.values()) java.util.Arrays.fill(a.bets, 0);
		Account b = bankerAccount();
		for (Conn c : players) {
			byte[] body = new byte[32];
			put(body, 0, UnitUtil.long2LongLong(b == null ? 0 : b.gold));
			put(body, 8, UnitUtil.long2LongLong(c.acc.gold));
			put(body, 16, UnitUtil.short2Word(banker));
			body[18] = (byte) Math.min(betTime, 127);
			c.send(100, 100, body);
		}
		if (other.chair != banker) bet(other, otherArea > 0 ? otherArea : 1 + random.nextInt(8), 1000);
	}

	private void endRound() {
		phase = END;
		int card = lastCard = nextCard > 0 ? nextCard : 1 + random.nextInt(32);
		nextCard = 0;
		// The card's car, as the client numbers cars, and that car's wire area.
		int win = CommonUtil.switchIndex((card - 1) % 8 + 1);
		Account b = bankerAccount();
		long bankerScore = 0;
		Map<Account, long[]> results = new LinkedHashMap<Account, long[]>();
		for (Account a : accounts.values()) {
			if (a.chair < 0 || a == b) continue;
			GameEnd rule = new GameEnd();
			rule.setCbTableCardArray((byte) card);
			rule.setlUserReturnScore(a.bets[win]);
			long score = rule.getlUserReturn() - a.betTotal();
			a.gold += score;
			bankerScore -= score;
			results.put(a, new long[] { score, a.bets[win] });
		}
		if (b != null) b.gold += bankerScore;
		for (Conn c : players) {
			long[] r = results.containsKey(c.acc) ? results.get(c.acc) : new long[2];
			byte[] body = new byte[48];
			body[0] = (byte) Math.min(endTime, 127);
			body[1] = (byte) card;
			put(body, 8, UnitUtil.long2LongLong(bankerScore));
			put(body, 16, UnitUtil.long2LongLong(bankerScore));
			put(body, 24, UnitUtil.long2LongLong(r[0]));
			put(body, 32, UnitUtil.long2LongLong(r[1]));
			c.send(100, 102, body);
		}
		for (Account a : accounts.values())
			if (a.chair >= 0) broadcast(2, 102, userScore(a));
	}

	private Account bankerAccount() {
		for (Account a : accounts.values())
			if (banker >= 0 && a.chair == banker) return a;
		return null;
	}

	private boolean seated(short chair) {
		for (Account a : accounts.values())
			if (a.chair == chair) return true;
		return false;
	}

	private synchronized boolean bet(Account a, int area, long score) {
		if (phase != BETTING || area < 1 || area > 8 || a.chair == banker || score <= 0
				|| areaTotals[area] + score > areaLimit || a.betTotal() + score > a.gold) {
			return false;
		}
		a.bets[area] += score;
		areaTotals[area] += score;
		byte[] body = new byte[12];
		put(body, 0, UnitUtil.long2LongLong(score));
		put(body, 8, UnitUtil.short2Word(a.chair));
		body[10] = (byte) area;
		broadcast(100, 101, body);
		return true;
	}

	private void broadcast(int main, int sub, byte[] body) {
		for (Conn c : players) c.send(main, sub, body);
	}

	// ---- bodies the client reads ----

	private byte[] changeBanker(long score) {
		byte[] body = new byte[16];
		put(body, 0, UnitUtil.short2Word(banker));
		put(body, 8, UnitUtil.long2LongLong(score));
		return body;
	}

	private static byte[] tagUserScore(Account a) {
		byte[] s = new byte[48];
		put(s, 8, UnitUtil.long2LongLong(a.gold));
		put(s, 16, UnitUtil.long2LongLong(a.bank));
		return s;
	}

	private static byte[] userInfo(Account a) {
		byte[] sign = gb2312("一起来碰碰车");
		byte[] body = new byte[184 + sign.length];
		put(body, 4, UnitUtil.int2Dword(a.userId));
		put(body, 8, UnitUtil.int2Dword(a.userId));
		body[29] = a.member;
		body[31] = (byte) (a.chair < 0 ? 1 : 2);
		put(body, 32, UnitUtil.short2Word((short) (a.chair < 0 ? -1 : 0)));
		put(body, 34, UnitUtil.short2Word(a.chair));
		put(body, 40, tagUserScore(a));
		put(body, 148, gb2312(a.name));
		put(body, 180, UnitUtil.short2Word((short) sign.length));
		put(body, 182, UnitUtil.short2Word((short) 9));
		put(body, 184, sign);
		return body;
	}

	private static byte[] userStatus(Account a, int status) {
		byte[] body = new byte[9];
		put(body, 0, UnitUtil.int2Dword(a.userId));
		put(body, 6, UnitUtil.short2Word(a.chair));
		body[8] = (byte) status;
		return body;
	}

	private static byte[] userScore(Account a) {
		byte[] body = new byte[56];
		put(body, 4, UnitUtil.int2Dword(a.userId));
		put(body, 8, tagUserScore(a));
		return body;
	}

	/** Type 2 shows a toast, type 8 adds a line to the transfer log. */
	private static byte[] message(int type, String text) {
		byte[] t = gb2312(text);
		byte[] body = new byte[4 + t.length];
		put(body, 0, UnitUtil.short2Word((short) type));
		put(body, 2, UnitUtil.short2Word((short) t.length));
		put(body, 4, t);
		return body;
	}

	private static byte[] error(String text) {
		byte[] t = gb2312(text);
		byte[] body = new byte[4 + t.length];
		put(body, 0, UnitUtil.int2Dword(1));
		put(body, 4, t);
		return body;
	}

	private byte[] scene() {
		Account b = bankerAccount();
		byte[] body = new byte[phase == FREE ? 88 : 264];
		int o = 24;
		if (phase == FREE) {
			body[0] = (byte) freeTime;
			put(body, 2, UnitUtil.short2Word(banker));
			put(body, 32, UnitUtil.long2LongLong(applyCondition));
			put(body, 40, UnitUtil.long2LongLong(areaLimit));
		} else {
			for (int i = 1; i < 9; i++) put(body, 8 * i, UnitUtil.long2LongLong(areaTotals[i]));
			put(body, 152, UnitUtil.long2LongLong(applyCondition));
			put(body, 160, UnitUtil.long2LongLong(areaLimit));
			body[168] = (byte) lastCard;
			body[169] = (byte) (phase == BETTING ? betTime : endTime);
			body[170] = (byte) phase;
			put(body, 172, UnitUtil.short2Word(banker));
			o = 184;
		}
		put(body, o, UnitUtil.long2LongLong(b == null ? 0 : b.gold));
		put(body, phase == FREE ? 52 : 228, gb2312("碰碰车"));
		return body;
	}

	static void put(byte[] dst, int at, byte[] src) {
		System.arraycopy(src, 0, dst, at, src.length);
	}

	static byte[] gb2312(String s) {
		try {
			return s.getBytes("GB2312");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static String text(byte[] f, int from, int to, String charset) throws IOException {
		int end = from;
		while (end < Math.min(to, f.length) && f[end] != 0) end++;
		return new String(f, from, end - from, charset);
	}

	static long longLongAt(byte[] f, int at) {
		byte[] b = new byte[8];
		System.arraycopy(f, at, b, 0, 8);
		return UnitUtil.longLong2long(b);
	}

	static int dwordAt(byte[] f, int at) {
		return UnitUtil.dword2Int(new byte[] { f[at], f[at + 1], f[at + 2], f[at + 3] });
	}

	// ---- one connection ----

	private class Conn implements Runnable {
		final Socket s;
		final boolean isRoom;
		final CmYEncrypt cipher = new CmYEncrypt();
		OutputStream out;
		Account acc;

		Conn(Socket s, boolean isRoom) {
			this.s = s;
			this.isRoom = isRoom;
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				out = s.getOutputStream();
				while (running) {
					byte[] f = new byte[4];
					in.readFully(f);
					int size = UnitUtil.word2Short(new byte[] { f[2], f[3] }) & 0xffff;
					byte[] block = new byte[size - 4];
					in.readFully(block);
					f = java.util.Arrays.copyOf(f, size);
					put(f, 4, cipher.decryptBuffer(block, block.length));
					int main = UnitUtil.word2Short(new byte[] { f[4], f[5] });
					int sub = UnitUtil.word2Short(new byte[] { f[6], f[7] });
					if (isRoom ? !room(main, sub, f) : !login(main, sub, f)) break;
				}
			} catch (IOException e) {
			}
			leave();
		}

		synchronized void send(int main, int sub, byte[] body) {
			byte[] head = PackageHeadUtil.toPackageHead(new PackageHead((short) (8 + body.length), (short) main, (short) sub));
			byte[] block = new byte[4 + body.length];
			put(block, 0, new byte[] { head[4], head[5], head[6], head[7] });
			put(block, 4, body);
			byte[] f = new byte[8 + body.length];
			put(f, 0, new byte[] { head[0], head[1], head[2], head[3] });
			put(f, 4, cipher.encryptBuffer(block, block.length));
			try {
				out.write(f);
				out.flush();
			} catch (IOException e) {
			}
		}

		/** Logon by account (1/1): 1/100, the room list (2/103), the notice (3/101), 1/102 last. */
		boolean login(int main, int sub, byte[] f) throws IOException {
			if (main != 1 || sub != 1) return true;
			Account a = account(text(f, 12, 44, "GB2312"));
			if (a == null || !a.password.equals(text(f, 44, 77, "UTF-8"))) {
				send(1, 101, error("帐号或密码错误"));
				return false;
			}
			byte[] ok = new byte[33];
			ok[3] = a.member;
			put(ok, 4, UnitUtil.int2Dword(a.userId));
			put(ok, 8, UnitUtil.int2Dword(a.userId));
			put(ok, 20, UnitUtil.int2Dword((int) a.bank));
			put(ok, 24, UnitUtil.int2Dword((int) a.gold));
			send(1, 100, ok);
			byte[] r = new byte[52];
			put(r, 0, UnitUtil.short2Word((short) 1));
			put(r, 2, UnitUtil.short2Word((short) 5021));
			put(r, 4, UnitUtil.short2Word((short) 1));
			put(r, 8, UnitUtil.short2Word((short) roomPort()));
			put(r, 12, room.getInetAddress().getAddress());
			put(r, 16, UnitUtil.int2Dword(playerCount()));
			put(r, 20, gb2312("碰碰车一号房"));
			send(2, 103, r);
			byte[] notice = gb2312("欢迎来到碰碰车，祝您好运！");
			byte[] n = new byte[2 + notice.length];
			put(n, 0, UnitUtil.short2Word((short) notice.length));
			put(n, 2, notice);
			send(3, 101, n);
			send(1, 102, new byte[0]);
			return true;
		}

		boolean room(int main, int sub, byte[] f) throws IOException {
			synchronized (BumperServer.this) {
				if (main == 1 && sub == 2) {
					Account a = accounts.get(dwordAt(f, 16));
					if (a == null || !MD5.encode(a.password).equals(text(f, 20, 56, "UTF-8"))) {
						send(1, 101, error("用户名或密码错误"));
						return false;
					}
					acc = a;
					send(1, 100, UnitUtil.int2Dword(a.userId));
					send(2, 100, userInfo(a));
					for (Account o : accounts.values())
						if (o.chair >= 0 && o != a) send(2, 100, userInfo(o));
					send(1, 102, new byte[0]);
				} else if (acc == null) {
					return false;
				} else if (main == 2 && sub == 1) {
					if (acc.gold < minGold) {
						send(2, 103, gb2312("您的金币少于" + minGold + "，不能坐下"));
						return true;
					}
					acc.chair = -1;
					short chair = 0;
					while (seated(chair)) chair++;
					acc.chair = chair;
					players.add(this);
					broadcast(2, 100, userInfo(acc));
					broadcast(2, 101, userStatus(acc, 2));
					byte[] vip = new byte[8];
					put(vip, 0, UnitUtil.int2Dword(acc.userId));
					vip[4] = acc.member;
					vip[5] = 2;
					put(vip, 6, UnitUtil.short2Word((short) (acc.member > 0 ? 30 : 0)));
					send(2, 105, vip);
				} else if (main == 101 && sub == 1) {
					send(101, 100, new byte[] { (byte) phase, 0 });
					send(101, 101, scene());
				} else if (main == 100 && sub == 1) {
					long score = longLongAt(f, 16);
					if (!bet(acc, f[8], score)) {
						byte[] body = new byte[16];
						put(body, 0, UnitUtil.short2Word(acc.chair));
						body[2] = f[8];
						put(body, 8, UnitUtil.long2LongLong(score));
						send(100, 107, body);
					}
				} else if (main == 100 && sub == 2) {
					if (acc.gold < applyCondition || acc.chair == banker || applicants.contains(acc)) {
						send(101, 300, message(2, "申请上庄需要" + applyCondition + "金币"));
					} else {
						applicants.add(acc);
						broadcast(100, 103, UnitUtil.short2Word(acc.chair));
					}
				} else if (main == 100 && sub == 3) {
					if (applicants.remove(acc)) {
						send(101, 300, message(2, "已取消上庄申请"));
					} else if (acc.chair == banker && phase == FREE) {
						banker = -1;
						broadcast(100, 104, changeBanker(0));
					}
				} else if (main == 101 && sub == 200) {
					byte[] t = gb2312(text(f, 24, f.length, "GB2312"));
					byte[] body = new byte[16 + t.length];
					put(body, 0, UnitUtil.short2Word((short) t.length));
					put(body, 8, UnitUtil.int2Dword(acc.userId));
					put(body, 16, t);
					broadcast(101, 200, body);
				} else if (main == 103) {
					bank(sub, f);
				} else if (main == 102 && sub == 556) {
					int charge = dwordAt(f, 8);
					String phone = text(f, 12, 44, "UTF-8");
					long cost = charge * 12000L * (100 - 5 * Math.min(acc.member, 2)) / 100;
					if ((charge == 20 || charge == 50 || charge == 100) && phone.matches("\\d{11}") && cost <= acc.gold) {
						acc.gold -= cost;
						send(2, 102, userScore(acc));
						send(10, 100, message(2, charge + "元话费将充入" + phone));
					} else {
						send(10, 100, message(2, "兑换失败"));
					}
				} else if (main == 2 && sub == 4) {
					return false;
				}
				return true;
			}
		}

		/** Bank: deposit 450, withdraw 451, password 452, transfer 453. */
		void bank(int sub, byte[] f) throws IOException {
			long v = longLongAt(f, 8);
			String answer;
			if (sub == 450) {
				if (v <= 0 || v > acc.gold - acc.betTotal()) {
					answer = "存款失败，金币不足";
				} else {
					acc.gold -= v;
					acc.bank += v;
					answer = "存入银行" + v + "金币";
				}
			} else if (sub == 452) {
				if (!acc.bankPassword.equals(text(f, 8, 41, "UTF-8"))) {
					answer = "原密码错误";
				} else {
					acc.bankPassword = text(f, 41, 74, "UTF-8");
					answer = "银行密码已修改";
				}
			} else {
				Account to = sub == 453 ? accounts.get(dwordAt(f, 16)) : acc;
				String pw = sub == 453 ? text(f, 20, 53, "UTF-8") : text(f, 16, 49, "UTF-8");
				if (!acc.bankPassword.equals(pw)) {
					answer = "银行密码错误";
				} else if (to == null || v <= 0 || v > acc.bank) {
					answer = "银行存款不足";
				} else if (sub == 451) {
					acc.bank -= v;
					acc.gold += v;
					answer = "从银行取出" + v + "金币";
				} else {
					acc.bank -= v;
					to.bank += v;
					answer = "转账成功";
					send(10, 100, message(8, "向" + to.name + "(" + to.userId + ")转账" + v + "金币"));
					if (to.chair >= 0) broadcast(2, 102, userScore(to));
				}
			}
			send(2, 102, userScore(acc));
			send(10, 100, message(2, answer));
		}

		void leave() {
			synchronized (BumperServer.this) {
				if (acc != null && players.remove(this)) {
					applicants.remove(acc);
					if (banker == acc.chair) {
						banker = -1;
						broadcast(100, 104, changeBanker(0));
					}
					broadcast(2, 101, userStatus(acc, 0));
					acc.chair = -1;
				}
			}
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
