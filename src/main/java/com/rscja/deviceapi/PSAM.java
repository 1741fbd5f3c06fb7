package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

/**
 * PSAM card slot on the terminal's RFID module.
 */
public class PSAM {
	private static PSAM single = null;
	private final DeviceConfiguration config;

	private PSAM() throws ConfigurationException {
		config = DeviceConfiguration.builderRFIDConfiguration();
	}

	public static synchronized PSAM getInstance() throws ConfigurationException {
		if (single == null) {
			single = new PSAM();
		}
		return single;
	}

	public synchronized boolean init() {
		return DeviceAPI.getInstance().PSAM_init(config.getDeviceName(), config.getUart()) > -1;
	}

	public synchronized boolean free() {
		return DeviceAPI.getInstance().PSAM_free(config.getDeviceName()) > -1;
	}
}
