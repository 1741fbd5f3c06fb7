package com.bixolon.labelprinter.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * What the printer links share: the state that ConnectivityManager reads (0 idle, 1 connecting, 2 connected) and
 * the messages they post to the printer's handler (1 state change with the state in arg1, 5 toast).
 */
abstract class PrinterLink {
    static final int STATE_NONE = 0;
    static final int STATE_CONNECTING = 1;
    static final int STATE_CONNECTED = 2;

    static final int MESSAGE_STATE_CHANGE = 1;
    static final int MESSAGE_TOAST = 5;

    final Handler mHandler;
    private int mState = STATE_NONE;

    PrinterLink(Handler handler) {
        mHandler = handler;
    }

    synchronized int getState() {
        return mState;
    }

    /**
     * Every call posts a message, even when the state is unchanged.
     */
    synchronized void setState(int state) {
        mState = state;
        // arg2 is not used and carries -1.
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    void toast(String text) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        // The handler reads the text under the key "toast".
        bundle.putString("toast", text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
