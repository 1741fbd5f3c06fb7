// Stand-in for the phone's NFC tag service (android.nfc.INfcTag, served by the system's NFC app) with a card held
// to the reader: it answers the reader's commands from a card kept in memory. A MIFARE Classic 1K card authenticates
// a sector with its key A (a wrong key fails) and then reads that sector's 16-byte blocks; an NfcV (ISO 15693) tag
// answers READ SINGLE BLOCK addressed to its UID, with the error flag set past its last block.
package nfccard;

import android.nfc.ErrorCodes;
import android.nfc.INfcTag;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;

import java.util.Arrays;

public class MemoryCard extends INfcTag.Default {
	private static final int NFC_A = 1, NFC_V = 5, MIFARE_CLASSIC = 8;

	private final byte[] uid;
	private final byte[][] blocks;
	private final byte[][] sectorKeys;
	private final int[] techs;
	private int authenticated = -1;

	private MemoryCard(byte[] uid, byte[][] blocks, byte[][] sectorKeys, int[] techs) {
		this.uid = uid;
		this.blocks = blocks;
		this.sectorKeys = sectorKeys;
		this.techs = techs;
	}

	/** A MIFARE Classic 1K card: 64 blocks of 16 bytes, and the key A of each of its 16 sectors. */
	public static Tag mifareClassic(byte[] uid, byte[][] blocks, byte[][] sectorKeys) {
		Bundle nfcA = new Bundle();
		nfcA.putShort("sak", (short) 0x08);
		nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
		MemoryCard card = new MemoryCard(uid, blocks, sectorKeys, new int[]{NFC_A, MIFARE_CLASSIC});
		return new Tag(uid, card.techs, new Bundle[]{nfcA, new Bundle()}, 1, 1, card);
	}

	/** An NfcV tag with an 8-byte UID and its blocks. */
	public static Tag nfcV(byte[] uid, byte[][] blocks) {
		Bundle nfcV = new Bundle();
		nfcV.putByte("respflags", (byte) 0);
		nfcV.putByte("dsfid", (byte) 0);
		MemoryCard card = new MemoryCard(uid, blocks, null, new int[]{NFC_V});
		return new Tag(uid, card.techs, new Bundle[]{nfcV}, 1, 1, card);
	}

	@Override
	public boolean isTagUpToDate(long cookie) {
		return true;
	}

	@Override
	public int connect(int handle, int tech) {
		for (int t : techs)
			if (t == tech)
				return ErrorCodes.SUCCESS;
		return ErrorCodes.ERROR_NOT_SUPPORTED;
	}

	@Override
	public int reconnect(int handle) {
		authenticated = -1;
		return ErrorCodes.SUCCESS;
	}

	@Override
	public TransceiveResult transceive(int handle, byte[] cmd, boolean raw) {
		return sectorKeys != null ? mifare(cmd) : iso15693(cmd);
	}

	private TransceiveResult mifare(byte[] cmd) {
		int block = cmd[1] & 0xff;
		// Only key A (0x60) is accepted; a real MIFARE Classic card also authenticates with key B
		// (0x61).
		if (cmd[0] == 0x60 && cmd.length == 12) {
			int sector = block / 4;
			boolean match = Arrays.equals(Arrays.copyOfRange(cmd, 2, 6), Arrays.copyOfRange(uid, uid.length - 4, uid.length))
					&& Arrays.equals(Arrays.copyOfRange(cmd, 6, 12), sectorKeys[sector]);
			authenticated = match ? sector : -1;
			return match ? ok(new byte[0]) : failed();
		}
		if (cmd[0] == 0x30 && block / 4 == authenticated)
			return ok(blocks[block].clone());
		return failed();
	}

	private TransceiveResult iso15693(byte[] cmd) {
		if (cmd[1] != 0x20 || !Arrays.equals(Arrays.copyOfRange(cmd, 2, 10), uid))
			return failed();
		int block = cmd[10] & 0xff;
		if (block >= blocks.length)
			return ok(new byte[]{0x01, 0x10});
		byte[] answer = new byte[blocks[block].length + 1];
		System.arraycopy(blocks[block], 0, answer, 1, blocks[block].length);
		return ok(answer);
	}

	private static TransceiveResult ok(byte[] data) {
		return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, data);
	}

	private static TransceiveResult failed() {
		return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
	}
}
