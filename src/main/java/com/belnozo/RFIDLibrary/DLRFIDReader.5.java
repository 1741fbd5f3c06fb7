package com.belnozo.RFIDLibrary;

/**
 * Every command method follows the same pattern: build one request, send it through Buffer, wait
 * for the reply with the same packet ID and command code, then turn any status other than
 * "Status_OK" into a DLRFIDException.
 */
public final class DLRFIDReader {
	private IOBuffer Buffer;

	/**
	 * Reads wordLength units from the given memory bank of one tag, addressed by its ID. The int
	 * MB is appended as AVP 115 after the range fields. Throws on a send failure, a missing reply
	 * or a status that is not "Status_OK".
	 */
	protected byte[] ReadTagData_EPC_C1G2(String readerAddress, DLRFIDTag tag, short memoryBankCode, short wordAddress, short wordLength, int MB) throws DLRFIDException {
		DLRFIDOutPacket readTagDataPacket;
		short readTagDataPacketID;
		DLRFIDInPacket readTagDataResponsePacket;
		byte[] tagData;
		String statusMessage;

		// Setup output packet
		readTagDataPacket = new DLRFIDOutPacket();
		// Add header
		readTagDataPacketID = readTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int readTagDataPacketSize = readTagDataPacket.AddCommand((short)150) + 10;
		// The running total begins at the AddCommand result plus 10. Each Add call returns the
		// bytes it appended, so every AVP written must also be added here, or the length sent in
		// the header will be short.
		readTagDataPacketSize += readTagDataPacket.AddStringAVP((short)251, readerAddress);
		// The tag length goes in before the tag ID bytes. The same pair of AVP codes, 15 then 17,
		// appears in each tag-addressed method.
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)15, tag.GetLength());
		readTagDataPacketSize += readTagDataPacket.AddDataAVP((short)17, tag.GetId());
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)80, wordLength);
		// The sum is cast to short when it is stored as the packet length. If the total passes
		// 32767, for example with a very long reader address or data array, the stored length
		// wraps to a negative value.
		readTagDataPacketSize += readTagDataPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		readTagDataPacket.SetPacketLength((short)readTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(readTagDataPacket) == false) {
			// A false return from SendPacket means nothing was confirmed as sent, so no reply is
			// awaited.
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		readTagDataResponsePacket = Buffer.GetPacket(readTagDataPacketID, (short)150);
		// A null reply means no packet matching this ID and command code was obtained. It is
		// reported with the same text as a send failure.
		if (readTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get read data and AVP-Status
		try {
			// The expected length given to getDataAVP is wordLength exactly as the caller passed
			// it, with no scaling here.
			tagData = readTagDataResponsePacket.getDataAVP((short)77, wordLength);
			statusMessage = readTagDataResponsePacket.getAVPStatus();
		} catch (DLRFIDException e) {
			// The new exception is built from e.toString(), which in standard Java prefixes the
			// message with the exception class name. Callers therefore see that prefix, not the
			// bare original message.
			throw new DLRFIDException(e.toString());
		}
        // The data is read before the status is checked. A reply with a non-OK status still
        // throws, and any data read is discarded.
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
		return tagData;
	}

	/**
	 * This overload selects the tag by a memory range and its contents (the _SC values) instead of
	 * by a DLRFIDTag. It then gives the range to read.
	 */
	protected byte[] ReadTagData_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, short memoryBankCode, short wordAddress, short wordLength) throws DLRFIDException {
		DLRFIDOutPacket readTagDataPacket;
		short readTagDataPacketID;
		DLRFIDInPacket readTagDataResponsePacket;
		byte[] tagData;
		String statusMessage;

		// Setup output packet
		readTagDataPacket = new DLRFIDOutPacket();
		// Add header
		readTagDataPacketID = readTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int readTagDataPacketSize = readTagDataPacket.AddCommand((short)150) + 10;
		readTagDataPacketSize += readTagDataPacket.AddStringAVP((short)251, readerAddress);
		// AVP codes 113 and 78 appear twice in this request: first with the selector values, then
		// with the target values. The order is the only thing that tells them apart, so the
		// selector group must stay ahead of the target group.
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress_SC);
		// In this overload, code 15 carries wordLength_SC, where the tag-addressed methods carry
		// the tag length.
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)15, wordLength_SC);
		readTagDataPacketSize += readTagDataPacket.AddDataAVP((short)17, tagData_SC);
		// The target range starts here, after the selector data in AVP 17.
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)80, wordLength);
		// Send payload size.
		readTagDataPacket.SetPacketLength((short)readTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(readTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		readTagDataResponsePacket = Buffer.GetPacket(readTagDataPacketID, (short)150);
		if (readTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get read data and AVP-Status
		try {
			// As in the tag-addressed read, the expected data length is wordLength.
			tagData = readTagDataResponsePacket.getDataAVP((short)77, wordLength);
			statusMessage = readTagDataResponsePacket.getAVPStatus();
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
		return tagData;
	}

	/**
	 * This is the same as the selector-based read above, with MB appended last as AVP 115.
	 */
	protected byte[] ReadTagData_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, short memoryBankCode, short wordAddress, short wordLength, int MB) throws DLRFIDException {
		DLRFIDOutPacket readTagDataPacket;
		short readTagDataPacketID;
		DLRFIDInPacket readTagDataResponsePacket;
		byte[] tagData;
		String statusMessage;

		// Setup output packet
		readTagDataPacket = new DLRFIDOutPacket();
		// Add header
		readTagDataPacketID = readTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int readTagDataPacketSize = readTagDataPacket.AddCommand((short)150) + 10;
		readTagDataPacketSize += readTagDataPacket.AddStringAVP((short)251, readerAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)15, wordLength_SC);
		readTagDataPacketSize += readTagDataPacket.AddDataAVP((short)17, tagData_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)80, wordLength);
		// MB goes after every range AVP, matching where the tag-addressed read places it.
		readTagDataPacketSize += readTagDataPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		readTagDataPacket.SetPacketLength((short)readTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(readTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		readTagDataResponsePacket = Buffer.GetPacket(readTagDataPacketID, (short)150);
		if (readTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get read data and AVP-Status
		try {
			tagData = readTagDataResponsePacket.getDataAVP((short)77, wordLength);
			statusMessage = readTagDataResponsePacket.getAVPStatus();
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
		return tagData;
	}

	/**
	 * Writes wordsData to the given memory bank and address of one tag. The reply carries only a
	 * status, so nothing is returned, and any status other than "Status_OK" throws.
	 */
	protected void WriteTagData_EPC_C1G2(String readerAddress, DLRFIDTag tag, short memoryBankCode, short wordAddress, short wordLength, byte[] wordsData) throws DLRFIDException {
		DLRFIDOutPacket writeTagDataPacket;
		short writeTagDataPacketID;
		DLRFIDInPacket writeTagDataResponsePacket;
		String statusMessage;

		// Setup output packet
		writeTagDataPacket = new DLRFIDOutPacket();
		// Add header
		writeTagDataPacketID = writeTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int writeTagDataPacketSize = writeTagDataPacket.AddCommand((short)151) + 10;
		writeTagDataPacketSize += writeTagDataPacket.AddStringAVP((short)251, readerAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)15, tag.GetLength());
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)17, tag.GetId());
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)80, wordLength);
		// The data to write uses AVP 77, the same code that the read commands take their returned
		// data from.
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)77, wordsData);
		// Send payload size.
		writeTagDataPacket.SetPacketLength((short)writeTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(writeTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		writeTagDataResponsePacket = Buffer.GetPacket(writeTagDataPacketID, (short)151);
		if (writeTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = writeTagDataResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * This is the same as the tag-addressed write, with MB appended after the data as AVP 115.
	 */
	protected void WriteTagData_EPC_C1G2(String readerAddress, DLRFIDTag tag, short memoryBankCode, short wordAddress, short wordLength, byte[] wordsData, int MB) throws DLRFIDException {
		DLRFIDOutPacket writeTagDataPacket;
		short writeTagDataPacketID;
		DLRFIDInPacket writeTagDataResponsePacket;
		String statusMessage;

		// Setup output packet
		writeTagDataPacket = new DLRFIDOutPacket();
		// Add header
		writeTagDataPacketID = writeTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int writeTagDataPacketSize = writeTagDataPacket.AddCommand((short)151) + 10;
		writeTagDataPacketSize += writeTagDataPacket.AddStringAVP((short)251, readerAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)15, tag.GetLength());
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)17, tag.GetId());
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)80, wordLength);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)77, wordsData);
		// MB is the last AVP, placed after the data AVP 77.
		writeTagDataPacketSize += writeTagDataPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		writeTagDataPacket.SetPacketLength((short)writeTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(writeTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		writeTagDataResponsePacket = Buffer.GetPacket(writeTagDataPacketID, (short)151);
		if (writeTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = writeTagDataResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * This write selects the tag by a memory range and its contents, then writes wordsData to the
	 * target range.
	 */
	protected void WriteTagData_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, short memoryBankCode, short wordAddress, short wordLength, byte[] wordsData) throws DLRFIDException {
		DLRFIDOutPacket writeTagDataPacket;
		short writeTagDataPacketID;
		DLRFIDInPacket writeTagDataResponsePacket;
		String statusMessage;

		// Setup output packet
		writeTagDataPacket = new DLRFIDOutPacket();
		// Add header
		writeTagDataPacketID = writeTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int writeTagDataPacketSize = writeTagDataPacket.AddCommand((short)151) + 10;
		writeTagDataPacketSize += writeTagDataPacket.AddStringAVP((short)251, readerAddress);
		// The selector range comes first and reuses codes 113 and 78. The target range that
		// follows uses the same codes, so the two groups must not be reordered.
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)15, wordLength_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)17, tagData_SC);
		// The target range begins after the selector data in AVP 17.
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)80, wordLength);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)77, wordsData);
		// Send payload size.
		writeTagDataPacket.SetPacketLength((short)writeTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(writeTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		writeTagDataResponsePacket = Buffer.GetPacket(writeTagDataPacketID, (short)151);
		if (writeTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = writeTagDataResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * This is the selector-based write with MB appended last as AVP 115.
	 */
	protected void WriteTagData_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, short memoryBankCode, short wordAddress, short wordLength, byte[] wordsData, int MB) throws DLRFIDException {
		DLRFIDOutPacket writeTagDataPacket;
		short writeTagDataPacketID;
		DLRFIDInPacket writeTagDataResponsePacket;
		String statusMessage;

		// Setup output packet
		writeTagDataPacket = new DLRFIDOutPacket();
		// Add header
		writeTagDataPacketID = writeTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int writeTagDataPacketSize = writeTagDataPacket.AddCommand((short)151) + 10;
		writeTagDataPacketSize += writeTagDataPacket.AddStringAVP((short)251, readerAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)15, wordLength_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)17, tagData_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)80, wordLength);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)77, wordsData);
		// MB follows the data AVP 77, the same position as in the tag-addressed write.
		writeTagDataPacketSize += writeTagDataPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		writeTagDataPacket.SetPacketLength((short)writeTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(writeTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		writeTagDataResponsePacket = Buffer.GetPacket(writeTagDataPacketID, (short)151);
		if (writeTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = writeTagDataResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Sends command 177 for one tag. Only the tag length is sent, no tag ID. blockPointer,
	 * blockMask and lockAction go out under codes 113, 78 and 80, then blockPermalock under 77 and
	 * MB under 115.
	 */
	protected void LockBlockPermalock_EPC_C1G2(String readerAddress, DLRFIDTag tag, short blockPointer, short blockMask, short lockAction, byte[] blockPermalock, int MB) throws DLRFIDException {
		DLRFIDOutPacket lockBlockPermalockPacket;
		short lockBlockPermalockPacketID;
		DLRFIDInPacket lockBlockPermalockResponsePacket;
		String statusMessage;

		// Setup output packet
		lockBlockPermalockPacket = new DLRFIDOutPacket();
		// Add header
		lockBlockPermalockPacketID = lockBlockPermalockPacket.AddHeader();
		// Add package data and return total package size.
		int lockBlockPermalockPacketSize = lockBlockPermalockPacket.AddCommand((short)177) + 10;
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddStringAVP((short)251, readerAddress);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddShortAVP((short)15, tag.GetLength());
		// The codes here are the ones the read and write commands use for memory bank, address and
		// length. The reader tells these fields apart only by code and position.
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddShortAVP((short)113, blockPointer);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddShortAVP((short)78, blockMask);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddShortAVP((short)80, lockAction);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddDataAVP((short)77, blockPermalock);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		lockBlockPermalockPacket.SetPacketLength((short)lockBlockPermalockPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockBlockPermalockPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockBlockPermalockResponsePacket = Buffer.GetPacket(lockBlockPermalockPacketID, (short)177);
		if (lockBlockPermalockResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockBlockPermalockResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Sends command 178 for one tag, identified only by its length, and returns the data carried
	 * in AVP 77 of the reply.
	 */
	protected byte[] ReadBlockPermalock_EPC_C1G2(String readerAddress, DLRFIDTag tag, short memoryBankCode, short blockPointer, short blockRange, int MB) throws DLRFIDException {
		DLRFIDOutPacket readBlockPermalockPacket;
		short readBlockPermalockPacketID;
		DLRFIDInPacket readBlockPermalockResponsePacket;
		byte[] blockPermalock;
		String statusMessage;

		// Setup output packet
		readBlockPermalockPacket = new DLRFIDOutPacket();
		// Add header
		readBlockPermalockPacketID = readBlockPermalockPacket.AddHeader();
		// Add package data and return total package size.
		int readBlockPermalockPacketSize = readBlockPermalockPacket.AddCommand((short)178) + 10;
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddStringAVP((short)251, readerAddress);
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddShortAVP((short)15, tag.GetLength());
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddShortAVP((short)113, memoryBankCode);
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddShortAVP((short)78, blockPointer);
		// blockRange is sent as given and is also used below to size the expected reply.
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddShortAVP((short)80, blockRange);
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		readBlockPermalockPacket.SetPacketLength((short)readBlockPermalockPacketSize);

		// Send packet
		if (Buffer.SendPacket(readBlockPermalockPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		readBlockPermalockResponsePacket = Buffer.GetPacket(readBlockPermalockPacketID, (short)178);
		// The expected length is worked out only after a reply has arrived.
		if (readBlockPermalockResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
		// Expected data length is twice the block range
		int blockPermalockLength = blockRange * 2;
        // Get block permalock data and AVP-Status
		try {
			// The expected length is blockRange times 2. For example, a blockRange of 3 expects 6
			// bytes. A blockRange of 0 expects 0 bytes.
			blockPermalock = readBlockPermalockResponsePacket.getDataAVP((short)77, blockPermalockLength);
			statusMessage = readBlockPermalockResponsePacket.getAVPStatus();
		} catch (DLRFIDException e) {
			// The exception is rewrapped with toString(), so the message gains the class name
			// prefix.
			throw new DLRFIDException(e.toString());
		}
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
		return blockPermalock;
	}

	/**
	 * Locks one tag addressed by length and ID. accessControl_action is sent as an int in AVP 114.
	 */
	protected void LockTag_EPC_C1G2(String readerAddress, DLRFIDTag tag, int accessControl_action) throws DLRFIDException {
		DLRFIDOutPacket lockTagPacket;
		short lockTagPacketID;
		DLRFIDInPacket lockTagResponsePacket;
		String statusMessage;

		// Setup output packet
		lockTagPacket = new DLRFIDOutPacket();
		// Add header
		lockTagPacketID = lockTagPacket.AddHeader();
		// Add package data and return total package size.
		int lockTagPacketSize = lockTagPacket.AddCommand((short)152) + 10;
		lockTagPacketSize += lockTagPacket.AddStringAVP((short)251, readerAddress);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)15, tag.GetLength());
		lockTagPacketSize += lockTagPacket.AddDataAVP((short)17, tag.GetId());
		// The action is sent as a 32-bit value, not split up here.
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)114, accessControl_action);
		// Send payload size.
		lockTagPacket.SetPacketLength((short)lockTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockTagResponsePacket = Buffer.GetPacket(lockTagPacketID, (short)152);
		if (lockTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * This is the same as the tag-addressed lock with MB appended last as AVP 115.
	 */
	protected void LockTag_EPC_C1G2(String readerAddress, DLRFIDTag tag, int accessControl_action, int MB) throws DLRFIDException {
		DLRFIDOutPacket lockTagPacket;
		short lockTagPacketID;
		DLRFIDInPacket lockTagResponsePacket;
		String statusMessage;

		// Setup output packet
		lockTagPacket = new DLRFIDOutPacket();
		// Add header
		lockTagPacketID = lockTagPacket.AddHeader();
		// Add package data and return total package size.
		int lockTagPacketSize = lockTagPacket.AddCommand((short)152) + 10;
		lockTagPacketSize += lockTagPacket.AddStringAVP((short)251, readerAddress);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)15, tag.GetLength());
		lockTagPacketSize += lockTagPacket.AddDataAVP((short)17, tag.GetId());
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)114, accessControl_action);
		// MB follows the action AVP 114.
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		lockTagPacket.SetPacketLength((short)lockTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockTagResponsePacket = Buffer.GetPacket(lockTagPacketID, (short)152);
		if (lockTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * This lock selects the tag by a memory range and its contents, then sends the action in AVP
	 * 114.
	 */
	protected void LockTag_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, int accessControl_action) throws DLRFIDException {
		DLRFIDOutPacket lockTagPacket;
		short lockTagPacketID;
		DLRFIDInPacket lockTagResponsePacket;
		String statusMessage;

		// Setup output packet
		lockTagPacket = new DLRFIDOutPacket();
		// Add header
		lockTagPacketID = lockTagPacket.AddHeader();
		// Add package data and return total package size.
		int lockTagPacketSize = lockTagPacket.AddCommand((short)152) + 10;
		lockTagPacketSize += lockTagPacket.AddStringAVP((short)251, readerAddress);
		// The selector fields follow the same order as in the selector-based read and write: 113,
		// 78, 15, 17.
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)113, memoryBankCode_SC);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)78, wordAddress_SC);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)15, wordLength_SC);
		lockTagPacketSize += lockTagPacket.AddDataAVP((short)17, tagData_SC);
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)114, accessControl_action);
		// Send payload size.
		lockTagPacket.SetPacketLength((short)lockTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockTagResponsePacket = Buffer.GetPacket(lockTagPacketID, (short)152);
		if (lockTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * This is the selector-based lock with MB appended as AVP 115.
	 */
	protected void LockTag_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, int accessControl_action, int MB) throws DLRFIDException {
		DLRFIDOutPacket lockTagPacket;
		short lockTagPacketID;
		DLRFIDInPacket lockTagResponsePacket;
		String statusMessage;

		// Setup output packet
		lockTagPacket = new DLRFIDOutPacket();
		// Add header
		lockTagPacketID = lockTagPacket.AddHeader();
		// Add package data and return total package size.
		int lockTagPacketSize = lockTagPacket.AddCommand((short)152) + 10;
		lockTagPacketSize += lockTagPacket.AddStringAVP((short)251, readerAddress);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)113, memoryBankCode_SC);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)78, wordAddress_SC);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)15, wordLength_SC);
		lockTagPacketSize += lockTagPacket.AddDataAVP((short)17, tagData_SC);
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)114, accessControl_action);
		// MB is the last AVP, placed after the action.
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		lockTagPacket.SetPacketLength((short)lockTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockTagResponsePacket = Buffer.GetPacket(lockTagPacketID, (short)152);
		if (lockTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Sends command 153 for one tag, with killPassword as an int under AVP 115. This is the same
	 * code MB uses in the other commands.
	 */
	protected void KillTag_EPC_C1G2(String readerAddress, DLRFIDTag tag, int killPassword) throws DLRFIDException {
		DLRFIDOutPacket killTagPacket;
		short killTagPacketID;
		DLRFIDInPacket killTagResponsePacket;
		String statusMessage;

		// Setup output packet
		killTagPacket = new DLRFIDOutPacket();
		// Add header
		killTagPacketID = killTagPacket.AddHeader();
		// Add package data and return total package size.
		int killTagPacketSize = killTagPacket.AddCommand((short)153) + 10;
		killTagPacketSize += killTagPacket.AddStringAVP((short)251, readerAddress);
		killTagPacketSize += killTagPacket.AddShortAVP((short)15, tag.GetLength());
		killTagPacketSize += killTagPacket.AddDataAVP((short)17, tag.GetId());
		// killPassword is sent as a 32-bit int. A value of zero is sent unchanged.
		killTagPacketSize += killTagPacket.AddIntAVP((short)115, killPassword);
		// Send payload size.
		killTagPacket.SetPacketLength((short)killTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(killTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		killTagResponsePacket = Buffer.GetPacket(killTagPacketID, (short)153);
		if (killTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = killTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * This is the selector-based form of command 153. The tag is chosen by a memory range and its
	 * contents instead of a DLRFIDTag.
	 */
	protected void KillTag_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, int killPassword) throws DLRFIDException {
		DLRFIDOutPacket killTagPacket;
		short killTagPacketID;
		DLRFIDInPacket killTagResponsePacket;
		String statusMessage;

		// Setup output packet
		killTagPacket = new DLRFIDOutPacket();
		// Add header
		killTagPacketID = killTagPacket.AddHeader();
		// Add package data and return total package size.
		int killTagPacketSize = killTagPacket.AddCommand((short)153) + 10;
		killTagPacketSize += killTagPacket.AddStringAVP((short)251, readerAddress);
		killTagPacketSize += killTagPacket.AddShortAVP((short)113, memoryBankCode_SC);
		killTagPacketSize += killTagPacket.AddShortAVP((short)78, wordAddress_SC);
		killTagPacketSize += killTagPacket.AddShortAVP((short)15, wordLength_SC);
		killTagPacketSize += killTagPacket.AddDataAVP((short)17, tagData_SC);
		// The password follows the selector data, as in the tag-addressed form.
		killTagPacketSize += killTagPacket.AddIntAVP((short)115, killPassword);
		// Send payload size.
		killTagPacket.SetPacketLength((short)killTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(killTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		killTagResponsePacket = Buffer.GetPacket(killTagPacketID, (short)153);
		if (killTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = killTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Sends command 149 for one tag, with newTagID as a short in AVP 116.
	 */
	protected void ProgramID_EPC_C1G2(String readerAddress, DLRFIDTag tag, short newTagID) throws DLRFIDException {
		DLRFIDOutPacket programIDPacket;
		short programIDPacketID;
		DLRFIDInPacket programIDResponsePacket;
		String statusMessage;

		// Setup output packet
		programIDPacket = new DLRFIDOutPacket();
		// Add header
		programIDPacketID = programIDPacket.AddHeader();
		// Add package data and return total package size.
		int programIDPacketSize = programIDPacket.AddCommand((short)149) + 10;
		programIDPacketSize += programIDPacket.AddStringAVP((short)251, readerAddress);
		programIDPacketSize += programIDPacket.AddShortAVP((short)15, tag.GetLength());
		programIDPacketSize += programIDPacket.AddDataAVP((short)17, tag.GetId());
		// newTagID is a short, so only a 16-bit value goes out in AVP 116.
		programIDPacketSize += programIDPacket.AddShortAVP((short)116, newTagID);
		// Send payload size.
		programIDPacket.SetPacketLength((short)programIDPacketSize);

		// Send packet
		if (Buffer.SendPacket(programIDPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		programIDResponsePacket = Buffer.GetPacket(programIDPacketID, (short)149);
		if (programIDResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = programIDResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * This is the same as the version above, with killPassword appended as AVP 115.
	 */
	protected void ProgramID_EPC_C1G2(String readerAddress, DLRFIDTag tag, short newTagID, int killPassword) throws DLRFIDException {
		DLRFIDOutPacket programIDPacket;
		short programIDPacketID;
		DLRFIDInPacket programIDResponsePacket;
		String statusMessage;

		// Setup output packet
		programIDPacket = new DLRFIDOutPacket();
		// Add header
		programIDPacketID = programIDPacket.AddHeader();
		// Add package data and return total package size.
		int programIDPacketSize = programIDPacket.AddCommand((short)149) + 10;
		programIDPacketSize += programIDPacket.AddStringAVP((short)251, readerAddress);
		programIDPacketSize += programIDPacket.AddShortAVP((short)15, tag.GetLength());
		programIDPacketSize += programIDPacket.AddDataAVP((short)17, tag.GetId());
		programIDPacketSize += programIDPacket.AddShortAVP((short)116, newTagID);
		// The password is placed after the new ID.
		programIDPacketSize += programIDPacket.AddIntAVP((short)115, killPassword);
		// Send payload size.
		programIDPacket.SetPacketLength((short)programIDPacketSize);

		// Send packet
		if (Buffer.SendPacket(programIDPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		programIDResponsePacket = Buffer.GetPacket(programIDPacketID, (short)149);
		if (programIDResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = programIDResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Sends command 154 with only the reader address. Unlike the other methods, a non-OK status
	 * returns false instead of throwing, while a send failure or a missing reply still throws.
	 */
	protected boolean Query_EPC_C1G2(String readerAddress) throws DLRFIDException {
		DLRFIDOutPacket queryPacket;
		short queryPacketID;
		DLRFIDInPacket queryResponsePacket;
		String statusMessage;

		// Setup output packet
		queryPacket = new DLRFIDOutPacket();
		// Add header
		queryPacketID = queryPacket.AddHeader();
		// Add package data and return total package size.
		int queryPacketSize = queryPacket.AddCommand((short)154) + 10;
		// The reader address is the only AVP in this request.
		queryPacketSize += queryPacket.AddStringAVP((short)251, readerAddress);
		// Send payload size.
		queryPacket.SetPacketLength((short)queryPacketSize);

		// Send packet
		if (Buffer.SendPacket(queryPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		queryResponsePacket = Buffer.GetPacket(queryPacketID, (short)154);
		if (queryResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = queryResponsePacket.getAVPStatus();
        // Any status text other than exactly "Status_OK" gives false, and the status text itself
        // is not returned.
        if (statusMessage.equals("Status_OK")) {
			return true;
        }else {
			return false;
        }
	}
}
