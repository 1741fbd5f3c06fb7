// Stand-in for the Chainway barcode SDK's decoder of the Honeywell scan head (a device engine that cannot be had here): a
// plain decoder over the base's state.
package com.rscja.barcode.barcode2d;

import com.rscja.barcode.BarcodeDecoder;

public class HoneywellBarcodeDecoder extends BarcodeDecoder {
	private static HoneywellBarcodeDecoder single = null;

	private HoneywellBarcodeDecoder() {
	}

	public static synchronized HoneywellBarcodeDecoder getInstance() {
		if (single == null) {
			single = new HoneywellBarcodeDecoder();
		}
		return single;
	}
}
