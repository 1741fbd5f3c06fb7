// Stand-in for the Chainway barcode SDK's decoder of the Idata scan head (a device engine that cannot be had here): a
// plain decoder over the base's state.
package com.rscja.barcode.barcode2d;

import com.rscja.barcode.BarcodeDecoder;

public class IdataBarcodeDecoder extends BarcodeDecoder {
	private static IdataBarcodeDecoder single = null;

	private IdataBarcodeDecoder() {
	}

	public static synchronized IdataBarcodeDecoder getInstance() {
		if (single == null) {
			single = new IdataBarcodeDecoder();
		}
		return single;
	}
}
