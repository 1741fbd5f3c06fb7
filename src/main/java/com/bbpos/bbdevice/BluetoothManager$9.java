/*
 * Handles GATT events for a single connection to one device and turns its notifications into
 * frames. A successful connect while bleState is 4 records the device and starts service
 * discovery. onServicesDiscovered then finds the service, the notify and write characteristics,
 * and enables notifications through the descriptor. The descriptor write either requests a larger
 * MTU or goes straight to startLink, which starts the send and monitor threads and writes the init
 * command. Incoming bytes collect in receiveBuffer and are split into frames for the manager.
 * Write completion and disconnection wake threads waiting on BluetoothManager.writeLock.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import java.io.ByteArrayOutputStream;

/**
 * Callback class used to receive notifications for each event that occurred on BLE Gatt devices
 *
 * Override onConnectionStateChange on connect/disconnect
 * Override onCharacteristicChanged every time a notification on a BLE device is received
 *
 */
final class BluetoothManager$9 extends BluetoothGattCallback {

	/**
	 * The device this callback was created for; it becomes manager.connectedDevice on a successful
	 * connect.
	 */
	private final BluetoothDevice device;
	/**
	 * Holds bytes across notifications until a whole frame is present; after each extracted frame
	 * it is reset or replaced with a stream holding only the leftover bytes.
	 */
	private ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
	BluetoothManager manager;

