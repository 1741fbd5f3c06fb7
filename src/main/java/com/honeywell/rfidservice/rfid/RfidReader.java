/*
 * Wraps a library Reader so the rest of the service can run RFID inventories, access tag memory
 * and configure the radio through its own types and RfidReaderException. Inventory works either
 * blocking, via syncRead, or streaming, via read/stopRead, with batches forwarded to an
 * OnTagReadListener; both convert each library TagReadData into this package's TagReadData. Both
 * paths also act as a watchdog: runs that return no tags make the class post resetRfTransceiver
 * onto its own HandlerThread. Tag read, write, lock and kill first select antenna 1 and a Gen2 EPC
 * filter, then retry once on failure. Region and hop-table changes also go to the device flash as
 * a region byte plus a frequency bitmap built from Common.regionId. Every operation except release
 * dereferences the wrapped reader, so callers should check available() first.
 */
package com.honeywell.rfidservice.rfid;

import android.os.Handler;
import android.os.HandlerThread;

import com.bth.api.cls.Comm_Bluetooth;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.rfidservice.Common;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.AntPower;
import com.norrilin.DataListener;
import com.norrilin.Functional;
import com.norrilin.Gen2.Gen2LockAction;
import com.norrilin.Gen2.Gen2Password;
import com.norrilin.Gen2.Gen2TagFilter;
import com.norrilin.Gen2.MemBankE;
import com.norrilin.Gen2.ReadData;
import com.norrilin.Gen2.SessionE;
import com.norrilin.ParamNames;
import com.norrilin.Reader;
import com.norrilin.ReaderException;
import com.norrilin.Region.RegionE;
import com.norrilin.SimpleReadPlan;
import com.norrilin.TagProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for the RFID reader module
 */

public class RfidReader {

    private static final String TAG = "RfidReader";
    /**
     * Access password sent to the tag whenever a caller passes null to readTagData, writeTagData
     * or lockTag.
     */
    private static final String DEFAULT_ACCESS_PWD = "00000000";
    /**
     * Total attempts per tag command, not extra retries: 2 means one first try plus one retry
     * before the ReaderException is rethrown.
     */
    private static final int CMD_TRY_MAX_COUNT = 2;

    /**
     * Single handle through which every parameter, inventory and tag command passes; null means no
     * reader is attached, and release() clears it.
     */
    private Reader mSilionReader;
    /**
     * Created once by setOnTagReadListener and kept registered on the reader for the life of this
     * object; only mTagReadListener is swapped.
     */
    private DataListener mSilionListener;
    private OnTagReadListener mTagReadListener;

    /**
     * Number of back-to-back blocking reads that returned zero tags; reset to 0 by any read with
     * tags and by reaching the reset threshold.
     */
    private int mDataValidCheckCount = 0;
    /**
     * Async watchdog: 0 before any async read, the start time in milliseconds while a run has
     * produced no tags, and -1 once a non-empty batch reached the listener.
     */
    private long mDataValidCheckTime = 0;

