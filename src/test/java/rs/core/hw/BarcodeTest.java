/*
 * Checks that Barcode reads both intent-extra layouts a scan broadcast can carry, and that it
 * survives a Parcel round trip.
 */
package rs.core.hw;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

	@Test
	public void readsBothBroadcastLayoutsAndCrossesAParcel() {
		// The byte payload runs past the stated length of 13, and only those 13 characters are
		// expected as the value, with type byte 55 read as ean13.
		Intent scan = new Intent("scan")
				.putExtra("barocode", "4600000000017??".getBytes())
				.putExtra("length", 13)
				.putExtra("barcodeType", (byte) 55);
		Barcode ean = new Barcode(scan);
		assertEquals("4600000000017", ean.value);
		assertEquals(Barcode.BarcodeTypes.ean13, ean.type);

		// With only the se4500 extra, the type is expected to default to code128.
		Barcode se4500 = new Barcode(new Intent("scan").putExtra("se4500", "LOT-7"));
		assertEquals("LOT-7", se4500.value);
		assertEquals(Barcode.BarcodeTypes.code128, se4500.type);

		Parcel parcel = Parcel.obtain();
		ean.writeToParcel(parcel, 0);
		// The read must start from the beginning of what was written.
		parcel.setDataPosition(0);
		Barcode back = Barcode.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals("4600000000017 (ean13)", back.toString());
	}
}
