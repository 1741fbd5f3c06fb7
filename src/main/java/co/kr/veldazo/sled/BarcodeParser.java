/*
 * Decodes one response frame from a barcode module into fields that callers read back through the
 * getters. parseBarcodeData first resets the fields to their sentinels (-1 or empty). It then cuts
 * the payload out of the frame and switches on the first payload byte to set a numeric type,
 * filling only the fields that message carries. The static helpers turn payload tails into
 * strings, and readParam advances a cursor while writing requestParam. Fields keep their values
 * until the next parseBarcodeData call, so getters report the most recent frame.
 */
package co.kr.veldazo.sled;

import android.util.Log;

class BarcodeParser
{
	private static final String TAG = "p";
	/**
	 * 0 once a known message id is decoded without an index error; stays -1 for unknown ids, short
	 * frames and index errors.
	 */
	private int result;
	/**
	 * Message kind chosen by the id switch; -1 until a frame reaches the switch, 0 for unknown ids
	 * or index errors.
	 */
	private int type;
	private byte messageId;
	private int status;
	private int reasonOfNak;
	private String revision;
	private String barcodeData;
	private int supportedBaudrate;
	private int supportedParity;
	private int supportedOption;
	private String supportedCmds;
	private int requestParam;
	private int requestParamData;
	/**
	 * Copy of the frame without its first 6 and last 4 bytes; byte 0 is the message id.
	 */
	private byte[] payload;
	
