package co.kr.veldazo.sled;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Locale;

/**
 * The engine shared by SerProtocol (serial sled) and BTProtocol (Bluetooth sled).
 *
 * Host-to-sled frames mirror the sled-to-host ones: a two-byte prefix, the link byte (3 serial,
 * 4 Bluetooth), the total length big-endian, the payload and the 16-bit byte sum big-endian.
 * "SP" carries SD/SB sled commands ([cmd][data]; reply [cmd][status][data], status 0xFF is
 * unsupported) and the sled firmware packets, "sp" the scanner packets of BarcodePacketBuilder,
 * "C@" the 8-byte MAC commands of the RF module, "c`" link control ([6] ACK, [0x15] NAK,
 * [0x57] wake, [5 b] inventory state answer).
 *
 * RF module: register read 00 00 aL aH (reply 00 00 aL aH v0..v3, LE), register write
 * 01 00 aL aH v0..v3, abort 40 03 (reply 40 03 BF FC BF FC BF FC). Writing a command code to
 * REG_CMD starts it; the module answers with packets [1][flags][type LE16][len LE16 words][0 0]
 * + payload: BEGIN, TAG (rssi x10 LE16, phase, channel, PC+EPC padded), ACCESS (error, word
 * count LE16, data padded) and END (status LE32). RF setting n is register REG_RF + n and OEM
 * address a is register REG_OEM + a.
 */
abstract class SledEngine extends SledProtocol {
	static final String TAG = "SledEngine";

	static final int REG_RF = 0x0700;
	static final int REG_OEM = 0x1000;
	static final int REG_CMD = 0xF000;
	static final int REG_ACC_BANK = 0x0A01, REG_ACC_PTR = 0x0A02, REG_ACC_CNT = 0x0A03, REG_ACC_PWD = 0x0A04,
			REG_ACC_ARG = 0x0A05, REG_ACC_DATA = 0x0A10;
	static final int REG_SEL_ENABLE = 0x0800, REG_SEL_BANK = 0x0801, REG_SEL_PTR = 0x0802, REG_SEL_LEN = 0x0803,
			REG_SEL_MASK = 0x0804;
	static final int REG_INV_CFG = 0x0901;
	static final int CMD_INVENTORY = 0x0F, CMD_READ = 0x10, CMD_WRITE = 0x11, CMD_KILL = 0x12, CMD_LOCK = 0x13,
			CMD_BLOCK_WRITE = 0x14, CMD_BLOCK_ERASE = 0x15, CMD_BLOCK_PERMALOCK = 0x16, CMD_TAM = 0x17;
	static final int PKT_BEGIN = 0, PKT_END = 1, PKT_TAG = 5, PKT_ACCESS = 6;

	static final int ST_IDLE = 0, ST_INVENTORY = 2, ST_ACCESS = 4, ST_WAIT = 16, ST_REG_READ = 512;

	private static final int SCANNER_REPLY = 0x100;
	private final byte link;
	private final Object replyLock = new Object();
	private byte[] reply;
	private int replyCmd = -1;
	private boolean timedOut;
	private int regValue;
	private int accessMsg;
	private boolean accessDone;
	private StringBuilder accessData = new StringBuilder();
	private int accessError;
	private boolean locating;
	private boolean phaseFreq;
	private boolean continuous;
	private boolean updating;
	private int stopResult;
	private int progressMsg = 49;
	private boolean sledAvailable;
	private byte[] lastFrame;
	private SledEventReceiver eventReceiver;
	protected final Handler internalHandler;

