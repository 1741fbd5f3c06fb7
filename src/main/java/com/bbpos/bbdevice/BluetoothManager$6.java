package com.bbpos.bbdevice;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

/**
 * Simple Runnable class used to run the following in a separate thread.
 *
 * -start the scan of BTv4 devices
 *
 */
final class BluetoothManager$6 implements Runnable  {

	private BluetoothManager manager;
	private final String[] names;
	private final int mode;
	BluetoothManager$6(BluetoothManager manager, String[] names, int mode){
		this.manager = manager;
		this.names = names;
		this.mode = mode;
	}

	@Override
	public final void run() {
		// Scan BTv4 devices
		BluetoothManager.access$12300(manager, 2);
		manager.scanDeviceNames = names;

		// Turning the adapter on is asynchronous, so this polls every 100 ms. With no timeout, it
		// blocks for as long as the adapter stays off, unless the thread is interrupted.
		if (!manager.bluetoothAdapter.isEnabled()) {
			manager.bluetoothAdapter.enable();

			while (!manager.bluetoothAdapter.isEnabled()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {

		}

		// The address list is cleared before the scan starts, so devices from an earlier scan are
		// reported again.
		manager.scannedTmpBluetoothDevices = new ArrayList<BluetoothDevice>();
		manager.bluetoothAdapter.startLeScan(manager.leScanCallback);

		manager.scanThread = manager.new ScanThread(mode, (byte) 0);
		manager.scanThread.start();
	}
}
