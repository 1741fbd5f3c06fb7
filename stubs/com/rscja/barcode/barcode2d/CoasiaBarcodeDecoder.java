// Stand-in for the Chainway barcode SDK's decoder of the Coasia scan head (a device engine that cannot be had here): a
// plain decoder over the base's state.
package com.rscja.barcode.barcode2d;

import com.rscja.barcode.BarcodeDecoder;

public class CoasiaBarcodeDecoder extends BarcodeDecoder {
	private static CoasiaBarcodeDecoder single = null;

	private CoasiaBarcodeDecoder() {
	}

	public static synchronized CoasiaBarcodeDecoder getInstance() {
		if (single == null) {
			single = new CoasiaBarcodeDecoder();
		}
		return single;
	}
}
