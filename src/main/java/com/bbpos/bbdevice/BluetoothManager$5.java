/*
 * Filters BLE scan results and keeps a name-deduplicated device list that is pushed to the
 * controller. Each reported device is checked in a fixed order. First its advertising records are
 * checked, then the addresses already stored in the manager's scannedTmpBluetoothDevices, then the
 * manager's scanDeviceNames substrings. A device that passes is recorded by address in the
 * temporary list. It joins scannedBluetoothDevices only when no listed device shares its name, and
 * the whole list then goes to the controller if bleState is 1 or 2.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Override LeScanCallback class used to detect BLE v4.0 devices during scan time.
 *
 * -when device is found, add on Arraylist (scannedTmpBluetoothDevices)
 * -send the list of devices with distinct names to the controller
 *
 */
final class BluetoothManager$5 implements BluetoothAdapter.LeScanCallback{

	private BluetoothManager manager;

	BluetoothManager$5(BluetoothManager manager){
		this.manager = manager;
	}

	@Override
	public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

		BluetoothManager.access$12000(manager, "[scanBTv4] [onLeScan] bluetoothDevice : " + bluetoothDevice + ", rssi : " + rssi +
				", bluetoothDevice.getName() : " + bluetoothDevice.getName());
		List<BluetoothManager.AdRecord> adRecords = BluetoothManager.AdRecord.parse(scanRecord);
		if (adRecords != null) {
			for (int i = 0; i < adRecords.size(); i++) {
				BluetoothManager.access$12000(manager, "[scanBTv4] [onLeScan] records(" + i + ").type : " + adRecords.get(i).type +
						", records("+ i + ").length : " + adRecords.get(i).length +
						", records(" + i + ").data : " + ByteUtils.bytesToString(adRecords.get(i).data));
				// A manufacturer-specific record (type 0xFF) of length 14 whose third data byte is
				// 0x32 rejects the device before it is stored anywhere.
				if (adRecords.get(i).type == (byte)0xff && adRecords.get(i).length == 14 && adRecords.get(i).data[2] == 0x32) {
					return;
				}
			}
		}

		// Created lazily, so the address check below never sees a null list.
		if(manager.scannedTmpBluetoothDevices == null){
			manager.scannedTmpBluetoothDevices = new ArrayList<BluetoothDevice>();
		}

		// Devices advertise repeatedly, so any address already recorded in this list ends the
		// callback here.
		for(int i = 0; i < manager.scannedTmpBluetoothDevices.size(); i++){
			if(manager.scannedTmpBluetoothDevices.get(i).getAddress().equals(bluetoothDevice.getAddress())){
				return;
			}
		}

		// The name check is a case-insensitive substring match, and the break at the end stops
		// after the first matching filter, so a device is added at most once.
		for (int i = 0; i < manager.scanDeviceNames.length; i++) {
			if (bluetoothDevice != null && bluetoothDevice.getName() != null && (bluetoothDevice.getName().toLowerCase(Locale.ENGLISH)).contains(manager.scanDeviceNames[i].toLowerCase(Locale.ENGLISH))) {
				manager.scannedTmpBluetoothDevices.add(bluetoothDevice);
				String bluetoothDeviceName = bluetoothDevice.getName();
				// For example, "ABC-LE" is compared as "ABC" against the full, unstripped names of
				// devices already listed.
				if (bluetoothDeviceName.endsWith("-LE")) {
					bluetoothDeviceName = bluetoothDeviceName.substring(0, bluetoothDeviceName.length()-3);
				}

				if (manager.scannedBluetoothDevices == null) {
					manager.scannedBluetoothDevices = new ArrayList<BluetoothDevice>();
				}
				boolean hasNameOnTheList = false;
				for (int j = 0; j < manager.scannedBluetoothDevices.size(); j++){
					if(manager.scannedBluetoothDevices.get(j).getName().equalsIgnoreCase(bluetoothDeviceName)){
						hasNameOnTheList = true;
						break;
					}
				}

				if (!hasNameOnTheList) {
					manager.scannedBluetoothDevices.add(bluetoothDevice);

					// The full accumulated list is sent each time, not just the new device.
					if (manager.bleState == 2 || manager.bleState == 1) {
						manager.bbDeviceController.onScanResults(manager.scannedBluetoothDevices);
					}
				}
				break;
			}
		}
	}
}
