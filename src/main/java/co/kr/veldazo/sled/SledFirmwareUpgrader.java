/*
 * Drives a firmware update through a SledProtocol in three calls: beginUpgrade, upgradeFirmware,
 * endUpgrade. beginUpgrade reads the image and takes its version from the last 15 bytes. It can
 * reject an image that is not newer than the target version, and it sends a start command carrying
 * a byte-sum checksum. It also records whether the image is an RFR900 one, which upgradeFirmware
 * uses to drop the 15 version bytes before sending the body in 128-byte packets with progress
 * messages. secureMode picks a second set of command bytes and the progress message code.
 */
package co.kr.veldazo.sled;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class SledFirmwareUpgrader
{
	private static final String TAG = "q";
	private String fileVersion;
	private SledProtocol protocol;
	private String targetVersion;
	private int targetVersionNum;
	private int fileVersionNum;
	private boolean checkVersion;
	private boolean isRfr900;
	private boolean secureMode;
	
	/**
	 * A null protocol returns before any field is set, so every later call fails in
	 * checkInterface. targetVersion must have at least 15 characters, or substring throws.
	 */
	public SledFirmwareUpgrader(SledProtocol protocol, String targetVersion, boolean checkVersion, boolean secureMode)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "FWUpgradeUtils");
		if (protocol == null) {
			LogHelper.log(0, true, TAG, "protocol is null");
			return;
		}
		this.protocol = protocol;
		this.targetVersion = targetVersion;
		this.targetVersion = this.targetVersion.substring(0, 15);
		
		this.isRfr900 = false;
		this.checkVersion = checkVersion;
		this.secureMode = secureMode;
	}
	
	private boolean checkInterface()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "checkInterface");
		
		return this.protocol != null;
	}
	
	/**
	 * Turns the first 15 bytes into characters through ByteUtils.parseHex, one per byte.
	 */
	private static String formatVersion(byte[] fileBuffer)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 15; i++) {
			builder.append((char)ByteUtils.parseHex(String.format("%02X", new Object[] { Byte.valueOf(fileBuffer[i]) }), 16));
		}
		
		return builder.toString();
	}
	
	public final boolean beginUpgrade(String filePath)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "upgradeFWBegin");
		if (!checkInterface()) {
			return false;
		}
		
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		
		int fileSize = (int)file.length();
		byte[] fileBuffer = new byte[fileSize];
		try {
			InputStream inputStream = new FileInputStream(file);
			inputStream.read(fileBuffer);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		// The last 15 bytes of the image hold its version string
		byte[] versionBuf = new byte[15];
		// Files shorter than 15 bytes give a negative offset, and arraycopy throws.
		int versionOffset = fileSize - 15;
		System.arraycopy(fileBuffer, versionOffset, versionBuf, 0, versionBuf.length);
		this.fileVersion = formatVersion(versionBuf);
		
		long checksum = 0L;
		if (this.fileVersion.contains("RFR900-")) {
			this.isRfr900 = true;
			if (this.checkVersion)
			{
				// The version number is the text after the first 7 characters, the length of
				// RFR900-. A target at or above the file's number rejects the upgrade, and
				// non-numeric text throws NumberFormatException.
				this.targetVersionNum = Integer.parseInt(this.targetVersion.substring(7, this.targetVersion.length()));
				this.fileVersionNum = Integer.parseInt(this.fileVersion.substring(7, this.fileVersion.length()));
				
				if (this.targetVersionNum >= this.fileVersionNum) {
					return false;
				}
			}
			int functionNameCnt = 0;
			// Sums unsigned bytes into a long, so bytes 0x01 0xFF give 256; for RFR900 images the
			// 15-byte version trailer is left out.
			while (functionNameCnt < fileSize - 15)
			{
				checksum += (fileBuffer[(functionNameCnt++)] & 0xFF);
			}
		} else {
			this.isRfr900 = false;
			int functionNameCnt = 0;
			while (functionNameCnt < fileSize)
			{
				checksum += (fileBuffer[(functionNameCnt++)] & 0xFF);
			}
		}
		byte[] data = ByteUtils.hexToBytes(Long.toHexString(checksum));
		byte[] buffer;
		if (this.secureMode) {
			buffer = new byte[] { -12, 0, 0, 0, 0 };
		} else {
			buffer = new byte[] { -15, 0, 0, 0, 0 };
		}
		// Checksum bytes are right-aligned after the command byte: the last byte from hexToBytes
		// lands in buffer[4], the one before in buffer[3], and so on.
		for (int i = 0; i < data.length; i++) {
			buffer[(4 - i)] = data[(data.length - 1 - i)];
		}
		
		return this.protocol.sendCommand(buffer) == 0;
	}
	
	public final boolean endUpgrade()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "upgradeFWEnd");
		if (!checkInterface()) {
			return false;
		}
		byte[] buffer;
		if (this.secureMode) {
			buffer = new byte[] { -10 };
		} else {
			buffer = new byte[] { -13 };
		}
		return this.protocol.readResponse(buffer) == 0;
	}
	
	/**
	 * Relies on isRfr900 set by beginUpgrade, so for an RFR900 image beginUpgrade must run first
	 * on the same file to leave out its trailer.
	 */
	public final boolean upgradeFirmware(String filePath)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "upgradeFW");
		
		int length = 128;
		int readLen=0;
		double percent=0;
		if (!checkInterface()) {
			return false;
		}
		byte[] fileBuffer;
		try
		{
			File file = new File(filePath);
			if (!file.exists()) {
				return false;
			}
			if (this.isRfr900) {
				readLen = (int)file.length() - 15;
			} else {
				readLen = (int)file.length();
			}
			fileBuffer = new byte[readLen];
			InputStream is = new FileInputStream(file);
			is.read(fileBuffer);
			is.close();
		} catch (Exception e) {
			LogHelper.log(0, true, TAG, "Exception = " + e.toString());
			return false;
		}
		
		// An empty body fails here; a negative size from a file under 15 bytes already failed in
		// the catch above.
		if (readLen <= 0) {
			return false;
		}
		
		// One command byte plus up to 128 data bytes; the buffer is reallocated only for a shorter
		// final packet.
		byte[] pktBuffer = new byte[129];
		// Rounded up: a 300-byte body gives 3 packets of 128, 128 and 44 bytes.
		int totalPktNum = readLen / 128;
		if (readLen % 128 > 0) {
			totalPktNum++;
		}
		
		Message msg = new Message();
		if (this.secureMode) {
			msg.what = 31;
		} else {
			msg.what = 4;
		}
		int pktCnt = 0;
		int idx = 0;
		while (readLen > 0) {
			if (readLen < length)
			{
				length = readLen;
				readLen -= length;
				
				pktBuffer = new byte[length + 1];
			}
			else
			{
				readLen -= length;
			}
			idx = pktCnt * 128;
			if (this.secureMode) {
				pktBuffer[0] = -11;
			} else {
				pktBuffer[0] = -14;
			}
			System.arraycopy(fileBuffer, idx, pktBuffer, 1, length);
			// Any nonzero result returns false at once, leaving the remaining packets unsent.
			if (this.protocol.receiveResponse(pktBuffer) != 0)
			{
				return false;
			}
			pktCnt++;
			
			percent = pktCnt;
			percent /= totalPktNum;
			percent *= 100.0D;
			msg.arg1 = ((int)percent);
			// Progress goes out every 12th packet and on the last one; for 3 packets arg1 runs 33,
			// 66 and 100, and only 100 is sent.
			if (pktCnt % 12 == 0)
			{
				this.protocol.sendMessage(msg);
			}
			else if (msg.arg1 == 100)
			{
				this.protocol.sendMessage(msg);
			}
		}
		return true;
	}
}
