package com.norrilin;

public class Functional {
	public static String byte_HexString(byte b) {
		return String.format("%02X", b & 0xFF);
	}
}
