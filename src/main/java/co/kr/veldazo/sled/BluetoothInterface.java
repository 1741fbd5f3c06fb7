/*
 * Manages one Bluetooth RFCOMM link. A connection thread opens the socket, and a reader thread
 * then splits the incoming bytes into framed packets and hands them to a BTProtocol. connect()
 * first resets any earlier link, sets state 1 and starts the ConnectionThread, whose outcome comes
 * back through StateHandler. On success a CommunicationThread is started and state becomes 2. The
 * reader checks each frame's length and checksum, then queues it with a type code in
 * PacketAnalyzer, which runs the matching protocol callback on the reader thread. State changes,
 * device details and failures reach the caller's Handler as Message codes, and write() only sends
 * while state is 2.
 */
package co.kr.veldazo.sled;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresPermission;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

class BluetoothInterface {

	/**
	 * Passes each message to handleDataMessage, with msg.what as the frame type and msg.obj as its
	 * bytes; once the BluetoothInterface has been collected, messages are dropped.
	 */
	static final class DataHandler extends Handler {
		private WeakReference<BluetoothInterface> outerRef;

		public DataHandler(BluetoothInterface bi) {
			this.outerRef = new WeakReference<BluetoothInterface>(bi);
		}

		@Override
		public final void handleMessage(Message msg) {
			BluetoothInterface bi = this.outerRef.get();
			if (bi != null) {
				bi.handleDataMessage(msg);
			}
		}
	}

	/**
	 * Opens the socket off the caller's thread and reports the result to stateHandler with itself
	 * as msg.obj, so handleStateMessage can ignore results from a thread that reset() has since
	 * replaced.
	 */
	final class ConnectionThread extends Thread {
		private BluetoothInterface owner;
		private BluetoothDevice device;
		private BluetoothSocket socket;

		@RequiresPermission(Manifest.permission.BLUETOOTH)
		public ConnectionThread(BluetoothDevice device) {
			super();

			owner = BluetoothInterface.this;

			LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "ConnectionThread");

			this.device = device;
			// Get a BluetoothSocket for a connection with the
			// given BluetoothDevice
			try {
				// If creating the socket fails, socket stays null and run() reports failure
				// (what=1) without trying to connect.
				this.socket = device.createInsecureRfcommSocketToServiceRecord(BluetoothInterface.SERIAL_PORT_UUID);
			} catch (IOException e) {
				LogHelper.log(0, true, BluetoothInterface.TAG, "ConnectionThread init failed");
				e.printStackTrace();
			}
		}  // ConnectionThread

		@Override
		@RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
		public final void run() {
			LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "ConnectionThread run");
			// Discovery is stopped before connect(), which blocks this thread until the link is up
			// or fails.
			owner.adapter.cancelDiscovery();

			if (socket == null) {
				notifyFailure();
				return;
			}

			try {
				socket.connect();
			} catch (IOException e) {
				notifyFailure();
				return;
			}

