package com.rscja.barcode.symbol;

/**
 * Maps a scan engine's symbology code to the SDK's common symbology id; -1 when it has none.
 */
public interface IBarcodeSymbol {
	int getNewSymbolId(int symbolId);
}
