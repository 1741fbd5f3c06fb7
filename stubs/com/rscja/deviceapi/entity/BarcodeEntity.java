// Stand-in for the Chainway device API's BarcodeEntity (the vendor SDK is not served here): one decode result.
package com.rscja.deviceapi.entity;

/**
 * Holds one decode result as plain fields with a getter and setter each, and no checks. The
 * symbology starts at -1; every other field starts at zero or null until it is set.
 */
public class BarcodeEntity {
	private int errCode;
	private int resultCode;
	private String barcodeData;
	private byte[] barcodeBytesData;
	private int barcodeSymbology = -1;
	private String barcodeName;
	private String aimId;
	private int decodeTime;

	public BarcodeEntity() {
	}

	public BarcodeEntity(int resultCode, int decodeTime) {
		this.resultCode = resultCode;
		this.decodeTime = decodeTime;
	}

	public void setErrCode(int errCode) { this.errCode = errCode; }
	public int getErrCode() { return errCode; }
	public void setResultCode(int resultCode) { this.resultCode = resultCode; }
	public int getResultCode() { return resultCode; }
	public void setBarcodeData(String barcodeData) { this.barcodeData = barcodeData; }
	public String getBarcodeData() { return barcodeData; }
	public void setBarcodeBytesData(byte[] barcodeBytesData) { this.barcodeBytesData = barcodeBytesData; }
	public byte[] getBarcodeBytesData() { return barcodeBytesData; }
	public void setBarcodeSymbology(int barcodeSymbology) { this.barcodeSymbology = barcodeSymbology; }
	public int getBarcodeSymbology() { return barcodeSymbology; }
	public void setBarcodeName(String barcodeName) { this.barcodeName = barcodeName; }
	public String getBarcodeName() { return barcodeName; }
	public void setAimId(String aimId) { this.aimId = aimId; }
	public String getAimId() { return aimId; }
	public void setDecodeTime(int decodeTime) { this.decodeTime = decodeTime; }
	public int getDecodeTime() { return decodeTime; }
}
