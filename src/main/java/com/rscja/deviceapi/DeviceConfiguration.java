package com.rscja.deviceapi;

import android.os.Build;

import com.rscja.deviceapi.exception.ConfigurationException;

/**
 * Where each module of the terminal sits: the device name the native layer knows, the UART and its baud rate, for the
 * models this SDK knows. Any other model has no configuration.
 */
public class DeviceConfiguration {
	public static final String A8_8909 = "A8_8909";
	public static final String A8_8953_90 = "A8_8953_90";

	// model, module, uart, baud rate
	private static final String[][] TABLE = {
			{ A8_8909, "UHF", "/dev/ttyHSL1", "115200" },
			{ A8_8909, "RFID", "/dev/ttyHSL2", "115200" },
			{ A8_8909, "1D", "/dev/ttyHSL2", "9600" },
			{ A8_8909, "Fingerprint", "/dev/ttyHSL2", "57600" },
			{ A8_8909, "A8ExtendedUart", "/dev/ttyHSL3", "115200" },
			{ A8_8953_90, "UHF", "/dev/ttyHSL0", "115200" },
			{ A8_8953_90, "RFID", "/dev/ttyHSL1", "115200" },
			{ A8_8953_90, "1D", "/dev/ttyHSL1", "9600" },
			{ A8_8953_90, "Fingerprint", "/dev/ttyHSL1", "57600" },
			{ A8_8953_90, "A8ExtendedUart", "/dev/ttyHSL2", "115200" } };

	private final String deviceName;
	private final String uart;
	private final int baudrate;

	private DeviceConfiguration(String deviceName, String uart, int baudrate) {
		this.deviceName = deviceName;
		this.uart = uart;
		this.baudrate = baudrate;
	}

	public static String getModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	private static DeviceConfiguration build(String module) throws ConfigurationException {
		String model = getModel();
		for (String[] row : TABLE) {
			if (row[0].equals(model) && row[1].equals(module)) {
				return new DeviceConfiguration(model, row[2], Integer.parseInt(row[3]));
			}
		}
		throw new ConfigurationException("no " + module + " configuration for model " + model);
	}

	public static DeviceConfiguration builderUHFConfiguration() throws ConfigurationException {
		return build("UHF");
	}

	public static DeviceConfiguration builderRFIDConfiguration() throws ConfigurationException {
		return build("RFID");
	}

	public static DeviceConfiguration builder1DConfiguration() throws ConfigurationException {
		return build("1D");
	}

	public static DeviceConfiguration builderFingerprintConfiguration() throws ConfigurationException {
		return build("Fingerprint");
	}

	public static DeviceConfiguration builderA8ExtendedUartConfiguration() throws ConfigurationException {
		return build("A8ExtendedUart");
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getUart() {
		return uart;
	}

	public int getBaudrate() {
		return baudrate;
	}
}
