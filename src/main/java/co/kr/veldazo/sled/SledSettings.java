/*
 * Holds one in-memory set of reader configuration values: timing, access, Q algorithm, session,
 * band, hopping and channel settings. The constructor and setDefault assign the same default
 * values. Plain getters and setters read and write single fields with no validation, each logging
 * its own name at level 3. Channel data comes in two forms: a fixed 50-slot int array edited one
 * index at a time, and caller-supplied arrays stored by reference. Nothing in this class talks to
 * hardware.
 */
package co.kr.veldazo.sled;

class SledSettings {
	private static final String logTag = "v";

	private int idleTime;
	private int continueMode;
	private int accessTimeout;
	private int accessIdleTime;
	private int accessPassword;

	/**
	 * freqState, the two channel lists, enabledChannel, onChannel, maxChannel, startFreq,
	 * channelSpacing and pllDivideRatio get no default. They read as 0 or null until set, and
	 * setDefault leaves them unchanged.
	 */
	private int freqState;
	/**
	 * Stored and returned by reference: the setter keeps the caller's array, so later changes made
	 * to it by either side show up here.
	 */
	private int[] enableChannelIDXs;
	private String enabledChannel; 
	private String[] enableChannelSetting; 
	private int onChannel;

	private int globalBand;
	private boolean hopping;

	private int channelNumber;
	private int maxChannel;
	private int startFreq;
	private int channelSpacing;
	private int pllDivideRatio;

	// fixed table of 50 channel values
	private int[] channelArray;
	private int powerLevel;
	/**
	 * The defaults keep minQValue <= startQValue <= maxQValue (0 <= 4 <= 15). The setters do not
	 * check this order, so a caller changing one must keep the others consistent.
	 */
	private int startQValue;
	private int minQValue;
	private int maxQValue;

	private int rssiTracking;

	private int session;
	private int simpleMode;
	private int toggle;
	private int dwelltime;

	/**
	 * Has no default, so it reads 0 until setBaudRate is called, and setDefault does not reset it.
	 */
	private int baudRate;

	private int inventorySessionTarget;

	private int powerLimitation;

	private int selectionFlag;

	protected SledSettings() {
		LogHelper.log(3, false, logTag, "Settings");

		// Allocated once with 50 slots; clearChannelArray and every valid index from 0 to 49 rely
		// on this size, and nothing reallocates the array.
		channelArray = new int[50];

		idleTime = 100;
		accessIdleTime = 10;
		continueMode = 1;
		accessTimeout = 3000;
		accessPassword = 0;
		// linkProfile is declared further down with no initializer, so this assignment is the
		// value it holds after construction.
		linkProfile = 1;

		powerLevel = 300;
		startQValue = 4;
		minQValue = 0;
		maxQValue = 15;
		rssiTracking = 1;
		session = 0;
		simpleMode = 0;
		toggle = 1;
		dwelltime = 200;
		hopping = true;
		channelNumber = 3;
		globalBand = 1;
		inventorySessionTarget = 0;
		powerLimitation = 0;
		selectionFlag = 3;
	}

	// Resets the settings to their defaults; the power limitation is left as it is
	protected final void setDefault() {
		LogHelper.log(3, false, logTag, "setDefault");

		// Assigns the constructor's values to the same fields, except powerLimitation. Fields the
		// constructor never sets, such as the channel lists and array, startFreq and baudRate,
		// keep their current values.
		idleTime = 100;
		accessIdleTime = 10;
		accessTimeout = 3000;
		accessPassword = 0;
		powerLevel = 300;
		startQValue = 4;
		minQValue = 0;
		maxQValue = 15;
		rssiTracking = 1;
		session = 0;
		simpleMode = 0;
		toggle = 1;
		dwelltime = 200;
		hopping = true;
		channelNumber = 3;
		globalBand = 1;
		inventorySessionTarget = 0;
		linkProfile = 1;
		continueMode = 1;
		selectionFlag = 3;
	}

	/**
	 * Every getter and setter logs its own name at level 3 before the access, so polling these
	 * values writes one log line per call.
	 */
	protected final int getIdleTime() {
		LogHelper.log(3, false, logTag, "getIdleTime");

		return idleTime;
	}

	/**
	 * Stores the value as given; no setter in this class checks range or sign.
	 */
	protected final void setIdleTime(int val) {
		LogHelper.log(3, false, logTag, "setIdleTime");

		idleTime = val;
	}

	/**
	 * accessIdleTime has no setter, and only the constructor and setDefault assign it, both with
	 * 10, so this always returns 10.
	 */
	protected final int getAccessIdleTime() {
		LogHelper.log(3, false, logTag, "getAccessIdleTime");

		return accessIdleTime;
	}

	protected final int getContinueMode() {
		LogHelper.log(3, false, logTag, "getContinueMode");

		return continueMode;
	}