    /**
     * Background thread used only to run transceiver resets, so the inventory caller is not
     * blocked by them.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * The thread is started before the Handler is built because getLooper() needs a running
     * HandlerThread to return its Looper.
     */
    public RfidReader() {
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Stops the reset thread (quit discards messages still queued) and detaches reader and
     * listener, after which available() returns false.
     */
    public void release() {
        mHandlerThread.quit();
        mHandler.removeCallbacks(null);

        mSilionReader = null;
        mTagReadListener = null;
    }

    private void setSilionReader(Reader reader) {
        mSilionReader = reader;
    }

    /**
     * Guard for callers: every public operation below except release uses mSilionReader without a
     * null check.
     */
    public boolean available() {
        return mSilionReader != null;
    }

    /**
     * Blocking inventory shared by both public syncRead overloads; a ReaderException is logged and
     * turned into an empty array, so callers never see an exception from it.
     */
    private TagReadData[] syncRead(SimpleReadPlan readPlan, int maxCount) {
        setReadPlan(readPlan);

        try {
            // The antenna-port check is switched off before every blocking read.
            mSilionReader.paramSet(
                    ParamNames.Reader_Antenna_CheckPort, false);
            com.norrilin.TagReadData[] silionDatas = mSilionReader.Read(maxCount);
            if (silionDatas == null) {
                Log.e(TAG, "=== com.norrilin.Reader.Read() return null! ===");
                return new TagReadData[0];
            }

            // To check whether the inventory has returned tags.
            mDataValidCheckCount = silionDatas.length > 0 ? 0 : mDataValidCheckCount + 1;
            // Five empty reads in a row trigger a reset: with counts going 1, 2, 3, 4, 5 the fifth
            // call posts resetRfTransceiver and the count restarts at 0, while any read that finds
            // a tag drops it back to 0.
            if (mDataValidCheckCount >= 5) {
                mDataValidCheckCount = 0;
                resetRfTransceiver();
            }

            // Tags are returned even on the call that triggers a reset, since the reset only runs
            // later on the handler thread.
            return convertTagReadDatas(silionDatas);
        } catch (ReaderException e) {
            e.printStackTrace();
        }
        // Reached only when paramSet or Read threw; the empty-read counter is left unchanged in
        // that case.
        return new TagReadData[0];
    }

    /**
     * Synchronous tag inventory operation
     *
     * @param maxCount Maximum number of tags to search(EPC)
     * @return TagReadData array
     */
    public TagReadData[] syncRead(int maxCount) {
        // With NONE, makeReadPlan returns null and setReadPlan substitutes a plain inventory plan
        // on antenna 1.
        TagReadData[] tagDatas = syncRead(TagAdditionData.NONE, maxCount);
        return tagDatas;
    }

    /**
     * Synchronous tag inventory operation
     *
     * @param additionData Additional information required for customization(such as TID, USER)
     * @param maxCount     Maximum number of tags to search
     * @return TagReadData array
     */
    public TagReadData[] syncRead(TagAdditionData additionData, int maxCount) {
        TagReadData[] tagDatas = syncRead(makeReadPlan(additionData), maxCount);
        return tagDatas;
    }

    /**
     * Starts a streaming inventory whose batches arrive through the DataListener installed by
     * setOnTagReadListener; the library returns 0 on success.
     */
    private boolean read(SimpleReadPlan readPlan, TagReadOption options) {
        setReadPlan(readPlan);

        // Arms the watchdog with the start time; the listener replaces it with -1 on the first
        // non-empty batch and stopRead checks it.
        mDataValidCheckTime = System.currentTimeMillis();
        return mSilionReader.AsyncStartReading(options.getSilionOption()) == 0;
    }

    /**
     * Asynchronous reading of RFID tag data
     *
     * @param options Rfid read option
     * @return True if success or false if failed
     */
    public boolean read(TagReadOption options) {
        return read(TagAdditionData.NONE, options);
    }

    /**
     * Asynchronous reading of RFID tag data
     *
     * @param additionData Rfid support addition data(such as TID, USER)
     * @param options      Rfid read option
     * @return True if success or false if failed
     */
    public boolean read(TagAdditionData additionData, TagReadOption options) {
        // The read plan decides which memory bank, if any, is read along with each EPC.
        return read(makeReadPlan(additionData), options);
    }

    /**
     * Stop reading tag(async read only)
     *
     * @return True if success or false if failed
     */
    public boolean stopRead() {
        // The run is stopped before the watchdog is checked, so a reset is posted only after
        // reading has ended.
        boolean success = mSilionReader.AsyncStopReading() == 0;
        // To check whether the inventory has returned tags.
        if (mDataValidCheckTime > 0 &&
                System.currentTimeMillis() - mDataValidCheckTime > 1500) {
            resetRfTransceiver();
        }
        return success;
    }

    /**
     * @param listener OnTagReadListener implementation class
     */
    public void setOnTagReadListener(OnTagReadListener listener) {
        // Can be called repeatedly; the first call also registers the bridge listener, and later
        // calls only change where batches go.
        mTagReadListener = listener;

        if (mSilionListener == null) {
            mSilionListener = new DataListener() {
                @Override
                public void ReadData(com.norrilin.TagReadData[] silionDatas) {
                    // A null batch from the library is logged and dropped.
                    if (silionDatas == null) {
                        Log.e(TAG, "=== com.norrilin.DataListener return null! ===");
                        return;
                    }
                    // Empty batches and batches arriving while no listener is set are discarded;
                    // only a delivered batch marks the async run valid, so without a listener the
                    // watchdog in stopRead still sees no data.
                    if (silionDatas.length > 0 && mTagReadListener != null) {
                        mTagReadListener.onTagRead(convertTagReadDatas(silionDatas));
                        // The data is valid.
                        if (mDataValidCheckTime > 0) mDataValidCheckTime = -1;
                    }
                }
            };
            // Registered exactly once because mSilionListener is non-null from here on; requires
            // the reader to be attached already.
            mSilionReader.addDataListener(mSilionListener);
        }
    }

    /**
     * @param listener OnTagReadListener implementation class
     */
    public void removeOnTagReadListener(OnTagReadListener listener) {
        // Clears whatever listener is set; the bridge listener stays registered and drops later
        // batches at the null check in ReadData.
        mTagReadListener = null;
    }

    /**
     * Wraps each library record in this package's TagReadData, one per element, keeping the
     * original order; an empty input gives an empty array.
     */
    private TagReadData[] convertTagReadDatas(com.norrilin.TagReadData[] silionDatas) {
        int length = silionDatas.length;
        TagReadData[] tagReadDatas = new TagReadData[length];
        for (int i = 0; i < length; ++i) {
            tagReadDatas[i] = new TagReadData(silionDatas[i]);
        }

        return tagReadDatas;
    }

    private void setReadPlan(SimpleReadPlan readPlan) {
        // A null plan, which makeReadPlan returns for NONE, becomes a single-antenna plan on
        // antenna 1 with no extra bank data.
        if (readPlan == null) {
            int[] antennas = new int[]{1};
            readPlan = new SimpleReadPlan(antennas);
        }

        // A failure to set the plan is only logged, so the following read runs with whatever plan
        // the reader already had.
        try {
            mSilionReader.paramSet(ParamNames.Reader_Read_Plan, readPlan);
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the requested extra data to a Gen2 read plan on antenna 1 that reads a fixed word range
     * of one bank alongside each EPC; NONE yields null.
     */
    private SimpleReadPlan makeReadPlan(TagAdditionData dataType) {
        Log.d(TAG, "makeReadPlan()    dataType = " + dataType);

        SimpleReadPlan readPlan = null;
        int[] antennas = new int[1];
        antennas[0] = 1;

        MemBankE silionBank = null;
        int wordAddrs = 0;
        int wordCounts = 0;
        // For NONE silionBank stays null, so none of the branches below match and readPlan is
        // returned as null.
        switch (dataType) {
            case NONE:
                wordCounts = 0;
                break;

            // EPC bank read starts at word 2, past the CRC and PC words, and takes 6 words, i.e. a
            // 96-bit EPC.
            case EPC_BANK:
                silionBank = MemBankE.EPC;
                wordAddrs = 2;
                wordCounts = 6;
                break;

            // TID is read from word 0 for 6 words (12 bytes).
            case TID_BANK:
                silionBank = MemBankE.TID;
                wordAddrs = 0;
                wordCounts = 6;
                break;

            // Reserved words 2 and 3 hold the Gen2 access password.
            case RESERVED_BANK:
                silionBank = MemBankE.RESERVED;
                wordAddrs = 2;
                wordCounts = 2;
                break;

            // User memory is read from word 0 for 32 words, which is 64 bytes; the count still
            // fits the byte cast below.
            case USER_BANK:
                silionBank = MemBankE.USER;
                wordAddrs = 0;
                wordCounts = 32;
        }

        if (MemBankE.EPC == silionBank) {
            ReadData data = new ReadData(silionBank, wordAddrs, (byte) wordCounts);
            readPlan = new SimpleReadPlan(antennas, TagProtocol.TagProtocolE.Gen2, null, data, 10);
        } else if (MemBankE.TID == silionBank) {
            ReadData data = new ReadData(silionBank, wordAddrs, (byte) wordCounts);
            readPlan = new SimpleReadPlan(antennas, TagProtocol.TagProtocolE.Gen2, null, data, 10);
        } else if (MemBankE.RESERVED == silionBank) {
            ReadData data = new ReadData(silionBank, wordAddrs, (byte) wordCounts);
            readPlan = new SimpleReadPlan(antennas, TagProtocol.TagProtocolE.Gen2, null, data, 10);
        } else if (MemBankE.USER == silionBank) {
            ReadData data = new ReadData(silionBank, wordAddrs, (byte) wordCounts);
            readPlan = new SimpleReadPlan(antennas, TagProtocol.TagProtocolE.Gen2, null, data, 10);
        }

        return readPlan;
    }

    /**
     * Query the firmware supported frequencies
     */
    public int[] getFreqHopTable() throws RfidReaderException {
        // Returns the hop table currently active in the reader, not the full list defined for a
        // region.
        return (int[]) getParam(ParamNames.Reader_Region_HopTable);
    }

    /**
     * Static full table for a region, read from FreqHopTable without contacting the reader.
     */
    public int[] getEntireFreqHopTable(Region region) {
        return FreqHopTable.get(region);
    }

    /**
     * Set the frequencies
     *
     * @param freqList - The frequency list to be set
     */
    public void setFreqHopTable(List<Integer> freqList) throws RfidReaderException {
        // Applies the list to the reader first; if that throws, the flash copy is not written.
        doSetFreqHopTable(freqList);
        writeFreqsToFlash(freqList);
    }

    private void doSetFreqHopTable(List<Integer> freqList) throws RfidReaderException {
        Log.d(TAG, "setFreqHopTable()    list size = " + freqList.size());

        // Unboxes the list in order into the int array the reader parameter expects; an empty list
        // gives an empty table.
        int[] freqArr = new int[freqList.size()];
        for (int i = 0; i < freqList.size(); ++i) {
            freqArr[i] = freqList.get(i);
        }

        setParam(ParamNames.Reader_Region_HopTable, freqArr);
    }

    /**
     * Time of the last flash write, used to drop a second write that follows within 50 ms.
     */
    private long mPrevWriteTime;

    private void writeFreqsToFlash(List<Integer> freqList) {
        Log.d(TAG , "======== writeFreqsToFlash() ========");

        long now = System.currentTimeMillis();
        // Calls closer than 50 ms apart are skipped without error, so the second of two rapid
        // writes never reaches flash.
        if (now - mPrevWriteTime < 50) {
            return;
        }
        mPrevWriteTime = now;
        // Bit positions follow the order of ALL_AVAILABLE, not the order of freqList; frequencies
        // in freqList that are absent from it are not stored.
        int[] permFreqs = FreqHopTable.ALL_AVAILABLE;

        // Byte 0 holds the region id, then one bit per available frequency.
        byte[] flashBytes = new byte[1 + (permFreqs.length / 8 + (permFreqs.length % 8 > 0 ? 1 : 0))];
        // Uses the shared Common.regionId, which setRegion updates before it calls this method.
        flashBytes[0] = (byte)Common.regionId;

        int i;
        for (i = 0; i < permFreqs.length; i++) {
            int freq = permFreqs[i];
            boolean enable = false;
            for (int freq2 : freqList) {
                if (freq2 == freq) {
                    enable = true;
                    break;
                }
            }

            // Frequency index 9 maps to flashBytes[2] (9 / 8 + 1), bit 1 (9 % 8); the +1 skips the
            // region byte.
            int arrayIdx = i / 8 + 1;
            int byteIdx = i % 8;
            if (enable) {
                Log.d(TAG, "Found freq: " + freq + "    array idx : " + arrayIdx + "    byte offset : " + byteIdx);
                flashBytes[arrayIdx] |= 1 << byteIdx;
            }
        }

        // Assumes the reader talks over Bluetooth; any other communication object makes this cast
        // throw ClassCastException.
        Comm_Bluetooth comm = (Comm_Bluetooth)mSilionReader.getCommunication();
        comm.wirteFlash(flashBytes);

        Log.hexViewer(TAG, flashBytes);
    }

    /**
     * Query the current reader antenna power
     */
    public AntennaPower[] getAntennaPower() throws RfidReaderException {
        // Reads the per-port power list and converts it to this package's AntennaPower entries.
        AntPower[] silionAntPowers = (AntPower[]) getParam(ParamNames.Reader_Perma_Radio_PortPowerList);

        return AntennaPower.toHonAntPowerArray(silionAntPowers);
    }

    /**
     * Set the reader antenna power
     * Note: Each antenna only needs to set the setting once, which will be saved to FLASH,
     * and all successive power-up will keep the last power configuration by default.
     *
     * @param antennaPowers The power list that antenna you want to set
     */
    public void setAntennaPower(AntennaPower[] antennaPowers) throws RfidReaderException {
        AntPower[] silionAntPowers = AntennaPower.toSilionAntPowerArray(antennaPowers);

        // An empty converted array skips the parameter call, so nothing is sent to the reader.
        if (silionAntPowers.length > 0) setParam(ParamNames.Reader_Perma_Radio_PortPowerList, silionAntPowers);
    }

    /**
     * Query the current reader frequency region
     */
    public Region getRegion() throws RfidReaderException {
        // Reads the reader's region first, so a read failure throws before the cached index is
        // consulted.
        RegionE silionRegion = (RegionE) getParam(ParamNames.Reader_Region_Id);
        int regionId = Common.regionId;
        // Returns the Region last stored by setRegion when its index is valid and it maps to the
        // library region the reader reports; otherwise the reported region is mapped directly.
        if (regionId != -1 && regionId < Region.values().length) {
            Region currentRegion = Region.values()[regionId];
            if (currentRegion.getSilionRegion() == silionRegion) {
                return currentRegion;
            }
        }

        return Region.getHonRegion(silionRegion);
    }

    private void doSetRegion(Region region) throws RfidReaderException {
        Log.d(TAG, "doSetRegion(" + region + ")");
        setParam(ParamNames.Reader_Region_Id, region.getSilionRegion());
    }

    /**
     * Set reader frequency region
     *
     * @param region The region to be set
     */
    public void setRegion(Region region) throws RfidReaderException {
        Log.d(TAG, "setRegion(" + region + ")");
        // The reader is updated before the index is cached; if doSetRegion throws, Common.regionId
        // keeps its old value and nothing is written to flash.
        doSetRegion(region);
        // Must precede writeFreqsToFlash, which copies this index into byte 0 of the flash record.
        Common.regionId = Region.getIndex(region);

        // Enables every frequency of the region's full table, both for the reader and for the
        // flash bitmap.
        int[] entireFreqHopTables = getEntireFreqHopTable(region);
        List<Integer> freqList = new ArrayList<>();
        for (int freq : entireFreqHopTables) {
            freqList.add(freq);
        }

        if (region != Region.NA && region != Region.Europe && region != Region.China) {
            // NA, Europe and China keep the reader's hop table; only the flash copy is written.
            doSetFreqHopTable(freqList);
        }
        // Runs for every region, including the three whose reader hop table is left unchanged.
        writeFreqsToFlash(freqList);
    }

    /**
     * Set reader frequency region
     *
     * @param region The region's name to be set
     */
    public void setRegion(String region) throws RfidReaderException {
        // The name is resolved by Region.get before delegating to the Region overload.
        setRegion(Region.get(region));
    }

    /**
     * Query the reader hardware version
     */
    public String getHardwareVersion() throws RfidReaderException {
        return (String) getParam(ParamNames.Reader_Version_Hardware);
    }

    /**
     * Query the reader software version
     */
    public String getSoftwareVersion() throws RfidReaderException {
        return (String) getParam(ParamNames.Reader_Version_Software);
    }

    /**
     * Query the reader temperature
     */
    public float getTemperature() throws RfidReaderException {
        // The parameter is read as an int and widened to float, so the result has no fractional
        // part.
        return (int) getParam(ParamNames.Reader_Radio_Temperature);
    }

    /**
     * The access password applies to the following tag operations through a reader parameter; the
     * ReaderException caught here comes from building the Gen2Password.
     */
    private void setPassword(String accessPwd) throws RfidReaderException {
        try {
            if (accessPwd == null) {
                accessPwd = DEFAULT_ACCESS_PWD;
            }

            Gen2Password accessPassword = new Gen2Password(accessPwd);
            setParam(ParamNames.Reader_Gen2_AccessPassword, accessPassword);

        } catch (ReaderException e) {
            throw new RfidReaderException(e.GetMessage());
        }
    }

    /**
     * Read tag memory data
     *
     * @param epc       epc tag to read
     * @param memBank   Read data memory bank
     * @param startAddr Read data start address
     * @param length    Read data length
     * @param accessPwd Access password
     * @return Read data(HexString)
     */
    public String readTagData(String epc, int memBank, int startAddr, int length, String accessPwd) throws RfidReaderException {

        // Tag operations always use antenna 1; the access password and EPC filter are set before
        // the command so it targets just the tag with that EPC.
        setOperatingAntenna(1);
        setPassword(accessPwd);
        Gen2TagFilter tagFilter = getFilter(epc);

        String readData = null;
        short[] readShorts = null;

        // With CMD_TRY_MAX_COUNT = 2 the first failure lowers maxTry to 1 and retries; the second
        // lowers it to 0 and throws.
        int maxTry = CMD_TRY_MAX_COUNT;
        while (true) {
            try {
                // memBank indexes MemBankE by ordinal; an out-of-range value throws
                // ArrayIndexOutOfBoundsException, which the retry loop does not catch.
                readShorts = mSilionReader.ReadTagMemWords(
                        tagFilter, MemBankE.values()[memBank], startAddr, length);
                readData = Functional.shorts_HexStr(readShorts);
                return readData;
            } catch (ReaderException e) {
                // Only ReaderException is retried; the last one is rethrown with its message as
                // RfidReaderException.
                if (--maxTry < 1) {
                    throw new RfidReaderException(e.GetMessage());
                }
            }
        }
    }

    /**
     * Write data to tag memory
     *
     * @param epc       epc tag to write
     * @param memBank   Write data memory bank
     * @param startAddr Write data start address
     * @param accessPwd Access password
     * @param writeData Write data(HexString)
     */
    public void writeTagData(String epc, int memBank, int startAddr, String accessPwd, String writeData) throws RfidReaderException {

        // Same set-up as readTagData: antenna 1, access password, EPC filter.
        setOperatingAntenna(1);
        setPassword(accessPwd);
        Gen2TagFilter tagFilter = getFilter(epc);

        int maxTry = CMD_TRY_MAX_COUNT;
        while (true) {
            try {
                // writeData is turned into 16-bit words before sending; an invalid hex string
                // throws from hexStrToShorts on each attempt.
                mSilionReader.WriteTagMemWords(
                        tagFilter, MemBankE.values()[memBank], startAddr, hexStrToShorts(writeData));
                return;
            } catch (ReaderException e) {
                if (--maxTry < 1) {
                    throw new RfidReaderException(e.GetMessage());
                }
            }
        }
    }

    /**
     * Set the operating antenna port
     *
     * @param antennaNum Antenna port number(1,2,3...)
     */
    private void setOperatingAntenna(int antennaNum) throws RfidReaderException {
        // Selects the antenna port that tag read, write, lock and kill commands go out on.
        setParam(ParamNames.Reader_Tagop_Antenna, antennaNum);
    }

    /**
     * Get the Gen2 filter
     *
     * @param selectData The tag's EPC.
     * @return Gen2TagFilter
     */
    private Gen2TagFilter getFilter(String selectData) throws RfidReaderException {

        // The EPC hex string is padded to whole bytes by hexStrToBytes.
        byte[] epc = hexStrToBytes(selectData);
        MemBankE bank = MemBankE.EPC;
        // Bit offset 0x20 (32) skips the CRC and PC words of the EPC bank, so the mask compares
        // the EPC itself; the mask length is in bits, e.g. a 12-byte EPC gives 96.
        int offset = 0x20;
        return new Gen2TagFilter(bank, offset, epc, epc.length * 8);
    }

    /**
     * Convert the HexString to byte array
     */
    private static byte[] hexStrToBytes(String hexStr) throws RfidReaderException {
        // An odd-length string gets a trailing "0", so "ABC" becomes "ABC0" and yields the bytes
        // 0xAB and 0xC0.
        if (hexStr.length() % 2 != 0)
            hexStr += "0";

        byte[] tmpData = new byte[hexStr.length() / 2];
        try {
            for (int i = 0; i < tmpData.length; i++) {
                tmpData[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (Exception e) {
            // Any parse failure, such as a non-hex character, is reported as a format error rather
            // than a NumberFormatException.
            throw new RfidReaderException("Hex string format error!");
        }
        return tmpData;
    }

    /**
     * Convert the HexString to short array
     */
    private static short[] hexStrToShorts(String hexStr) throws RfidReaderException {

        // Unlike hexStrToBytes, no padding is applied: two hex characters make one byte, and
        // bytesToShorts then requires an even byte count.
        byte[] tmpData = new byte[hexStr.length() / 2];
        try {
            for (int i = 0; i < tmpData.length; i++) {
                tmpData[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (Exception e) {
            throw new RfidReaderException("Hex string format error!");
        }

        return bytesToShorts(tmpData);
    }

    /**
     * Convert the byte array to short array
     */
    private static short[] bytesToShorts(byte[] byteData) throws RfidReaderException {

        // Rejects an odd number of bytes, since each short needs a pair.
        if ((byteData.length % 2) != 0)
            throw new RfidReaderException("Hex string format error!");

        short[] shortData = new short[byteData.length / 2];

        for (short i = 0; i < shortData.length; i++) {
            // Bytes pair big-endian: 0xAB then 0xCD give the short 0xABCD; masking with 0xFF keeps
            // negative bytes from sign-extending into the high half.
            shortData[i] = (short) (byteData[i * 2] & 0xFF);
            shortData[i] = (short) ((shortData[i] << (short) 8) | (short) (byteData[i * 2 + 1] & 0xFF));
        }

        return shortData;
    }

    /**
     * Translates the reader's Gen2 session value into this package's Gen2.Session.
     */
    public Gen2.Session getSession() throws RfidReaderException {
        SessionE silionSession = (SessionE) getParam(ParamNames.Reader_Gen2_Session);
        return Gen2.Session.getHonSession(silionSession);
    }

    /**
     * Converts the Gen2.Session to the library's value before setting it on the reader.
     */
    public void setSession(Gen2.Session hSession) throws RfidReaderException {
        setParam(ParamNames.Reader_Gen2_Session, Gen2.Session.getSilionSession(hSession));
    }

    /**
     * Modify Tag lock status
     *
     * @param epc        epc tag to lock
     * @param lockBank   Lock's memory bank
     * @param lockType   Lock type
     * @param accessPwd  Access password
     */
    public void lockTag(String epc, Gen2.LockBank lockBank, Gen2.LockType lockType, String accessPwd) throws RfidReaderException {
        Log.d(TAG, "lockTag()    epc=" + epc + "    bank=" + lockBank + "    type=" + lockType + "    password=" + accessPwd);

        // Same set-up as the memory commands: antenna 1, access password, EPC filter on the target
        // tag.
        setOperatingAntenna(1);
        setPassword(accessPwd);
        Gen2TagFilter tagFilter = getFilter(epc);

        // Each bank and lock type pair selects one Gen2LockAction constant; any other combination
        // leaves lockAction null, and it is passed on as such.
        Gen2LockAction lockAction = null;

        if (lockBank == Gen2.LockBank.ACCESS_PASSWORD) {
            if (lockType == Gen2.LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.ACCESS_UNLOCK);
            } else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.ACCESS_LOCK);
            } else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.ACCESS_PERMALOCK);
            }

        } else if (lockBank == Gen2.LockBank.KILL_PASSWORD) {
            if (lockType == Gen2.LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.KILL_UNLOCK);
            } else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.KILL_LOCK);
            } else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.KILL_PERMALOCK);
            }

        } else if (lockBank == Gen2.LockBank.EPC) {

            if (lockType == Gen2.LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.EPC_UNLOCK);
            } else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.EPC_LOCK);
            } else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.EPC_PERMALOCK);
            }

        } else if (lockBank == Gen2.LockBank.TID) {

            if (lockType == Gen2.LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.TID_UNLOCK);
            } else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.TID_LOCK);
            } else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.TID_PERMALOCK);
            }

        } else if (lockBank == Gen2.LockBank.USER) {

            if (lockType == Gen2.LockType.UNLOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.USER_UNLOCK);
            } else if (lockType == Gen2.LockType.TEMPORARY_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.USER_LOCK);
            } else if (lockType == Gen2.LockType.PERMANENT_LOCK) {
                lockAction = new Gen2LockAction(Gen2LockAction.USER_PERMALOCK);
            }
        }

        // Same two-attempt retry as the memory commands.
        int maxTry = CMD_TRY_MAX_COUNT;
        while (true) {
            try {
                mSilionReader.LockTag(tagFilter, lockAction);
                return;
            } catch (ReaderException e) {
                if (--maxTry < 1) {
                    throw new RfidReaderException(e.GetMessage());
                }
            }
        }
    }

    /**
     * Supports permanently disabled tags
     *
     * @param epc         epc tag to kill
     * @param killAccPass kill tag access password
     */
    public void killTag(String epc, String killAccPass) throws RfidReaderException {

        // Unlike the other tag commands, no access password is set; the kill password goes in the
        // command itself.
        setOperatingAntenna(1);
        Gen2TagFilter tagFilter = getFilter(epc);
        // The first four bytes are packed big-endian into one int: "12345678" gives 0x12345678;
        // bytes beyond the fourth are ignored.
        byte[] killPwds = hexStrToBytes(killAccPass);
        int killCode = ((killPwds[0] & 0xff) << 24) | ((killPwds[1] & 0xff) << 16);
        killCode |= ((killPwds[2] & 0xff) << 8) | (killPwds[3] & 0xff);

        int maxTry = CMD_TRY_MAX_COUNT;
        while (true) {
            try {
                mSilionReader.KillTag(tagFilter, killCode);
                return;
            } catch (ReaderException e) {
                if (--maxTry < 1) {
                    throw new RfidReaderException(e.GetMessage());
                }
            }
        }
    }

    /**
     * Reads the reader's work-profile value as a plain int.
     */
    public int getProfile() throws RfidReaderException {
        return (int) getParam(ParamNames.Reader_Perma_WorkProfile);
    }

    public void setProfile(int profile) throws RfidReaderException {
        setParam(ParamNames.Reader_Perma_WorkProfile, profile);
    }

    /**
     * All parameter reads go through here so a library ReaderException surfaces as
     * RfidReaderException with the same message.
     */
    private Object getParam(String key) throws RfidReaderException {
        try {
            return mSilionReader.paramGet(key);
        } catch (ReaderException e) {
            throw new RfidReaderException(e.GetMessage());
        }
    }

    /**
     * Parameter counterpart of getParam, converting ReaderException the same way.
     */
    private void setParam(String key, Object value) throws RfidReaderException {
        try {
            mSilionReader.paramSet(key, value);
        } catch (ReaderException e) {
            throw new RfidReaderException(e.GetMessage());
        }
    }

    /**
     * Posts the reset instead of running it, so the inventory caller returns at once; the null
     * check covers a release() that happens between posting and running.
     */
    private void resetRfTransceiver() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSilionReader != null) {
                    Log.i(TAG, "Long time inventory without data received, try to reset transceiver.");
                    mSilionReader.resetRfTransceiver();
                }
            }
        }
        );
    }

    // Bytes 22-23: power level, 24: checksum, 26-27: CRC
    private byte [] bSetCarrierPower = {(byte)0xFF, (byte)23, (byte)0xAA, (byte)77, (byte)111, (byte)100, (byte)117, (byte)108,
            (byte)101, (byte)116, (byte)101, (byte)99, (byte)104, (byte)0xAA, (byte)4, (byte)12, (byte)0,
            (byte)0, (byte)0, (byte)1, (byte)0, (byte)0, (byte)5, (byte)0xDC, (byte)0x9c, (byte)0xBB, (byte)0x3F, (byte)0xE4
    };
    // Bytes 20-22: frequency, 23: checksum, 25-26: CRC
    private byte [] bSetCarrierFreq = {(byte)0xFF, (byte)22, (byte)0xAA, (byte)77, (byte)111, (byte)100, (byte)117, (byte)108,
            (byte)101, (byte)116, (byte)101, (byte)99, (byte)104, (byte)0xAA, (byte)39, (byte)0,   (byte)0, (byte)0, (byte)0, (byte)0, (byte)13,
            (byte)0xF9, (byte)0x26, (byte)0xFD, (byte)0xBB, (byte)0xEA, (byte)0x95
    };

    // Byte 15: 1 enables the carrier test, 0 disables it
    private byte [] bStartCarrierTest = {(byte)0xFF, (byte)15, (byte)0xAA, (byte)77, (byte)111, (byte)100, (byte)117, (byte)108,
            (byte)101, (byte)116, (byte)101, (byte)99, (byte)104, (byte)0xAA, (byte)49, (byte)1,
            (byte)0xDC, (byte)0xBB, (byte)0x26, (byte)0x89
    };

    private static final byte [] bStopCarrierTest = {(byte)0xFF, (byte)15, (byte)0xAA, (byte)77, (byte)111, (byte)100, (byte)117, (byte)108,
            (byte)101, (byte)116, (byte)101, (byte)99, (byte)104, (byte)0xAA, (byte)49, (byte)0,
            (byte)0xDB, (byte)0xBB, (byte)0x31, (byte)0xA8
    };

    private static int []crcTable = {
            0x0000, 0x1021, 0x2042, 0x3063, 0x4084, 0x50a5, 0x60c6, 0x70e7,
            0x8108, 0x9129, 0xa14a, 0xb16b, 0xc18c, 0xd1ad, 0xe1ce, 0xf1ef};

    private void startCarrierTest(int level, int freq) {
        bSetCarrierPower[22] = (byte) ((level >> 8) & 0xFF);
        bSetCarrierPower[23] = (byte) (level & 0xFF);
        byte sum = calSubCrc(bSetCarrierPower, 13, 24) ;
        bSetCarrierPower[24] = sum;
        int vCRC = calcCrc(bSetCarrierPower, 1, 25);
        bSetCarrierPower[26] = (byte) ((vCRC >> 8) & 0xFF);
        bSetCarrierPower[27] = (byte) (vCRC & 0xFF);

        bSetCarrierFreq[20] = (byte) ((freq >> 16) & 0xFF);
        bSetCarrierFreq[21] = (byte) ((freq >> 8) & 0xFF);
        bSetCarrierFreq[22] = (byte) (freq & 0xFF);
        sum = calSubCrc(bSetCarrierFreq, 13, 23) ;
        bSetCarrierFreq[23] = sum;
        vCRC = calcCrc(bSetCarrierFreq, 1, 24);
        bSetCarrierFreq[25] = (byte) ((vCRC >> 8) & 0xFF);
        bSetCarrierFreq[26] = (byte) (vCRC & 0xFF);

        Comm_Bluetooth comm = (Comm_Bluetooth) mSilionReader.getCommunication();
        comm.writeCharacteristic(
                bSetCarrierPower, HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_RFID_WRITE_CMD);
        comm.writeCharacteristic(
                bSetCarrierFreq, HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_RFID_WRITE_CMD);
        comm.writeCharacteristic(
                bStartCarrierTest, HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_RFID_WRITE_CMD);
    }

    private void stopCarrierTest() {
        if (mSilionReader != null) {
            Comm_Bluetooth comm = (Comm_Bluetooth) mSilionReader.getCommunication();
            comm.writeCharacteristic(
                    bStopCarrierTest, HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_RFID_WRITE_CMD);
        }
    }

    private static short calcCrc(byte[] buffer, int offset, int length) {
        int crc = 0xFFFF;
        length += offset;

        for (int i = offset; i < length; i++) {
            crc = crcTable[((crc >> 12) & 0xF)] ^ ((crc << 4) | ((buffer[i] >> 4) & 0xF));
            crc = crcTable[((crc >> 12) & 0xF)] ^ ((crc << 4) | ((buffer[i] >> 0) & 0xF));
            crc &= 0xFFFF;
        }
        return (short) crc;
    }

    private byte calSubCrc(byte[]buf, int start,int end){
        int tmp=0;
        for(int i=start;i<end;i++){
            tmp=tmp+buf[i];
        }
        return (byte)(tmp&0xFF);
    }
}
