package com.zebra.rfid.api3;

import java.util.HashMap;
import java.util.Map;

/**
 * An RFID reader; its Config holds the reader's log switch for each log module.
 */
public class RFIDReader {
	public final ReaderConfig Config = new ReaderConfig();

	public static class ReaderConfig {
		private final Map<String, Boolean> readerLog = new HashMap<String, Boolean>();

		public synchronized void setreaderlog(String module, boolean status) throws InvalidUsageException, OperationFailureException {
			if (module == null || module.isEmpty()) {
				throw new InvalidUsageException("log module missing");
			}
			readerLog.put(module, status);
		}

		/** Whether the module's log is on; status is the answer for a module never set. */
		public synchronized boolean getreaderlog(String module, boolean status) throws InvalidUsageException, OperationFailureException {
			if (module == null || module.isEmpty()) {
				throw new InvalidUsageException("log module missing");
			}
			Boolean on = readerLog.get(module);
			return on == null ? status : on;
		}
	}
}
