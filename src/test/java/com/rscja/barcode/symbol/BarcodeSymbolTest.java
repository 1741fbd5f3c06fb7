/*
 * Checks each vendor mapper's translation of its own symbology code into the shared id, with -1
 * for a code it does not know.
 */
package com.rscja.barcode.symbol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeSymbolTest {

	@Test
	public void eachMapperGivesTheCommonIdAndMinusOneForAnUnknownCode() {
		assertEquals(25, ZebraBarcodeSymbol.getInstance().getNewSymbolId(28));
		assertEquals(-1, ZebraBarcodeSymbol.getInstance().getNewSymbolId(999));
		// GS1 DataMatrix is a DataMatrix (43), not TLC-39 (24)
		assertEquals(43, ZebraBarcodeSymbol.getInstance().getNewSymbolId(10001));
		assertEquals(12, HoneywellBarcodeSymbol.getInstance().getNewSymbolId('c'));
		assertEquals(-1, HoneywellBarcodeSymbol.getInstance().getNewSymbolId('f'));
		assertEquals(25, MobyDataBarcodeSymbol.getInstance().getNewSymbolId(9930));
		assertEquals(-1, MobyDataBarcodeSymbol.getInstance().getNewSymbolId(9931));
		CoAsiaBarcodeSymbol coAsia = CoAsiaBarcodeSymbol.getInstance();
		// The name is first turned into CoAsia's own code, which then maps like the others. An
		// unknown name gives -1 and null gives -2.
		assertEquals(25, coAsia.getNewSymbolId(coAsia.getCodeId("QR CODE")));
		assertEquals(-1, coAsia.getCodeId("NO SUCH CODE"));
		assertEquals(-2, coAsia.getCodeId(null));
		// DlBarcodeSymbol works from AIM identifiers instead of numeric codes.
		assertEquals(3, DlBarcodeSymbol.getInstance().getSymbolIdByAIM("]C0"));
		assertEquals(5, DlBarcodeSymbol.getInstance().getSymbolIdByAIM("]G0"));
		assertEquals(-1, DlBarcodeSymbol.getInstance().getSymbolIdByAIM("]Z9"));
	}
}
