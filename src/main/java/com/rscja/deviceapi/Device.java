package com.rscja.deviceapi;

/**
 * Base of the terminal's device classes.
 */
public class Device {
}
