// Stand-in for the Chainway device API's ConfigurationException (the vendor SDK is not served here): thrown when no
// configuration exists for the device model.
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {
	public ConfigurationException(String message) {
		super(message);
	}
}
