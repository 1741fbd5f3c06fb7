// Stand-in for the terminal's native UART bridge to the sled: the port is a pair of in-memory byte streams whose far
// end is held by the device plugged in at that path (the sled stand-in, sledstandin.FakeSled).
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SerialPort {
	/** The far end of a port. */
	public interface Device {
		void attach(InputStream fromHost, OutputStream toHost, int baudrate);

		void detach();
	}

	private static final Map<String, Device> DEVICES = new HashMap<>();

	private final Pipe toDevice = new Pipe();
	private final Pipe toHost = new Pipe();
	private final Device device;

	public static synchronized void plug(String path, Device device) {
		if (device == null) {
			DEVICES.remove(path);
		} else {
			DEVICES.put(path, device);
		}
	}

	/**
	 * Unlike android_serialport_api's SerialPort, which opens the device file natively and passes
	 * flags to it, this one ignores flags and connects to the Device plugged at the file's path.
	 * It throws IOException when nothing is plugged there.
	 */
	public SerialPort(File file, int baudrate, int flags) throws IOException {
		synchronized (SerialPort.class) {
			device = DEVICES.get(file.getPath());
		}
		if (device == null) {
			throw new IOException("no device at " + file.getPath());
		}
		device.attach(toDevice.in, toHost.out, baudrate);
	}

	public InputStream getInputStream() {
		return toHost.in;
	}

	public OutputStream getOutputStream() {
		return toDevice.out;
	}

	public void close() {
		toDevice.close();
		toHost.close();
		device.detach();
	}

	/** A byte queue: what is written to out is read from in. */
	static final class Pipe {
		private byte[] buf = new byte[8192];
		private int head;
		private int count;
		private boolean closed;

		final InputStream in = new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				synchronized (Pipe.this) {
					while (count == 0 && !closed) {
						try {
							Pipe.this.wait();
						} catch (InterruptedException e) {
							throw new IOException(e);
						}
					}
					if (count == 0) {
						return -1;
					}
					int n = Math.min(len, count);
					for (int i = 0; i < n; i++) {
						b[off + i] = buf[(head + i) % buf.length];
					}
					head = (head + n) % buf.length;
					count -= n;
					return n;
				}
			}

			@Override
			public int available() {
				synchronized (Pipe.this) {
					return count;
				}
			}
		};

		final OutputStream out = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				synchronized (Pipe.this) {
					if (closed) {
						throw new IOException("port closed");
					}
					if (count + len > buf.length) {
						byte[] bigger = new byte[Math.max(buf.length * 2, count + len)];
						for (int i = 0; i < count; i++) {
							bigger[i] = buf[(head + i) % buf.length];
						}
						buf = bigger;
						head = 0;
					}
					for (int i = 0; i < len; i++) {
						buf[(head + count + i) % buf.length] = b[off + i];
					}
					count += len;
					Pipe.this.notifyAll();
				}
			}
		};

		synchronized void close() {
			closed = true;
			notifyAll();
		}
	}
}
