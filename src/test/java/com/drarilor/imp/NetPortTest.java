/*
 * Runs NetPort against a loopback ServerSocket that stands in for the reader. The test side
 * accepts the connection and reads and writes raw bytes on its streams, checking that offsets and
 * counts are honoured both ways, that Comm_Clear drops input already waiting, that Comm_Close ends
 * the peer's stream, and that a refused connect throws instead of returning false.
 */
package com.drarilor.imp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drarilor.inf.CommunicationException;
import com.norrilin.ReaderException;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

/** NetPort as a reader uses it: the TCP transport to a reader on this machine. */
public class NetPortTest {

	@Test
	public void opensWritesAndReadsWithOffsetsClearsAndCloses() throws Exception {
		// Port 0 takes a free ephemeral port, and the backlog of 1 lets NetPort's connect complete
		// before accept is called.
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			NetPort port = new NetPort("127.0.0.1", peer.getLocalPort());
			port.Comm_SetReadTimeout(2000);
			assertTrue(port.Comm_Open());
			try (Socket reader = peer.accept()) {
				DataInputStream in = new DataInputStream(reader.getInputStream());
				OutputStream out = reader.getOutputStream();
				byte[] frame = { 0x00, (byte) 0xFF, 0x01, 0x02, 0x03, 0x04 };

				// Offset 1 with count 3 sends 0xFF, 0x01, 0x02. sendBytes below takes the count
				// before the offset, so (2, frame, 3) sends frame[3] and frame[4].
				assertEquals(3, port.Comm_Write(frame, 1, 3));
				assertArrayEquals(new byte[] { (byte) 0xFF, 0x01, 0x02 }, read(in, 3));
				port.sendBytes(2, frame, 3, 1000);
				assertArrayEquals(new byte[] { 0x02, 0x03 }, read(in, 2));

				out.write(new byte[] { 9, 8, 7 });
				byte[] buf = new byte[5];
				assertEquals(3, port.Comm_Read(buf, 2, 3));
				assertArrayEquals(new byte[] { 0, 0, 9, 8, 7 }, buf);
				out.write(new byte[] { 6, 5 });
				// With a null buffer the result is expected to be a new array of offset plus
				// count, here 1 + 2 = 3, with the data starting at index 1.
				assertArrayEquals(new byte[] { 0, 6, 5 }, port.receiveBytes(2, null, 1, 1000));

				out.write(new byte[] { 1, 1, 1 });
				// Waits up to five seconds for all three bytes to be pending, so Comm_Clear
				// discards them and the read below sees only the 4.
				for (int i = 0; i < 500 && port.Insm.available() < 3; i++)
					Thread.sleep(10);
				port.Comm_Clear();
				out.write(new byte[] { 4 });
				assertEquals(1, port.Comm_Read(buf, 0, 1));
				assertEquals(4, buf[0]);

				port.Comm_Close();
				assertFalse(port.IsPortOpen());
				// -1 means end of stream on the peer side, which shows the close reached the
				// socket.
				assertEquals(-1, in.read());
			}
		}
	}

	@Test
	public void refusedConnectionGivesPortError() throws Exception {
		int closed;
		// Binding and then closing a listener leaves a port number with nothing listening, so the
		// connect is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		try {
			new NetPort("127.0.0.1", closed).Comm_Open();
			fail("opened a closed port");
		} catch (CommunicationException e) {
			assertSame(ReaderException.ERROR.PORT_OP_EORROR, e.error);
		}
	}

	private static byte[] read(InputStream in, int n) throws Exception {
		byte[] b = new byte[n];
		// DataInputStream reads nothing ahead, so a fresh wrapper on each call loses no bytes.
		// readFully blocks until all n arrive.
		new DataInputStream(in).readFully(b);
		return b;
	}
}
