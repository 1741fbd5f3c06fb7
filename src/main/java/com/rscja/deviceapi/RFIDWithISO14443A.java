package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

/**
 * ISO14443A card reader on the terminal's RFID module.
 */
public class RFIDWithISO14443A {
	private static RFIDWithISO14443A single = null;
	private final DeviceConfiguration config;

	private RFIDWithISO14443A() throws ConfigurationException {
		config = DeviceConfiguration.builderRFIDConfiguration();
	}

	public static synchronized RFIDWithISO14443A getInstance() throws ConfigurationException {
		if (single == null) {
			single = new RFIDWithISO14443A();
		}
		return single;
	}

	public synchronized boolean init() {
		return DeviceAPI.getInstance().ISO14443A_init(config.getDeviceName(), config.getUart(), config.getBaudrate()) > -1;
	}

	public synchronized boolean free() {
		return DeviceAPI.getInstance().ISO14443A_free(config.getDeviceName()) > -1;
	}
}
