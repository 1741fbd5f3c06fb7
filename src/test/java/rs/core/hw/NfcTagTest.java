/*
 * Builds in-memory tags with MemoryCard and checks what NfcTag reads from them: MIFARE Classic
 * sectors opened with a key list, and NfcV blocks read until the tag answers with an error. The
 * PlatformTagTechnology shadow replaces Robolectric's default one for tag technologies, and blocks
 * and sector build the expected data.
 */
package rs.core.hw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import java.util.Arrays;
import nfccard.MemoryCard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import rs.core.Utils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcTagTest.PlatformTagTechnology.class)
public class NfcTagTest {

	/** Lets a tag technology connect and close through the tag service as on a device (Robolectric's shadow only keeps a flag). */
	@Implements(className = "android.nfc.tech.BasicTagTechnology")
	public static class PlatformTagTechnology {
	}

	/**
	 * Byte i of block b holds b*size+i cast to byte, so with 16-byte blocks block 1 starts at 16
	 * (0x10), and block 16 starts at 256, which wraps to 0.
	 */
	private static byte[][] blocks(int count, int size) {
		byte[][] blocks = new byte[count][size];
		for (int b = 0; b < count; b++)
			for (int i = 0; i < size; i++)
				blocks[b][i] = (byte) (b * size + i);
		return blocks;
	}

	/**
	 * A sector spans four consecutive blocks, hex-dumped and joined, e.g. sector 1 covers blocks 4
	 * to 7.
	 */
	private static String sector(byte[][] blocks, int sector) {
		StringBuilder hex = new StringBuilder();
		for (int b = 0; b < 4; b++)
			hex.append(Utils.dump(blocks[sector * 4 + b]));
		return hex.toString();
	}

	@Test
	public void readsMifareClassicSectorsWithTheirKeys() throws Exception {
		byte[][] card = blocks(64, 16);
		byte[][] cardKeys = new byte[16][];
		Arrays.fill(cardKeys, MifareClassic.KEY_DEFAULT);
		// Only sector 1 uses the NFC Forum key; all the others use the default key.
		cardKeys[1] = MifareClassic.KEY_NFC_FORUM;
		byte[] uid = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};
		Tag tag = MemoryCard.mifareClassic(uid, card, cardKeys);

		// The list holds null, the NFC Forum key and then the directory key; sector 2, whose card
		// key is the default, is the one expected to read as empty.
		NfcTag read = new NfcTag(tag, new byte[][]{null, MifareClassic.KEY_NFC_FORUM, MifareClassic.KEY_MIFARE_APPLICATION_DIRECTORY});

		assertEquals("MifareClassic", read.TYPE);
		assertEquals("04A1B2C3", read.tagId());
		// A limit of -1 keeps empty pieces, so the empty sector and any trailing empty piece are
		// counted.
		String[] sectors = read.DATA.split(";", -1);
		assertEquals(17, sectors.length);
		assertEquals(sector(card, 0), sectors[0]);
		assertEquals(sector(card, 1), sectors[1]);
		assertEquals("", sectors[2]);
		assertEquals(sector(card, 15), sectors[15]);
	}

	@Test
	public void readsNfcVBlocksUntilTheTagAnswersWithAnError() throws Exception {
		byte[] uid = {(byte) 0xE0, 0x04, 0x01, 0x50, 0x12, 0x34, 0x56, 0x78};
		Tag tag = MemoryCard.nfcV(uid, blocks(3, 4));

		NfcTag read = new NfcTag(tag, null);
		assertEquals("NfcV", read.TYPE);
		assertArrayEquals(uid, read.ID);
		assertEquals(3, read.SECTORS);
		assertEquals(4, read.BLOCK_SIZE);
		// Three 4-byte blocks give the bytes 00 to 0B in hex, one block per piece.
		assertEquals("00010203;04050607;08090A0B", read.DATA);
		// A second read of the same tag must give the same data.
		assertEquals(read.DATA, new NfcTag(tag, null).DATA);
	}
}
