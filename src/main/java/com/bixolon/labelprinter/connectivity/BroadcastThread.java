package com.bixolon.labelprinter.connectivity;

import android.os.Handler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

/**
 * Finds network printers: sends the discovery query as one UDP datagram to the address and port that the settings
 * {@value #ADDRESS_SETTING} and {@value #PORT_SETTING} (system properties) give, collects every answer (the printer's
 * name and address as text) until the timeout, then posts message 8 with the set of answers, or null when none came
 * or no address is set. A thread flagged with mStop ends without posting.
 */
class BroadcastThread extends Thread {
    static final String ADDRESS_SETTING = "labelprinter.discovery.address";
    static final String PORT_SETTING = "labelprinter.discovery.port";
    static final String QUERY = "FIND_LABEL_PRINTER";
    static final int MESSAGE_NETWORK_DEVICE_SET = 8;

    private final Handler mHandler;
    private final int mTimeout;
    volatile boolean mStop = false;

    BroadcastThread(Handler handler, int timeout) {
        mHandler = handler;
        mTimeout = timeout;
    }

    @Override
    public void run() {
        HashSet<String> printers = new HashSet<>();
        String address = System.getProperty(ADDRESS_SETTING);
        String port = System.getProperty(PORT_SETTING);
        // Without both settings nothing is sent, and null is posted.
        if (address != null && port != null) {
            try (DatagramSocket socket = new DatagramSocket()) {
                // Allows sending to a broadcast address.
                socket.setBroadcast(true);
                byte[] query = QUERY.getBytes(StandardCharsets.US_ASCII);
                // A port that is not a number ends the search the same way a network error does.
                socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(address),
                        Integer.parseInt(port)));
                long end = System.currentTimeMillis() + mTimeout;
                byte[] buffer = new byte[512];
                while (!mStop) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    // Each receive waits at most 100 ms so mStop is checked often; a 3000 ms
                    // timeout gives about 30 checks.
                    socket.setSoTimeout((int) Math.min(left, 100));
                    // The buffer is reused; an answer longer than 512 bytes is cut to that length.
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(answer);
                        // The set drops repeated answers, such as a printer replying twice.
                        printers.add(new String(buffer, 0, answer.getLength(), StandardCharsets.US_ASCII).trim());
                    } catch (SocketTimeoutException e) {
                        // keep waiting until the timeout
                    }
                }
            } catch (IOException | NumberFormatException e) {
                // no network: nothing found
            }
        }
        if (!mStop) {
            // Null, not an empty set, means nothing was found.
            mHandler.obtainMessage(MESSAGE_NETWORK_DEVICE_SET, printers.size() > 0 ? printers : null).sendToTarget();
        }
    }
}
