// Stand-in for the Chainway barcode SDK's BarcodeDecoder base (the vendor SDK is not served here). The decoders of the
// scan heads extend it; this base keeps the open state, the callback and the timeout for those that keep no more.
package com.rscja.barcode;

import android.content.Context;

import com.rscja.deviceapi.entity.BarcodeEntity;

public abstract class BarcodeDecoder {
	private boolean open = false;
	protected DecodeCallback decodeCallback = null;
	protected int timeOut = 0;

	public interface DecodeCallback {
		void onDecodeComplete(BarcodeEntity barcodeEntity);
	}

	public boolean open(Context context) {
		setOpen(true);
		return true;
	}

	public void close() {
		setOpen(false);
	}

	public boolean startScan() {
		return isOpen();
	}

	public void stopScan() {
	}

	public void setDecodeCallback(DecodeCallback decodeCallback) {
		this.decodeCallback = decodeCallback;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public boolean setParameter(int paramNum, int paramVal) {
		return false;
	}

	public String getDecoderSVersionInfo() {
		return "";
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