	protected final void setContinueMode(int val) {
		LogHelper.log(3, false, logTag, "setContinueMode");

		continueMode = val;
	}

	protected final int getAccessTimeout() {
		LogHelper.log(3, false, logTag, "getAccessTimeout");

		return accessTimeout;
	}

	protected final void setAccessTimeout(int val) {
		LogHelper.log(3, false, logTag, "setAccessTimeout");

		accessTimeout = val;
	}

	protected final int getAccessPassword() {
		LogHelper.log(3, false, logTag, "getAccessPassword");

		return accessPassword;
	}

	protected final void setAccessPassword(int val) {
		LogHelper.log(3, false, logTag, "setAccessPassword");

		accessPassword = val;
	}

	private int linkProfile;

	protected final int getLinkProfile() {
		LogHelper.log(3, false, logTag, "getLinkProfile");

		return linkProfile;
	}

	protected final void setLinkProfile(int val) {
		LogHelper.log(3, false, logTag, "setLinkProfile");

		linkProfile = val;
	}

	protected final int getPowerLevel() {
		LogHelper.log(3, false, logTag, "getPowerLevel");

		return powerLevel;
	}

	protected final void setPowerLevel(int val) {
		LogHelper.log(3, false, logTag, "setPowerLevel");

		powerLevel = val;
	}

	protected final void setFreqState(int val) {
		LogHelper.log(3, false, logTag, "setFreqState");
		freqState = val;
	}

	protected final int getFreqState() {
		LogHelper.log(3, false, logTag, "getFreqState");
		return freqState;
	}

	protected final String[] getEnableChannelSetting() {
		LogHelper.log(3, false, logTag, "getEnableChannelSetting");
		return enableChannelSetting;
	}

	/**
	 * Like setEnableChannelIDXs, this keeps the array reference itself; passing null is accepted
	 * and makes the getter return null.
	 */
	protected final void setEnableChannelSetting(String[] settings) {
		LogHelper.log(3, false, logTag, "setEnableChannelSetting");
		enableChannelSetting = settings;
	}

	protected final int[] getEnableChannelIDXs() {
		LogHelper.log(3, false, logTag, "getEnableChannelIDXs");
		return enableChannelIDXs;
	}

	protected final void setEnableChannelIDXs(int[] values) {
		LogHelper.log(3, false, logTag, "setEnableChannelIDXs");
		enableChannelIDXs = values;
	}

	protected final void setEnabledChannel(String channel) {
		LogHelper.log(3, false, logTag, "setEnabledChannel");
		enabledChannel = channel;
	}

	protected final String getEnabledChannel() {
		LogHelper.log(3, false, logTag, "getEnabledChannel");
		return enabledChannel;
	}

	protected final void setOnChannel(int channel) {
		LogHelper.log(3, false, logTag, "setOnChannel");
		onChannel = channel;
	}

	protected final int getOnChannel() {
		LogHelper.log(3, false, logTag, "getOnChannel");
		return onChannel;
	}

	protected final int getStartQValue() {
		LogHelper.log(3, false, logTag, "getStartQValue");
		return startQValue;
	}

	protected final void setStartQValue(int val) {
		LogHelper.log(3, false, logTag, "setStartQValue");
		startQValue = val;
	}

	protected final int getMinQValue() {
		LogHelper.log(3, false, logTag, "getMinQValue");
		return minQValue;
	}

	protected final void setMinQValue(int val) {
		LogHelper.log(3, false, logTag, "setMinQValue");
		minQValue = val;
	}

	protected final int getMaxQValue() {
		LogHelper.log(3, false, logTag, "getMaxQValue");
		return maxQValue;
	}

	protected final void setMaxQValue(int val) {
		LogHelper.log(3, false, logTag, "setMaxQValue");
		maxQValue = val;
	}

	protected final int getGlobalBand() {
		LogHelper.log(3, false, logTag, "getGlobalBand");
		return globalBand;
	}

	protected final void setGlobalBand(int val) {
		LogHelper.log(3, false, logTag, "setGlobalBand");
		globalBand = val;
	}

	protected final boolean getHopping() {
		LogHelper.log(3, false, logTag, "getHopping");
		return hopping;
	}

	protected final void setHopping(boolean val) {
		LogHelper.log(3, false, logTag, "setHopping");
		hopping = val;
	}

	protected final int getChannelNumber() {
		LogHelper.log(3, false, logTag, "getChannelNumber");
		return channelNumber;
	}

	protected final void setChannelNumber(int val) {
		LogHelper.log(3, false, logTag, "setChannelNumber");
		channelNumber = val;
	}

	protected final int getMaxChannel() {
		LogHelper.log(3, false, logTag, "getMaxChannel");
		return maxChannel;
	}