			if (socket != null) {
				// what=2 makes handleStateMessage start a CommunicationThread on this socket;
				// what=1 from notifyFailure makes it reset and post 6 to the caller.
				owner.stateHandler.obtainMessage(2, this).sendToTarget();
			}
		}  // run

		/**
		 * Closing the socket makes a connect() still blocked in run() fail; the failure message
		 * that follows is ignored, because connectionThread no longer points at this thread.
		 */
		public final void cancel() {
			LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "ConnectionThread cancel");
			try {
				if (socket != null) {
					socket.close();
					this.socket = null;
				}
			} catch (IOException ioe) {
				LogHelper.log(0, true, BluetoothInterface.TAG, "ConnectionThread cancel IOException");
			}
		}

		private void notifyFailure() {
			owner.stateHandler.obtainMessage(1, this).sendToTarget();
		}

		/**
		 * handleStateMessage hands this socket to the CommunicationThread, so both threads share
		 * it, and cancel() here closes the reader's socket too.
		 */
		protected final BluetoothSocket getSocket() {
			return socket;
		}

		protected final BluetoothDevice getDevice() {
			return device;
		}
	}  // class ConnectionThread

	/**
	 * Reader thread for a connected socket. It first throws input away until the line has been
	 * quiet for 100 ms, then reads blocks, joins frames across reads in pendingData, and passes
	 * each complete frame to the PacketAnalyzer on this same thread.
	 */
	public class CommunicationThread extends Thread {
		private final Object writeLock = new Object();

		/**
		 * running is cleared by the 100 ms timer and ends the drain loops; active is cleared only
		 * by cancel() and ends the thread.
		 */
		volatile boolean running;
		private BluetoothSocket socket;
		private InputStream inputStream;
		private OutputStream outputStream;
		private byte[] readBuffer;
		private volatile boolean active;
		/**
		 * Bytes left over from earlier reads, such as an unfinished frame or a short tail, which
		 * are placed in front of the next read.
		 */
		private CopyOnWriteArrayList<byte[]> pendingData;

		protected PacketAnalyzer analyzer;

		private Timer timer;
		private TimerTask timerTask;

		public CommunicationThread(BluetoothSocket socket, boolean isAccepted) {
			LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "CommunicationThread");
			this.socket = socket;
			this.readBuffer = new byte[4096]; // 4K
			this.active = false;
			this.pendingData = new CopyOnWriteArrayList<byte[]>();
			this.analyzer = new PacketAnalyzer();
			clearCollections();

			try {
				this.inputStream = this.socket.getInputStream();
				this.outputStream = this.socket.getOutputStream();
			} catch (IOException e) {
				LogHelper.log(0, true, BluetoothInterface.TAG, "CommunicationThread IOException");
				lostConnection();
			}
		} // CommunicationThread

		public void resetIgnoreAbort() {
			if (this.analyzer != null) {
				this.analyzer.resetIgnoreAbort();
			}
		}

		@Override
		public void run() {
			LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "CommunicationThread run");
			clearCollections();
			running = true;
			active = true;
			// Arms the 100 ms quiet timer; every read below re-arms it, so this loop discards
			// whatever the device sends until it pauses for 100 ms.
			resetTimer();

			int nReceive = -1;
			try {
				while (running & active) {
					// available() is polled instead of a blocking read so the loop can notice
					// running or active turning false.
					if (this.inputStream.available() > 0) {
						nReceive = this.inputStream.read(this.readBuffer);
						resetTimer();
					}
				}
			} catch (IOException e) {
				// When cancel() has already cleared active, this exception is the expected result
				// of closing the streams and is not reported as a lost link.
				if (active) {
					lostConnection();
				}
				return;
			}

			byte[] tmpBuffer = new byte[4096];
			// From here read() blocks; cancel() closing the input stream ends it with an
			// IOException.
			while (this.active) {
				try {
					nReceive = this.inputStream.read(readBuffer);
					if (nReceive > 0) {
						System.arraycopy(readBuffer, 0, tmpBuffer, 0, nReceive);
						// Until an ACK event sets protocol.sledAcked, each read must begin with a
						// frame (parsePacket); after that, frames are searched for anywhere in the
						// stream (makePacket).
						if (!protocol.sledAcked) {
							// On a length or checksum error the held bytes are already gone. The
							// rest of the burst is then discarded until 100 ms of silence so
							// parsing restarts on a fresh frame, and antenna mode is switched off.
							if (this.parsePacket(tmpBuffer, nReceive) < 0) {
								running = true;
								resetTimer();
								while (running & active) {
									if (this.inputStream.available() > 0) {
										resetTimer();
										this.inputStream.read(this.readBuffer);
									}
								}
								protocol.setAntennaMode(false);
							}
						} else {
							// Same recovery after makePacket returns -1 or -2, but antenna mode is
							// not changed here; the timer task still switches it off when it
							// fires.
							if (this.makePacket(tmpBuffer, nReceive) < 0) {
								running = true;
								resetTimer();
								while (running & active) {
									if (this.inputStream.available() > 0) {
										resetTimer();
										this.inputStream.read(this.readBuffer);
									}
								}
							}

						}
					}
				} catch (IOException e) {
					if (active) {
						lostConnection();
					}
					break;
				}
			}

			// analyzer is set to null after the loop, so handleDataMessage ignores any later data
			// for this thread.
			if (analyzer != null) {
				LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "PacketAnalyzerThread cancel");
			}
			clearCollections();
			analyzer = null;
		}

		/**
		 * Replaces any pending timer with a new one-shot 100 ms task. When it fires on the Timer's
		 * own thread, it clears running and turns antenna mode off, ending whichever drain loop
		 * run() is in.
		 */
		private void resetTimer() {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
			this.timerTask = new TimerTask() {
				@Override
				public void run() {
					running = false;
					protocol.setAntennaMode(false);
				}
			};
			this.timer = new Timer();
			this.timer.schedule(timerTask, 100L);
		}

		/**
		 * Joins pendingData with the new bytes and scans every offset for a frame: one of five
		 * two-byte headers, a third byte of 4, a big-endian total length in bytes 3 and 4, and a
		 * big-endian checksum in the last two bytes. Valid frames go to the analyzer, and bytes
		 * from where the scan stopped go back to pendingData. Returns 0, -1 for a bad length or
		 * checksum, or -2 on an index error; on a negative result the joined bytes are lost.
		 */
		private int makePacket(byte[] readBuffer, int nReceive) {
			LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "makePacket");
			if (nReceive > 0) {
				int nRemainData = 0;
				int nBufferSize = nReceive;

				if (this.pendingData.size() > 0) {
					for (byte[] arry : this.pendingData) {
						nRemainData += arry.length;
					}

					nBufferSize += nRemainData;
				}

				byte[] buffer = new byte[nBufferSize];

				if (nRemainData > 0) {
					int offset = 0;
					for (byte[] arry : this.pendingData) {
						System.arraycopy(arry, 0, buffer, offset, arry.length);
						offset += arry.length;
					}

					// Copies only the nReceive new bytes; the rest of the caller's 4096-byte array
					// holds stale data.
					System.arraycopy(readBuffer, 0, buffer, nRemainData, nBufferSize - nRemainData);
					this.pendingData.clear();
				} else {
					System.arraycopy(readBuffer, 0, buffer, 0, nBufferSize);
				}

				if (nBufferSize > 5) {
					int index = 0;
					try {
						// The scan stops five bytes before the end, so up to five trailing bytes
						// are not checked here and go to pendingData below. Example: 20 bytes
						// holding a 12-byte frame at offset 0 leave index at 15, and bytes 15 to
						// 19 are kept.
						while (index < nBufferSize - 5) {
							if ((buffer[index] == 83 && buffer[index + 1] == 80 || buffer[index] == 67 && buffer[index + 1] == 64
									|| buffer[index] == 99 && buffer[index + 1] == 96 || buffer[index] == 115 && buffer[index + 1] == 112
									|| buffer[index] == -125 && buffer[index + 1] == -128)
									&& buffer[index + 2] == 4) {

								// Packet Total Length
								int nPacketLength = (buffer[index + 3] & 0xFF) * 256 + (buffer[index + 4] & 0xFF);
								// header (5) + checksum (2)
								if (nPacketLength < 7) {
									return -1;
								}
								// A frame that runs past the buffer stops the scan with index on
								// its first byte, so the whole partial frame is kept in
								// pendingData for the next read.
								if (index + nPacketLength > nBufferSize) {
									break;
								}

								// checksum
								int checksum = 0;
								// The checksum covers every byte of the frame, header included,
								// except the last two.
								for (int j = 0; j < nPacketLength - 2; j++) {
									checksum += buffer[index + j] & 0xFF;
								}

								// Keeping the last four hex digits equals taking the sum modulo
								// 65536; for example, a sum of 70000 is 0x11170 and becomes 0x1170
								// = 4464.
								String checksumHex = Integer.toHexString(checksum);
								if (checksumHex.length() > 4) {
									checksum = ByteUtils.parseInt(checksumHex.substring(checksumHex.length() - 4, checksumHex.length()), 16);
								}

								// Example: a 7-byte frame whose first five bytes sum to 174 must
								// end with the bytes 0 and 174.
								if (checksum != (buffer[index + nPacketLength - 1] & 0xFF) + (buffer[index + nPacketLength - 2] & 0xFF) * 256) {
									return -1;
								}

								// Frames starting with 67 go to the analyzer as payload only,
								// without the 5 header bytes and 2 checksum bytes, as type 4; the
								// other four headers are passed whole as types 5 to 8.
								if (buffer[index] == 67) {
									byte[] result = new byte[nPacketLength - 7];
									System.arraycopy(buffer, index + 5, result, 0, nPacketLength - 7);
									this.analyzer.enqueue(4, result);
								} else {
									byte[] result = new byte[nPacketLength];
									System.arraycopy(buffer, index, result, 0, nPacketLength);
									if (buffer[index] == 83) {
										this.analyzer.enqueue(5, result);
									} else if (buffer[index] == 99) {
										this.analyzer.enqueue(6, result);
									} else if (buffer[index] == 115) {
										this.analyzer.enqueue(7, result);
									} else if (buffer[index] == -125) {
										this.analyzer.enqueue(8, result);
									}
								}

								// next packet
								index += (nPacketLength - 1);

							}
							// Together with the jump above, this moves index to the first byte
							// after a frame, or one byte on when no frame starts here.
							index++;
						}

						if (index < nBufferSize) {
							byte[] result = new byte[nBufferSize - index];
							for (int i = 0; i < nBufferSize - index; i++) {
								result[i] = buffer[index + i];
							}
							this.pendingData.add(result);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
						return -2;
					}
				} else {
					// Five bytes or fewer cannot hold a header and length, so all of them wait for
					// the next read.
					this.pendingData.add(buffer);
				}
			}

			return 0;

		}

		/**
		 * Used while sledAcked is false. The whole buffer, pending bytes included, must start with a
		 * frame. Bytes after a complete frame are parsed again; a shorter buffer is kept whole
		 * for the next read.
		 */
		private int parsePacket(byte[] readBuffer, int nReceive) {
			int nRemainData = 0;
			int nBufferSize = nReceive;

			if (this.pendingData.size() > 0) {
				for (byte[] arry : this.pendingData) {
					nRemainData += arry.length;
				}

				nBufferSize += nRemainData;
			}

			byte[] buffer = new byte[nBufferSize];

			if (nRemainData > 0) {
				int offset = 0;
				for (byte[] arry : this.pendingData) {
					System.arraycopy(arry, 0, buffer, offset, arry.length);
					offset += arry.length;
				}

				System.arraycopy(readBuffer, 0, buffer, nRemainData, nBufferSize - nRemainData);
				this.pendingData.clear();
			} else {
				System.arraycopy(readBuffer, 0, buffer, 0, nBufferSize);
			}

			if (nBufferSize > 5) {
				try {
					// A buffer that does not start with a known header, or whose third byte is not
					// 4, is only logged: its bytes are dropped, 0 is returned and run() starts no
					// recovery.
					if ((buffer[0] == 67 && buffer[1] == 64) ||
							(buffer[0] == 83 && buffer[1] == 80) ||
							(buffer[0] == 99 && buffer[1] == 96) ||
							(buffer[0] == 115 && buffer[1] == 112) ||
							(buffer[0] == -125 && buffer[1] == -128)) {

						if (buffer[2] == 4) {
							// Packet Total Length
							int nPacketLength = (buffer[4] & 0xFF) + (buffer[3] & 0xFF) * 256;

							// header (5) + checksum (2)
							if (nPacketLength < 7) {
								LogHelper.log(0, true, BluetoothInterface.TAG, "length error");
								return -1;
							}

							// A complete frame is handled; any bytes that follow it are
							// parsed again as the next frame.
							if (nPacketLength <= nBufferSize) {
								// checksum
								int checksum = 0;
								for (int j = 0; j < nPacketLength - 2; j++) {
									checksum += buffer[j] & 0xFF;
								}

								String checksumHex = Integer.toHexString(checksum);
								if (checksumHex.length() > 4) {
									checksum = ByteUtils.parseInt(checksumHex.substring(checksumHex.length() - 4, checksumHex.length()), 16);
								}

								// A checksum match also turns antenna mode on; the drain timer and
								// the error path in run() turn it off again.
								if (checksum == (buffer[nPacketLength - 1] & 0xFF) + (buffer[nPacketLength - 2] & 0xFF) * 256) {
									protocol.setAntennaMode(true);

									if (buffer[0] == 67) {
										byte[] result = new byte[nPacketLength - 7];
										System.arraycopy(buffer, 5, result, 0, nPacketLength - 7);
										this.analyzer.enqueue(4, result);
									} else {
										byte[] result = new byte[nPacketLength];
										System.arraycopy(buffer, 0, result, 0, nPacketLength);
										if (buffer[0] == 83) {
											this.analyzer.enqueue(5, result);
										} else if (buffer[0] == 99) {
											this.analyzer.enqueue(6, result);
										} else if (buffer[0] == 115) {
											this.analyzer.enqueue(7, result);
										} else if (buffer[0] == -125) {
											this.analyzer.enqueue(8, result);
										}
									}
									if (nPacketLength < nBufferSize) {
										byte[] rest = new byte[nBufferSize - nPacketLength];
										System.arraycopy(buffer, nPacketLength, rest, 0, rest.length);
										// pendingData is empty at this point, so the recursive
										// call sees only the leftover bytes, and its result,
										// including -1, becomes this call's result.
										return parsePacket(rest, rest.length);
									}
								} else {
									LogHelper.log(0, true, BluetoothInterface.TAG, "checksum error");
									return -1;
								}
							} else // partial frame, keep for the next read
							{
								this.pendingData.add(buffer);
							}
						} else {
							LogHelper.log(0, true, BluetoothInterface.TAG, "mode error");
						}
					} else {
						LogHelper.log(0, true, BluetoothInterface.TAG, "header error");
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					LogHelper.log(0, true, BluetoothInterface.TAG, "index error");
				}

			} else {
				this.pendingData.add(buffer);
			}

			return 0;
		}

		// Sends data to the remote device
		public synchronized void write(byte[] buffer) {
			try {
				synchronized (writeLock) {
					outputStream.write(buffer);
				}
			} catch (IOException e) {
				LogHelper.log(0, true, BluetoothInterface.TAG, "write io Exceptioon");
				lostConnection();
			}
		}

		// Shuts down the connection
		public void cancel() {
			LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "CommunicationThread cancel");
			try {
				active = false;
				if (this.outputStream != null) {
					this.outputStream.flush();
					this.outputStream.close();
					this.outputStream = null;
				}
				if (this.inputStream != null) {
					this.inputStream.close();
					this.inputStream = null;
				}
			} catch (IOException e) {
				LogHelper.log(0, true, BluetoothInterface.TAG, "CommunicationThread cancel Exception");
			}
		}

		protected final void clearCollections() {
			LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "clearCollections");
			if (pendingData != null) {
				pendingData.clear();
			}

			if (analyzer != null) {
				analyzer.clearDataList();
			}
		}

		final BluetoothInterface getOuter() {
			return BluetoothInterface.this;
		}

		/**
		 * Sends queued frames to the protocol according to their type. enqueue() copies the bytes
		 * and at once runs processQueue on the calling thread, so when the reader thread is the
		 * caller, each frame is handled before the next read. dataList holds partial type-4
		 * payloads between calls.
		 */
		public class PacketAnalyzer {
			private CopyOnWriteArrayList<byte[]> dataList;
			private CopyOnWriteArrayList<PacketTask> taskQueue;

			private final Object dataLock = new Object();
			private final Object receiveLock = new Object();
			private final Object bbbcLock = new Object();
			private CommunicationThread owner;

			/**
			 * Set by a type-6 event with byte 5 = 7 and byte 6 = 0. It is cleared when byte 6 = 1,
			 * by resetIgnoreAbort, or when it is used up in processQueue.
			 */
			private boolean ignoreAbort;

			public PacketAnalyzer() {
				super();
				owner = CommunicationThread.this;

				LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "PacketAnalyzerThread");

				this.dataList = new CopyOnWriteArrayList<byte[]>();
				this.taskQueue = new CopyOnWriteArrayList<PacketTask>();

				setIgnoreAbort(false);
			}

			public void resetIgnoreAbort() {
				LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "PacketAnalyzerThread resetIgnoreAbort");
				ignoreAbort = false;
			}

			private synchronized void setIgnoreAbort(boolean v) {
				LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "PacketAnalyzerThread setIgnoreAbort");
				ignoreAbort = v;
			}

			private synchronized boolean getIgnoreAbort() {
				LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "PacketAnalyzerThread getIgnoreAbort");
				return ignoreAbort;
			}

			/**
			 * Task fields are zeroed before clearing because the loop in processQueue iterates a
			 * snapshot and would still visit these tasks; type 0 sends them to the default branch.
			 */
			public void clearDataList() {
				LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "PacketAnalyzerThread clearDataList");
				if (dataList != null && dataList.size() > 0) {
					dataList.clear();
				}

				if (taskQueue != null && taskQueue.size() > 0) {
					for (PacketTask task : taskQueue) {
						task.data = null;
						task.type = 0;
					}
					taskQueue.clear();
				}
			}

			/**
			 * Handles each queued task in order and removes it afterwards. A break inside the
			 * switch only leaves the switch, so the task is still removed, and the snapshot
			 * iteration of CopyOnWriteArrayList allows removal during the loop.
			 */
			private synchronized void processQueue() {
				if (taskQueue != null && taskQueue.size() > 0) {
					for (PacketTask task : taskQueue) {
						int nReceive = 0;
						switch (task.type) {
							case 4:
								byte[] readBuffer = task.data;

								LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "GetDataForRF");
								nReceive = readBuffer.length;

								// In these statuses the payload collects in dataList until its
								// total reaches a threshold: 48 for 2048, 32 for 4096, 8 for 512
								// and 1024, 64 for 8192, 16 for 16384 and 32768. Below it the copy
								// stays and processing stops. At the threshold the copy just added
								// is removed, because the join below appends readBuffer itself.
								// Example: with status 512, chunks of 3 then 6 bytes hold 3, then
								// 9 joined bytes are forwarded.
								if (owner.getOuter().protocol.getStatus() == 2048
										|| owner.getOuter().protocol.getStatus() == 4096) {
									byte[] pendingData1D = new byte[nReceive];
									System.arraycopy(readBuffer, 0, pendingData1D, 0, nReceive);
									this.dataList.add(pendingData1D);

									int nBufferSize1D = 0;
									for (byte[] arry : this.dataList) {
										nBufferSize1D += arry.length;
									}

									if (owner.getOuter().protocol.getStatus() == 2048) {
										if (nBufferSize1D >= 48) {
											this.dataList.remove(this.dataList.size() - 1);
										} else {
											break;
										}
									} else if (owner.getOuter().protocol.getStatus() == 4096) {
										if (nBufferSize1D >= 32) {
											this.dataList.remove(this.dataList.size() - 1);
										} else {
											break;
										}
									}
								}

								if (owner.getOuter().protocol.getStatus() == 512
										|| owner.getOuter().protocol.getStatus() == 1024) {
									byte[] pendingData1D = new byte[nReceive];
									System.arraycopy(readBuffer, 0, pendingData1D, 0, nReceive);
									this.dataList.add(pendingData1D);

									int nBufferSize1D = 0;
									for (byte[] arry : this.dataList) {
										nBufferSize1D += arry.length;
									}

									if (nBufferSize1D >= 8) {
										this.dataList.remove(this.dataList.size() - 1);
									} else {
										break;
									}
								}


								if (owner.getOuter().protocol.getStatus() == 8192
										|| owner.getOuter().protocol.getStatus() == 16384
										|| owner.getOuter().protocol.getStatus() == 32768) {
									byte[] pendingData1D = new byte[nReceive];
									System.arraycopy(readBuffer, 0, pendingData1D, 0, nReceive);
									this.dataList.add(pendingData1D);

									int nBufferSize1D = 0;
									for (byte[] arry : this.dataList) {
										nBufferSize1D += arry.length;
									}

									if (owner.getOuter().protocol.getStatus() == 8192) {
										if (nBufferSize1D >= 64) {
											this.dataList.remove(this.dataList.size() - 1);
										} else {
											break;
										}
									} else if (owner.getOuter().protocol.getStatus() == 16384) {
										if (nBufferSize1D >= 16) {
											this.dataList.remove(this.dataList.size() - 1);
										} else {
											break;
										}
									} else if (owner.getOuter().protocol.getStatus() == 32768) {
										if (nBufferSize1D >= 16) {
											this.dataList.remove(this.dataList.size() - 1);
										} else {
											break;
										}
									}
								}

								// Joins everything held in dataList in front of this payload and
								// then clears dataList.
								int nRemainData1D = 0;
								int nBufferSize1D = nReceive;

								if (this.dataList.size() > 0) {
									for (byte[] arry : this.dataList) {
										nRemainData1D += arry.length;
									}

									nBufferSize1D += nRemainData1D;
								}

								byte[] buffer1D = new byte[nBufferSize1D];

								if (nRemainData1D > 0) {
									int offset = 0;
									for (byte[] arry : this.dataList) {
										System.arraycopy(arry, 0, buffer1D, offset, arry.length);
										offset += arry.length;
									}

									System.arraycopy(readBuffer, 0, buffer1D, nRemainData1D, nBufferSize1D - nRemainData1D);
									this.dataList.clear();
								} else {
									System.arraycopy(readBuffer, 0, buffer1D, 0, nBufferSize1D);
								}

								// Buffers for these statuses are forwarded whole, whatever their
								// length, and nothing is kept.
								if ((owner.getOuter().protocol.getStatus() == 512) ||
										(owner.getOuter().protocol.getStatus() == 1024) ||
										(owner.getOuter().protocol.getStatus() == 2048) ||
										(owner.getOuter().protocol.getStatus() == 4096) ||
										(owner.getOuter().protocol.getStatus() == 8192) ||
										(owner.getOuter().protocol.getStatus() == 16384) ||
										(owner.getOuter().protocol.getStatus() == 32768)) {
									forwardPacket(buffer1D);
								} else if (nBufferSize1D > 5) {
									int index = 0;
									int responseLength = 8;  // default response length
									// Each response is 8 bytes plus four times the value
									// ByteUtils.readLength gives at offset index+5. Complete
									// responses are forwarded one by one, and the first incomplete
									// one stops the loop. Example: a value of 2 needs 16 bytes
									// from index.
									while (index < nBufferSize1D - 5) {
										// Response Length
										int nRFSWLength = ByteUtils.readLength(buffer1D, index + 5) * 4;  // RF/SW string Length
										responseLength = nRFSWLength + 8;

										// Obtain full response
										if (index + responseLength <= nBufferSize1D) {
											// Response
											byte[] result = new byte[responseLength];
											System.arraycopy(buffer1D, index, result, 0, responseLength);
											forwardPacket(result);

											// Next
											index += responseLength;
										} else {
											break;
										}
									}

									// With at least 8 bytes left, two fixed 8-byte fragments are
									// handled. The first is forwarded unless ignoreAbort is set,
									// in which case the flag is cleared and that one fragment
									// dropped; the second is always dropped.
									if ((nBufferSize1D - index) >= 8) {
										// Fragment Handle
										// 40 03 BF FC BF FC BF FC  or
										// 40 03 BF FC BF FC BE FC
										if ((buffer1D[index] == 0x40 && buffer1D[index + 1] == 0x03
												&& buffer1D[index + 2] == (byte) 0xBF && buffer1D[index + 3] == (byte) 0xFC
												&& buffer1D[index + 4] == (byte) 0xBF && buffer1D[index + 5] == (byte) 0xFC)
												&& (buffer1D[index + 6] == (byte) 0xBF || buffer1D[index + 6] == (byte) 0xBE)
												&& buffer1D[index + 7] == (byte) 0xFC) {
											if (getIgnoreAbort()) {
												setIgnoreAbort(false);
											} else {
												byte[] result = new byte[8];
												System.arraycopy(buffer1D, index, result, 0, result.length);
												forwardPacket(result);
											}

											index += 8;
										}
										// 00 00 09 00 00 00 00 00
										else if (buffer1D[index] == 0x00 && buffer1D[index + 1] == 0x00
												&& buffer1D[index + 2] == 0x09 && buffer1D[index + 3] == 0x00
												&& buffer1D[index + 4] == 0x00 && buffer1D[index + 5] == 0x00
												&& buffer1D[index + 6] == 0x00 && buffer1D[index + 7] == 0x00) {
											index += 8;
										}
									}

									// Bytes not used stay in dataList and are joined in front of
									// the next type-4 payload.
									if (index < nBufferSize1D) {
										byte[] result = new byte[nBufferSize1D - index];
										System.arraycopy(buffer1D, index, result, 0, nBufferSize1D - index);
										this.dataList.add(result);
									}
								} else {
									// Five bytes or fewer are held whole until more arrive.
									this.dataList.add(buffer1D);
								}
								break;
							case 5:
								readBuffer = task.data;

								LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "nReceive = " + readBuffer.length);

								// Each of the three locks guards only one protocol call; calls
								// made from here also hold the analyzer's monitor, since
								// processQueue is synchronized.
								synchronized (this.receiveLock) {
									// Handle response
									owner.getOuter().protocol.handleSledResponse(readBuffer);
								}

								break;
							case 6:
								readBuffer = task.data;

								// Event frames longer than 8 bytes are read, with byte 5 choosing
								// the event and bytes 6 and 7 its detail; shorter frames are
								// dropped.
								if (readBuffer.length > 8) {

									if (readBuffer[5] == 0)   // Function Key
									{
										if (readBuffer[6] == 0 && readBuffer[7] == 0)  // Trigger
										{
											// Press
											if (owner.getOuter().protocol != null) {
												owner.getOuter().protocol.pressTrigger();
											}
										} else if (readBuffer[6] == 1 && readBuffer[7] == 0)  // Barcode Back
										{
											if (owner.getOuter().protocol != null && owner.getOuter().protocol.statusChecker != null) {
												owner.getOuter().protocol.statusChecker.triggerPress();
											}
										} else if (readBuffer[6] == 2 && readBuffer[7] == 0) // Scan
										{
											if (owner.getOuter().protocol != null) {
												owner.getOuter().protocol.pressNewTrigger();
											}
										}

									} else if (readBuffer[5] == 1) // Function Key
									{
										if (readBuffer[6] == 0 && readBuffer[7] == 0)  // Trigger
										{
											// Release
											if (owner.getOuter().protocol != null) {
												owner.getOuter().protocol.releaseTrigger();
											}
										} else if (readBuffer[6] == 1 && readBuffer[7] == 0) // Barcode Back
										{
											if (owner.getOuter().protocol != null && owner.getOuter().protocol.statusChecker != null) {
												owner.getOuter().protocol.statusChecker.triggerRelease(false);
											}
										} else if (readBuffer[6] == 2 && readBuffer[7] == 0) // Scan
										{
											if (owner.getOuter().protocol != null) {
												owner.getOuter().protocol.releaseNewTrigger();
											}
										}
									} else if (readBuffer[5] == 2) // Battery
									{
										if (owner.getOuter().protocol != null) {
											owner.getOuter().protocol.onBatteryChanged(readBuffer[6]);
										}

										// A signed level byte of 7 or less while protocol status
										// is 2 posts what=2, arg1=2 to the protocol's handler.
										if (readBuffer[6] <= 7)   // Low Battery
										{
											if (owner.getOuter().protocol != null && owner.getOuter().protocol.getStatus() == 2
													&& owner.getOuter().protocol != null) {
												owner.getOuter().protocol.handler.obtainMessage(2, 2, 0).sendToTarget();
											}
										}
									} else if (readBuffer[5] == 3) // Mode
									{
										if (readBuffer[6] == 0)  // Normal
										{
											if (owner.getOuter().protocol != null) {
												owner.getOuter().protocol.barcodeReleased(true);
												owner.getOuter().protocol.onModeChanged(0);
											}
										} else if (readBuffer[6] == 1) // Caser
										{
											if (owner.getOuter().protocol != null) {
												owner.getOuter().protocol.onModeChanged(1);
											}
										}
									} else if (readBuffer[5] == 5)  // Off Command
									{
										if (owner.getOuter().protocol != null) {
											owner.getOuter().protocol.sendByteCommand(readBuffer[6]);
										}

										// Every held byte and queued task is dropped; the tasks
										// still ahead in this pass see type 0 and are skipped.
										clearCollections();
									} else if (readBuffer[5] == 7)   // Barcode Off/On
									{
										if (readBuffer[6] == 0)   // Barcode On
										{
											setIgnoreAbort(true);
										}
										if (readBuffer[6] == 1)  // Barcode Off
										{
											setIgnoreAbort(false);
										}
									} else if (readBuffer[5] == 11) // Hotswap
									{
										if (readBuffer[6] == 0)  // Hotswap Off
										{
											owner.getOuter().protocol.onHotswapChanged(0);
										}
										if (readBuffer[6] == 1) // Hotswap On
										{
											// Held bytes and queued tasks are dropped before the
											// protocol hears of the change.
											clearCollections();
											owner.getOuter().protocol.onHotswapChanged(1);
										}
									} else if (readBuffer[5] == 8)   // Next command
									{
										owner.getOuter().protocol.sendCachedCommand();
									} else if (readBuffer[5] == 12) // Sled ACK
									{
										// A sled ACK sets sledAcked, which moves the reader from
										// parsePacket to makePacket.
										owner.getOuter().protocol.sledAcked = true;
										LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG,
												"============== SET SLED ACK = " + owner.getOuter().protocol.sledAcked + " ==============");
									}
								}
								break;
							case 8:
								readBuffer = task.data;

								nReceive = readBuffer.length;

								LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "GetDataForBBBC::nReceive = " + nReceive);

								// Types 7 and 8 are both passed whole, header and checksum
								// included, to handleResponse.
								forwardBbbcData(readBuffer);
								break;
							case 7:
								readBuffer = task.data;

								nReceive = readBuffer.length;

								LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "GetDataForBBBCNotification::nReceive = " + nReceive);

								forwardBbbcData(readBuffer);
								break;

							default:
								break;
						}

						taskQueue.remove(task);
					}
				}
			}

			private void forwardPacket(byte[] packet) {
				synchronized (dataLock) {
					owner.getOuter().protocol.dispatchResponse(packet);
				}
			}

			private void forwardBbbcData(byte[] packet) {
				synchronized (bbbcLock) {
					owner.getOuter().protocol.handleResponse(packet);
				}
			}

			/**
			 * Copies the bytes so the caller may reuse its array, then processes the queue at once
			 * on the calling thread; a null array is ignored.
			 */
			protected final synchronized void enqueue(int type, byte[] readBuffer) {
				if (readBuffer == null) {
					return;
				}

				PacketTask task = new PacketTask();
				task.type = type;
				task.data = new byte[readBuffer.length];
				System.arraycopy(readBuffer, 0, task.data, 0, readBuffer.length);

				this.taskQueue.add(task);
				processQueue();

			}
		}
	}  // CommunicationThread

	// Debugging
	private static final String TAG = BluetoothInterface.class.getSimpleName();

	// state
	private int state = 0;
	/**
	 * state is 0 after reset, 1 while a ConnectionThread runs, and 2 once a CommunicationThread
	 * has started; lastState is only logged and sent as arg2 of the state message.
	 */
	private int lastState = 0;

	// connection state handler
	private final StateHandler stateHandler = new StateHandler(this);

	/**
	 * Static handler class holding only a weak reference to the BluetoothInterface.
	 */
	static final class StateHandler extends Handler {
		private final WeakReference<BluetoothInterface> outerRef;

		/**
		 * Created during field initialization, so it is bound to the Looper of the thread that
		 * builds BluetoothInterface, and handleStateMessage runs on that thread.
		 */
		StateHandler(BluetoothInterface bi) {
			this.outerRef = new WeakReference<BluetoothInterface>(bi);
		}

		@Override
		public final void handleMessage(Message msg) {
			BluetoothInterface bi = this.outerRef.get();
			if (bi != null) {
				bi.handleStateMessage(msg);
			}
		}
	}

	/**
	 * Replaced by connect() and cleared by reset(); handleStateMessage compares msg.obj with it to
	 * ignore stale threads.
	 */
	private ConnectionThread connectionThread;
	/**
	 * Null until a connection succeeds and again after reset(); write() and resetIgnoreAbort() use
	 * it only while state is 2.
	 */
	protected CommunicationThread communicationThread;

	private final BluetoothAdapter adapter;
	/**
	 * Receives what=1 for a state change (arg1 new, arg2 old), 4 for device name and address, 5
	 * for a lost link when state was not 0, 6 for a failed connect, and 7 for a lost report while
	 * already in state 0.
	 */
	private final Handler handler;

	/**
	 * Protocol (I/F)
	 */
	private BTProtocol protocol;

	// The Serial Port Profile (SPP) UUID
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	BluetoothInterface(BTProtocol protocol, Handler handler) {
		super();

		// created but not retained
		new DataHandler(this);

		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "BluetoothInterface");

		this.protocol = protocol;
		this.handler = handler;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * A repeat of the current state is ignored. Otherwise the old state is recorded, the protocol
	 * resets its hotswap state, and what=1 is posted with the new and old states.
	 */
	private synchronized void setState(int state) {
		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "setState");

		if (this.state == state) {
			return;
		}  // state-machine

		lastState = this.state;
		this.state = state;

		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "setState changed " + lastState + " -> " + this.state);

		protocol.resetHotswapState();

		// Notify the state change
		handler.obtainMessage(1, this.state, lastState).sendToTarget();
	}

	protected final synchronized int getState() {
		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "getState");
		return state;
	}

	/**
	 * Threads are cancelled and state set to 0 before lostConnection runs, so lostConnection sees
	 * state 0, posts what=7 rather than 5, and then resets again.
	 */
	protected final synchronized void disconnect() {
		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "disconnect");
		killCommunicationThread();
		killConnectionThread();
		setState(0);
		lostConnection();
	}

	/**
	 * Cancelling the communication thread first clears its active flag before the connection
	 * thread closes the shared socket, so the reader's resulting IOException is not reported.
	 * Clearing sledAcked makes the next link start in parsePacket mode.
	 */
	protected final synchronized void reset() {
		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "reset");
		killCommunicationThread();
		killConnectionThread();
		setState(0);
		protocol.sledAcked = false;
	}

	private void killConnectionThread() {
		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "killConnectionThread");
		if (connectionThread != null) {
			connectionThread.cancel();
			connectionThread = null;
		}
	}

	private void killCommunicationThread() {
		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "killCommunicationThread");
		if (this.communicationThread != null) {
			this.communicationThread.cancel();
			this.communicationThread = null;
		}
	}

	@RequiresPermission(Manifest.permission.BLUETOOTH)
	protected final synchronized void connect(BluetoothDevice device) {
		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "connect");
		// Any earlier link is torn down first, so each new attempt starts from state 0 with
		// sledAcked cleared.
		reset();

		this.connectionThread = new ConnectionThread(device);
		this.connectionThread.setName("ConnectionThread");
		this.connectionThread.start();
		setState(1);
	}

	@RequiresPermission(Manifest.permission.BLUETOOTH)
	public final void handleStateMessage(Message msg) {
		// Results from a ConnectionThread that has since been cancelled or replaced are ignored.
		if (msg.obj != connectionThread) {
			return;
		}
		switch (msg.what) {
			case 1:
				// The reset moves state from 1 to 0 and posts that change before what=6 is sent.
				reset();
				handler.obtainMessage(6).sendToTarget();
				break;
			case 2:
				// Start the thread to manage the connection and perform transmissions
				this.communicationThread = new CommunicationThread(connectionThread.getSocket(), false);
				this.communicationThread.setPriority(Thread.MAX_PRIORITY);
				this.communicationThread.setName("CommunicationThread");
				this.communicationThread.start();

				setState(2);

				// Send the name of the connected device back to the UI Activity
				Message outMsg = handler.obtainMessage(4);
				Bundle bundle = new Bundle();
				BluetoothDevice device = connectionThread.getDevice();
				bundle.putString("device_name", device.getName());
				bundle.putString("device_addr", device.getAddress());
				outMsg.setData(bundle);
				handler.sendMessage(outMsg);

				break;
		}
	}

	/**
	 * Feeds a frame from a message into the current analyzer, with msg.what as its type; nothing
	 * happens while no reader thread or analyzer exists.
	 */
	public final void handleDataMessage(Message msg) {
		if (msg != null) {
			if (this.communicationThread != null) {
				CommunicationThread.PacketAnalyzer packetAnalyzer = this.communicationThread.analyzer;
				if (packetAnalyzer != null) {
					packetAnalyzer.enqueue(msg.what, (byte[]) msg.obj);
				}
			}
		}
	}

	/**
	 * Commands are sent only while state is 2, on the caller's thread and under this object's
	 * lock, so a write cannot overlap connect() or reset().
	 */
	protected final void write(byte[] command) {
		synchronized (this) {
			if (state != 2) {
				return;
			}
			this.communicationThread.write(command);
		}
	}

	protected final void resetIgnoreAbort() {
		synchronized (this) {
			if (state != 2) {
				return;
			}
			this.communicationThread.resetIgnoreAbort();
		}
	}

	/**
	 * Called when reads, writes or stream setup fail, and by disconnect(). It posts what=5 if
	 * state was 1 or 2 and what=7 if it was already 0, then clears held data and resets, which
	 * cancels the reader thread.
	 */
	protected final void lostConnection() {
		LogHelper.log(Log.DEBUG, false, BluetoothInterface.TAG, "lostConnnection");

		if (this.getState() != 0) {
			setState(0);

			// Send a failure message back to the Activity
			if (handler != null) {
				handler.obtainMessage(5).sendToTarget();
			}
		} else {
			if (handler != null) {
				handler.obtainMessage(7).sendToTarget();
			}
		}

		if (this.communicationThread != null) {
			this.communicationThread.clearCollections();
		}

		reset();
	}

}  // class
