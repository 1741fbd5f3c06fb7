// Stand-in for the MTK camera decode library's DecoderFactory (a device engine that cannot be had here).
package com.rscja.cwq.decodeapi;

public class DecoderFactory {
	private static final DecoderFactory single = new DecoderFactory();
	private final Decoder_2 decoder = new Decoder_2();

	public static DecoderFactory getInstance() {
		return single;
	}

	public Decoder_2 getBarcodeDecoder() {
		return decoder;
	}
}