	BluetoothManager$9(BluetoothManager manager, BluetoothDevice device){
		this.manager = manager;
		this.device = device;
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
		// Set when the current pass extracts a delimited frame; if it stays false, the call
		// returns and leaves the partial bytes buffered.
		boolean retval = false;
		final byte[] mBLEByteBuffer;
		BluetoothManager.access$12000(manager, "[connectBTv4] [BluetoothGattCallback] [onCharacteristicChanged] Thread.currentThread().getId() : " + Thread.currentThread().getId());
		try {
			mBLEByteBuffer = characteristic.getValue();

			// Pass-through mode copies raw bytes to the manager's stream and does no framing.
			if (BBDeviceController.isPassThroughMode) {
				manager.rawDataStream.write(mBLEByteBuffer, 0, mBLEByteBuffer.length);
			} else {
				receiveBuffer.write(mBLEByteBuffer, 0, mBLEByteBuffer.length);
				byte[] inData = receiveBuffer.toByteArray();
				BluetoothManager.access$12000(manager, "[connectBTv4] [BluetoothGattCallback] [onCharacteristicChanged] inraw: " + HexUtils.toHexString(mBLEByteBuffer));
				// check for data
				if (manager.isSynchronousMode == false) {
					// process every complete frame in the buffer
					while (inData != null && inData.length >= 7) {
						// Two formats are accepted. Data starting 00 00 is length-prefixed;
						// anything else is treated as a 0xAA ... 0xBB delimited frame that uses
						// 0xCC as an escape byte.
						if (inData[0] != 0x00 || inData[1] != 0x00) {
							retval = false;
							int i;
							// Bytes before the first 0xAA are discarded; with no 0xAA at all, i
							// equals the length and the buffer is emptied.
							for (i = 0; i < inData.length; i++) {
								if (inData[i] == (byte) 0xAA) {
									break;
								}
							}

							if (i > 0) {
								receiveBuffer.reset();
								receiveBuffer.write(inData, i, inData.length - i);
								inData = receiveBuffer.toByteArray();
							}

							// An 0xBB ends the frame only if an even number of 0xCC bytes directly
							// precede it. For AA 01 CC BB 02 BB, the BB at index 3 has one CC
							// before it and is skipped, so the frame is indices 0 to 5.
							for (i = 1; i < inData.length; i++) {
								if (inData[i] == (byte) 0xBB) {
									int ii = 0;
									for (int j = i - 1; j >= 0; j--) {
										if (inData[j] == (byte) 0xCC) {
											ii++;
										} else
											break;
									}

									if ((ii % 2) == 0) {
										// The frame, with its 0xAA and 0xBB kept, goes to
										// access$12700; any remaining bytes stay buffered and the
										// while loop tries them next.
										byte[] data = new byte[i + 1];
										System.arraycopy(inData, 0, data, 0,
												data.length);

										BluetoothManager.access$12700(manager, data);

										receiveBuffer = new ByteArrayOutputStream();
										if (inData.length > data.length) {
											receiveBuffer.write(inData, data.length, inData.length - data.length);
											inData = receiveBuffer.toByteArray();
										} else {
											inData = null;
										}
										retval = true;
										break;
									}
								}
							}
							if (retval == false) {
								return;
							}
						} else if (inData[0] == 0x00 && inData[1] == 0x00) {
							// The length is big-endian in bytes 2 and 3, and a full packet is 4
							// header bytes plus dataLen plus 1 LRC byte. For example, 00 00 00 03
							// x y z L needs 8 bytes, and the LRC of the first 7 must equal L.
							int dataLen = ((inData[2] & 0xff) << 8 | (inData[3] & 0xff));

							if (inData.length >= dataLen + 5) {
								byte[] org = new byte[dataLen + 4];
								System.arraycopy(inData, 0, org, 0, org.length);
								byte lrc = LrcUtils.calculateLrc(org);
								// If the LRC does not match, the frame's bytes are dropped and only
								// the bytes after it stay buffered.
								if (lrc == inData[org.length]) {
									// LRC verification is correct, push data to upper layer
									receiveBuffer.reset();
									// Only one length-prefixed packet is handled per call, because
									// both branches return; bytes after it wait for the next
									// notification.
									if (inData.length > (org.length + 1)) {
										receiveBuffer.write(inData, (org.length + 1), (inData.length - org.length - 1));
									}

									byte[] data = new byte[dataLen + 5];
									System.arraycopy(inData, 0, data, 0, data.length);
									org = data;

									// Rewraps the packet in 0xAA ... 0xBB with 0xCC placed before
									// any AA, BB or CC byte, so processFrame gets the same shape
									// as a delimited frame. For example, a payload byte 0xBB
									// becomes CC BB.
									ByteArrayOutputStream outS = new ByteArrayOutputStream();
									outS.write(0xaa);
									for (int i = 0; i < org.length; i++) {
										if (org[i] == (byte) 0xaa || org[i] == (byte) 0xbb
												|| org[i] == (byte) 0xcc) {
											outS.write((byte) 0xcc);
										}
										outS.write(org[i]);
									}
									outS.write(0xbb);
									org = outS.toByteArray();
									manager.processFrame(org);
									return;
								} else {
									receiveBuffer.reset();
									if (inData.length > (org.length + 1)) {
										receiveBuffer.write(inData, (org.length + 1), (inData.length - org.length - 1));
									}
									return;
								}
							} else {
								// The packet is incomplete; the bytes stay buffered until more
								// arrive.
								return;
							}
						}
					}
				} else {
					// synchronous data transmission
					if (inData.length > 1) {
						// In synchronous mode the packet length is byte 1 plus 3, so inData[1] =
						// 0x05 means an 8-byte packet; shorter data waits in the buffer.
						while (inData.length > 1 && (inData[1] & 0xff) + 3 <= inData.length) {
							byte[] data = new byte[(inData[1] & 0xff) + 3];
							System.arraycopy(inData, 0, data, 0, data.length);

							// push back to upper layer
							BluetoothManager.access$12700(manager, data);

							receiveBuffer = new ByteArrayOutputStream();
							if (inData.length > data.length) {
								receiveBuffer.write(inData, data.length, inData.length - data.length);
								inData = receiveBuffer.toByteArray();
							} else {
								inData = null;
								return;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any exception during parsing marks the link as disconnected once, and the handler is
			// called on a new thread instead of the GATT callback thread.
			if (manager.isConnected == true) {
				manager.isConnected = false;
				new Thread(new Runnable() { // run on another thread
					@Override
					public void run() {
						// notify device disconnected
						BBDeviceController.deviceHandler
								.onDeviceDisconnected();
					}
				}).start();

			}
		}

	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
	}

	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		BluetoothManager.access$12000(manager, "[connectBTv4] [BluetoothGattCallback] [onCharacteristicWrite] status : " + status + ", Thread.currentThread().getId() : " + Thread.currentThread().getId());

		// Wakes every thread waiting on writeLock whenever a characteristic write completes,
		// whatever its status.
		synchronized (BluetoothManager.writeLock)
		{
			BluetoothManager.writeLock.notifyAll();
		}
	}

	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// A connect is acted on only while bleState is 4; in any other state the GATT is
			// closed and the state is set to 0.
			if (manager.bleState == 4) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					manager.isConnected = true;
					BluetoothManager.access$12200(manager, 5);
					manager.connectedDevice = device;
					// Discovery completes in onServicesDiscovered, which continues the setup.
					gatt.discoverServices();
				} else {
					// A connected state with a non-success status is treated as a failed start:
					// the GATT is closed and FAIL_TO_START_BT is reported.
					if (manager.bluetoothGatt != null) {
						manager.bluetoothGatt.disconnect();
						manager.bluetoothGatt.close();
						manager.bluetoothGatt = null;
					}
					BBDeviceController.setConnectionMode(BBDeviceController.ConnectionModeInternal.NONE);
					BluetoothManager.access$12200(manager, 0);

					manager.bbDeviceController.onError(BBDeviceController.Error.FAIL_TO_START_BT, "");
				}
			} else {
				if (manager.bluetoothGatt != null) {
					manager.bluetoothGatt.disconnect();
					manager.bluetoothGatt.close();
					manager.bluetoothGatt = null;
				}
				BluetoothManager.access$12200(manager, 0);
			}

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// The pass-through handler is told only when bleState is not already 0.
			if (BBDeviceController.isPassThroughMode && manager.bleState != 0) {
				BBDeviceController.deviceHandler.onPassThroughDisconnected();
			}

			if (manager.bluetoothGatt != null) {
				manager.bluetoothGatt.disconnect();
				manager.bluetoothGatt.close();
				manager.bluetoothGatt = null;
			}
			manager.isConnected = false;

			// notify wakes a single waiter on each lock, so a thread blocked on a write or on the
			// connection is released after the link drops.
			synchronized (BluetoothManager.writeLock)
			{
				BluetoothManager.writeLock.notify();
			}

			synchronized (manager.connectionLock)
			{
				manager.connectionLock.notify();
			}

			manager.monitorThread = null;

			BluetoothManager.access$12200(manager, 0);
			manager.bbDeviceController.onDisconnected();
		}
	}

