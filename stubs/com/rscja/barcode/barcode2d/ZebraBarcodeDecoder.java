// Stand-in for the Chainway barcode SDK's decoder of the Zebra scan head (a device engine that cannot be had here): a
// plain decoder over the base's state.
package com.rscja.barcode.barcode2d;

import com.rscja.barcode.BarcodeDecoder;

public class ZebraBarcodeDecoder extends BarcodeDecoder {
	private static ZebraBarcodeDecoder single = null;

	private ZebraBarcodeDecoder() {
	}

	public static synchronized ZebraBarcodeDecoder getInstance() {
		if (single == null) {
			single = new ZebraBarcodeDecoder();
		}
		return single;
	}
}
