/*
 * Contract for driving a card reader. A caller sets a ReaderListener, then starts, stops, pauses
 * and resumes the reader. It sets the currency and which entry modes to accept, and starts EMV or
 * NFC transactions with an amount, a description and a decimals count. It also covers PIN
 * requests, signature checks and finalising a transaction. Capability queries report what the
 * device supports.
 */
package ru.valvovo.hardware.reader;

public interface IReaderHandler
{
	class Consts
	{
		public static final int DEF_DECIMALS_COUNT = 2;
	}

	void setListener(ReaderListener listener);

	boolean isConnected();

	void start();

	void stop();

	void pause();

	void resume();

	void setCurrencyName(String currency);

	void startEMVTransaction(double amount, String description, int decimals);

	void startNFCTransaction(double amount, String description, int decimals);

	void startAutoConfig();

	void requestPin();

	void cancelRequestPin();

	void setAcceptEMV(boolean accept);

	void setAcceptSwipe(boolean accept);

	void setAcceptNFC(boolean accept);

	void requestInsertCard();

	boolean requestSignForEMV();

	boolean requestSignForSwipe();

	boolean requestSignForNFC();

	void finalizeTransaction();

	// reader capabilities
	boolean isNFCSupported();

	boolean isEMVSupported();

	boolean isPinInputSupported();

	boolean canDetectChip();

	boolean isWireless();

	boolean isMultiInputSupported();

	boolean isUSBSupported();
}