	protected SledEngine(Context context, Handler handler, int link) {
		this.link = (byte) link;
		this.context = context;
		this.uiHandler = handler;
		this.sender = new SledSettings();
		this.scanner = new MacCommands();
		this.barcodeBuilder = new BarcodePacketBuilder();
		this.packetSender = new BarcodeParser();
		this.channel = new MemValues();
		this.connection = new OperationStats();
		this.selectionCriteria = new SelectionCriterias();
		internalHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onInternalMessage(msg);
			}
		};
	}

	// ---- the link, given by each transport

	protected abstract void transmit(byte[] frame);

	protected abstract long replyTimeout();

	/** SledEventReceiver and BluetoothInterface messages. */
	protected void onInternalMessage(Message msg) {
		switch (msg.what) {
			case 2:
				// low sled battery during an inventory: it stops with LOW_BATTERY
				if (getStatus() == ST_INVENTORY) {
					stopResult = -12;
					stopInventory();
				}
				break;
			case 9:
				notifyProgress(1, 51, 0, null);
				break;
			case 20:
				notifyProgress(1, 41, 0, null);
				break;
			case 21:
				notifyProgress(1, 42, 0, null);
				break;
		}
	}

	protected final byte[] frame(int p0, int p1, byte[] payload) {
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

	protected final void send(int p0, int p1, byte[] payload) {
		byte[] f = frame(p0, p1, payload);
		lastFrame = f;
		transmit(f);
	}

	protected final void sendMac(byte[] mac) {
		send(0x43, 0x40, mac);
	}

	protected final void sendCachedCommand() {
		if (lastFrame != null) {
			transmit(lastFrame);
		}
	}

	// ---- open and close

	protected void openCommon() {
		ready = true;
		sledAvailable = true;
		if (eventReceiver == null) {
			eventReceiver = new SledEventReceiver(context, internalHandler);
		}
		eventReceiver.registerReceiver();
		resumeBarcode(null);
	}

	protected void closeCommon() {
		ready = false;
		sledAvailable = false;
		if (eventReceiver != null) {
			eventReceiver.unregisterReceiver();
		}
		pauseBarcode();
		state = ST_IDLE;
	}

	protected final boolean isSledAvailable() {
		return sledAvailable;
	}

	protected final boolean isUpdatingFirmware() {
		return updating;
	}

	protected void reinitCommon(Context c, Handler h) {
		context = c;
		uiHandler = h;
		if (statusChecker != null) {
			statusChecker.reInit(c, this);
			statusChecker.registerReceiver();
		}
	}

	// ---- SD and SB commands

	private byte[] exchange(int p0, int p1, byte[] payload, int waitState) {
		synchronized (sendLock) {
			synchronized (replyLock) {
				reply = null;
				replyCmd = p0 == 0x73 ? SCANNER_REPLY : payload[0] & 0xFF;
				timedOut = false;
			}
			int before = state;
			state = waitState;
			send(p0, p1, payload);
			ResponseTimeoutThread watchdog = new ResponseTimeoutThread(this, replyTimeout());
			watchdog.start();
			long limit = System.currentTimeMillis() + replyTimeout() + 2000;
			synchronized (replyLock) {
				while (reply == null && !timedOut && watchdog.isAlive() && System.currentTimeMillis() < limit) {
					try {
						replyLock.wait(5);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			watchdog.requestStop();
			byte[] r;
			synchronized (replyLock) {
				r = reply;
				reply = null;
				replyCmd = -1;
			}
			if (state == waitState) {
				state = before == waitState ? ST_IDLE : before;
			}
			return r;
		}
	}

	private void deliverReply(byte[] data) {
		synchronized (replyLock) {
			if (replyCmd >= 0 && data.length >= 2 && (data[0] & 0xFF) == replyCmd) {
				reply = data;
				if (state == ST_WAIT || state == 65552 || state == 65568) {
					state = ST_IDLE;
				}
				replyLock.notifyAll();
			}
		}
	}

	/** "SP" frame from the sled: [5] cmd, [6] status, [7..len-2] data. */
	protected final void onSledReply(byte[] f) {
		int len = f.length - 7;
		if (len < 2) {
			return;
		}
		byte[] body = new byte[len];
		System.arraycopy(f, 5, body, 0, len);
		deliverReply(body);
	}

	private static int toValue(byte[] r) {
		if (r == null) {
			return -32;
		}
		if ((r[1] & 0xFF) == 0xFF) {
			return 255;
		}
		if (r[1] != 0) {
			return -1;
		}
		int v = 0;
		for (int i = 2; i < r.length; i++) {
			v = (v << 8) | (r[i] & 0xFF);
		}
		if (r.length == 3) {
			v = r[2];
		}
		return v;
	}

	private static String toText(byte[] r) {
		if (r == null) {
			return Integer.toString(-32);
		}
		if ((r[1] & 0xFF) == 0xFF) {
			return Integer.toString(255);
		}
		if (r[1] != 0) {
			return Integer.toString(-1);
		}
		return new String(r, 2, r.length - 2);
	}

	private static byte[] join(byte cmd, byte[] data) {
		byte[] p = new byte[1 + (data == null ? 0 : data.length)];
		p[0] = cmd;
		if (data != null) {
			System.arraycopy(data, 0, p, 1, data.length);
		}
		return p;
	}

	protected final int processSdCommand(byte cmd) {
		int waitState = cmd == 112 ? 65552 : cmd == 113 ? 65568 : ST_WAIT;
		return toValue(exchange(0x53, 0x50, new byte[] { cmd }, waitState));
	}

	protected final String processSdCommandString(byte cmd) {
		return toText(exchange(0x53, 0x50, new byte[] { cmd }, ST_WAIT));
	}

	protected final int processSdCommandWithParam(byte cmd, byte data) {
		return toValue(exchange(0x53, 0x50, new byte[] { cmd, data }, ST_WAIT));
	}

	protected final int processSdCommandWithData(byte cmd, byte[] data) {
		return toValue(exchange(0x53, 0x50, join(cmd, data), ST_WAIT));
	}

	/** Scanner operations go as BarcodePacketBuilder packets; the other SB codes are sled settings. */
	private static boolean isScannerOp(byte cmd) {
		int c = cmd & 0xFF;
		return c == 0xE9 || c == 0xEA || c == 0xC5 || c == 0xC4 || c == 0xC1 || c == 0xC0 || c == 0xE4 || c == 0xE5
				|| c == 0xC7 || c == 0xC6 || c == 0xA3;
	}

	protected final int processSbCommand(byte cmd) {
		return processSbCommandWithData(cmd, null);
	}

	protected final int processSbCommandWithData(byte cmd, byte[] data) {
		if (!isScannerOp(cmd)) {
			return toValue(exchange(0x53, 0x50, join(cmd, data), ST_WAIT));
		}
		byte[] packet = data == null && (cmd & 0xFF) != 0xC1 && (cmd & 0xFF) != 0xC0
				? barcodeBuilder.buildCommandPacket(cmd) : barcodeBuilder.buildCommandPacketWithData(cmd, data);
		byte[] r = exchange(0x73, 0x70, packet, ST_WAIT);
		if (r == null) {
			return -32;
		}
		packetSender.parseBarcodeData(r);
		int type = packetSender.getType();
		if (type == 4) {
			return -1;
		}
		if (type == 8) {
			return packetSender.getRequestParamData();
		}
		return 0;
	}

	protected final String processSbCommandString() {
		byte[] r = exchange(0x73, 0x70, barcodeBuilder.buildCommandPacket((byte) 0xA3), ST_WAIT);
		if (r == null) {
			return Integer.toString(-32);
		}
		packetSender.parseBarcodeData(r);
		return packetSender.getType() == 9 ? packetSender.getRevision() : Integer.toString(255);
	}

	/** "sp" and 83 80 frames: scanner replies and decoded data. */
	protected final void onScannerFrame(byte[] f) {
		BarcodeParser parser = new BarcodeParser();
		parser.parseBarcodeData(f);
		int type = parser.getType();
		if (type == 5) {
			notifyProgress(4, 88, 0, parser.getBarcodeData());
			return;
		}
		if (type == 12) {
			notifyProgress(4, 88, -1, null);
			return;
		}
		synchronized (replyLock) {
			if (replyCmd == SCANNER_REPLY) {
				reply = f;
				if (state == ST_WAIT) {
					state = ST_IDLE;
				}
				replyLock.notifyAll();
			}
		}
	}

	// ---- RF module registers

	protected final int readRegister(int addr) {
		synchronized (sendLock) {
			int before = state;
			synchronized (replyLock) {
				timedOut = false;
				regValue = Integer.MIN_VALUE;
			}
			state = ST_REG_READ;
			channel.setAllValues(addr, 0, 1);
			sendMac(MacCommands.getMacReadRegisterData(addr));
			long limit = System.currentTimeMillis() + replyTimeout() + 2000;
			synchronized (replyLock) {
				while (regValue == Integer.MIN_VALUE && System.currentTimeMillis() < limit) {
					try {
						replyLock.wait(5);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			state = before == ST_REG_READ ? ST_IDLE : before;
			int v = regValue;
			return v == Integer.MIN_VALUE ? -32 : v;
		}
	}

	protected final void writeRegister(int addr, int value) {
		sendMac(MacCommands.getMacWriteRegisterData(addr, value));
	}

	/** "C@" data after the analyzer: a register reply, an abort reply or one MAC packet. */
	protected final void onModuleData(byte[] d) {
		if (d.length >= 8 && state == ST_REG_READ && d[0] == 0 && d[1] == 0) {
			int v = (d[4] & 0xFF) | (d[5] & 0xFF) << 8 | (d[6] & 0xFF) << 16 | (d[7] & 0xFF) << 24;
			synchronized (replyLock) {
				regValue = v;
				channel.setAllValues(channel.getAddress(), v, 0);
				replyLock.notifyAll();
			}
			return;
		}
		if (d.length >= 8 && d[0] == 0x40 && d[1] == 3) {
			finishRfCommand(true);
			return;
		}
		if (d.length < 8 || d[0] != 1) {
			return;
		}
		int type = (d[2] & 0xFF) | (d[3] & 0xFF) << 8;
		int words = (d[4] & 0xFF) | (d[5] & 0xFF) << 8;
		int pad = (d[1] >> 6) & 3;
		int payloadLen = Math.min(words * 4, d.length - 8);
		switch (type) {
			case PKT_TAG:
				onTag(d, payloadLen - pad);
				break;
			case PKT_ACCESS:
				accessError = d[8] & 0xFF;
				int count = (d[10] & 0xFF) | (d[11] & 0xFF) << 8;
				for (int i = 0; i < count * 2 && 12 + i < d.length; i++) {
					accessData.append(String.format("%02X", d[12 + i]));
				}
				break;
			case PKT_END:
				if (state == ST_ACCESS) {
					accessDone = true;
					connection.setTagErrorCode(accessError);
					connection.setTagData(accessData.toString());
					state = ST_IDLE;
					notifyProgress(0, accessMsg, accessError, accessError == 0 ? accessData.toString() : null);
				} else if (state == ST_INVENTORY && !continuous) {
					finishRfCommand(false);
				}
				break;
		}
	}

	private void onTag(byte[] d, int len) {
		int rssi = (short) ((d[8] & 0xFF) | (d[9] & 0xFF) << 8);
		int phase = d[10] & 0xFF;
		int chan = d[11] & 0xFF;
		StringBuilder epc = new StringBuilder();
		for (int i = 12; i < 8 + len; i++) {
			epc.append(String.format("%02X", d[i]));
		}
		connection.incTotalReadCount();
		String tag = epc.toString();
		if (sender.getRssiTracking() == 1) {
			tag += ";rssi:" + String.format(Locale.US, "%.1f", rssi / 10.0);
		}
		if (locating) {
			int loc = Math.max(0, Math.min(100, (rssi / 10 + 90) * 2));
			tag += ";loc:" + loc;
		}
		if (phaseFreq) {
			tag += ":pha:" + phase + ":freq:" + (sender.getStartFreq() + sender.getChannelSpacing() * chan) * 100;
		}
		notifyProgress(0, locating ? 17 : 5, 0, tag);
	}

	private void finishRfCommand(boolean aborted) {
		if (state == ST_INVENTORY) {
			state = ST_IDLE;
			notifyProgress(0, 6, stopResult, null);
			stopResult = 0;
		}
		synchronized (replyLock) {
			replyLock.notifyAll();
		}
	}

	// ---- RF settings

	/** The module keeps the power in tenths of dBm; the readers set and read it in dBm. */
	protected final int getRegSetting(int id) {
		int v = readRegister(REG_RF + id);
		return id == 31 && v > 0 ? v / 10 : v;
	}

	protected final int setRegSetting(int id, String a, String b, String c, String d) {
		if (id == 33) {
			writeRegister(REG_RF + 33, ByteUtils.toInt(a));
			writeRegister(REG_RF + 26, ByteUtils.toInt(b));
			writeRegister(REG_RF + 28, ByteUtils.toInt(c));
		} else if (id == 27) {
			writeRegister(REG_SEL_ENABLE, 0);
			selectionCriteria = new SelectionCriterias();
		} else {
			writeRegister(REG_RF + id, ByteUtils.toInt(a));
		}
		return 0;
	}

	protected final int getOemSettingInt(int addr) {
		int v = readRegister(REG_OEM + addr);
		if (addr == 11 && v >= 0 && (v != sender.getGlobalBand() || sender.getMaxChannel() <= 0)) {
			sender.setGlobalBand(v);
			fillRegionTable(v, null);
		}
		return v;
	}

	protected final int setOemSetting(int addr, String value) {
		int v = ByteUtils.toInt(value);
		if (addr == 11) {
			if (checkParam(v) < 0) {
				return -1;
			}
			sender.setGlobalBand(v);
			fillRegionTable(v, null);
			writeRegister(REG_OEM + 11, v);
			startRegionThread(false);
			return 0;
		}
		writeRegister(REG_OEM + addr, v);
		return 0;
	}

	protected abstract void startRegionThread(boolean selected);

	/**
	 * Region to the sled model group that may use it, as RF_GetAvailableRegionAtThisDevice lists them: 0 RFR900N,
	 * 1 RFR900W, 2 RFR900J1, 3 RFR900J2, 4 RFR900C, 5 RFR900EG, 6 RFR900DZ, 7 RFR900MA, 8 RFR900CL.
	 */
	@Override
	protected int checkParam(int region) {
		if (region < 0 || region > 35) {
			return -1;
		}
		switch (region) {
			case 1: case 9: case 11: case 15: case 19: case 29:
				return 1;
			case 13:
				return 2;
			case 14:
				return 3;
			case 7:
				return 4;
			case 31:
				return 5;
			case 30:
				return 6;
			case 17:
				return 7;
			case 32:
				return 8;
			default:
				return 0;
		}
	}

	/** Start (100 kHz), spacing (100 kHz) and channel count of a region's hopping plan. */
	private static int[] regionPlan(int region) {
		switch (region) {
			case 0:
				return new int[] { 9173, 6, 6 };
			case 13:
				return new int[] { 9166, 12, 4 };
			case 14:
				return new int[] { 9166, 2, 9 };
			case 7:
				return new int[] { 9206, 5, 16 };
			case 12:
				return new int[] { 9155, 5, 3 };
			case 1: case 9: case 11: case 15: case 17: case 19: case 29: case 30: case 31:
				return new int[] { 8657, 6, 4 };
			default:
				return new int[] { 9027, 5, 50 };
		}
	}

	private void fillRegionTable(int region, int[] enabled) {
		int[] plan = regionPlan(region);
		sender.setStartFreq(plan[0]);
		sender.setChannelSpacing(plan[1]);
		sender.setPllDivideRatio(0x0E);
		sender.clearChannelArray();
		int n = enabled == null ? plan[2] : enabled.length;
		int[] idx = new int[n];
		for (int k = 0; k < n; k++) {
			idx[k] = enabled == null ? k : enabled[k];
			sender.setChannelArrayValue(k, idx[k]);
		}
		sender.setMaxChannel(enabled == null ? n : plan[2]);
		sender.setEnableChannelIDXs(idx);
	}

	/** Called by the table threads: the hopping plan must be known for the region. */
	protected final int setFrequencyHoppingTable() {
		int region = sender.getGlobalBand();
		if (region < 0 || region > 35) {
			return -1;
		}
		if (sender.getMaxChannel() <= 0) {
			fillRegionTable(region, null);
		}
		return 0;
	}

	protected final String[] regionFrequencies(int region) {
		int[] plan = regionPlan(region);
		String[] out = new String[plan[2]];
		for (int k = 0; k < plan[2]; k++) {
			int f = plan[0] + plan[1] * k;
			out[k] = (f / 10) + "." + (f % 10) + "0";
		}
		return out;
	}

	protected final int setChannels(int region, String[] freqs) {
		if (checkParam(region) < 0 || freqs == null) {
			return -3;
		}
		String[] all = regionFrequencies(region);
		int[] idx = new int[freqs.length];
		for (int i = 0; i < freqs.length; i++) {
			idx[i] = -1;
			for (int k = 0; k < all.length; k++) {
				if (Double.parseDouble(all[k]) == Double.parseDouble(freqs[i])) {
					idx[i] = k;
				}
			}
			if (idx[i] < 0) {
				return -3;
			}
		}
		sender.setGlobalBand(region);
		fillRegionTable(region, idx);
		sender.setEnableChannelSetting(freqs);
		writeRegister(REG_OEM + 11, region);
		startRegionThread(true);
		return 0;
	}

	protected final String[] enabledChannels() {
		String[] set = sender.getEnableChannelSetting();
		if (set != null && set.length > 0) {
			return set;
		}
		int region = getOemSettingInt(11);
		return region < 0 || region > 35 ? new String[0] : regionFrequencies(region);
	}

	static int regionOfCountry(String iso) {
		if (iso == null) {
			return -1;
		}
		String[][] table = { { "KR", "0" }, { "US", "2" }, { "CA", "2" }, { "MX", "2" }, { "AU", "3" }, { "BD", "4" },
				{ "BR", "5" }, { "BN", "6" }, { "CN", "7" }, { "HK", "8" }, { "IN", "9" }, { "ID", "10" },
				{ "IR", "11" }, { "IL", "12" }, { "JP", "13" }, { "JO", "15" }, { "MY", "16" }, { "MA", "17" },
				{ "NZ", "18" }, { "PK", "19" }, { "PE", "20" }, { "PH", "21" }, { "SG", "22" }, { "ZA", "23" },
				{ "TW", "24" }, { "TH", "25" }, { "UY", "26" }, { "VE", "27" }, { "VN", "28" }, { "RU", "29" },
				{ "DZ", "30" }, { "EG", "31" }, { "CL", "32" }, { "GT", "33" }, { "MO", "34" }, { "NI", "35" } };
		for (String[] row : table) {
			if (row[0].equals(iso)) {
				return Integer.parseInt(row[1]);
			}
		}
		String etsi = "AT,BE,BG,CH,CY,CZ,DE,DK,EE,ES,FI,FR,GB,GR,HR,HU,IE,IS,IT,LT,LU,LV,MT,NL,NO,PL,PT,RO,SE,SI,SK,"
				+ "AL,AD,BA,BY,GE,KZ,MD,MC,MK,RS,UA,XK,AZ,TN,AE,BH,KW,OM,QA,SA,LB";
		if (("," + etsi + ",").contains("," + iso + ",")) {
			return 1;
		}
		String fcc = "AR,CO,DO,HN,PA,SV";
		return ("," + fcc + ",").contains("," + iso + ",") ? 2 : -1;
	}

	// ---- host settings (SledSettings)

	protected final String getSettingString(int id) {
		switch (id) {
			case 17:
				return Integer.toString(sender.getRssiTracking());
			case 21:
				return "1.0.0";
			case 25:
				return Integer.toString(sender.getInventorySessionTarget());
			case 38:
				return Integer.toString(sender.getSession());
			case 39:
				return Integer.toString(sender.getSelectionFlag());
			case 51:
				return Integer.toString(sender.getAccessTimeout());
			case 52:
				return Integer.toString(sender.getIdleTime());
		}
		return "";
	}

	protected final int setSetting(int id, String value) {
		int v = ByteUtils.toInt(value);
		switch (id) {
			case 17:
				sender.setRssiTracking(v);
				break;
			case 25:
				sender.setInventorySessionTarget(v);
				break;
			case 38:
				sender.setSession(v);
				break;
			case 39:
				sender.setSelectionFlag(v);
				break;
			case 51:
				sender.setAccessTimeout(v);
				break;
			case 52:
				sender.setIdleTime(v);
				break;
		}
		return 0;
	}

	protected final boolean applyDefaultSettings() {
		sender.setDefault();
		selectionCriteria = new SelectionCriterias();
		writeRegister(REG_SEL_ENABLE, 0);
		writeRegister(REG_RF + 31, 300);
		writeRegister(REG_RF + 33, 4);
		writeRegister(REG_RF + 26, 0);
		writeRegister(REG_RF + 28, 15);
		writeRegister(REG_RF + 40, 1);
		writeRegister(REG_RF + 19, 200);
		return true;
	}

	// ---- selection

	protected final int copySelection(SelectionCriterias sc) {
		if (sc == null || sc.getCriteria().isEmpty()) {
			return -3;
		}
		selectionCriteria = sc;
		SelectionCriterias.Criteria c = sc.getCriteria().get(0);
		writeRegister(REG_SEL_BANK, c.memType());
		writeRegister(REG_SEL_PTR, c.startPos());
		writeRegister(REG_SEL_LEN, c.maskLengthBit());
		String mask = c.mask();
		for (int i = 0; i * 8 < mask.length(); i++) {
			String part = mask.substring(i * 8, Math.min(mask.length(), i * 8 + 8));
			while (part.length() < 8) {
				part += "0";
			}
			writeRegister(REG_SEL_MASK + i, (int) Long.parseLong(part, 16));
		}
		return 0;
	}

	protected final SelectionCriterias getSelection() {
		return selectionCriteria;
	}

	protected final boolean enableSelection(boolean enable) {
		writeRegister(REG_SEL_ENABLE, enable && !selectionCriteria.getCriteria().isEmpty() ? 1 : 0);
		return true;
	}

	// ---- inventory

	protected final int startInventory(boolean cont, boolean phase, boolean forLocating, boolean locate,
			boolean sound, boolean second) {
		if (state != ST_IDLE) {
			return -4;
		}
		continuous = cont;
		phaseFreq = phase;
		locating = forLocating || locate;
		int cfg = (cont ? 1 : 0) | (phase ? 2 : 0) | (locating ? 4 : 0) | (sound ? 8 : 0)
				| (sender.getSession() & 3) << 4 | (sender.getInventorySessionTarget() & 1) << 6
				| (sender.getSelectionFlag() & 3) << 7;
		writeRegister(REG_INV_CFG, cfg);
		state = ST_INVENTORY;
		writeRegister(REG_CMD, CMD_INVENTORY);
		return 0;
	}

	protected final int stopInventory() {
		if (state != ST_INVENTORY) {
			return -11;
		}
		sendMac(MacCommands.getRadioAbortOperationData());
		long limit = System.currentTimeMillis() + replyTimeout() + 2000;
		synchronized (replyLock) {
			while (state == ST_INVENTORY && System.currentTimeMillis() < limit) {
				try {
					replyLock.wait(5);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		if (state == ST_INVENTORY) {
			state = ST_IDLE;
			return -17;
		}
		return 0;
	}

	// ---- tag access

	private int access(int msg, int cmd, int bank, int ptr, int count, String pwd, int arg, String data) {
		if (state != ST_IDLE) {
			return -4;
		}
		accessMsg = msg;
		accessData = new StringBuilder();
		accessError = 0;
		accessDone = false;
		connection.setDefault();
		writeRegister(REG_ACC_BANK, bank);
		writeRegister(REG_ACC_PTR, ptr);
		writeRegister(REG_ACC_CNT, count);
		writeRegister(REG_ACC_PWD, (int) Long.parseLong(pwd, 16));
		writeRegister(REG_ACC_ARG, arg);
		if (data != null) {
			for (int i = 0; i * 4 < data.length(); i++) {
				String w = data.substring(i * 4, Math.min(data.length(), i * 4 + 4));
				writeRegister(REG_ACC_DATA + i, Integer.parseInt(w, 16));
			}
		}
		state = ST_ACCESS;
		writeRegister(REG_CMD, cmd);
		AccessCmdTimeoutThread watchdog = new AccessCmdTimeoutThread(this, Math.max(sender.getAccessTimeout(), 300));
		watchdog.start();
		long limit = System.currentTimeMillis() + replyTimeout() + 3000;
		while (!accessDone && state == ST_ACCESS && System.currentTimeMillis() < limit) {
			ByteUtils.sleep(2);
		}
		watchdog.cancel();
		if (!accessDone) {
			state = ST_IDLE;
			notifyProgress(0, msg, -32, null);
			return -32;
		}
		return 0;
	}

	private static boolean isHex(String s, int len) {
		if (s == null || (len > 0 && s.length() != len) || s.length() == 0 || s.length() % 4 != 0) {
			return false;
		}
		for (char ch : s.toCharArray()) {
			if (Character.digit(ch, 16) < 0) {
				return false;
			}
		}
		return true;
	}

	protected final int readTag(int bank, int offset, int length, String pwd) {
		if (bank < 0 || bank > 3 || offset < 0 || length <= 0 || !isHex(pwd, 8)) {
			return -3;
		}
		return access(7, CMD_READ, bank, offset, length, pwd, 0, null);
	}

	protected final int startCustomRead(int bank, int offset, int length, String pwd) {
		if (bank < 0 || bank > 3 || offset < 0 || length <= 0 || !isHex(pwd, 8)) {
			return -3;
		}
		return access(18, CMD_READ, bank, offset, length, pwd, 1, null);
	}

	protected final int writeTag(int bank, int offset, String data, String pwd, int cmdMsg) {
		if (!isHex(data, 0) || !isHex(pwd, 8)) {
			return -3;
		}
		int msg = cmdMsg == 14 ? 8 : cmdMsg == 15 ? 9 : cmdMsg == 16 ? 10 : cmdMsg == 20 ? 11 : 8;
		if (cmdMsg == 20) {
			// EPC write: the PC word gets the new length, the EPC follows it
			int pc = (offset & 0x1F) << 11;
			return access(msg, CMD_WRITE, 1, 1, data.length() / 4 + 1, pwd, 0, String.format("%04X", pc) + data);
		}
		return access(msg, CMD_WRITE, bank, offset, data.length() / 4, pwd, 0, data);
	}

	/** NXP DNA key insertion: the key goes to the tag through the TAM command (kind 0). */
	protected final int writeTagWords(int tamType, String key) {
		if (!isHex(key, 0)) {
			return -3;
		}
		return access(20, CMD_TAM, tamType, 0, key.length() / 4, "00000000", 0, key);
	}

	protected final int lockTag(String mask, String action, String pwd) {
		if (!isHex(pwd, 8) || !isHex(mask, 4) || !isHex(action, 4)) {
			return -3;
		}
		int m = Integer.parseInt(mask, 16);
		int a = Integer.parseInt(action, 16);
		return access(15, CMD_LOCK, 0, 0, 0, pwd, m << 10 | a, null);
	}

	protected final int killTag(String killPwd, String pwd) {
		if (!isHex(killPwd, 8) || !isHex(pwd, 8)) {
			return -3;
		}
		return access(16, CMD_KILL, 0, 0, 0, pwd, 0, killPwd);
	}

	protected final int blockWrite(int bank, int ptr, String data, String pwd) {
		if (!isHex(data, 0) || !isHex(pwd, 8)) {
			return -3;
		}
		return access(12, CMD_BLOCK_WRITE, bank, ptr, data.length() / 4, pwd, 0, data);
	}

	protected final int blockErase(int bank, int ptr, int count, String pwd) {
		if (!isHex(pwd, 8) || count <= 0) {
			return -3;
		}
		return access(14, CMD_BLOCK_ERASE, bank, ptr, count, pwd, 0, null);
	}

	protected final int blockPermaLock(int bank, int range, int mask, String pwd) {
		if (!isHex(pwd, 8)) {
			return -3;
		}
		return access(13, CMD_BLOCK_PERMALOCK, bank, 0, range, pwd, mask, null);
	}

	protected final int tam(int msg, int kind, int a, int b, int c) {
		return access(msg, CMD_TAM, a, b, c, "00000000", kind, null);
	}

	protected final int readRegSettingWrite(int id) {
		return getRegSetting(id);
	}

	// ---- events from the sled

	protected final void triggerEvent(boolean pressed) {
		notifyProgress(1, pressed ? 41 : 42, 0, null);
	}

	protected final void batteryEvent(int level) {
		notifyProgress(1, 43, level, null);
	}

	protected final void modeEvent(int mode) {
		notifyProgress(1, 45, mode, null);
	}

	/** Event 5: the sled reports its inventory state; the host answers it and follows it. */
	protected final void sendByteCommand(byte b) {
		send(0x63, 0x60, new byte[] { 5, b });
		if (b == 0 && state == ST_INVENTORY) {
			finishRfCommand(false);
		}
	}

	// ---- handset barcode (BarcodeController)

	@Override
	protected boolean registerResumeListener(BCResumeListener l) {
		return resumeBarcode(l);
	}

	protected final boolean resumeBarcode(BCResumeListener l) {
		if (context == null || statusChecker != null) {
			return false;
		}
		statusChecker = new BarcodeController(context, this);
		statusChecker.registerReceiver();
		statusChecker.openBarcode(l);
		return true;
	}

	protected final boolean pauseBarcode() {
		if (statusChecker == null) {
			return false;
		}
		statusChecker.closeBarcode();
		statusChecker.unregisterReceiver();
		statusChecker = null;
		return true;
	}

	protected final boolean barcodePressed() {
		if (statusChecker == null) {
			return false;
		}
		statusChecker.triggerPress();
		return true;
	}

	protected final boolean barcodeReleased(boolean withoutResponse) {
		if (statusChecker == null) {
			return false;
		}
		statusChecker.triggerRelease(withoutResponse);
		return true;
	}

	protected final int barcodeGetParamInt(int index, String param) {
		return statusChecker == null ? -35 : statusChecker.getBarcodeParam(index, param);
	}

	protected final String barcodeGetParamStr(int index, String param) {
		return statusChecker == null ? Integer.toString(-35) : statusChecker.getBarcodeParamStr(index, param);
	}

	protected final int barcodeSetParamStr(int index, String param, String value) {
		return statusChecker == null ? -35 : statusChecker.setBarcodeParam(index, param, value);
	}

	// ---- sled firmware (SledFirmwareUpgrader) and RF module firmware (FirmwareUpgrader)

	protected final int upgradeSled(final String path, final boolean smart, final int startMsg) {
		if (path == null || !new File(path).exists()) {
			return -13;
		}
		final String version = processSdCommandString((byte) (startMsg == 66 ? 24 : 0));
		if (version.length() < 15) {
			return -1;
		}
		updating = true;
		progressMsg = startMsg + 1;
		new Thread() {
			@Override
			public void run() {
				notifyProgress(1, startMsg, 0, null);
				SledFirmwareUpgrader up = new SledFirmwareUpgrader(SledEngine.this, version, smart, false);
				boolean ok = up.beginUpgrade(path) && up.upgradeFirmware(path) && up.endUpgrade();
				updating = false;
				notifyProgress(1, startMsg + 2, ok ? 0 : -1, null);
			}
		}.start();
		return 0;
	}

	private int firmwarePacket(byte[] packet) {
		return toValue(exchange(0x53, 0x50, packet, ST_WAIT)) == 0 ? 0 : -1;
	}

	protected final int updateRfid(String path) {
		if (path == null || !new File(path).exists()) {
			return -13;
		}
		updating = true;
		notifyProgress(0, 23, 0, null);
		FirmwareUpgrader up = new FirmwareUpgrader(this);
		boolean ok;
		try {
			ok = up.beginUpgrade() && up.upgradeFirmware(path) && up.endUpgrade();
		} catch (RuntimeException e) {
			ok = false;
		}
		updating = false;
		notifyProgress(0, 25, ok ? 0 : -1, null);
		return ok ? 0 : -1;
	}

	// ---- SledProtocol

	@Override
	protected void startSession() {
		if (statusChecker != null) {
			statusChecker.openBarcode(null);
		}
	}

	@Override
	protected void stopSession() {
		sendMac(MacCommands.getRadioAbortOperationData());
	}

	@Override
	protected void resetState() {
		if (state == ST_ACCESS) {
			state = ST_IDLE;
		}
	}

	@Override
	protected int readResponse(byte[] buffer) {
		return firmwarePacket(buffer);
	}

	@Override
	protected int receiveResponse(byte[] buffer) {
		return firmwarePacket(buffer);
	}

	@Override
	protected int sendCommand(byte[] command) {
		return firmwarePacket(command);
	}

	@Override
	protected int sendUpgradeEnd(byte[] packet) {
		return writeBytes(packet);
	}

	@Override
	protected int sendDataPacket(byte[] packet) {
		return writeBytes(packet);
	}

	@Override
	protected int sendUpgradeBegin(byte[] packet) {
		return writeBytes(packet);
	}

	@Override
	protected void setScanning(boolean enabled) {
		scanning = enabled;
	}

	@Override
	protected void showMessage(String message) {
		synchronized (replyLock) {
			timedOut = true;
			replyLock.notifyAll();
		}
	}

	@Override
	protected void sendMessage(Message message) {
		// FirmwareUpgrader posts what 3 (RF module), SledFirmwareUpgrader what 4 (sled)
		if (message.what == 3) {
			notifyProgress(0, 24, message.arg1, null);
		} else {
			notifyProgress(1, progressMsg, message.arg1, null);
		}
	}

	@Override
	protected void handleResult(Object result) {
		notifyProgress(0, 20, 0, result);
	}

	@Override
	protected void notifyProgress(int what, int arg1, int arg2, Object obj) {
		Handler h = uiHandler;
		if (h != null) {
			h.obtainMessage(what, arg1, arg2, obj).sendToTarget();
		}
	}

	@Override
	protected void setParam(int param, int value) {
		state = ST_IDLE;
	}

	@Override
	protected int writeBytes(byte[] data) {
		if (data.length > 0) {
			sendMac(data);
		}
		return 0;
	}

	@Override
	protected boolean isUpgrading() {
		return pauseBarcode();
	}

	@Override
	protected int getStatus() {
		return state != ST_IDLE ? state : busy ? 1 : ST_IDLE;
	}

}
