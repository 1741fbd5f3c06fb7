/*
 * Abstract base for a sled device link. It holds the shared connection state, helper objects and
 * status flags, and declares the transport and messaging operations each subclass supplies. The
 * constructor only resets the flags to false, the state to 0 and the pending data to an empty
 * array. The other fields stay null until a subclass sets them.
 */
package co.kr.veldazo.sled;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

abstract class SledProtocol {
	protected Handler uiHandler;
	/**
	 * These are static, so all instances of every subclass share the same three monitors.
	 */
	protected static final Object sendLock;
	protected static final Object receiveLock;
	protected static final Object stateLock;
	protected IndySettingResponseThread reader;
	protected InventoryStopResponseThread writer;
	protected BarcodePacketBuilder barcodeBuilder;
	protected SelectParam parser;
	protected BarcodeParser packetSender;
	protected MemValues channel;
	protected OperationStats connection;
	protected boolean ready;
	protected SledSettings sender;
	protected boolean sending;
	protected BarcodeController statusChecker;
	protected boolean paused;
	protected boolean cancelled;
	protected boolean aborted;
	protected byte[] pendingData;
	protected int state;
	protected MacCommands scanner;
	protected boolean upgrading;
	protected boolean connected;
	protected SelectionCriterias selectionCriteria;
	protected Context context;
	protected boolean scanning;
	protected String deviceName;
	protected boolean busy;
	protected boolean recording;

	protected abstract void startSession();

	protected abstract void stopSession();

	protected abstract void resetState();

	protected abstract boolean isConnected();

	protected abstract int readResponse(final byte[] buffer);

	protected abstract int receiveResponse(final byte[] buffer);

	protected abstract int checkParam(final int param);

	protected abstract int sendCommand(final byte[] command);

	/**
	 * FirmwareUpgrader treats a return of 0 from this, sendDataPacket and sendUpgradeBegin as
	 * success, and any other value as failure.
	 */
	protected abstract int sendUpgradeEnd(final byte[] packet);

	protected abstract int sendDataPacket(final byte[] packet);

	protected abstract int sendUpgradeBegin(final byte[] packet);

	protected abstract void setScanning(final boolean enabled);

	protected abstract void showMessage(final String message);

	/**
	 * FirmwareUpgrader passes its progress here as what = 3 with the percent in arg1, reusing one
	 * Message for the whole transfer.
	 */
	protected abstract void sendMessage(final Message message);

	protected abstract boolean registerResumeListener(final BCResumeListener listener);

	protected abstract void handleResult(final Object result);

	protected abstract void notifyProgress(final int what, final int arg1, final int arg2, final Object obj);

	protected abstract void setParam(final int param, final int value);

	/**
	 * FirmwareUpgrader calls this with an empty array around the begin and end commands and
	 * ignores the result.
	 */
	protected abstract int writeBytes(final byte[] data);

	protected abstract boolean isUpgrading();

	protected abstract int getStatus();

	static {
		sendLock = new Object();
		receiveLock = new Object();
		stateLock = new Object();
	}

	protected SledProtocol() {
		state = 0;
		upgrading = false;
		paused = false;
		cancelled = false;
		aborted = false;
		ready = false;
		sending = false;
		// Starts as an empty array rather than null.
		pendingData = new byte[0];
		scanning = false;
		recording = false;
	}
}