	@Override
	public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		BluetoothManager.access$12000(manager, "[connectBTv4] [BluetoothGattCallback] [onDescriptorRead] gatt: " + gatt + ", descriptor: " + descriptor + ", status: " + status);
	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		BluetoothManager.access$12000(manager, "[connectBTv4] [BluetoothGattCallback] [onDescriptorWrite] gatt.getDevice().getName(): " + gatt.getDevice().getName() + ", descriptor.getUuid(): " + descriptor.getUuid() + ", status: " + status);

		// On API 21 and later, when the manager asks for it, a 64-byte MTU is requested first. In
		// that case the send and monitor threads and the init command are started in
		// onMtuChanged.
		if (Build.VERSION.SDK_INT >= 21 && BluetoothManager.access$11900(manager)) {
			// change MTU size
			gatt.requestMtu(64); // 64 bytes of MTU size
		} else {
			// Without an MTU request, the link starts as soon as notifications are enabled.
			startLink(gatt);
		}
	}

	/**
	 * Starts the send and monitor threads before the init command is written, after calling
	 * access$9500 with 0, access$9600 with -1, and access$11400 with true.
	 */
	private void startLink(BluetoothGatt gatt) {
		BluetoothManager.access$9500(manager, 0);
		BluetoothManager.access$9600(manager, -1);
		manager.sendThread = manager.new SendThread((byte) 0);
		manager.sendThread.start();

		manager.monitorThread = manager.new MonitorThread((byte) 0);
		manager.monitorThread.start();

		BluetoothManager.access$11400(manager, true);
		manager.txCharacteristic.setValue(HexUtils.toByteArray("5507003F0000000101B8"));
		gatt.writeCharacteristic(manager.txCharacteristic);
	}

	@Override
	public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
		BluetoothManager.access$12000(manager, "[connectBTv4] [BluetoothGattCallback] [onMtuChanged] gatt.getDevice().getName(): " + gatt.getDevice().getName() + ", mtu: " + mtu + ", status: " + status);
		// Only the MTU request of onDescriptorWrite starts the link here.
		if (BluetoothManager.access$11900(manager)) {
			startLink(gatt);
		}
	}

	@Override
	public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
	}

	@Override
	public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {

		BluetoothGattCharacteristic btGattChar;
		BluetoothGattDescriptor btGattDesc;
		// Each missing piece (service, notify characteristic, descriptor) and a refused descriptor
		// write take the same path: connection mode NONE, FAIL_TO_START_BT, GATT closed, and state
		// 0.
		BluetoothGattService btGattService = gatt.getService(BluetoothManager.serviceUuid);
		if (btGattService == null) {
			BBDeviceController.setConnectionMode(BBDeviceController.ConnectionModeInternal.NONE);

			manager.bbDeviceController.onError(BBDeviceController.Error.FAIL_TO_START_BT, "");

			if (manager.bluetoothGatt != null) {
				manager.bluetoothGatt.disconnect();
				manager.bluetoothGatt.close();
				manager.bluetoothGatt = null;
			}
			BluetoothManager.access$12200(manager, 0);
			return;
		}

		btGattChar = btGattService.getCharacteristic(BluetoothManager.notifyCharacteristicUuid);
		if (btGattChar == null) {
			BBDeviceController.setConnectionMode(BBDeviceController.ConnectionModeInternal.NONE);

			manager.bbDeviceController.onError(BBDeviceController.Error.FAIL_TO_START_BT, "");

			if (manager.bluetoothGatt != null) {
				manager.bluetoothGatt.disconnect();
				manager.bluetoothGatt.close();
				manager.bluetoothGatt = null;
			}
			BluetoothManager.access$12200(manager, 0);
			return;
		}

		manager.txCharacteristic = null;

		if (manager.txCharacteristic != null) {
			manager.useSharedService = false;
		} else { // shared service
			manager.useSharedService = true;
			// The write characteristic is read from the same service as the notify characteristic.
			manager.txCharacteristic = btGattService.getCharacteristic(BluetoothManager.writeCharacteristicUuid);
		}

		btGattDesc = btGattChar.getDescriptor(BluetoothManager.descriptorUuid);
		if (btGattDesc == null) {
			BBDeviceController.setConnectionMode(BBDeviceController.ConnectionModeInternal.NONE);

			manager.bbDeviceController.onError(BBDeviceController.Error.FAIL_TO_START_BT, "");

			if (manager.bluetoothGatt != null) {
				manager.bluetoothGatt.disconnect();
				manager.bluetoothGatt.close();
				manager.bluetoothGatt = null;
			}
			BluetoothManager.access$12200(manager, 0);
			return;
		}

		// Enabling the notification locally and writing ENABLE_NOTIFICATION_VALUE to the
		// descriptor are both needed; a successful write leads to onDescriptorWrite, which
		// continues the setup.
		gatt.setCharacteristicNotification(btGattChar, true);
		btGattDesc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		if (!gatt.writeDescriptor(btGattDesc)) {
			BBDeviceController.setConnectionMode(BBDeviceController.ConnectionModeInternal.NONE);

			manager.bbDeviceController.onError(BBDeviceController.Error.FAIL_TO_START_BT, "");

			if (manager.bluetoothGatt != null) {
				manager.bluetoothGatt.disconnect();
				manager.bluetoothGatt.close();
				manager.bluetoothGatt = null;
			}
			BluetoothManager.access$12200(manager, 0);
			return;
		}

	}
}
