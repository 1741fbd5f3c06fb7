package co.kr.veldazo.sled;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The serial sled: SledEngine on the UART, read by SerialReadThread one frame at a time.
 */
class SerProtocol extends SledEngine {
	static final String PORT = "/dev/ttyHSL1";

	final class SerialHandler extends Handler {
		SerialHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			onInternalMessage(msg);
		}
	}

	protected final SerialHandler sledHandler;
	private SerialPort port;
	private InputStream in;
	private OutputStream out;
	private SerialReadThread readThread;
	private final byte[] rx = new byte[4096];
	private int rxLen;
	private byte[] lastAck;
	private volatile boolean readStarted;

	SerProtocol(Context context, Handler handler) {
		super(context, handler, 3);
		sledHandler = new SerialHandler();
	}

	@Override
	protected void transmit(byte[] frame) {
		OutputStream o = out;
		if (o == null) {
			return;
		}
		synchronized (o) {
			try {
				o.write(frame);
				o.flush();
			} catch (IOException e) {
				LogHelper.log(0, true, TAG, "write failed");
			}
		}
	}

	@Override
	protected long replyTimeout() {
		return 250L;
	}

	private boolean open(int baud) {
		closePort();
		try {
			port = new SerialPort(new File(PORT), baud, 0);
		} catch (IOException e) {
			LogHelper.log(0, true, TAG, "open failed " + e.getMessage());
			return false;
		}
		in = port.getInputStream();
		out = port.getOutputStream();
		rxLen = 0;
		readStarted = false;
		readThread = new SerialReadThread(this);
		readThread.start();
		openCommon();
		// the read thread drops everything until the line has been quiet for its timeout
		for (int i = 0; i < 200 && !readStarted; i++) {
			ByteUtils.sleep(10L);
		}
		ByteUtils.sleep(Build.FINGERPRINT.contains("user") ? 150L : 650L);
		return true;
	}

	private void closePort() {
		if (readThread != null) {
			readThread.stopRunning();
			readThread = null;
		}
		if (port != null) {
			port.close();
			port = null;
		}
		in = null;
		out = null;
	}

	protected final boolean openSled2() {
		return open(230400);
	}

	protected final boolean openSledWithBaud() {
		return open(921600);
	}

	protected final int wakeupSled() {
		if (out == null) {
			return -1;
		}
		send(0x63, 0x60, new byte[] { 0x57 });
		return 0;
	}

	protected final void closeSled() {
		closeCommon();
		closePort();
	}

	protected final void resumeReadThread() {
		if (port != null && (readThread == null || !readThread.isAlive())) {
			readThread = new SerialReadThread(this);
			readThread.start();
		}
	}

	protected final void reinit(Context c, Handler h) {
		reinitCommon(c, h);
	}

	@Override
	protected boolean isConnected() {
		return port != null;
	}

	/** One frame per call, or 0 when nothing complete came within 20 ms. */
	protected final int readFrame(byte[] buffer) {
		readStarted = true;
		InputStream i = in;
		if (i == null) {
			ByteUtils.sleep(20L);
			return 0;
		}
		long end = System.currentTimeMillis() + 20;
		try {
			while (true) {
				int avail = i.available();
				if (avail > 0 && rxLen < rx.length) {
					rxLen += i.read(rx, rxLen, Math.min(avail, rx.length - rxLen));
				}
				int take = 0;
				if (rxLen >= 5) {
					int len = (rx[3] & 0xFF) << 8 | (rx[4] & 0xFF);
					take = len < 7 || len > rx.length ? rxLen : len <= rxLen ? len : 0;
				}
				if (take > 0) {
					take = Math.min(take, buffer.length);
					System.arraycopy(rx, 0, buffer, 0, take);
					System.arraycopy(rx, take, rx, 0, rxLen - take);
					rxLen -= take;
					return take;
				}
				if (System.currentTimeMillis() > end) {
					return 0;
				}
				ByteUtils.sleep(2L);
			}
		} catch (IOException e) {
			return 0;
		}
	}

	protected final void sendAck(boolean ok) {
		lastAck = frame(0x63, 0x60, new byte[] { (byte) (ok ? 6 : 0x15) });
		transmit(lastAck);
	}

	protected final void writeLatestAck() {
		if (lastAck != null) {
			transmit(lastAck);
		}
	}

	protected final void analyzeResponse(byte[] data) {
		onModuleData(data);
	}

	protected final void analyzeSdResponse(byte[] data) {
		onSledReply(data);
	}

	protected final void analyzeCommand(byte[] data) {
		onScannerFrame(data);
	}

	protected final void indyPress() {
		triggerEvent(true);
	}

	protected final void indyRelease() {
		triggerEvent(false);
	}

	protected final void newTriggerPress() {
		triggerEvent(true);
	}

	protected final void newTriggerRelease() {
		triggerEvent(false);
	}

	protected final void batteryChanged(int level) {
		batteryEvent(level);
	}

	protected final void modeChanged(int mode) {
		modeEvent(mode);
	}

	static int getRegionCode(String iso) {
		return regionOfCountry(iso);
	}

	static void access$4000(SerProtocol p, short addr, int value) {
		p.writeRegister(REG_OEM + addr, value);
	}

	static int access$5300(SerProtocol p) {
		return p.setFrequencyHoppingTable();
	}

	@Override
	protected void startRegionThread(boolean selected) {
		if (selected) {
			new SerSelectedRegionThread(this).start();
		} else {
			new SerRegionTableThread(this).start();
		}
	}

	protected final int setRegChannelSetting(int region, String[] freqs) {
		return setChannels(region, freqs);
	}

	protected final String[] getRegChannelSetting() {
		return enabledChannels();
	}

	protected final String[] getRegFrequencyTable(int region) {
		return regionFrequencies(region);
	}

	protected final SelectionCriterias getRegSelSetting() {
		return getSelection();
	}

	protected final int indyNdKeyVerification(int tamType) {
		return tam(20, 1, tamType, 0, 0);
	}

	protected final int indyNdKeyActivation(int tamType) {
		return tam(20, 2, tamType, 0, 0);
	}

	protected final int indyNdAuthenticateTam1() {
		return tam(51, 3, 0, 0, 0);
	}

	protected final int indyNdAuthenticateTam2(int memType, int ptr, int len) {
		return tam(52, 4, memType, ptr, len);
	}

	protected final int updateRfidFirmware(String path) {
		return updateRfid(path);
	}

	protected final int upgradeFirmware(String path, boolean smart) {
		return upgradeSled(path, smart, 48);
	}
}
