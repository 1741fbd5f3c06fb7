/*
 * Builds command packets framed as a lead byte 6, a length byte, the opcode, a fixed 4,
 * opcode-specific bytes and a two-byte big-endian checksum. Both builders reuse the instance
 * fields for the current length, write position and checksum, so each call replaces the packet
 * held from the previous call.
 */
package co.kr.veldazo.sled;

class BarcodePacketBuilder {
	private int packetLength;
	private byte[] packet;
	private static final String TAG;
	private int dataOffset;
	private int checksum;

	protected final byte[] buildCommandPacket(final byte opCode) {
		LogHelper.log(3, false, BarcodePacketBuilder.TAG, "makeSBBarcodePacket op = " + opCode);
		this.packetLength = 7;
		// Opcode -40 gets four more bytes (-1, 0, 0, 0), so the packet grows from 7 to 11 bytes.
		if (opCode == -40) {
			this.packetLength = 11;
		}
		if (this.packet != null) {
			this.packet = null;
		}
		final byte[] packet = new byte[this.packetLength];
		this.packet = packet;
		int index = 0 + 1;
		packet[0] = 6;
		this.dataOffset = index + 1;
		// The length byte leaves out the lead byte and the two checksum bytes: a 7-byte packet
		// gives 4, an 11-byte packet gives 8.
		packet[index] = (byte) (packet.length - 1 - 2);
		packet[this.dataOffset++] = opCode;
		packet[this.dataOffset++] = 4;
		packet[this.dataOffset++] = 0;
		if (opCode == -40) {
			packet[this.dataOffset++] = -1;
			packet[this.dataOffset++] = 0;
			packet[this.dataOffset++] = 0;
			packet[this.dataOffset++] = 0;
		}
		// The checksum covers byte 1 up to the current write position, before the checksum slots
		// are filled.
		this.checksum = getChecksum(this.packet, this.dataOffset);
		packet[this.dataOffset++] = (byte) (this.checksum >> 8);
		packet[this.dataOffset] = (byte) (this.checksum & 0xFF);
		return this.packet;
	}

	protected final byte[] buildCommandPacketWithData(final byte opCode, final byte[] data) {
		LogHelper.log(3, false, BarcodePacketBuilder.TAG, "makeSBBarcodePacket b"
				+ opCode);
		this.packetLength = 7;
		// Opcode -58 writes two bytes (8, -1) after the 4 instead of one 0, so it needs one extra
		// byte, and any data is added on top: 3 data bytes with -58 give 11 bytes and a length
		// byte of 8.
		if (opCode == -58) {
			this.packetLength = 8;
		}
		if (this.packet != null) {
			this.packet = null;
		}
		if (data == null) {
			this.packet = new byte[this.packetLength];
		} else {
			this.packet = new byte[this.packetLength + data.length];
		}
		final byte[] packet = this.packet;
		int index = 0 + 1;
		packet[0] = 6;
		this.dataOffset = index + 1;
		packet[index] = (byte) (packet.length - 1 - 2);
		packet[this.dataOffset++] = opCode;
		packet[this.dataOffset++] = 4;
		if (opCode == -58) {
			packet[this.dataOffset++] = 8;
			packet[this.dataOffset++] = -1;
		} else {
			packet[this.dataOffset++] = 0;
		}
		if (data != null) {
			System.arraycopy(data, 0, packet, this.dataOffset, data.length);
			this.dataOffset += data.length;
		}
		this.checksum = getChecksum(this.packet, this.dataOffset);
		packet[this.dataOffset++] = (byte) (this.checksum >> 8);
		packet[this.dataOffset] = (byte) (this.checksum & 0xFF);
		return this.packet;
	}

	// Two's complement of the byte sum, skipping the first byte
	private static int getChecksum(final byte[] data, final int length) {
		LogHelper.log(3, false, BarcodePacketBuilder.TAG, "getChecksum");
		// With bytes 1 to 4 equal to 4, 16, 4 and 0, the sum is 24, so the result is 65535 - 24 +
		// 1 = 65512, written as 0xFF then 0xE8.
		int sum = 65535;
		int i = 1;
		while (i < length) {
			sum -= (data[i] & 0xFF);
			++i;
		}
		return sum + 1;
	}

	static {
		TAG = "";
	}
}
