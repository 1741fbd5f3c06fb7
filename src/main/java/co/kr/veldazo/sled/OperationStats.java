/*
 * Collects the outcome of one operation: a read counter, counts of successful access packets, tag
 * and protocol error codes, a backscatter flag, the last tag data, and a start time. setDefault
 * clears everything and restarts the timer, so it must be called at the start of each operation.
 * The constructor does that, and later calls start a fresh measurement. isWatchElapsed and
 * nothingHappened read this shared state to decide whether the operation has timed out or produced
 * no result.
 */
package co.kr.veldazo.sled;

import android.os.SystemClock;

class OperationStats {

    private static final String tag;

    private int backScatteredError;
    private String tagData;
    private int proErrorCode;
    private int tagErrorCode;
    private int successfulAccessPackets;
    private int totalReadCount;
    /**
     * Realtime in milliseconds when setDefault last ran. It is the base for isWatchElapsed.
     */
    private long watchStart;

    static {
        tag = "k";
    }

    protected OperationStats() {
        LogHelper.log(3, false, tag, "Operations");
        setDefault();
    }

    protected final void setDefault() {
        LogHelper.log(3, false, tag, "setDefault");
        totalReadCount = 0;
        tagErrorCode = 0;
        proErrorCode = 0;
        successfulAccessPackets = 0;
        backScatteredError = 0;
        tagData = null;
        LogHelper.log(3, false, tag, "watchStart");
        watchStart = SystemClock.elapsedRealtime();
    }

    protected final int getTotalReadCount() {
        LogHelper.log(3, false, tag, "getTotalReadCount");
        return totalReadCount;
    }

    protected final int getTagErrorCode() {
        LogHelper.log(3, false, tag, "getTagErrorCode");
        return tagErrorCode;
    }

    protected final int getProErrorCode() {
        LogHelper.log(3, false, tag, "getProErrorCode");
        return proErrorCode;
    }

    protected final int getBackScatteredError() {
        LogHelper.log(3, false, tag, "getBackScatteredError");
        return backScatteredError;
    }

    protected final int getSuccesfulAccessPackets() {
        LogHelper.log(3, false, tag, "getSuccesfulAccessPackets");
        return successfulAccessPackets;
    }

    protected final String getTagData() {
        LogHelper.log(3, false, tag, "getTagData");
        return tagData;
    }

    protected final void setTagErrorCode(int tagErrorCode) {
        LogHelper.log(3, false, tag, "setTagErrorCode");
        this.tagErrorCode = tagErrorCode;
    }

    protected final void setProErrorCode(int proErrorCode) {
        LogHelper.log(3, false, tag, "setProErrorCode");
        this.proErrorCode = proErrorCode;
    }

    /**
     * Sets the flag to 1. Only setDefault clears it again.
     */
    protected final void setBackScatteredError() {
        LogHelper.log(3, false, tag, "setBackScatteredError");
        backScatteredError = 1;
    }

    protected final void setTagData(String tagData) {
        LogHelper.log(3, false, tag, "setTagData");
        this.tagData = tagData;
    }

    protected final void incTotalReadCount() {
        LogHelper.log(3, false, tag, "incTotalReadCount");
        totalReadCount += 1;
    }

    protected final void incSuccesfulAccessPackets() {
        LogHelper.log(3, false, tag, "incSuccesfulAccessPackets");
        successfulAccessPackets += 1;
    }

    /**
     * True only for a positive limit that has been strictly exceeded. For example, with the watch
     * started at 1000 ms, now 1600 ms and a limit of 500, 600 > 500 gives true. A limit of 0 or
     * less turns the check off.
     */
    protected final boolean isWatchElapsed(int watchTime) {
        LogHelper.log(3, false, tag, "watchElapsed");
        if (watchTime <= 0) {
            return false;
        }

        LogHelper.log(3, false, tag, "watchElapsed");

        long watchElapsed = SystemClock.elapsedRealtime() - watchStart;

        if (watchElapsed > watchTime) {
            return true;
        }
        return false;
    }

    protected final boolean nothingHappened() {
        LogHelper.log(3, false, tag, "nothingHappened");
        // Ignores totalReadCount and tagData: only access packets, the two error codes and the
        // backscatter flag count as something having happened.
        return successfulAccessPackets == 0 && tagErrorCode == 0 && proErrorCode == 0 && backScatteredError == 0;
    }
}
