/*
 * Turns sled detach and trigger broadcasts into Handler messages 9, 20 and 21 with no payload.
 * registerReceiver subscribes the one inner receiver to each action under both the kr.co. and com.
 * prefixes. onReceive folds the com. form into the kr.co. form, so one set of comparisons covers
 * both. The registered flag pairs register and unregister calls, and rebind unregisters before
 * swapping Context and Handler.
 */
package co.kr.veldazo.sled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

class SledEventReceiver {

	private static final String logTag = "x";

	private Context context;
	private Handler handler;
	private boolean registered;

	public SledEventReceiver(Context inContext, Handler inHandler) {
		context = inContext;
		handler = inHandler;
		registered = false;
	}

	/**
	 * Does not register again; call registerReceiver after rebinding to resume events.
	 */
	public final void rebind(Context inContext, Handler inHandler) {
		unregisterReceiver();

		context = inContext;
		handler = inHandler;
	}

	protected final void registerReceiver() {
		LogHelper.log(3, false, logTag, "registerReceiver");

		if (registered) {
			unregisterReceiver();
		}

		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("kr.co.bluebird.android.sled.action.SLED_DETACHED");
			filter.addAction("kr.co.bluebird.android.sled.action.SLED_TRIGGER_PRESSED");
			filter.addAction("kr.co.bluebird.android.sled.action.SLED_TRIGGER_RELEASED");
			filter.addAction("com.bluebird.android.sled.action.SLED_DETACHED");
			filter.addAction("com.bluebird.android.sled.action.SLED_TRIGGER_PRESSED");
			filter.addAction("com.bluebird.android.sled.action.SLED_TRIGGER_RELEASED");
			context.registerReceiver(receiver, filter);

			registered = true;
		}
	}

	protected final void unregisterReceiver() {
		LogHelper.log(3, false, logTag, "unregisterReceiver");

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

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// A com.-prefixed action loses its first four characters and gains kr.co., so each
			// com. action becomes the kr.co. action with the same suffix. A null action skips this
			// step and matches no branch below.
			if (action != null && action.startsWith("com.bluebird.")) {
				action = "kr.co." + action.substring(4);
			}
			if ("kr.co.bluebird.android.sled.action.SLED_DETACHED".equals(action)) {
				handler.obtainMessage(9, 0, 0, null).sendToTarget();
			}else if ("kr.co.bluebird.android.sled.action.SLED_TRIGGER_PRESSED".equals(action)) {
				handler.obtainMessage(20, 0, 0, null).sendToTarget();
			}else if ("kr.co.bluebird.android.sled.action.SLED_TRIGGER_RELEASED".equals(action)) {
				handler.obtainMessage(21, 0, 0, null).sendToTarget();
			}
		}
	};
}
