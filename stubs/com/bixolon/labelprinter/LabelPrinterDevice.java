// Stand-in for a label printer (a device, not part of this project). It takes connections on a loopback TCP port and
// reads any stream it is handed (such as the far end of a Bluetooth socket), keeping every byte it is sent, and it
// answers the network discovery query on a loopback UDP port with its name and its TCP address.
package com.bixolon.labelprinter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LabelPrinterDevice implements Closeable {
	public static final String QUERY = "FIND_LABEL_PRINTER";

	private final String name;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private final List<Closeable> open = new ArrayList<>();
	private ServerSocket server;
	private int connections;
	private int ended;

	public LabelPrinterDevice(String name) {
		this.name = name;
	}

	/** Listens on 127.0.0.1 and returns the port. */
	public synchronized int listen() throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		open.add(server);
		final ServerSocket s = server;
		start(() -> {
			try {
				while (true) {
					Socket peer = s.accept();
					synchronized (this) {
						connections++;
						open.add(peer);
					}
					attach(peer.getInputStream());
				}
			} catch (IOException e) {
				// closed
			}
		});
		return server.getLocalPort();
	}

	/** Reads a stream until its end, keeping what arrives. */
	public void attach(final InputStream in) {
		start(() -> {
			byte[] buf = new byte[1024];
			try {
				for (int n; (n = in.read(buf)) > 0; ) {
					synchronized (this) {
						received.write(buf, 0, n);
						notifyAll();
					}
				}
			} catch (IOException e) {
				// the link was closed
			}
			synchronized (this) {
				ended++;
				notifyAll();
			}
		});
	}

	/** Answers the discovery query on a loopback UDP port, which it returns. */
	public synchronized int answerDiscovery() throws IOException {
		final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		open.add(socket);
		start(() -> {
			byte[] buf = new byte[512];
			try {
				while (true) {
					DatagramPacket query = new DatagramPacket(buf, buf.length);
					socket.receive(query);
					if (!QUERY.equals(new String(buf, 0, query.getLength(), StandardCharsets.US_ASCII)))
						continue;
					String address;
					synchronized (this) {
						address = server == null ? "127.0.0.1" : "127.0.0.1:" + server.getLocalPort();
					}
					byte[] answer = (name + "," + address).getBytes(StandardCharsets.US_ASCII);
					socket.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
				}
			} catch (IOException e) {
				// closed
			}
		});
		return socket.getLocalPort();
	}

	public synchronized int connections() {
		return connections;
	}

	/** Waits up to ms until what was received holds text. */
	public synchronized boolean awaitReceived(String text, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!received().contains(text) && System.currentTimeMillis() < end)
			wait(Math.max(1, end - System.currentTimeMillis()));
		return received().contains(text);
	}

	/** Waits up to ms until count links have ended. */
	public synchronized boolean awaitEnded(int count, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (ended < count && System.currentTimeMillis() < end)
			wait(Math.max(1, end - System.currentTimeMillis()));
		return ended >= count;
	}

	public synchronized String received() {
		return new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	@Override
	public synchronized void close() throws IOException {
		for (Closeable c : open)
			c.close();
		open.clear();
	}

	private static void start(Runnable r) {
		Thread t = new Thread(r, "label printer");
		t.setDaemon(true);
		t.start();
	}
}
