/*
 * Picks the barcode decoder singleton for the device from one shared factory, created eagerly in
 * the static block so getInstance never returns null. getBarcodeDecoder checks the
 * keyboard-assistant switch first and otherwise compares the hardware manufacturer string against
 * fixed names, storing the match in scanBarcode.
 */
package com.rscja.barcode.barcode2d;

import android.content.Context;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.utility.LogUtility;
import com.zebra.adc.decoder.Barcode2DSHardwareInfo;

public class Barcode2DFactory {
    
	private static Barcode2DFactory barcode2dFactory =null;;
	
	public static Barcode2DFactory getInstance() {
		return barcode2dFactory;
	}
	
	private Barcode2DFactory() {}
	
	BarcodeDecoder scanBarcode=null;
	
	String TAG="Barcode2DFactory";
	
	Context context =null;
	
	static{
		barcode2dFactory=new Barcode2DFactory();
	}
	
	public BarcodeDecoder getBarcodeDecoder() {
		// The keyboard assistant takes precedence, so the hardware string is not read at all while
		// it is enabled.
		if (KeyboardAssistantDecoder.isEnabled()) {
			LogUtility.myLogDebug(TAG, "当前调用键盘助手!");
			scanBarcode=KeyboardAssistantDecoder.getInstance();
		}else if (Barcode2DSHardwareInfo.getCurrentHardwareManufactor().equals("Zebra")) {
			LogUtility.myLogDebug(TAG, "当前是斑马扫描头!");
			scanBarcode=ZebraBarcodeDecoder.getInstance();
		}else if (Barcode2DSHardwareInfo.getCurrentHardwareManufactor().equals("HONYWELL")) {
			LogUtility.myLogDebug(TAG, "当前是霍尼扫描头!");
			scanBarcode=HoneywellBarcodeDecoder.getInstance();
		}else if (Barcode2DSHardwareInfo.getCurrentHardwareManufactor().equals("COASIA")) {
			LogUtility.myLogDebug(TAG, "当前是擎亚扫描头!");
			scanBarcode=CoasiaBarcodeDecoder.getInstance();
		}else if (Barcode2DSHardwareInfo.getCurrentHardwareManufactor().equals("IDATA")){
			LogUtility.myLogDebug(TAG, "当前是Idata扫描头!");
			scanBarcode=IdataBarcodeDecoder.getInstance();
		}else if (Barcode2DSHardwareInfo.getCurrentHardwareManufactor().equals("MOBYDATA")){
			LogUtility.myLogDebug(TAG, "当前是MOBYDATA扫描头!");
			scanBarcode=MobydataBarcodeDecoder.getInstance();
		}else if (Barcode2DSHardwareInfo.getCurrentHardwareManufactor().equals("NEWLAND")){
			LogUtility.myLogDebug(TAG, "当前是新大陆扫描头!");
			scanBarcode=DL2DSoftDecoder.getInstance();
		}else {
			LogUtility.myLogDebug(TAG, "未知的扫描头型号!");
		}
		// After an unmatched call this returns whatever an earlier call stored, which is null if
		// no call has matched yet.
		return scanBarcode;
	} 

}
