/*
 * Converts the one-character symbology code that a Honeywell scanner reports, held as an int, into
 * the shared numeric symbology id used by the other IBarcodeSymbol implementations. The nested
 * SymbologyID class names each known character, and getNewSymbolId switches on those constants, so
 * a caller passes the character's numeric value, such as 100 for 'd'. Conversion is a lookup only,
 * and the single instance from getInstance keeps no state beyond its tag.
 */
package com.rscja.barcode.symbol;

import common.util.text.format.StringConcat;

public class HoneywellBarcodeSymbol implements IBarcodeSymbol{
	/**
	 * Holds the one instance, created on the first getInstance call.
	 */
	private static HoneywellBarcodeSymbol single = null;
	/**
	 * Tag passed to the log call when a code cannot be converted.
	 */
	private String TAG = "HoneywellBarcodeSymbol";

	private HoneywellBarcodeSymbol(){}

	/**
	 * 静态工厂方法
	 */
	public static synchronized HoneywellBarcodeSymbol getInstance(){
		// Synchronized on the class, so the check and the construction happen under one lock and
		// at most one instance is built.
		if(single == null){
			synchronized (HoneywellBarcodeSymbol.class) {
				if(single == null){
					single = new HoneywellBarcodeSymbol();
				}
			}
		}
		return single;
	}



	/**
	 * Character constants widened to int so they can serve as case labels against the int
	 * symbolId. Each value must stay distinct, since duplicate case labels in getNewSymbolId would
	 * not compile. Upper-case letters, lower-case letters and the characters ',', '<' and '?' are
	 * all in use, so a new code must avoid each of them.
	 */
	private static final class SymbologyID {
		/**
		 * ** SYM_CHINAPOST (81)
		 */
		public static final int SYM_CHINAPOST = 'Q';
		/**
		 * ** SYM_AZTEC (122)
		 */
		public static final int SYM_AZTEC = 'z';
		/**
		 * ** SYM_AUSPOST (65)
		 */
		public static final int SYM_AUSPOST = 'A';
		/**
		 * ** SYM_BPO (66)
		 */
		public static final int SYM_BPO = 'B';
		/**
		 * ** SYM_CANPOST (67)
		 */
		public static final int SYM_CANPOST = 'C';
		/**
		 * ** NEC_2_OF_5 (89)
		 */
		public static final int NEC_2_OF_5 = 'Y';
		/**
		 * ** SYM_CODABLOCK_A (86)
		 */
		public static final int SYM_CODABLOCK_A = 'V';
		/**
		 * ** SYM_DUTCHPOST (75)
		 */
		public static final int SYM_DUTCHPOST = 'K';
		/**
		 * ** SYM_JAPOST (74)
		 */
		public static final int SYM_JAPOST = 'J';
		/**
		 * ** SYM_KOREAPOST (63)
		 */
		public static final int SYM_KOREAPOST = '?';
		/**
		 * ** SYM_INFOMAIL (44 = ',')
		 */
		public static final int SYM_INFOMAIL = ',';
		/**
		 * ** SYM_CODE32 (60 = '<'), Code 32 (Pharmaceutical Codes)
		 */
		public static final int SYM_CODE32 = '<';
		/**
		 * ** SYM_EAN8 (68)
		 */
		public static final int SYM_EAN8 = 'D';
		/**
		 * ** SYM_GS1_128 (73)
		 */
		public static final int SYM_GS1_128 = 'I';
		/**
		 * ** SYM_PLANET (76)
		 */
		public static final int SYM_PLANET = 'L';
		/**
		 * ** SYM_POSTAL_4I (78)
		 */
		public static final int SYM_POSTAL_4I = 'N';
		/**
		 * ** SYM_US_POSTALS1 (80)
		 */
		public static final int SYM_US_POSTALS1 = 'P';
		/**
		 * ** SYM_USPS4CB (77)
		 */
		public static final int SYM_USPS4CB = 'M';
		/**
		 * ** SYM_CODE11 (104 = 'h')
		 */
		public static final int SYM_CODE11 = 'h';
		/**
		 * ** SYM_CODE128 (106 = 'j')
		 */
		public static final int SYM_CODE128 = 'j';
		/**
		 * ** SYM_CODE93 (105 = 'i')
		 */
		public static final int SYM_CODE93 = 'i';
		/**
		 * ** SYM_EAN13 (100 = 'd')
		 */
		public static final int SYM_EAN13 = 'd';
		/**
		 * ** SYM_HANXIN (72)
		 */
		public static final int SYM_HANXIN = 'H';
		/**
		 * ** SYM_MAXICODE (120 = 'x')
		 */
		public static final int SYM_MAXICODE = 'x';
		/**
		 * ** SYM_MATRIX25 (109 = 'm')
		 */
		public static final int SYM_MATRIX25 = 'm';
		/**
		 * ** SYM_MICROPDF (82)
		 */
		public static final int SYM_MICROPDF = 'R';
		/**
		 * ** SYM_MSI (103 = 'g')
		 */
		public static final int SYM_MSI = 'g';
		/**
		 * ** SYM_PDF417 (114 = 'r')
		 */
		public static final int SYM_PDF417 = 'r';
		/**
		 * ** SYM_QR (115 = 's')
		 */
		public static final int SYM_QR = 's';
		/**
		 * ** SYM_TELEPEN (116 = 't')
		 */
		public static final int SYM_TELEPEN = 't';
		/**
		 * ** SYM_CODABAR (97 = 'a')
		 */
		public static final int SYM_CODABAR = 'a';
		/**
		 * ** SYM_CODABLOCK (113 = 'q')
		 */
		public static final int SYM_CODABLOCK = 'q';
		/**
		 * ** SYM_CODE39 (98 = 'b')
		 */
		public static final int SYM_CODE39 = 'b';
		/**
		 * ** SYM_CODE49 (108 = 'l')
		 */
		public static final int SYM_CODE49 = 'l';
		/**
		 * ** SYM_GRIDMATRIX (119 = 'w')
		 */
		public static final int SYM_GRIDMATRIX = 'w';
		/**
		 * ** SYM_GS1_DataBar (121)
		 */
		public static final int SYM_GS1_DataBar = 'y';
		/**
		 * ** SYM_GS1_DataBar_Expanded (125 = '}'), GS1 DataBar Expanded
		 */
		public static final int SYM_GS1_DataBar_Expanded = '}';
		/**
		 * ** SYM_GS1_DataBar_Limited (123 = '{'), GS1 DataBar Limited
		 */
		public static final int SYM_GS1_DataBar_Limited = '{';
		/**
		 * ** SYM_INT25 (101 = 'e')
		 */
		public static final int SYM_INT25 = 'e';
		/**
		 * ** SYM_IATA25 (102 = 'f')
		 */
		public static final int SYM_IATA25 = 'f';
		/**
		 * ** SYM_TLCODE39 (84)
		 */
		public static final int SYM_TLCODE39 = 'T';
		/**
		 * ** SYM_UPCA (99 = 'c')
		 */
		public static final int SYM_UPCA = 'c';
		/**
		 * ** SYM_UPCE0 (69)
		 */
		public static final int SYM_UPCE0 = 'E';
	}


