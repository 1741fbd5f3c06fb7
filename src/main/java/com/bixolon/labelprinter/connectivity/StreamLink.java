/*
 * Runs a blocking socket open on a thread of its own and then writes through the socket's output
 * stream. open closes any earlier link and sets the state to connecting before it starts the
 * thread. The thread installs its socket only if it is still mConnectThread once it finishes, so
 * close or a newer open can cancel an attempt that is still running. Every field is changed under
 * the object's lock, and write holds that lock while it writes.
 */
package com.bixolon.labelprinter.connectivity;

import android.os.Handler;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A link over a socket and its output stream (Bluetooth SPP, TCP). The socket is opened on a thread of its own; a
 * newer attempt or stop makes an older one drop its socket when it ends.
 */
abstract class StreamLink<S extends Closeable> extends PrinterLink {
    /**
     * Does the blocking connect on the connect thread, and throws IOException when it fails.
     */
    interface Opener<S> {
        S open() throws IOException;
    }

    private Thread mConnectThread = null;
    private S mSocket = null;
    private OutputStream mOut = null;

    StreamLink(Handler handler) {
        super(handler);
    }

    abstract OutputStream outputOf(S socket) throws IOException;

    synchronized void open(final Opener<S> opener) {
        // Clearing mConnectThread here leaves any earlier attempt stale, so it closes its own
        // socket when it finishes.
        close();
        setState(STATE_CONNECTING);
        mConnectThread = new Thread() {
            @Override
            public void run() {
                S socket = null;
                OutputStream out = null;
                try {
                    socket = opener.open();
                    out = outputOf(socket);
                } catch (IOException e) {
                    // A null out marks the attempt as failed. The socket may still be open if
                    // outputOf threw, and it is closed at the end of run.
                    out = null;
                }
                synchronized (StreamLink.this) {
                    // A thread that a newer open or a close has replaced fails this test, and it
                    // neither changes state nor shows a toast.
                    if (mConnectThread == this) {
                        mConnectThread = null;
                        if (out != null) {
                            mSocket = socket;
                            mOut = out;
                            setState(STATE_CONNECTED);
                            return;
                        }
                        setState(STATE_NONE);
                        toast("Unable to connect device");
                    }
                }
                // Reached on failure or when the attempt is stale. closeQuietly ignores a null
                // socket.
                closeQuietly(socket);
            }
        };
        mConnectThread.start();
    }

    /**
     * Holds the lock through the blocking write and flush, so open, stop and close wait until it
     * ends.
     */
    synchronized void write(byte[] data) {
        if (mOut == null) {
            return;
        }
        try {
            mOut.write(data);
            mOut.flush();
        } catch (IOException e) {
            // stop closes the socket and sets the state to idle before the loss is reported.
            stop();
            toast("Device connection was lost");
        }
    }

    synchronized void stop() {
        close();
        setState(STATE_NONE);
    }

    synchronized void close() {
        mConnectThread = null;
        closeQuietly(mSocket);
        mSocket = null;
        mOut = null;
    }

    private static void closeQuietly(Closeable socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
