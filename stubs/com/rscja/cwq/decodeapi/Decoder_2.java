// Stand-in for the MTK camera decode library's decoder (the camera engine cannot be had here). A test or a run holds a
// barcode in front of the camera with present(); a scan then decodes it on the engine's thread, or reports a timeout
// (code 0) when nothing is presented within the timeout (ms), or stop (-1) when stopped first.
package com.rscja.cwq.decodeapi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Decoder_2 {
	private boolean open = false;
	private DecodeCallback callback = null;
	private int timeOut = 5000;
	private final Map<Integer, Integer> parameters = new HashMap<Integer, Integer>();
	private byte[] presented = null;
	private Thread scan = null;
	private boolean handsFree = false;

	public synchronized boolean open(Context context) {
		open = context != null;
		return open;
	}

	public synchronized void close() {
		stopScan();
		open = false;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	public synchronized int getNumParameter(int paramNum) {
		Integer value = parameters.get(paramNum);
		return value == null ? -1 : value;
	}

	public synchronized boolean setParameter(int paramNum, int paramVal) {
		if (!open) return false;
		parameters.put(paramNum, paramVal);
		return true;
	}

	public synchronized void setDecodeCallback(DecodeCallback callback) {
		this.callback = callback;
	}

	public synchronized void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	/** What the camera sees; null takes the barcode away. */
	public synchronized void present(String barcode) {
		presented = barcode == null ? null : barcode.getBytes();
		notifyAll();
	}

	public synchronized boolean startScan() {
		if (!open || scan != null) return false;
		final long start = System.currentTimeMillis();
		scan = new Thread() {
			public void run() {
				SymbologyInfo info;
				DecodeCallback cb;
				synchronized (Decoder_2.this) {
					long left = timeOut;
					while (presented == null && scan == this && left > 0) {
						try {
							Decoder_2.this.wait(left);
						} catch (InterruptedException e) {
							break;
						}
						left = timeOut - (System.currentTimeMillis() - start);
					}
					int time = (int) (System.currentTimeMillis() - start);
					if (scan != this) info = new SymbologyInfo(-1, null, time);
					else if (presented != null) info = new SymbologyInfo(1, presented, time);
					else info = new SymbologyInfo(0, null, time);
					if (scan == this) scan = null;
					cb = callback;
				}
				if (cb != null) cb.onDecodeComplete(info);
			}
		};
		scan.start();
		return true;
	}

	public synchronized void stopScan() {
		scan = null;
		notifyAll();
	}

	public synchronized boolean startHandsFree() {
		if (!open) return false;
		handsFree = true;
		return startScan();
	}

	public synchronized boolean stopHandsFree() {
		if (!handsFree) return false;
		handsFree = false;
		stopScan();
		return true;
	}
}
