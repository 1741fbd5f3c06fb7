package com.bbpos.bbdevice;

/**
 * Simple Runnable class used to run the following in a separate thread.
 *
 * -resend the initialization command while still initializing
 * -when initializing is taking too long, reset the connection mode and notify an error
 */
final class BluetoothManager$10 implements Runnable  {

	private BluetoothManager manager;

	BluetoothManager$10(BluetoothManager manager){
		this.manager = manager;
	}

	@Override
	public final void run() {
		// Check initialization state
		try {
			// Waits 1 s before checking the flag; an interrupt only cuts this wait short and the
			// check still runs.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {

		}

		boolean _lock = manager.isInitializing;

		if(_lock == true) {
			// Resends the same initialization command that onDescriptorWrite first wrote, only if
			// no reply has cleared the flag yet.
			BluetoothManager.access$12600(manager, HexUtils.toByteArray("5507003F0000000101B8"));
		}

		// Check results
		try {
			Thread.sleep(4000);
		} catch (Exception e) {
		};

		_lock = manager.isInitializing;
		// After about 5 s in total with the flag still set, the attempt is given up and the
		// connection mode is reset to NONE.
		if(_lock == true){
			BluetoothManager.access$12000(manager, "[initialize] Initialization take too long. Stop");

			BBDeviceController.setConnectionMode(BBDeviceController.ConnectionModeInternal.NONE);

			manager.localNotify(BluetoothManager.NotifyID.NotifyOnError);
			manager.connectedDevice = null;
		}
	}
}
