// Stand-in for the label printer SDK's PrinterHandler (the vendor's library, not served here): the Handler that the
// printer's connectivity posts its messages to. It keeps a copy of each message it handles, in order.
package com.bixolon.labelprinter.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class PrinterHandler extends Handler {
	private final List<Message> messages = new ArrayList<>();

	public PrinterHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (messages) {
			messages.add(Message.obtain(msg));
		}
	}

	public List<Message> messages() {
		synchronized (messages) {
			return new ArrayList<>(messages);
		}
	}
}
