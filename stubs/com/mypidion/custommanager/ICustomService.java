// Stand-in for the terminal's "customservice" system service (older platforms): it keeps the properties set on it.
package com.mypidion.custommanager;

import android.os.IBinder;
import android.os.RemoteException;
import java.util.HashMap;
import java.util.Map;

public interface ICustomService {
	void setBBProperty(String key, String value) throws RemoteException;

	String getBBProperty(String key) throws RemoteException;

	abstract class Stub implements ICustomService {
		private static final Map<String, String> PROPERTIES = new HashMap<>();

		public static ICustomService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// The binder goes unused: unlike an AIDL proxy, calls reach one static in-process map.
			return new ICustomService() {
				public void setBBProperty(String key, String value) {
					synchronized (PROPERTIES) { PROPERTIES.put(key, value); }
				}

				public String getBBProperty(String key) {
					synchronized (PROPERTIES) { return PROPERTIES.get(key); }
				}
			};
		}
	}
}
