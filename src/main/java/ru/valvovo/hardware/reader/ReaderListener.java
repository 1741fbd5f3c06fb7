/*
 * Callbacks a reader reports to: connection, battery and init state, card swipes and insertion,
 * EMV and NFC progress, PIN entry and pad keys, and auto-configuration. Two callbacks return
 * values: onSelectApplication takes a list of strings and returns an int, and onProcessOnline
 * takes TLV data and returns a string.
 */
package ru.valvovo.hardware.reader;

import java.util.List;

public interface ReaderListener
{
	enum ReaderEvent
	{
		BAD_SWIPE,
		LOW_BATTERY
	}

	void onBatteryStatus(int percent);

	void onStartInit();

	void onStopInit(boolean success);

	void onConnectionChanged(boolean connected);

	void onEvent(ReaderEvent event);

	void onCardSwiped(String track);

	void onWaitingForCard();

	void onWaitingForCardCanceled();

	void onError();

	void onEMVInserted();

	int onSelectApplication(List<String> list);

	String onProcessOnline(String tlvData);

	/**
	 * Each result carries a numeric code read through getValue. Only NFC_NOT_SUPPORTED and
	 * EMV_NOT_ALLOWED have negative codes, -2 and -1.
	 */
	enum TransactionResult
	{
		NFC_NOT_SUPPORTED(-2),
		EMV_NOT_ALLOWED(-1),
		ERROR(20),
		APPROVED(1),
		TERMINATED(30),
		DECLINED(31),
		CONDITION_NOT_SATISFIED(32),
		CANCEL(33),
		CAPK_FAIL(34),
		NOT_ICC(35),
		MISSING_MANDATORY_DATA(36),
		INVALID_ICC_DATA(37),
		NO_EMV_APPS(38),
		CARD_BLOCKED(39),
		APPLICATION_BLOCKED(40),
		DEVICE_ERROR(41),
		CARD_NOT_SUPPORTED(42),
		SELECT_APP_FAIL(43),
		CMD_NOT_AVAILABLE(2001),
		TIMEOUT(2002),
		DEVICE_RESET(2003),
		DEVICE_BUSY(2004),
		INPUT_OUT_OF_RANGE(2005),
		INPUT_INVALID_FORMAT(2006),
		INPUT_ZERO_VALUES(2007),
		INPUT_INVALID(2008),
		CASHBACK_NOT_SUPPORTED(2009),
		CRC_ERROR(2010),
		COMM_ERROR(2011),
		ZERO_TRAN_EMV(2012),
		CARD_SCHEME_NOT_MATCHED(2013),
		ICC_CARD_REMOVED(2014);

		/**
		 * Set once by the constructor and only read by getValue.
		 */
		private int mValue;

		TransactionResult(int nV)
		{
			this.mValue = nV;
		}

		public int getValue()
		{
			return mValue;
		}
	}

	void onEMVFinished(TransactionResult result, String emvData);

	void onPinRequest();

	void onPinEntered(String pin);

	void onPinTimeout();

	void onNFCDetected();

	void onAutoConfigProgress(double percent);

	void onAutoConfigFinished(String terminalId, boolean showTerminalId);

	void onAutoConfigError();

	// PIN PAD
	enum PinPadKeyCode
	{
		KEY_NUM,
		KEY_CANCEL,
		KEY_OK
	}

	void onPinPadPressed(PinPadKeyCode enKey);
}
