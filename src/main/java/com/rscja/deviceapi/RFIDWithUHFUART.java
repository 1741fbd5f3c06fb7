package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

/**
 * UHF reader on the terminal's UART; the fixed readers extend it.
 */
public class RFIDWithUHFUART {
	protected DeviceConfiguration config = null;

	protected RFIDWithUHFUART() throws ConfigurationException {
		config = DeviceConfiguration.builderUHFConfiguration();
	}

	protected DeviceAPI getDeviceAPI() {
		return DeviceAPI.getInstance();
	}

	public synchronized boolean init() {
		if (getDeviceAPI().UHFInit(config.getDeviceName()) > -1) {
			return getDeviceAPI().UHFOpenAndConnect(config.getUart()) > -1;
		}
		return false;
	}

	public synchronized boolean free() {
		setPowerOn(false);
		return getDeviceAPI().UHFFree(config.getDeviceName()) > -1;
	}

	/**
	 * Powers the UHF module (module 3) on or off.
	 */
	public boolean setPowerOn(boolean on) {
		int ret = on ? getDeviceAPI().ModulePowerOn(config.getDeviceName(), 3)
				: getDeviceAPI().ModulePowerOff(config.getDeviceName(), 3);
		return ret != -1;
	}
}
