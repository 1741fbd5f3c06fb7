// Stand-in for the MTK camera decode library's SymbologyInfo (a device engine that cannot be had here): one result,
// code 1 decoded, 0 timed out, -1 stopped.
package com.rscja.cwq.decodeapi;

public class SymbologyInfo {
	private final int resultCode;
	private final byte[] barcodeBytesData;
	private final int decodeTime;

	public SymbologyInfo(int resultCode, byte[] barcodeBytesData, int decodeTime) {
		this.resultCode = resultCode;
		this.barcodeBytesData = barcodeBytesData;
		this.decodeTime = decodeTime;
	}

	public int getResultCode() { return resultCode; }
	public String getBarcodeData() { return barcodeBytesData == null ? null : new String(barcodeBytesData); }
	public byte[] getBarcodeBytesData() { return barcodeBytesData; }
	public int getDecodeTime() { return decodeTime; }
}
