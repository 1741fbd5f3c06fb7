/*
 * Converts a CoAsia scanner's symbology name into a common numeric symbology id in two steps.
 * getCodeId turns the reported name string into one of this class's private codes 1 to 24.
 * getNewSymbolId turns such a code into the shared id that the other IBarcodeSymbol
 * implementations also return, such as 25 for QR. A caller gets the one lazily built instance
 * through getInstance, passes the getCodeId result into getNewSymbolId, and treats -1 from either
 * step, or -2 from getCodeId, as no match.
 */
package com.rscja.barcode.symbol;

import common.util.text.format.StringConcat;

import com.rscja.utility.LogUtility;

public class CoAsiaBarcodeSymbol implements IBarcodeSymbol{
	/**
	 * Holds the one instance; stays null until the first getInstance call.
	 */
	private static CoAsiaBarcodeSymbol single = null;
	private String TAG = "CoAsiaBarcodeSymbol";

	private CoAsiaBarcodeSymbol(){}

	/**
	 * 静态工厂方法
	 */
	public static synchronized CoAsiaBarcodeSymbol getInstance(){
		// The method is synchronized on the class, so the check and the construction run under one
		// lock and at most one instance is built; later calls return the stored object.
		if(single == null){
			synchronized (CoAsiaBarcodeSymbol.class) {
				if(single == null){
					single = new CoAsiaBarcodeSymbol();
				}
			}
		}
		return single;
	}


	/**
	 * Private codes passed between getCodeId and getNewSymbolId; each must stay unique, since
	 * getNewSymbolId uses them as case labels and duplicate labels do not compile.
	 */
	private final int UPCA = 1;
	private final int CODE39 = 2;
	private final int CODE128 = 3;
	private final int I25 = 4;
	private final int CODE93 = 5;
	private final int GS1_DATABAR = 6;
	private final int MSI = 7;
	private final int CODEBLOCK_F = 8;
	private final int PDF417 = 9;
	private final int MICROPDF = 10;
	private final int MAXICODE = 11;
	private final int QR = 12;
	private final int DATA_MATRIX = 13;
	private final int AZTEC = 14;
	private final int HAXIN = 15;
	private final int MATRIX_25 = 16;
	private final int TRIOPTIC = 17;
	private final int STRAIGHT_25 = 18;
	private final int TELEPEN = 19;
	private final int CODE11 = 20;
	private final int EAN13 = 21;
	private final int EAN8 = 22;
	private final int UPCE = 23;
	private final int CODABAR = 24;


	/**
	 * getCodeId matches these names exactly and case-sensitively, because a String switch compares
	 * with equals; "QR code" would not match "QR CODE".
	 */
	private final String STR_UPCA = "UPC-A";
	private final String STR_UPCE = "UPC-E";
	private final String STR_C39 = "C39";
	private final String STR_C128 = "C128";
	private final String STR_I25 = "I25";
	private final String STR_C93 = "C93";
	private final String STR_GS1_DATABAR = "GS1 DATABAR";
	private final String STR_MSI = "MSI";
	private final String STR_CODEBLOCK_F = "CODEBLOCK F";
	private final String STR_PDF417 = "PDF417";
	private final String STR_MICROPDF = "MICROPDF";
	private final String STR_MAXICODE = "MAXICODE";
	private final String STR_QR = "QR CODE";
	private final String STR_DATA_MATRIX = "DATA MATRIX";
	private final String STR_AZTEC = "AZTEC";
	private final String STR_HAXIN = "HAXIN";
	private final String STR_MATRIX_25 = "MATRIX 25";
	private final String STR_TRIOPTIC = "TRIOPTIC";
	private final String STR_TELEPEN = "TELEPEN";
	private final String STR_STRAIGHT_25 = "STRAIGHT 25";
	private final String STR_C11 = "C11";
	private final String STR_EAN13 = "EAN-13";
	private final String STR_EAN8 = "EAN-8";
	private final String STR_CODABAR = "Codabar";


