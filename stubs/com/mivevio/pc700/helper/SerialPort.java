// Stand-in for the PC700 serial-port JNI class (the device's UART cannot be had here): a port on piped streams. What
// the app sends is kept for the device end to read with sentBytes(); what the device end writes with deviceWrite()
// comes out of getInputStream().
package com.mivevio.pc700.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class SerialPort {
	private final PipedInputStream input = new PipedInputStream(4096);
	private final PipedOutputStream deviceEnd;
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	public SerialPort(String path, int baudrate, int flags) throws IOException {
		if (path == null || !path.startsWith("/dev/") || baudrate <= 0) {
			throw new IOException("cannot open " + path);
		}
		deviceEnd = new PipedOutputStream(input);
	}

	public InputStream getInputStream() {
		return input;
	}

	public synchronized void send_Instruct(byte[] data) {
		sent.write(data, 0, data.length);
	}

	public synchronized byte[] sentBytes() {
		return sent.toByteArray();
	}

	public void deviceWrite(byte[] data) throws IOException {
		deviceEnd.write(data);
		deviceEnd.flush();
	}
}
