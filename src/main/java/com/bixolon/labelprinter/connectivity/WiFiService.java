package com.bixolon.labelprinter.connectivity;

import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Network link: a TCP socket to the printer's address and port. */
class WiFiService extends StreamLink<Socket> {
    WiFiService(Handler handler) {
        super(handler);
    }

    /** Drops any earlier socket or attempt before a new connect. */
    void start() {
        close();
    }

    /**
     * timeout is the connect limit in ms; 0 waits without limit.
     */
    void connect(final String ipAddress, final int port, final int timeout) {
        open(new Opener<Socket>() {
            @Override
            public Socket open() throws IOException {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(ipAddress, port), timeout);
                } catch (IOException e) {
                    // Closes the unconnected socket before passing the error on.
                    socket.close();
                    throw e;
                }
                return socket;
            }
        });
    }

    @Override
    OutputStream outputOf(Socket socket) throws IOException {
        return socket.getOutputStream();
    }
}
