// Stand-in for the Chainway barcode SDK's BarcodeSymbolUtility (the vendor SDK is not served here): the name of each
// common symbology id that the symbology mappers give.
package com.rscja.barcode;

import java.util.HashMap;
import java.util.Map;

public class BarcodeSymbolUtility {
	private static BarcodeSymbolUtility single = null;
	private final Map<Integer, String> names = new HashMap<Integer, String>();

	private BarcodeSymbolUtility() {
		String[] table = { "0", "AZTEC", "1", "CODABAR", "2", "CODE11", "3", "CODE128", "4", "CODE39", "5", "CODE93",
				"6", "EAN8", "7", "EAN13", "9", "MAXICODE", "10", "MICROPDF", "11", "PDF417", "12", "UPCA", "13", "UPCE0",
				"14", "BPO", "15", "CANPOST", "16", "AUSPOST", "17", "IATA25", "18", "CODABLOCK", "19", "JAPOST",
				"20", "PLANET", "21", "DUTCHPOST", "22", "TELEPEN", "23", "MSI", "24", "TLCODE39", "25", "QR",
				"26", "KOREAPOST", "27", "MATRIX25", "28", "CODE32", "29", "GRIDMATRIX", "30", "HANXIN", "31", "GS1_128",
				"32", "USPS4CB", "33", "US_POSTALS1", "34", "POSTAL_4I", "35", "CODABLOCK_A", "36", "CODE49",
				"37", "INFOMAIL", "38", "GS1_DATABAR", "39", "GS1_DATABAR_LIMITED", "40", "GS1_DATABAR_EXPANDED",
				"41", "NEC_2_OF_5", "42", "CHINAPOST", "43", "DATAMATRIX", "44", "DISCRETE_2_OF_5", "45", "INT25",
				"46", "EAN128", "47", "UPCE1", "48", "CODE16K", "49", "UPCD", "50", "TRIOPTIC" };
		for (int i = 0; i < table.length; i += 2) {
			names.put(Integer.parseInt(table[i]), table[i + 1]);
		}
	}

	public static synchronized BarcodeSymbolUtility getInstance() {
		if (single == null) {
			single = new BarcodeSymbolUtility();
		}
		return single;
	}

	public String getBarcodeName(int symbolId) {
		String name = names.get(symbolId);
		return name == null ? "" : name;
	}
}
