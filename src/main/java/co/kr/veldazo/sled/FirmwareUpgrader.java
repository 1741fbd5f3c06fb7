/*
 * Streams a firmware image file to the device through a SledProtocol. beginUpgrade and endUpgrade
 * frame the transfer with an empty write and a begin or end command. upgradeFirmware reads the
 * whole file and cuts it into chunks of at most 44 bytes. Each chunk gets a 20-byte header
 * carrying a word count, a load address and a CRC, and the chunks go out one by one while progress
 * messages are posted. Every public method returns false when the constructor was given no
 * protocol.
 */
package co.kr.veldazo.sled;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class FirmwareUpgrader {
	private SledProtocol protocol;
	private long[] crcTable;
	private static final String TAG;

	public FirmwareUpgrader(final SledProtocol protocol) {
		crcTable = new long[0];
		LogHelper.log(3, false, FirmwareUpgrader.TAG, "FWUpgradeUtils");
		// A null protocol leaves the field null, so later calls stop at isInterfaceReady and
		// return false.
		if (protocol == null) {
			LogHelper.log(0, true, FirmwareUpgrader.TAG, "protocol is null");
			return;
		}
		this.protocol = protocol;
	}

	// Table-driven CRC, most significant byte first
	private long crc32Update(final long crc, final byte[] data, final int offset, final long length) {
		LogHelper.log(3, false, FirmwareUpgrader.TAG, "");
		long result = 0xFFFFFFFFL & crc;
		int index = offset;
		for (long remaining = 0xFFFFFFFFL & length; remaining > 0L; --remaining, ++index) {
			final long[] crcTable = this.crcTable;
			// The table index is the next data byte XORed with the top byte of the running CRC.
			final long entry = crcTable[(int) ((0xFFFFFFFFL & ((0xFFL & data[index]) ^ ((0xFFFFFFFFL & result) >> 24 & 0xFFFFFFFFL))) & 0xFFFFFFFFL)];
			// Shifts the CRC left one byte, keeps it to 32 bits, and folds in the table entry.
			result = (((0xFFFFFFFFL & result) << 8 & 0xFFFFFFFFL) ^ (entry & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
		}
		return result;
	}

	private boolean isInterfaceReady() {
		LogHelper.log(3, false, FirmwareUpgrader.TAG, "checkInterface");
		return this.protocol != null;
	}

	public final boolean beginUpgrade() {
		LogHelper.log(3, false, FirmwareUpgrader.TAG, "upgradeFWBegin");
		if (!this.isInterfaceReady()) {
			return false;
		}
		this.protocol.writeBytes(new byte[]{});
		// Success means a status of exactly 0; the result of the earlier write is ignored.
		return this.protocol.sendUpgradeBegin(new byte[]{}) == 0;
	}

	public final boolean endUpgrade() {
		LogHelper.log(3, false, FirmwareUpgrader.TAG, "upgradeFWEnd");
		if (!this.isInterfaceReady()) {
			return false;
		}
		// Unlike beginUpgrade, the end command goes out before the empty write.
		final int sendUpgradeEnd = this.protocol.sendUpgradeEnd(new byte[]{});
		this.protocol.writeBytes(new byte[]{});
		return sendUpgradeEnd == 0;
	}

	public final boolean upgradeFirmware(final String path) {
		LogHelper.log(3, false, FirmwareUpgrader.TAG, "upgradeFW");
		if (!this.isInterfaceReady()) {
			return false;
		}
		int length;
		byte[] image;
		try {
			final File file = new File(path);
			if (!file.exists()) {
				return false;
			}
			length = (int) file.length();
			image = new byte[length];
			final InputStream inputStream = new FileInputStream(file);
			inputStream.read(image);
			inputStream.close();
		} catch (Exception ex) {
			LogHelper.log(0, true, FirmwareUpgrader.TAG, "Exception = " + ex.toString());
			return false;
		}
		if (length <= 0) {
			return false;
		}
		// Each packet is a 20-byte header followed by up to 44 bytes of the image
		final byte[] header = new byte[]{};
		byte[] packet = new byte[64];
		System.arraycopy(header, 0, packet, 0, 20);
		int extraChunk = 0;
		// The chunk count rounds up: a 100-byte image gives 100 / 44 = 2 full chunks plus one
		// partial, so 3.
		if (length % 44 > 0) {
			extraChunk = 1;
		}
		final int totalChunks = length / 44 + extraChunk;
		// Address of the first chunk; it advances by 44 per chunk and is kept to 32 bits.
		long address = 1064960L;
		final Message message = new Message();
		message.what = 3;
		int chunkIndex = 0;
		int remaining = length;
		while (remaining > 0) {
			int chunkSize;
			// The last partial chunk gets its own packet of chunkSize + 20 bytes, so no bytes from
			// the previous chunk follow it. Full chunks reuse the 64-byte packet.
			if (remaining < 44) {
				chunkSize = remaining;
				remaining -= remaining;
				packet = new byte[chunkSize + 20];
				System.arraycopy(header, 0, packet, 0, 20);
			} else {
				chunkSize = 44;
				remaining -= 44;
			}
			// Word count of payload plus 12: a full chunk gives (44 + 12) / 4 = 14 and a 12-byte
			// tail gives 6. Only the low byte is stored.
			final long wordCount = (chunkSize + 12) / 4;
			packet[4] = (byte) (255L & (wordCount & 0xFFFFFFFFL));
			final long maskedAddress = address & 0xFFFFFFFFL;
			// The address goes into bytes 8 to 11, least significant byte first.
			packet[8] = (byte) (maskedAddress & 0xFFL);
			packet[9] = (byte) ((maskedAddress >> 8 & 0xFFFFFFFFL) & 0xFFL);
			packet[10] = (byte) ((maskedAddress >> 16 & 0xFFFFFFFFL) & 0xFFL);
			packet[11] = (byte) ((maskedAddress >> 24 & 0xFFFFFFFFL) & 0xFFL);
			System.arraycopy(image, chunkIndex * 44, packet, 20, chunkSize);
			// The CRC covers bytes 0 to 11, then bytes 16 onward through the chunk. It skips bytes
			// 12 to 15, where the result is stored least significant byte first.
			final long crc = this.crc32Update(this.crc32Update(0L, packet, 0, 12L), packet, 16, chunkSize + 4);
			packet[12] = (byte) ((crc & 0xFFFFFFFFL) & 0xFFL);
			packet[13] = (byte) ((crc >> 8 & 0xFFFFFFFFL) & 0xFFL);
			packet[14] = (byte) ((crc >> 16 & 0xFFFFFFFFL) & 0xFFL);
			packet[15] = (byte) ((crc >> 24 & 0xFFFFFFFFL) & 0xFFL);
			// A nonzero status stops the transfer at once, without sending the end command.
			if (this.protocol.sendDataPacket(packet) != 0) {
				return false;
			}
			address = address + 44L & 0xFFFFFFFFL;
			final int sentChunks = ++chunkIndex;
			// Percent of chunks sent, truncated: with 3 chunks this is 33, then 66, then 100.
			message.arg1 = (int) (sentChunks / (double) totalChunks * 100.0);
			// The same Message object is posted every 12th chunk and once at 100 percent.
			if (sentChunks % 12 == 0 || message.arg1 == 100) {
				this.protocol.sendMessage(message);
			}
		}
		return true;
	}

	static {
		TAG = "";
	}
}