	public BarcodeParser()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "SBParser");
		clearProperties();
	}
	
	/**
	 * Puts the decoded fields back to their sentinels so values from an earlier frame do not carry
	 * into the current one; payload is cleared separately by parseBarcodeData.
	 */
	private void clearProperties()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "clearProperties");
		this.result = -1;
		this.type = -1;
		this.messageId = 0;
		this.status = -1;
		this.reasonOfNak = -1;
		this.revision = "";
		this.barcodeData = "";
		this.supportedBaudrate = -1;
		this.supportedParity = -1;
		this.supportedOption = -1;
		this.supportedCmds = "";
		this.requestParam = -1;
		this.requestParamData = -1;
	}
	
	protected final int getResult()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getResult");
		return this.result;
	}
	
	protected final int getType()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getType");
		return this.type;
	}
	
	protected final int getStatus()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getStatus");
		return this.status;
	}
	
	protected final int getReasonOfNak()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getReasonOfNak");
		return this.reasonOfNak;
	}
	
	protected final String getRevision()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getRevision");
		return this.revision;
	}
	
	protected final String getBarcodeData()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getBarcodeData");
		return this.barcodeData;
	}
	
	protected final int getSupportedBaudrate()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getSupportedBaudrate");
		return this.supportedBaudrate;
	}
	
	protected final int getSupportedParity()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getSupportedParity");
		return this.supportedParity;
	}
	
	protected final int getSupportedOption()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getSupportedOption");
		return this.supportedOption;
	}
	
	protected final String getSupportedCmds()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getSupportedCmds");
		return this.supportedCmds;
	}
	
	protected final int getRequestParam()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getRequestParam");
		return this.requestParam;
	}
	
	protected final int getRequestParamData()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getRequestParamData");
		return this.requestParamData;
	}
	
	protected final void parseBarcodeData(byte[] data)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "parseBarcodeData");
		
		clearProperties();
		if (this.payload != null) {
			this.payload = null;
		}
		
		this.result = -1;
		
		// Null or empty input returns with result and type both still -1.
		if ((data == null) || (data.length <= 0)) {
			return;
		}
		
		try
		{
			// The payload skips a 6-byte header and a 4-byte tail, so its length is data.length -
			// 10. Frames under 10 bytes make the size negative, and the catch returns with type
			// still -1. A frame of exactly 10 bytes gives an empty payload, which fails at
			// payload[0] below and ends as type 0.
			this.payload = new byte[data.length - 7 - 3];
			System.arraycopy(data, 6, this.payload, 0, this.payload.length);
		} catch (Exception e) {
			return;
		}
		
		try
		{
			// Ids are compared as signed bytes, so id bytes of 0x80 and above appear as negative
			// constants below.
			this.messageId = this.payload[0];
			// Only the low two bits of payload[2] are kept, so status is in 0..3; a payload
			// shorter than three bytes throws here and ends as type 0.
			this.status = (this.payload[2] & 0xFF & 0x3);
			if (this.messageId == -48)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE ACK");
				this.type = 3;
				this.result = 0;
			}
			else if (this.messageId == -47)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE NAK");
				this.type = 4;
				// NAK reason is payload[3] read unsigned, 0..255.
				this.reasonOfNak = (this.payload[3] & 0xFF);
				this.result = 0;
			}
			else if (this.messageId == -92)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE REV");
				this.type = 9;
				this.revision = getVersion(this.payload);
				this.result = 0;
			}
			else if (this.messageId == 10)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE TIMEOUT");
				this.type = 12;
				this.result = 0;
			}
			else if (this.messageId == -44)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE CAPA");
				this.type = 2;
				// Big-endian 16-bit value from payload[3] and payload[4]; bytes 0x25 0x80 give
				// 37*256+128 = 9600.
				this.supportedBaudrate = (this.payload[3] & 0xFF) * 256 + (this.payload[4] & 0xFF);
				this.supportedParity = (this.payload[5] & 0xFF);
				this.supportedOption = (this.payload[6] & 0xFF);
				this.supportedCmds = getSupportedCommands(this.payload);
				this.result = 0;
			}
			else if (this.messageId == -13)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE DECODE_DATA");
				this.type = 5;
				// A result that starts with NR;, or is shorter than three characters (such as the
				// empty string from a failed conversion), is reported as type 12 with empty data
				// instead of type 5.
				this.barcodeData = getBarcodePayload(this.payload);
				if (this.barcodeData != null) {
					try
					{
						if (this.barcodeData.substring(0, 3).equals("NR;"))
						{
							this.type = 12;
							this.barcodeData = "";
						}
					} catch (StringIndexOutOfBoundsException e11) {
						this.type = 12;
						this.barcodeData = "";
					}
				}
				this.result = 0;
			}
			else if (this.messageId == -10)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE EVENT");
				this.type = 6;
				this.result = 0;
			}
			else if (this.messageId == -58)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE PSEND");
				this.type = 8;
				// Counts the bytes after the 4-byte header. Exactly one byte is taken as the data
				// value with param 0, and none gives 0 for both. More are walked entry by entry
				// below.
				if (this.payload.length - 4 == 1)
				{
					this.requestParam = 0;
					this.requestParamData = (this.payload[4] & 0xFF);
				}
				else if (this.payload.length - 4 <= 0)
				{
					this.requestParam = 0;
					this.requestParamData = 0;
				}
				else
				{
					LogHelper.log(Log.DEBUG, false, TAG, "parseParamData");
					if ((this.payload != null) && (this.payload.length > 0))
					{
						byte[] valueBuf = new byte[this.payload.length - 4];
						System.arraycopy(this.payload, 4, valueBuf, 0, valueBuf.length);
						
						// Each entry starts with a marker byte; 0xFx markers carry a typed parameter
						int payloadPos = 4;
						// Entries write into requestParam and requestParamData, so later entries
						// overwrite earlier ones. A read past the end throws
						// ArrayIndexOutOfBoundsException, and the frame ends as type 0 with result
						// -1.
						while (payloadPos < this.payload.length) {
							// -16 is a byte whose high nibble is 0xF after sign extension; marker
							// 0xF3 is -13, and -13 & ~0xF is -16.
							if ((this.payload[payloadPos] & ~0xF) == -16) {
								if ((this.payload[payloadPos] & 0xF) == 3)
								{
									LogHelper.log(Log.DEBUG, false, TAG, "parseParamData F3");
									// F3 entry: reads the parameter that follows the marker, then
									// steps over two more bytes without storing them.
									payloadPos = readParam(this.payload, ++payloadPos);
									payloadPos++;
									payloadPos++;
								}
								else if ((this.payload[payloadPos] & 0xF) == 4)
								{
									LogHelper.log(Log.DEBUG, false, TAG, "parseParamData F4");
									readParam(this.payload, ++payloadPos);
									this.requestParamData = ((this.payload[(payloadPos++)] & 0xFF) * 256 + (this.payload[payloadPos++] & 0xFF));
								}
								else if ((this.payload[payloadPos] & 0xF) == 6)
								{
									LogHelper.log(Log.DEBUG, false, TAG, "parseParamData F6");
									// readParam fills requestParam, but the cursor continues from
									// just past the marker: 2 bytes are skipped here and 4 for F7.
									readParam(this.payload, ++payloadPos);
									payloadPos++;
									payloadPos++;
								}
								else if ((this.payload[payloadPos] & 0xF) == 7)
								{
									LogHelper.log(Log.DEBUG, false, TAG, "parseParamData F7");
									readParam(this.payload, ++payloadPos);
									payloadPos++;
									payloadPos++;
									payloadPos++;
									payloadPos++;
								}
								else
								{
									LogHelper.log(Log.DEBUG, false, TAG, "parseParamData FX");
									// Other 0xF markers: readParam starts at the marker itself, so
									// the marker is the high byte of a 2-byte parameter (3 bytes
									// for F8), and the next byte is the data value.
									payloadPos = readParam(this.payload, payloadPos);
									this.requestParamData = (this.payload[payloadPos] & 0xFF);
									
									payloadPos++;
								}
							}
							else
							{
								LogHelper.log(Log.DEBUG, false, TAG, "parseParamData XX");
								// Plain entry: a one-byte parameter and a one-byte value; bytes
								// 0x10 0x05 give requestParam 16 and requestParamData 5 and move
								// the cursor by 2.
								payloadPos = readParam(this.payload, payloadPos);
								this.requestParamData = (this.payload[payloadPos] & 0xFF);
								payloadPos++;
							}
						}
					}
				}
				this.result = 0;
			}
			else if (this.messageId == -79)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE IMDATA");
				this.type = 7;
				this.result = 0;
			}
			else if (this.messageId == -128)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE MGMT");
				this.type = 10;
				this.result = 0;
			}
			else if (this.messageId == -76)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE VDATA");
				this.type = 11;
				this.result = 0;
			}
			else if (this.messageId == -42)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE BATCH");
				this.type = 1;
				this.result = 0;
			}
			else
			{
				// Unknown ids leave result at -1.
				LogHelper.log(Log.DEBUG, false, TAG, "BARCODE UNKNOWN");
				this.type = 0;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			LogHelper.log(Log.DEBUG, false, TAG, "INDEX ERROR. BARCODE UNKNOWN");
			this.type = 0;
		}
	}
	
	/**
	 * Builds the revision from payload[3] onward, one char per byte via ByteUtils.parseHex on its
	 * two-digit hex form; a payload of three bytes or fewer gives an empty string.
	 */
	private static String getVersion(byte[] data)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getVeriosnFromAscii");
		if ((data != null) && (data.length > 0)) {
			try
			{
				StringBuilder builder = new StringBuilder();
				for (int i = 3; i < data.length; i++) {
					builder.append((char)ByteUtils.parseHex(String.format("%02X", new Object[] { Byte.valueOf(data[i]) }), 16));
				}
				return builder.toString();
			} catch (NegativeArraySizeException e1) {
				return "";
			} catch (NumberFormatException e2) {
				return "";
			}
		}
		return "";
	}
	
	/**
	 * Text runs from payload[4]; payload[3] is the code passed to ByteUtils.symbolName and
	 * appended after ;sym:. A payload under four bytes throws at data[3], which is not caught here
	 * but by parseBarcodeData.
	 */
	private static String getBarcodePayload(byte[] data)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getBarcodePayload");
		if ((data != null) && (data.length > 0)) {
			try
			{
				StringBuilder builder = new StringBuilder();
				for (int i = 4; i < data.length; i++) {
					builder.append((char)ByteUtils.parseHex(String.format("%02X", new Object[] { Byte.valueOf(data[i]) }), 16));
				}
				builder.append(";sym:" + ByteUtils.symbolName(data[3] & 0xFF));
				return builder.toString();
			} catch (NegativeArraySizeException e1) {
				return "";
			} catch (NumberFormatException e2) {
				return "";
			}
		}
		return "";
	}
	
	/**
	 * Lists payload[7] onward as two-digit uppercase hex codes, each followed by ';', so bytes
	 * 0x01 0xA2 give 01;A2;.
	 */
	private static String getSupportedCommands(byte[] data)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getSupportedCommands");
		if ((data != null) && (data.length > 0)) {
			try
			{
				StringBuilder builder = new StringBuilder();
				for (int i = 7; i < data.length; i++) {
					builder.append(String.format("%02X", new Object[] { Integer.valueOf(data[i] & 0xFF) }) + ";");
				}
				return builder.toString();
			} catch (NegativeArraySizeException e1) {
				return "";
			} catch (NumberFormatException e2) {
				return "";
			}
		}
		return "";
	}
	
	/**
	 * Reads a parameter starting at pos into requestParam and returns the index just past it. A
	 * byte with high nibble 0xF is itself the top byte: 0xF8 takes three bytes, so F8 01 02 gives
	 * 0xF80102 = 16253186. Other 0xFx bytes take two, so F1 23 gives 0xF123 = 61731. Any other
	 * byte is a one-byte parameter.
	 */
	private int readParam(byte[] data, int pos)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getParam");
		if ((data[pos] & ~0xF) == -16)
		{
			if ((data[pos] & 0xF) == 8)
			{
				LogHelper.log(Log.DEBUG, false, TAG, "getParam F8");
				this.requestParam = ((data[(pos++)] & 0xFF) * 256 * 256 + (data[(pos++)] & 0xFF) * 256 + (data[(pos++)] & 0xFF));
			}
			else
			{
				LogHelper.log(Log.DEBUG, false, TAG, "getParam FX");
				this.requestParam = ((data[(pos++)] & 0xFF) * 256 + (data[(pos++)] & 0xFF));
			}
		}
		else
		{
			LogHelper.log(Log.DEBUG, false, TAG, "getParam XX");
			this.requestParam = (data[(pos++)] & 0xFF);
		}
		return pos;
	}
}
