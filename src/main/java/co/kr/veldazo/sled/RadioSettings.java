/*
 * Holds one set of radio parameters: error code, tag count, antenna port, power level, session,
 * read timeout, mode, retry count and an enabled flag. The plain getters and setters do no
 * checking, so any int is stored as given.
 */
package co.kr.veldazo.sled;

class RadioSettings {

    private int antennaPort;
    private int errorCode;
    private int mode;
    private int powerLevel;
    private int retryCount;
    private int sessionId;
    private int tagCount;
    private int readTimeout;
    private boolean enabled;

    RadioSettings() {
        reset();
    }

    /**
     * Returns every field to its starting value. Most numeric fields go to -1, while mode starts
     * at 1, retry count at 3 and enabled at false. The constructor calls this, and later calls
     * discard everything set since.
     */
    protected final void reset() {
        errorCode = -1;
        tagCount = -1;
        antennaPort = -1;
        powerLevel = -1;
        sessionId = -1;
        readTimeout = -1;
        mode = 1;
        retryCount = 3;
        enabled = false;
    }

    protected final int getErrorCode() {
        return errorCode;
    }

    protected final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    protected final int getTagCount() {
        return tagCount;
    }

    protected final void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    protected final int getAntennaPort() {
        return antennaPort;
    }

    protected final void setAntennaPort(int antennaPort) {
        this.antennaPort = antennaPort;
    }

    protected final int getPowerLevel() {
        return powerLevel;
    }

    protected final void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    protected final int getSessionId() {
        return sessionId;
    }

    protected final void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    protected final int getReadTimeout() {
        return readTimeout;
    }

    protected final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    protected final int getMode() {
        return mode;
    }

    protected final void setMode(int mode) {
        this.mode = mode;
    }

    protected final int getRetryCount() {
        return retryCount;
    }

    protected final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    protected final boolean isEnabled() {
        return enabled;
    }

    protected final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
