// Stand-in for the RFID sled (its MCU, RF module and barcode scanner): it keeps the sled's state and answers each frame
// the host sends with frames in the sled's format, over a serial port (SerialPort.Device) or any stream pair (the
// Bluetooth socket's streams). The host frames are those of the SDK's engine (co.kr.veldazo.sled.SledEngine).
package sledstandin;

import android_serialport_api.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class FakeSled implements SerialPort.Device {
	static final int REG_RF = 0x0700, REG_OEM = 0x1000, REG_CMD = 0xF000, REG_ACC_BANK = 0x0A01,
			REG_ACC_PTR = 0x0A02, REG_ACC_CNT = 0x0A03, REG_ACC_PWD = 0x0A04, REG_ACC_ARG = 0x0A05,
			REG_ACC_DATA = 0x0A10, REG_SEL_ENABLE = 0x0800, REG_SEL_BANK = 0x0801, REG_SEL_PTR = 0x0802,
			REG_SEL_MASK = 0x0804, REG_INV_CFG = 0x0901;

	/** A tag in the field: its four memory banks as 16-bit words. */
	public static final class Tag {
		public final int[][] banks = new int[4][];
		public int rssi = -550;
		public int lockBits;

		public Tag(String epc, String tid, String accessPwd, String killPwd) {
			banks[0] = words(killPwd + accessPwd);
			int[] e = words(epc);
			banks[1] = new int[e.length + 2];
			banks[1][1] = (e.length & 0x1F) << 11;
			System.arraycopy(e, 0, banks[1], 2, e.length);
			banks[2] = words(tid);
			banks[3] = new int[16];
		}

		public String epc() {
			int n = (banks[1][1] >> 11) & 0x1F;
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i < 2 + n && i < banks[1].length; i++) {
				sb.append(String.format("%04X", banks[1][i]));
			}
			return sb.toString();
		}

		int accessPwd() {
			return banks[0][2] << 16 | banks[0][3];
		}

		int killPwd() {
			return banks[0][0] << 16 | banks[0][1];
		}
	}

	public String version = "RFR900-20170512";
	public String bootVersion = "RFRBOOT20160701";
	public String serialNumber = "RFR900W00001234";
	public String btName = "RFR900-SLED";
	public String btVersion = "BT-V1.2.0-2017";
	public String scannerRevision = "SE4710-PAABLS00-001";
	public int battery = 80;
	public int charging;
	public int triggerMode;
	public boolean connected;
	public boolean awake;
	public int buzzerLevel = 1;
	public int buzzerState = 1;
	public int autoSleep;
	public int modeKey = 1;
	public int triggerKey = 1;
	public int batteryInterval;
	public int boardType = 1;
	public boolean scannerEnabled;
	public boolean aim;
	public boolean illumination;
	public String barcode;
	public int symbology;
	public final List<Tag> field = new ArrayList<>();
	public final Map<Integer, Integer> registers = new HashMap<>();
	public final Map<Integer, Integer> scannerParams = new HashMap<>();
	public final Map<Integer, String> presets = new HashMap<>();
	/** SD commands the sled answers with a failure status. */
	public final Set<Integer> failing = new HashSet<>();
	public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
	public int firmwareUpdates;

	private final LinkedBlockingQueue<byte[]> outbox = new LinkedBlockingQueue<>();
	private volatile InputStream in;
	private volatile OutputStream out;
	private volatile boolean running;
	private volatile boolean inventoryRunning;
	private byte link = 3;
	private boolean bluetooth;
	private boolean announced;
	private long expectedSum;
	private Thread reader;
	private Thread writer;

	public FakeSled() {
		defaults();
	}

	private void defaults() {
		registers.put(REG_RF + 22, 0x0203);
		registers.put(REG_RF + 31, 300);
		registers.put(REG_RF + 33, 4);
		registers.put(REG_RF + 26, 0);
		registers.put(REG_RF + 28, 15);
		registers.put(REG_RF + 40, 1);
		registers.put(REG_RF + 19, 0);
		registers.put(REG_RF + 36, 0);
		registers.put(REG_OEM + 11, 2);
		registers.put(REG_OEM + 24, 0);
		registers.put(REG_OEM + 43, 0);
	}

	@Override
	public void attach(InputStream fromHost, OutputStream toHost, int baudrate) {
		start(fromHost, toHost, (byte) 3);
	}

	/** The Bluetooth link: the sled announces its ACK (event 12) before its first answer. */
	public void attachBluetooth(InputStream fromHost, OutputStream toHost) {
		bluetooth = true;
		start(fromHost, toHost, (byte) 4);
	}

	private synchronized void start(InputStream fromHost, OutputStream toHost, byte linkByte) {
		detach();
		in = fromHost;
		out = toHost;
		link = linkByte;
		announced = false;
		running = true;
		outbox.clear();
		reader = new Thread(this::readLoop, "FakeSled-read");
		writer = new Thread(this::writeLoop, "FakeSled-write");
		reader.setDaemon(true);
		writer.setDaemon(true);
		reader.start();
		writer.start();
	}

	@Override
	public synchronized void detach() {
		running = false;
		inventoryRunning = false;
		if (writer != null) {
			writer.interrupt();
		}
	}

	// ---- events the sled sends on its own

	public void pressKey(int key) {
		event(0, key, 0);
	}

	public void releaseKey(int key) {
		event(1, key, 0);
	}

	public void setBattery(int level) {
		battery = level;
		event(2, level, 0);
	}

	public void setMode(int mode) {
		triggerMode = mode;
		event(3, mode, 0);
	}

	private void event(int code, int a, int b) {
		emit(frame(0x63, 0x60, new byte[] { (byte) code, (byte) a, (byte) b, 0 }));
	}

	// ---- the link

	private void readLoop() {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		while (running) {
			try {
				InputStream i = in;
				int n = i.available();
				if (n <= 0) {
					Thread.sleep(2);
					continue;
				}
				n = i.read(chunk, 0, Math.min(n, chunk.length));
				buf.write(chunk, 0, n);
				byte[] all = buf.toByteArray();
				int pos = 0;
				while (all.length - pos >= 5) {
					int len = (all[pos + 3] & 0xFF) << 8 | (all[pos + 4] & 0xFF);
					if (len < 7) {
						pos = all.length;
						break;
					}
					if (all.length - pos < len) {
						break;
					}
					byte[] body = new byte[len - 7];
					System.arraycopy(all, pos + 5, body, 0, body.length);
					handle(all[pos] & 0xFF, body);
					pos += len;
				}
				buf.reset();
				buf.write(all, pos, all.length - pos);
			} catch (IOException e) {
				running = false;
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void writeLoop() {
		while (running) {
			try {
				byte[] f = outbox.take();
				if (bluetooth && !announced) {
					announced = true;
					write(frame(0x63, 0x60, new byte[] { 12, 0, 0, 0 }));
					Thread.sleep(150);
				}
				write(f);
				if (bluetooth) {
					Thread.sleep(5);
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void write(byte[] f) {
		try {
			out.write(f);
			out.flush();
		} catch (IOException e) {
			running = false;
		}
	}

	private void emit(byte[] f) {
		outbox.add(f);
	}

	private byte[] frame(int p0, int p1, byte[] payload) {
		int len = payload.length + 7;
		byte[] f = new byte[len];
		f[0] = (byte) p0;
		f[1] = (byte) p1;
		f[2] = link;
		f[3] = (byte) (len >> 8);
		f[4] = (byte) len;
		System.arraycopy(payload, 0, f, 5, payload.length);
		int sum = 0;
		for (int i = 0; i < len - 2; i++) {
			sum += f[i] & 0xFF;
		}
		f[len - 2] = (byte) (sum >> 8);
		f[len - 1] = (byte) sum;
		return f;
	}

	private void handle(int prefix, byte[] body) {
		if (prefix == 0x53) {
			sledCommand(body);
		} else if (prefix == 0x73) {
			scannerCommand(body);
		} else if (prefix == 0x43) {
			for (int i = 0; i + 8 <= body.length; i += 8) {
				byte[] mac = new byte[8];
				System.arraycopy(body, i, mac, 0, 8);
				macCommand(mac);
			}
		} else if (prefix == 0x63) {
			if (body.length > 0 && body[0] == 0x57) {
				awake = true;
			}
		}
	}

	// ---- SD and SB commands

	private void reply(int cmd, int status, byte[] data) {
		byte[] p = new byte[2 + data.length];
		p[0] = (byte) cmd;
		p[1] = (byte) status;
		System.arraycopy(data, 0, p, 2, data.length);
		emit(frame(0x53, 0x50, p));
	}

	private void replyInt(int cmd, int v) {
		reply(cmd, 0, v >= -128 && v < 128 ? new byte[] { (byte) v }
				: new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v });
	}

	private void replyText(int cmd, String s) {
		reply(cmd, 0, s.getBytes());
	}

	private void sledCommand(byte[] b) {
		int cmd = b[0] & 0xFF;
		int arg = b.length > 1 ? b[1] : 0;
		if (failing.contains(cmd)) {
			reply(cmd, 1, new byte[0]);
			return;
		}
		switch (cmd) {
			case 0: replyText(cmd, version); return;
			case 1: replyInt(cmd, battery); return;
			case 6: replyText(cmd, btName); return;
			case 7: replyInt(cmd, triggerMode); return;
			case 8: replyInt(cmd, connected ? 1 : 0); return;
			case 9: replyText(cmd, serialNumber); return;
			case 17: replyInt(cmd, buzzerLevel); return;
			case 18: replyInt(cmd, autoSleep); return;
			case 19: replyInt(cmd, buzzerState); return;
			case 20: replyInt(cmd, charging); return;
			case 21: replyInt(cmd, modeKey); return;
			case 22: replyInt(cmd, triggerKey); return;
			case 23: replyText(cmd, btVersion); return;
			case 24: replyText(cmd, bootVersion); return;
			case 25: replyInt(cmd, boardType); return;
			case 27: replyInt(cmd, batteryInterval); return;
			case 0x70: connected = true; replyInt(cmd, 0); return;
			case 0x71: connected = false; replyInt(cmd, 0); return;
			case 0xA0:
				buzzerLevel = 1; buzzerState = 1; autoSleep = 0; modeKey = 1; triggerKey = 1; batteryInterval = 0;
				triggerMode = 0; replyInt(cmd, 0); return;
			case 0x89: buzzerState = arg; replyInt(cmd, 0); return;
			case 0x83: btName = new String(b, 1, b.length - 1); replyInt(cmd, 0); return;
			case 0x96: batteryInterval = arg; replyInt(cmd, 0); return;
			case 0x90: triggerMode = arg; replyInt(cmd, 0); return;
			case 0x85: buzzerLevel = arg; replyInt(cmd, 0); return;
			case 0x86: autoSleep = arg; replyInt(cmd, 0); return;
			case 0x93: modeKey = arg; replyInt(cmd, 0); return;
			case 0x94: triggerKey = arg; replyInt(cmd, 0); return;
			case 0xB3: scannerParams.clear(); presets.clear(); replyInt(cmd, 0); return;
			case 0xB4: presets.put(0xB4, Integer.toString(arg)); replyInt(cmd, 0); return;
			case 0xB5: replyInt(cmd, presets.containsKey(0xB4) ? Integer.parseInt(presets.get(0xB4)) : 1); return;
			case 0xB6: presets.put(0xB6, Integer.toString(arg)); replyInt(cmd, 0); return;
			case 0xB7: replyInt(cmd, presets.containsKey(0xB6) ? Integer.parseInt(presets.get(0xB6)) : 0); return;
			case 0xF1: case 0xF4:
				firmware.reset();
				expectedSum = (b[1] & 0xFFL) << 24 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 8 | (b[4] & 0xFF);
				replyInt(cmd, 0);
				return;
			case 0xF2: case 0xF5:
				firmware.write(b, 1, b.length - 1);
				replyInt(cmd, 0);
				return;
			case 0xF3: case 0xF6: {
				long sum = 0;
				for (byte x : firmware.toByteArray()) {
					sum += x & 0xFF;
				}
				boolean ok = (sum & 0xFFFFFFFFL) == expectedSum;
				if (ok) {
					firmwareUpdates++;
				}
				replyInt(cmd, ok ? 0 : 1);
				return;
			}
		}
		if (cmd >= 0xB8 && cmd <= 0xBF) {
			if ((cmd & 1) == 0) {
				presets.put(cmd, new String(b, 1, b.length - 1));
				replyInt(cmd, 0);
			} else {
				String v = presets.get(cmd - 1);
				replyText(cmd, v == null ? "" : v);
			}
			return;
		}
		reply(cmd, 0xFF, new byte[0]);
	}

	// ---- the scanner (SSI packets after a 06 marker)

	private void ssi(int prefix0, int prefix1, int op, byte[] data) {
		byte[] p = new byte[1 + 3 + data.length + 2];
		p[0] = (byte) (4 + data.length);
		p[1] = (byte) op;
		p[2] = 0;
		p[3] = 0;
		System.arraycopy(data, 0, p, 4, data.length);
		int sum = 0;
		for (int i = 0; i < p.length - 2; i++) {
			sum += p[i] & 0xFF;
		}
		int ck = 0x10000 - sum;
		p[p.length - 2] = (byte) (ck >> 8);
		p[p.length - 1] = (byte) ck;
		emit(frame(prefix0, prefix1, p));
	}

	private void scannerCommand(byte[] b) {
		if (b.length < 5 || b[0] != 6) {
			ssi(0x73, 0x70, 0xD1, new byte[] { 1 });
			return;
		}
		int op = b[2] & 0xFF;
		int dataStart = op == 0xC6 ? 6 : 5;
		byte[] data = new byte[Math.max(0, b.length - 2 - dataStart)];
		System.arraycopy(b, dataStart, data, 0, data.length);
		switch (op) {
			case 0xE9: scannerEnabled = true; break;
			case 0xEA: scannerEnabled = false; break;
			case 0xC5: aim = true; break;
			case 0xC4: aim = false; break;
			case 0xC1: illumination = true; break;
			case 0xC0: illumination = false; break;
			case 0xE5: break;
			case 0xA3:
				ssi(0x73, 0x70, 0xA4, scannerRevision.getBytes());
				return;
			case 0xC6:
				if (data.length >= 2) {
					scannerParams.put(paramKey(data, data.length - 1), data[data.length - 1] & 0xFF);
				}
				break;
			case 0xC7: {
				Integer v = scannerParams.get(paramKey(data, data.length));
				byte[] r = new byte[data.length + 2];
				r[0] = (byte) 0xFF;
				System.arraycopy(data, 0, r, 1, data.length);
				r[r.length - 1] = (byte) (v == null ? 0 : v);
				ssi(0x73, 0x70, 0xC6, r);
				return;
			}
			case 0xE4:
				ssi(0x73, 0x70, 0xD0, new byte[0]);
				if (scannerEnabled && barcode != null) {
					byte[] text = barcode.getBytes();
					byte[] r = new byte[1 + text.length];
					r[0] = (byte) symbology;
					System.arraycopy(text, 0, r, 1, text.length);
					ssi(0x83, 0x80, 0xF3, r);
				}
				return;
			default:
				ssi(0x73, 0x70, 0xD1, new byte[] { 6 });
				return;
		}
		ssi(0x73, 0x70, 0xD0, new byte[0]);
	}

	private static int paramKey(byte[] data, int len) {
		int k = 0;
		for (int i = 0; i < len; i++) {
			k = k << 8 | (data[i] & 0xFF);
		}
		return k;
	}

	// ---- the RF module

	private int reg(int addr) {
		Integer v = registers.get(addr);
		return v == null ? 0 : v;
	}

	private void macCommand(byte[] m) {
		int addr = (m[2] & 0xFF) | (m[3] & 0xFF) << 8;
		int value = (m[4] & 0xFF) | (m[5] & 0xFF) << 8 | (m[6] & 0xFF) << 16 | (m[7] & 0xFF) << 24;
		if (m[0] == 0 && m[1] == 0) {
			int v = addr == REG_OEM + 44 ? reg(REG_OEM + 43) / 10 : reg(addr);
			emit(frame(0x43, 0x40, new byte[] { 0, 0, m[2], m[3], (byte) v, (byte) (v >> 8), (byte) (v >> 16),
					(byte) (v >> 24) }));
		} else if (m[0] == 1 && m[1] == 0) {
			if (addr == REG_CMD) {
				runCommand(value);
				return;
			}
			// OEM 43 is the region's power cap in tenths of dBm, 0 for none; the power setting never exceeds it
			int cap = addr == REG_OEM + 43 ? value : reg(REG_OEM + 43);
			if (addr == REG_RF + 31 && cap > 0) {
				value = Math.min(value, cap);
			}
			registers.put(addr, value);
			if (addr == REG_OEM + 43 && cap > 0) {
				registers.put(REG_RF + 31, Math.min(reg(REG_RF + 31), cap));
			}
		} else if (m[0] == 0x40 && m[1] == 3) {
			inventoryRunning = false;
			emit(frame(0x43, 0x40, new byte[] { 0x40, 3, (byte) 0xBF, (byte) 0xFC, (byte) 0xBF, (byte) 0xFC,
					(byte) 0xBF, (byte) 0xFC }));
		} else if ((m[0] & 0xFF) == 0xC0 && m[1] == 2) {
			inventoryRunning = false;
		}
	}

	private static byte[] packet(int type, byte[] payload) {
		int pad = (4 - payload.length % 4) % 4;
		byte[] p = new byte[8 + payload.length + pad];
		p[0] = 1;
		p[1] = (byte) (pad << 6);
		p[2] = (byte) type;
		p[3] = (byte) (type >> 8);
		int words = (payload.length + pad) / 4;
		p[4] = (byte) words;
		p[5] = (byte) (words >> 8);
		System.arraycopy(payload, 0, p, 8, payload.length);
		return p;
	}

	private boolean selected(Tag t) {
		if (reg(REG_SEL_ENABLE) != 1) {
			return true;
		}
		int bank = reg(REG_SEL_BANK);
		StringBuilder mem = new StringBuilder();
		for (int w : t.banks[bank]) {
			mem.append(String.format("%04X", w));
		}
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			mask.append(String.format("%08X", reg(REG_SEL_MASK + i)));
		}
		int start = reg(REG_SEL_PTR) / 4;
		int len = Math.min(reg(0x0803) / 4, mask.length());
		return start + len <= mem.length() && mem.substring(start, start + len).equals(mask.substring(0, len));
	}

	private byte[] tagPacket(Tag t, int round) {
		String epc = t.epc();
		byte[] p = new byte[4 + epc.length() / 2];
		int rssi = t.rssi - round % 3;
		p[0] = (byte) rssi;
		p[1] = (byte) (rssi >> 8);
		p[2] = (byte) (round * 7 % 128);
		p[3] = (byte) (round % 4);
		for (int i = 0; i < epc.length() / 2; i++) {
			p[4 + i] = (byte) Integer.parseInt(epc.substring(i * 2, i * 2 + 2), 16);
		}
		return packet(5, p);
	}

	private void runCommand(int cmd) {
		if (cmd == 0x0F) {
			boolean continuous = (reg(REG_INV_CFG) & 1) != 0;
			inventoryRunning = true;
			new Thread(() -> {
				emitModule(packet(0, new byte[] { 0x0F, 0, 0, 0, 0, 0, 0, 0 }));
				int round = 0;
				do {
					ByteArrayOutputStream pk = new ByteArrayOutputStream();
					for (Tag t : new ArrayList<>(field)) {
						if (selected(t)) {
							byte[] tp = tagPacket(t, round);
							pk.write(tp, 0, tp.length);
						}
					}
					if (pk.size() > 0 && inventoryRunning) {
						emitModule(pk.toByteArray());
					}
					round++;
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						return;
					}
				} while (continuous && inventoryRunning && running);
				if (!continuous && inventoryRunning) {
					inventoryRunning = false;
					emitModule(packet(1, new byte[8]));
				}
			}, "FakeSled-inventory").start();
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] begin = packet(0, new byte[] { (byte) cmd, 0, 0, 0, 0, 0, 0, 0 });
		out.write(begin, 0, begin.length);
		byte[] access = access(cmd);
		out.write(access, 0, access.length);
		byte[] end = packet(1, new byte[8]);
		out.write(end, 0, end.length);
		emitModule(out.toByteArray());
	}

	private void emitModule(byte[] data) {
		emit(frame(0x43, 0x40, data));
	}

	private byte[] accessResult(int error, int[] words) {
		byte[] p = new byte[4 + words.length * 2];
		p[0] = (byte) error;
		p[2] = (byte) words.length;
		p[3] = (byte) (words.length >> 8);
		for (int i = 0; i < words.length; i++) {
			p[4 + i * 2] = (byte) (words[i] >> 8);
			p[5 + i * 2] = (byte) words[i];
		}
		return packet(6, p);
	}

	private byte[] access(int cmd) {
		Tag tag = null;
		for (Tag t : field) {
			if (selected(t)) {
				tag = t;
				break;
			}
		}
		if (tag == null) {
			return accessResult(13, new int[0]);
		}
		int bank = reg(REG_ACC_BANK);
		int ptr = reg(REG_ACC_PTR);
		int cnt = reg(REG_ACC_CNT);
		int pwd = reg(REG_ACC_PWD);
		int arg = reg(REG_ACC_ARG);
		// no password (0) leaves the tag open; a wrong one is refused
		if (pwd != 0 && pwd != tag.accessPwd()) {
			return accessResult(14, new int[0]);
		}
		if (bank < 0 || bank > 3) {
			return accessResult(7, new int[0]);
		}
		int[] mem = tag.banks[bank];
		switch (cmd) {
			case 0x10: {
				if (ptr + cnt > mem.length) {
					return accessResult(3, new int[0]);
				}
				int[] w = new int[cnt];
				System.arraycopy(mem, ptr, w, 0, cnt);
				return accessResult(0, w);
			}
			case 0x11:
			case 0x14: {
				// the Gen2 lock bits from the high end: kill and access password, EPC, TID, user, each a write lock
				// then a permalock; a write-locked bank takes writes once the tag's access password was given
				int lock = bank == 0 && ptr < 2 ? 9 : 7 - bank * 2;
				if ((tag.lockBits >> lock & 1) != 0 && pwd != tag.accessPwd()) {
					return accessResult(4, new int[0]);
				}
				// A write past the end of a bank lengthens the bank here, unlike a physical Gen2
				// tag, whose banks have a fixed size and which answers such a write with a
				// memory-overrun error.
				if (ptr + cnt > mem.length) {
					int[] bigger = new int[ptr + cnt];
					System.arraycopy(mem, 0, bigger, 0, mem.length);
					tag.banks[bank] = mem = bigger;
				}
				for (int i = 0; i < cnt; i++) {
					mem[ptr + i] = reg(REG_ACC_DATA + i) & 0xFFFF;
				}
				return accessResult(0, new int[0]);
			}
			case 0x15: {
				if (ptr + cnt > mem.length) {
					return accessResult(3, new int[0]);
				}
				for (int i = 0; i < cnt; i++) {
					mem[ptr + i] = 0;
				}
				return accessResult(0, new int[0]);
			}
			case 0x12: {
				int kill = reg(REG_ACC_DATA) << 16 | reg(REG_ACC_DATA + 1);
				if (tag.killPwd() == 0) {
					return accessResult(5, new int[0]);
				}
				if (kill != tag.killPwd()) {
					return accessResult(14, new int[0]);
				}
				field.remove(tag);
				return accessResult(0, new int[0]);
			}
			case 0x13: {
				// the payload is the 10-bit mask over the 10-bit action: only the masked bits take the action's value
				int mask = arg >> 10 & 0x3FF;
				tag.lockBits = tag.lockBits & ~mask | arg & mask;
				return accessResult(0, new int[0]);
			}
			case 0x16:
				tag.lockBits |= arg << 10;
				return accessResult(0, new int[0]);
			case 0x17:
				return accessResult(0, new int[] { arg, bank });
			default:
				return accessResult(7, new int[0]);
		}
	}

	static int[] words(String hex) {
		int[] w = new int[hex.length() / 4];
		for (int i = 0; i < w.length; i++) {
			w[i] = Integer.parseInt(hex.substring(i * 4, i * 4 + 4), 16);
		}
		return w;
	}
}