	protected final void setMaxChannel(int val) {
		LogHelper.log(3, false, logTag, "setMaxChannel");
		maxChannel = val;
	}

	protected final int getStartFreq() {
		LogHelper.log(3, false, logTag, "getStartFreq");
		return startFreq;
	}

	protected final void setStartFreq(int freq) {
		LogHelper.log(3, false, logTag, "setStartFreq");
		startFreq = freq;
	}

	protected final int getChannelSpacing() {
		LogHelper.log(3, false, logTag, "getChannelSpacing");
		return channelSpacing;
	}

	protected final void setChannelSpacing(int space) {
		LogHelper.log(3, false, logTag, "setChannelSpacing");
		channelSpacing = space;
	}

	protected final int getPllDivideRatio() {
		LogHelper.log(3, false, logTag, "getPllDivideRatio");
		return pllDivideRatio;
	}

	protected final void setPllDivideRatio(int index) {
		LogHelper.log(3, false, logTag, "setPllDivideRatio");
		pllDivideRatio = index;
	}

	/**
	 * index must be 0 to 49; any other value throws ArrayIndexOutOfBoundsException, so index 50
	 * fails even though the array has 50 slots.
	 */
	protected final int getChannelArrayValue(int index) {
		LogHelper.log(3, false, logTag, "getChannelArrayValue");
		return channelArray[index];
	}

	/**
	 * Writes one slot and leaves the others as they were, so rebuilding the whole table means
	 * calling clearChannelArray first.
	 */
	protected final void setChannelArrayValue(int index, int data) {
		LogHelper.log(3, false, logTag, "setChannelArrayValue");

		channelArray[index] = data;
	}

	protected final void clearChannelArray() {
		LogHelper.log(3, false, logTag, "clearChannelArray");

		// The loop bound of 50 matches the allocation in the constructor, so changing one size
		// means changing the other.
		for (int i = 0; i < 50; i++)
			channelArray[i] = 0;
	}

	protected final int getRssiTracking() {
		LogHelper.log(3, false, logTag, "getRssiTracking");

		return rssiTracking;
	}

	protected final void setRssiTracking(int val) {
		LogHelper.log(3, false, logTag, "setRssiTracking");

		rssiTracking = val;
	}

	protected final int getSession() {
		LogHelper.log(3, false, logTag, "getSession");

		return session;
	}

	protected final void setSession(int val) {
		LogHelper.log(3, false, logTag, "setSession");

		session = val;
	}

	protected final int getToggle() {
		LogHelper.log(3, false, logTag, "getToggle");

		return toggle;
	}

	protected final void setToggle(int val) {
		LogHelper.log(3, false, logTag, "setToggle");

		toggle = val;
	}

	protected final int getDwelltime() {
		LogHelper.log(3, false, logTag, "getDwelltime");

		return dwelltime;
	}

	protected final void setDwelltime(int val) {
		LogHelper.log(3, false, logTag, "setDwelltime");

		dwelltime = val;
	}

	protected final int getBaudRate() {
		LogHelper.log(3, false, logTag, "getBaudRate");

		return baudRate;
	}

	protected final void setBaudRate(int val) {
		LogHelper.log(3, false, logTag, "setBaudRate");

		baudRate = val;
	}

	protected final int getInventorySessionTarget() {
		LogHelper.log(3, false, logTag, "getInventorySessionTarget");

		return inventorySessionTarget;
	}

	protected final void setInventorySessionTarget(int val) {
		LogHelper.log(3, false, logTag, "setInventorySessionTarget");

		inventorySessionTarget = val;
	}

	protected final int getSimpleMode() {
		LogHelper.log(3, false, logTag, "getSimpleMode");

		return simpleMode;
	}

	protected final void setSimpleMode(int val) {
		LogHelper.log(3, false, logTag, "setSimpleMode");

		simpleMode = val;
	}

	protected final int getPowerLimitation() {
		LogHelper.log(3, false, logTag, "getPowerLimitation");

		return powerLimitation;
	}

	/**
	 * Apart from the constructor, this is the only writer of powerLimitation, since setDefault
	 * skips it.
	 */
	protected final void setPowerLimitation(int val) {
		LogHelper.log(3, false, logTag, "setPowerLimitation");

		powerLimitation = val;
	}

	protected final int getSelectionFlag() {
		LogHelper.log(3, false, logTag, "getSelectionFlag");

		return selectionFlag;
	}

	protected final void setSelectionFlag(int val) {
		LogHelper.log(3, false, logTag, "setSelectionFlag");

		selectionFlag = val;
	}

    final class SettingsPlaceholder {}

    static final class ValueConstants
    {
        public static final int valueOne = 1;
        public static final int valueThree = 3;
        public static final int valueTwo = 2;

        protected ValueConstants()
        {
        }
    }
}
