/*
 * Turns system Bluetooth broadcasts and two sled trigger actions into numbered messages on a
 * Handler. A caller builds it with a Context and Handler, then calls registerReceiver to subscribe
 * the single inner BroadcastReceiver to the twelve listed actions, and unregisterReceiver to stop.
 * rebind swaps the Context and Handler after unregistering. The registered flag is the shared
 * state that keeps register and unregister calls paired. Device events carry a Bundle of name,
 * address and bond state, and adapter state events carry new and previous states; pairing request,
 * trigger and discovery events send only a what code.
 */
package co.kr.veldazo.sled;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresPermission;

class SledBluetoothReceiver {

	private static final String logTag = "w";

	private Context context;
	private Handler handler;
	/**
	 * True only from a registerReceiver call that had a non-null context until the next
	 * unregisterReceiver; it lets unregisterReceiver skip the platform call when nothing is
	 * registered.
	 */
	private boolean registered;

	public SledBluetoothReceiver(Context inContext, Handler inHandler) {
		context = inContext;
		handler = inHandler;
		registered = false;
	}

	/**
	 * Unregisters through the old context first, because a receiver must be unregistered from the
	 * Context it was registered on. It does not register again, so callers must call
	 * registerReceiver afterwards to resume events.
	 */
	public final void rebind(Context inContext, Handler inHandler) {
		unregisterReceiver();

		context = inContext;
		handler = inHandler;
	}