	/**
	 * 获取转换id
	 */
	public int getCodeId(String codeName){
		// A null name gives -2 before the switch, which would otherwise throw
		// NullPointerException; an unknown name gives -1 and is logged. Example: "EAN-13" gives
		// 21.
		int codeId = 0;
		boolean isSuccess = true;
		if(codeName == null){
			LogUtility.myLogDebug(TAG, "获取转换id失败,原始codeName = "+null);
			return -2;
		}
		LogUtility.myLogDebug(TAG, "原始codeName = "+codeName);
		switch (codeName){
		case STR_UPCA:
			codeId = UPCA;
			break;
		case STR_UPCE:
			codeId = UPCE;
			break;
		case STR_C39:
			codeId = CODE39;
			break;
		case STR_C128:
			codeId = CODE128;
			break;
		case STR_I25:
			codeId = I25;
			break;
		case STR_C93:
			codeId = CODE93;
			break;
		case STR_GS1_DATABAR:
			codeId = GS1_DATABAR;
			break;
		case STR_MSI:
			codeId = MSI;
			break;
		case STR_CODEBLOCK_F:
			codeId = CODEBLOCK_F;
			break;
		case STR_PDF417:
			codeId = PDF417;
			break;
		case STR_MAXICODE:
			codeId = MAXICODE;
			break;
		case STR_QR:
			codeId = QR;
			break;
		case STR_C11:
			codeId = CODE11;
			break;
		case STR_TELEPEN:
			codeId = TELEPEN;
			break;
		case STR_STRAIGHT_25:
			codeId = STRAIGHT_25;
			break;
		case STR_TRIOPTIC:
			codeId = TRIOPTIC;
			break;
		case STR_MATRIX_25:
			codeId = MATRIX_25;
			break;
		case STR_HAXIN:
			codeId = HAXIN;
			break;
		case STR_AZTEC:
			codeId = AZTEC;
			break;
		case STR_MICROPDF:
			codeId = MICROPDF;
			break;
		case STR_DATA_MATRIX:
			codeId = DATA_MATRIX;
			break;
		case STR_EAN13:
			codeId = EAN13;
			break;
		case STR_EAN8:
			codeId = EAN8;
			break;
		case STR_CODABAR:
			codeId = CODABAR;
			break;
		default :
			codeId = -1; // 转换失败
			isSuccess = false;
			break;
		}

		if(isSuccess == false){
			LogUtility.myLogDebug(TAG, "获取转换id失败,原始codeName="+codeName);
		}
		return codeId;
	}

	/**
	 * 获取新的symbolId id
	 */
	@Override
	public int getNewSymbolId(int symbolId){
		// Maps a getCodeId result to the shared id, e.g. 21 (EAN-13) to 7. Success is tracked with
		// a flag rather than by the value, because AZTEC maps to 0, the same as the initial value.
		// STRAIGHT_25 and CODEBLOCK_F, which getCodeId can produce, have no case here and give -1,
		// as do the inputs -1 and -2.
		int newSymbolId = 0;
		boolean isSuccess = true;
		switch (symbolId){
		case UPCA:
			newSymbolId = 12;
			break;
		case UPCE:
			newSymbolId = 13;
			break;
		case EAN13:
			newSymbolId = 7;
			break;
		case EAN8:
			newSymbolId = 6;
			break;
		case CODE39:
			newSymbolId = 4;
			break;
		case CODE128:
			newSymbolId = 3;
			break;
		case CODE11:
			newSymbolId = 2;
			break;
		case PDF417:
			newSymbolId = 11;
			break;
		case MICROPDF:
			newSymbolId = 10;
			break;
		case QR:
			newSymbolId = 25;
			break;
		case DATA_MATRIX:
			newSymbolId = 43;
			break;
		case AZTEC:
			newSymbolId = 0;
			break;
		case HAXIN:
			newSymbolId = 30;
			break;
		case CODABAR:
			newSymbolId = 1;
			break;
		case I25:
			newSymbolId = 45;
			break;
		case MATRIX_25:
			newSymbolId = 27;
			break;
		case TRIOPTIC:
			newSymbolId = 50;
			break;
		case CODE93:
			newSymbolId = 5;
			break;
		case TELEPEN:
			newSymbolId = 22;
			break;
		case GS1_DATABAR:
			newSymbolId = 38;
			break;
		case MSI:
			newSymbolId = 23;
			break;
		case MAXICODE:
			newSymbolId = 9;
			break;
		default :
			newSymbolId = -1; // 转换失败
			isSuccess = false;
			break;
		}
		if(isSuccess == false){
			StringConcat.log("获取转换id失败,原始symbolId=", symbolId, TAG);
		}
		return newSymbolId;
	}



}