	/**
	 * 获取新的symbolId id
	 */
	@Override
	public int getNewSymbolId(int symbolId){
		// Example: 'j' (106) matches SYM_CODE128 and gives 3; 'y' (121) gives 38, the same id
		// CoAsia assigns to GS1 DATABAR. Any code not listed, such as 'Z', falls to default and
		// gives -1.
		int newSymbolId = 0;
		// The int switch compares exact numeric values, so letter case matters: lower-case 'c'
		// gives UPCA 12, while upper-case 'C' gives CANPOST 15.
		switch (symbolId) {
		case SymbologyID.SYM_AUSPOST:
			newSymbolId = 16; //AUSPOST
			break;
		case SymbologyID.SYM_BPO:
			newSymbolId = 14;  //BPO
			break;
		case SymbologyID.SYM_CANPOST:
			newSymbolId = 15;  //CANPOST
			break;
		case SymbologyID.SYM_CHINAPOST:
			newSymbolId = 42;  //CHINAPOST
			break;
		// Aztec maps to 0, a valid id; the check below treats only -1 as failure, so 0 passes.
		case SymbologyID.SYM_AZTEC:
			newSymbolId = 0;  //AZTEC
			break;
		case SymbologyID.NEC_2_OF_5:
			newSymbolId = 41;  //2_OF_5
			break;
		case SymbologyID.SYM_CODABLOCK_A:
			newSymbolId = 35;  //CODABLOCK_A
			break;
		case SymbologyID.SYM_DUTCHPOST:
			newSymbolId = 21;  //DUTCHPOST
			break;
		case SymbologyID.SYM_JAPOST:
			newSymbolId = 19;  //JAPOST
			break;
		case SymbologyID.SYM_KOREAPOST:
			newSymbolId = 26;  //KOREAPOST
			break;
		case SymbologyID.SYM_INFOMAIL:
			newSymbolId = 37;  //INFOMAIL
			break;
		case SymbologyID.SYM_CODE32:
			newSymbolId = 28;  //CODE32
			break;
		case SymbologyID.SYM_EAN8:
			newSymbolId = 6;  //EAN8
			break;
		case SymbologyID.SYM_GS1_128:
			newSymbolId = 31;  //GS1_128
			break;
		case SymbologyID.SYM_PLANET:
			newSymbolId = 20;  //PLANET
			break;
		case SymbologyID.SYM_POSTAL_4I:
			newSymbolId = 34;  //POSTAL_4I
			break;
		case SymbologyID.SYM_US_POSTALS1:
			newSymbolId = 33;  //US_POSTALS1
			break;
		case SymbologyID.SYM_USPS4CB:
			newSymbolId = 32;  //USPS4CB
			break;
		case SymbologyID.SYM_CODE11:
			newSymbolId = 2;  //CODE11
			break;
		case SymbologyID.SYM_CODE128:
			newSymbolId = 3;  //CODE128
			break;
		case SymbologyID.SYM_CODE93:
			newSymbolId = 5;  //CODE93
			break;
		case SymbologyID.SYM_EAN13:
			newSymbolId = 7;  //EAN13
			break;
		case SymbologyID.SYM_HANXIN:
			newSymbolId = 30;  //HANXIN
			break;
		case SymbologyID.SYM_MAXICODE:
			newSymbolId = 9;  //MAXICODE
			break;
		case SymbologyID.SYM_MATRIX25:
			newSymbolId = 27;  //MATRIX25
			break;
		case SymbologyID.SYM_MICROPDF:
			newSymbolId = 10;  //MICROPDF
			break;
		case SymbologyID.SYM_MSI:
			newSymbolId = 23;  //MSI
			break;
		case SymbologyID.SYM_PDF417:
			newSymbolId = 11;  //PDF417
			break;
		case SymbologyID.SYM_QR:
			newSymbolId = 25;  //QR
			break;
		case SymbologyID.SYM_TELEPEN:
			newSymbolId = 22;  //TELEPEN
			break;
		case SymbologyID.SYM_CODABAR:
			newSymbolId = 1;  //CODABAR
			break;
		case SymbologyID.SYM_CODABLOCK:
			newSymbolId = 18;  //CODABLOCK
			break;
		case SymbologyID.SYM_CODE39:
			newSymbolId = 4;  //CODE39
			break;
		case SymbologyID.SYM_CODE49:
			newSymbolId = 36;  //CODE49
			break;
		case SymbologyID.SYM_GRIDMATRIX:
			newSymbolId = 29;  //GRIDMATRIX
			break;
		// The three DataBar variants get separate ids 38, 40 and 39, so callers can tell them
		// apart.
		case SymbologyID.SYM_GS1_DataBar:
			newSymbolId = 38;  //GS1_DATABAR
			break;
		case SymbologyID.SYM_GS1_DataBar_Expanded:
			newSymbolId = 40;  //GS1_DATABAR_EXPANDED
			break;
		case SymbologyID.SYM_GS1_DataBar_Limited:
			newSymbolId = 39;  //GS1_DATABAR_LIMITED
			break;
		case SymbologyID.SYM_INT25:
			newSymbolId = 45;  //INT25
			break;
		// IATA25 is recognised but mapped to -1, so it is reported and logged in the same way as
		// an unknown code.
		case SymbologyID.SYM_IATA25:
			newSymbolId = -1;  //IATA25
			break;
		case SymbologyID.SYM_TLCODE39:
			newSymbolId = 24;  //TLCODE39
			break;
		case SymbologyID.SYM_UPCA:
			newSymbolId = 12;  //UPCA
			break;
		case SymbologyID.SYM_UPCE0:
			newSymbolId = 13;  //UPCE0
			break;
		default:
			newSymbolId = -1; // 转换失败
			break;
		}

		// The check tests the value, so both the default branch and the IATA25 case log the
		// original code.
		if(newSymbolId == -1){
			StringConcat.log("获取转换id失败,原始symbolId=", symbolId, TAG);
		}
		// -1 is the only failure value; every other result, including 0, is a mapped id.
		return newSymbolId;
	}



}