	protected final void registerReceiver() {
		LogHelper.log(3, false, logTag, "registerReceiver");

		// Unregistering first keeps a second call from registering the same receiver instance
		// twice.
		if (registered) {
			unregisterReceiver();
		}

		// With a null context nothing is registered and registered stays false, so no events are
		// delivered.
		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
			filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
			filter.addAction("kr.co.bluebird.android.sled.action.SLED_TRIGGER_PRESSED");
			filter.addAction("kr.co.bluebird.android.sled.action.SLED_TRIGGER_RELEASED");
			// The same receiver instance is reused for every registration, so unregisterReceiver
			// can remove it by reference.
			context.registerReceiver(receiver, filter);

			registered = true;
		}
	}

	protected final void unregisterReceiver() {
		LogHelper.log(3, false, logTag, "unregisterReceiver");

		// Returning early avoids the platform call when nothing is registered, for example on a
		// rebind before any registerReceiver.
		if (!registered)
			return;

		if (context != null && receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException ex) {
				LogHelper.log(0, true, logTag, "Receiver is not registered");
			}
		}

		registered = false;
	}

	/**
	 * The field initializer runs before the constructor body, so the receiver exists before any
	 * register call. It reads the handler field at each event, so after rebind messages go to the
	 * new Handler.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@RequiresPermission(Manifest.permission.BLUETOOTH)
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The action is matched against a chain of else-if branches; an action that matches
			// none sends nothing.
			String action = intent.getAction();
			LogHelper.log(3, false, logTag, "onReceive = " + action);

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				final BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				LogHelper.log(3, false, logTag, "ACTION_FOUND = " + device);

				// only unbonded classic devices of the uncategorized computer class are reported
				if (BluetoothDevice.BOND_BONDED != device.getBondState()) {
					BluetoothClass bc = device.getBluetoothClass();

					// All three tests must pass; for example, a classic device whose major class
					// is COMPUTER but whose device class is COMPUTER_LAPTOP is dropped.
					if (BluetoothDevice.DEVICE_TYPE_CLASSIC == device.getType()
							&& BluetoothClass.Device.COMPUTER_UNCATEGORIZED == bc
									.getDeviceClass()
							&& BluetoothClass.Device.Major.COMPUTER == bc
									.getMajorDeviceClass()) {
						Bundle bundle = new Bundle();
						bundle.putString("name", device.getName());
						bundle.putString("addr", device.getAddress());
						// The bond state sent here is never BOND_BONDED, since bonded devices were
						// filtered out above.
						bundle.putInt("state", device.getBondState());
						handler.obtainMessage(10,
								0, 0, bundle).sendToTarget();
					}
				}
			}else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
				LogHelper.log(3, false, logTag, "ACTION_BOND_STATE_CHANGED");
				BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Missing extras fall back to BluetoothDevice.ERROR, so the handler of message 11
				// can tell an absent value from a real bond state.
				int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
				int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);

				Bundle bundle = new Bundle();
				bundle.putString("name", device.getName());
				bundle.putString("addr", device.getAddress());
				// state is read from the device object when the event arrives, while new_state and
				// pre_state come from the intent extras.
				bundle.putInt("state", device.getBondState());
				bundle.putInt("new_state", newState);
				bundle.putInt("pre_state", prevState);
				handler.obtainMessage(11, 0, 0, bundle).sendToTarget();
			}else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
				LogHelper.log(3, false, logTag, "ACTION_ACL_CONNECTED");
				BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				Bundle bundle = new Bundle();
				bundle.putString("name", device.getName());
				bundle.putString("addr", device.getAddress());
				bundle.putInt("state", device.getBondState());
				handler.obtainMessage(28, 0, 0, bundle).sendToTarget();
			}else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)){
				LogHelper.log(3, false, logTag, "ACTION_ACL_DISCONNECT_REQUESTED");
				BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				Bundle bundle = new Bundle();
				bundle.putString("name", device.getName());
				bundle.putString("addr", device.getAddress());
				bundle.putInt("state", device.getBondState());
				handler.obtainMessage(29, 0, 0, bundle).sendToTarget();
			}else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
				LogHelper.log(3, false, logTag, "ACTION_ACL_DISCONNECTED");
				BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				Bundle bundle = new Bundle();
				bundle.putString("name", device.getName());
				bundle.putString("addr", device.getAddress());
				bundle.putInt("state", device.getBondState());
				handler.obtainMessage(30, 0, 0, bundle).sendToTarget();
			}else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
				LogHelper.log(3, false, logTag, "ACTION_STATE_CHANGED");
				// This is an adapter-wide change with no device, so the bundle holds only
				// new_state and pre_state, each BluetoothAdapter.ERROR when absent.
				Bundle bundle = new Bundle();
				int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR);
				bundle.putInt("new_state", newState);
				bundle.putInt("pre_state", prevState);
				handler.obtainMessage(15, 0, 0, bundle).sendToTarget();
			}else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
				LogHelper.log(3, false, logTag, "ACTION_CONNECTION_STATE_CHANGED");
				BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// These keys are new_con_state and pre_con_state, distinct from the bond keys, so
				// a handler reading message 16 must use these names.
				int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR);
				int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, BluetoothAdapter.ERROR);

				Bundle bundle = new Bundle();
				bundle.putString("name", device.getName());
				bundle.putString("addr", device.getAddress());
				bundle.putInt("state", device.getBondState());
				bundle.putInt("new_con_state", newState);
				bundle.putInt("pre_con_state", prevState);
				handler.obtainMessage(16, 0, 0, bundle).sendToTarget();
			}else if("kr.co.bluebird.android.sled.action.SLED_TRIGGER_PRESSED".equals(action)) {
				LogHelper.log(3, false, logTag, "BR_SLED_PRESSED");
				handler.obtainMessage(20).sendToTarget();
			}else if("kr.co.bluebird.android.sled.action.SLED_TRIGGER_RELEASED".equals(action)) {
				LogHelper.log(3, false, logTag, "BR_SLED_RELEASED");
				handler.obtainMessage(21).sendToTarget();
			}else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){
				LogHelper.log(3, false, logTag, "ACTION_DISCOVERY_STARTED");
				// Discovery and pairing messages carry no bundle, so their obj is null.
				handler.obtainMessage(13).sendToTarget();
			}else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
				LogHelper.log(3, false, logTag, "ACTION_DISCOVERY_FINISHED");
				handler.obtainMessage(14).sendToTarget();
			}else if(BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
				LogHelper.log(3, false, logTag, "ACTION_PAIRING_REQUEST");
				handler.obtainMessage(12).sendToTarget();
			}
		}
	};
}
