// Stand-in for the Chainway device API's JNI bridge (the terminal's native library and its hardware cannot be had
// here). It keeps the device's state: module power and GPIO lines, one UART whose other end a test or a run reads and
// writes (uartDeviceRead/uartDeviceWrite), the UHF reader's antenna mask, LEDs and outputs, and an ISO14443A reader and
// PSAM slot with a transit card that a test or a run presents (presentCard) and whose balance the consume calls change.
package com.rscja.deviceapi;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class DeviceAPI {
	private static final DeviceAPI single = new DeviceAPI();

	private final Map<Integer, Boolean> modulePower = new HashMap<Integer, Boolean>();
	private final Map<Integer, Integer> gpio = new HashMap<Integer, Integer>();
	private String uart = null;
	private final ByteArrayOutputStream uartSent = new ByteArrayOutputStream();
	private final ByteArrayOutputStream uartIncoming = new ByteArrayOutputStream();

	private boolean uhfInit = false;
	private boolean uhfConnected = false;
	private int antMask = 1;
	private final Map<Integer, Integer> leds = new HashMap<Integer, Integer>();
	private final Map<String, Boolean> outputs = new HashMap<String, Boolean>();

	private boolean rfidOpen = false;
	private boolean psamOpen = false;
	private byte[] psamId = null;
	private boolean cardPresent = false;
	private long cardCents = 0;
	private byte[] cardCity = new byte[4];
	private byte[] cardNo = new byte[8];
	private int dealNum = 0;
	private byte[] pendingCard = null;
	private byte[] pendingTac = null;
	private byte[] pendingTime = null;

	public static DeviceAPI getInstance() {
		return single;
	}

	// ---- modules, UART and GPIO
	public synchronized int ModuleInit(String deviceName, String uartPath, int baudrate, int module) {
		if (uartPath == null || baudrate <= 0) return -1;
		uart = uartPath;
		modulePower.put(module, true);
		return 0;
	}

	public synchronized int ModuleInitEX(String deviceName, String uartPath, int baudrate, int module, int databits, int stopbits, int check) {
		return ModuleInit(deviceName, uartPath, baudrate, module);
	}

	public synchronized int ModuleFree(String deviceName) {
		if (uart == null) return -1;
		uart = null;
		return 0;
	}

	public synchronized int ModulePowerOn(String deviceName, int module) {
		modulePower.put(module, true);
		return 0;
	}

	public synchronized int ModulePowerOff(String deviceName, int module) {
		modulePower.put(module, false);
		return 0;
	}

	public synchronized int OpenSerail(String uartPath, int baudrate, int databits, int stopbits, int check) {
		if (uartPath == null || baudrate <= 0) return -1;
		uart = uartPath;
		return 0;
	}

	public synchronized int SerailClose(String deviceName) {
		uart = null;
		return 0;
	}

	public synchronized int ModuleSend(byte[] data, int length) {
		if (uart == null) return -1;
		uartSent.write(data, 0, length);
		return 0;
	}

	public synchronized byte[] ModuleReceive() {
		if (uart == null) return null;
		byte[] data = uartIncoming.toByteArray();
		uartIncoming.reset();
		return data;
	}

	/** Like ModuleReceive, but waits up to 100 ms for the other end. */
	public synchronized byte[] ModuleReceiveEx() {
		waitIncoming(100);
		return ModuleReceive();
	}

	/** Sends, then waits up to one second for the other end's reply; returns its length, or -1. */
	public synchronized int ModuleSendAndReceive(byte[] send, int sendLength, byte[] rec, int recLength) {
		if (ModuleSend(send, sendLength) != 0) return -1;
		waitIncoming(1000);
		byte[] reply = ModuleReceive();
		int n = Math.min(reply.length, recLength);
		System.arraycopy(reply, 0, rec, 0, n);
		return n;
	}

	private void waitIncoming(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (uart != null && uartIncoming.size() == 0 && System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public synchronized int ioctl_gpio(String model, int pin, int level) {
		gpio.put(pin, level);
		return 0;
	}

	/** The other end of the UART: what the module sent since the last read. */
	public synchronized byte[] uartDeviceRead() {
		byte[] data = uartSent.toByteArray();
		uartSent.reset();
		return data;
	}

	/** The other end of the UART writes to the module. */
	public synchronized void uartDeviceWrite(byte[] data) {
		uartIncoming.write(data, 0, data.length);
		notifyAll();
	}

	public synchronized String getOpenUart() { return uart; }
	public synchronized boolean isModulePowered(int module) { return Boolean.TRUE.equals(modulePower.get(module)); }
	public synchronized int getGpioLevel(int pin) { return gpio.containsKey(pin) ? gpio.get(pin) : -1; }

	// ---- UHF reader
	public synchronized int UHFInit(String deviceName) {
		uhfInit = true;
		return 0;
	}

	public synchronized int UHFOpenAndConnect(String uartPath) {
		if (!uhfInit || uartPath == null) return -1;
		uhfConnected = true;
		return 3;
	}

	public synchronized int UHFFree(String deviceName) {
		if (!uhfInit) return -1;
		uhfInit = false;
		uhfConnected = false;
		return 0;
	}

	public synchronized char[] UHFGetANT() {
		if (!uhfConnected) return new char[] { 1, 0, 0 };
		return new char[] { 0, (char) ((antMask >> 8) & 0xff), (char) (antMask & 0xff) };
	}

	public synchronized int UHFSetANT(int saveFlag, char[] data) {
		if (!uhfConnected || data == null || data.length < 2) return -1;
		antMask = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
		return 0;
	}

	public synchronized int UHFLedOnOff(String deviceName, int led, int on) {
		if (!uhfInit) return -1;
		leds.put(led, on);
		return 0;
	}

	private int output(String name, boolean on) {
		if (!uhfInit) return -1;
		outputs.put(name, on);
		return 0;
	}

	public synchronized int A8UhfOutput3On(String deviceName) { return output("output3", true); }
	public synchronized int A8UhfOutput3Off(String deviceName) { return output("output3", false); }
	public synchronized int A8UhfOutput4On(String deviceName) { return output("output4", true); }
	public synchronized int A8UhfOutput4Off(String deviceName) { return output("output4", false); }
	public synchronized int A4OptoCoupler3On(String deviceName) { return output("optocoupler3", true); }
	public synchronized int A4OptoCoupler3Off(String deviceName) { return output("optocoupler3", false); }
	public synchronized int A4OptoCoupler4On(String deviceName) { return output("optocoupler4", true); }
	public synchronized int A4OptoCoupler4Off(String deviceName) { return output("optocoupler4", false); }
	public synchronized int A4WgData0On(String deviceName) { return output("wgdata0", true); }
	public synchronized int A4WgData0Off(String deviceName) { return output("wgdata0", false); }
	public synchronized int A4WgData1On(String deviceName) { return output("wgdata1", true); }
	public synchronized int A4WgData1Off(String deviceName) { return output("wgdata1", false); }

	public synchronized int getLed(int led) { return leds.containsKey(led) ? leds.get(led) : -1; }
	public synchronized boolean getOutput(String name) { return Boolean.TRUE.equals(outputs.get(name)); }

	// ---- ISO14443A reader, PSAM slot and transit card
	public synchronized int ISO14443A_init(String deviceName, String uartPath, int baudrate) {
		if (uartPath == null) return -1;
		rfidOpen = true;
		return 0;
	}

	public synchronized int ISO14443A_free(String deviceName) {
		rfidOpen = false;
		return 0;
	}

	public synchronized int PSAM_init(String deviceName, String uartPath) {
		if (uartPath == null || psamId == null) return -1;
		psamOpen = true;
		return 0;
	}

	public synchronized int PSAM_free(String deviceName) {
		psamOpen = false;
		return 0;
	}

	/** [status, length, 6-byte id, key version]. */
	public synchronized byte[] getPsamId() {
		if (!psamOpen) return new byte[] { -1 };
		byte[] r = new byte[9];
		r[1] = 6;
		System.arraycopy(psamId, 0, r, 2, 6);
		r[8] = 1;
		return r;
	}

	/** [status, card kind, balance in cents (4), city code (4), card number (its last 4 bytes)]. */
	public synchronized byte[] CardBalance() {
		if (!rfidOpen) return new byte[] { -1 };
		if (!cardPresent) return new byte[] { -3 };
		byte[] r = new byte[14];
		r[1] = 1;
		putInt(r, 2, cardCents);
		System.arraycopy(cardCity, 0, r, 6, 4);
		System.arraycopy(cardNo, 4, r, 10, 4);
		return r;
	}

	/**
	 * Takes the price (4 chars, big-endian cents) off the card and returns the deal record; -50 when it is short. The
	 * record holds the PSAM's 6-byte id as the terminal number (read as "pos") and the 4-byte deal counter (read as
	 * "psam"), as a transit record holds the terminal number and its counter.
	 */
	public synchronized byte[] CardConsume(byte[] time, char[] price, String logPath, int logFlag) {
		if (!rfidOpen || !psamOpen) return new byte[] { -1 };
		if (!cardPresent) return new byte[] { -3 };
		if (time == null || time.length < 7 || price == null || price.length < 4) return new byte[] { -5 };
		long cents = 0;
		for (int i = 0; i < 4; i++) cents = (cents << 8) | (price[i] & 0xff);
		if (cents > cardCents) return new byte[] { -50 };
		long old = cardCents;
		cardCents -= cents;
		dealNum++;
		byte[] r = new byte[58];
		r[1] = 56;
		System.arraycopy(time, 0, r, 2, 7);
		System.arraycopy(psamId, 0, r, 9, 6);
		putInt(r, 15, dealNum);
		System.arraycopy(cardNo, 0, r, 19, 8);
		r[28] = 1;
		System.arraycopy(cardCity, 0, r, 29, 2);
		putInt(r, 31, old);
		putInt(r, 35, cents);
		r[39] = 6;
		CRC32 crc = new CRC32();
		crc.update(r, 2, 37);
		putInt(r, 40, crc.getValue());
		r[44] = 1;
		byte[] end = { 0x20, 0x30, 0x12, 0x31 };
		System.arraycopy(end, 0, r, 47, 4);
		r[55] = 1;
		r[57] = 1;
		pendingCard = cardNo.clone();
		pendingTac = Arrays.copyOfRange(r, 40, 44);
		pendingTime = Arrays.copyOf(time, 7);
		return r;
	}

	/**
	 * Confirms the last consume, by its time and deal number (low 2 bytes), on the same card: [status, length, TAC (4)];
	 * -61 without it, -22 for another card.
	 */
	public synchronized byte[] CardConsumeConfirm(byte[] time, char[] dealNumber, char[] cardNumber) {
		if (pendingCard == null || !Arrays.equals(Arrays.copyOf(time, 7), pendingTime)
				|| (dealNumber[0] << 8 | dealNumber[1]) != (dealNum & 0xffff)) return new byte[] { -61 };
		for (int i = 0; i < 8; i++) {
			if (i >= cardNumber.length || (byte) cardNumber[i] != pendingCard[i]) return new byte[] { -22 };
		}
		byte[] r = new byte[6];
		r[1] = 4;
		System.arraycopy(pendingTac, 0, r, 2, 4);
		pendingCard = null;
		return r;
	}

	public synchronized int CleanVar() {
		pendingCard = null;
		pendingTac = null;
		return 0;
	}

	private static void putInt(byte[] b, int at, long v) {
		b[at] = (byte) (v >> 24);
		b[at + 1] = (byte) (v >> 16);
		b[at + 2] = (byte) (v >> 8);
		b[at + 3] = (byte) v;
	}

	public synchronized void insertPsam(byte[] id6) { psamId = id6 == null ? null : id6.clone(); }

	public synchronized void presentCard(long cents, byte[] city4, byte[] cardNo8) {
		cardPresent = true;
		cardCents = cents;
		cardCity = city4.clone();
		cardNo = cardNo8.clone();
	}

	public synchronized void removeCard() { cardPresent = false; }
	public synchronized long getCardCents() { return cardCents; }
}
