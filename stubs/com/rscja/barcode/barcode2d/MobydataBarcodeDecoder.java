// Stand-in for the Chainway barcode SDK's decoder of the Mobydata scan head (a device engine that cannot be had here): a
// plain decoder over the base's state.
package com.rscja.barcode.barcode2d;

import com.rscja.barcode.BarcodeDecoder;

public class MobydataBarcodeDecoder extends BarcodeDecoder {
	private static MobydataBarcodeDecoder single = null;

	private MobydataBarcodeDecoder() {
	}

	public static synchronized MobydataBarcodeDecoder getInstance() {
		if (single == null) {
			single = new MobydataBarcodeDecoder();
		}
		return single;
	}
}
