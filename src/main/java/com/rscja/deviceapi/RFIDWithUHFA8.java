/*
 * Drives a UHF reader on A8-model devices over UART. After the link opens, it lights the LEDs that
 * match the enabled antennas. It packs and unpacks an antenna bit mask, and reads two opto inputs
 * from a sysfs status file. Calls to successNotify wake a background thread that briefly pulses
 * the buzzer and scan LED. That thread shares the isRun, notifyTime and interval fields with this
 * class, and free() shuts it down and turns every LED off before the base class releases the
 * device.
 */
package com.rscja.deviceapi;

import android.util.Log;

import com.rscja.deviceapi.exception.ConfigurationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class RFIDWithUHFA8 extends RFIDWithUHFUART {
	private NotifyThread notifyThread = null;
	/**
	 * Loop flag for NotifyThread; set by blink before the thread starts and cleared by terminate.
	 */
	private boolean isRun = false;
	private static String TAG = "DeviceAPI_RFIDWithUHFA8";
	protected RFIDWithUHFA8() throws ConfigurationException {
		super();
		
	}

	private static RFIDWithUHFA8 single = null;
	private final int ON=1;
	private final int OFF=0;
	private final int LED_SCAN=101;
	private final int BUZZER=102;
	private final int SNIFF=103;
	/**
	 * Length of each buzzer/LED pulse in milliseconds, slept by NotifyThread.
	 */
	private int notifyTime=50;
	/**
	 * Minimum gap in milliseconds between the end of one pulse and the start of the next.
	 */
	private int interval=50;

	@Override
	public synchronized boolean init() {
		boolean succ = false;

		// The device must initialise with a non-negative result before the UART is opened, and the
		// LEDs and power are touched only when both steps succeed.
		int err = getDeviceAPI().UHFInit(config.getDeviceName());

		if (err > -1) {
			int connect = getDeviceAPI().UHFOpenAndConnect(config.getUart());
			Log.i(TAG, "init() Uart = " + config.getUart());
			if (connect > -1) {
				succ = true;
			}
		} else
			Log.i(TAG, "init() err UHFInit result:" + err);

		if (succ) {
			initLed();
			setPowerOn(true);
		}
		return succ;
	}

	@Override
	public synchronized boolean free() {
		// Stops the notify thread and switches all LEDs off before the base class frees the
		// reader.
		freeSuccessNotify();
		return super.free();
	}

	public static synchronized RFIDWithUHFA8 getInstance() throws ConfigurationException {

		// Created lazily once; if the constructor throws, single stays null and the next call
		// tries again.
		if (single == null) {
			synchronized (RFIDWithUHFA8.class) {
				if (single == null)
					single = new RFIDWithUHFA8();
			}
		}
		return single;
	}

	/**
	 * Turns the sniff indicator on, then mirrors the antenna mask so that array index i drives
	 * antenna LED i+1; a null mask leaves the antenna LEDs untouched.
	 */
	private void initLed() {
		sniffLed(true);

		int[] ants = getANT();

		if (ants != null) {
			for (int i = 0; i < ants.length; i++) {
				if (ants[i] == 1) {
					antLedSwitch(i + 1, true);
				} else {
					antLedSwitch(i + 1, false);
				}
			}
		}
	}

	private void antLedSwitch(int ant, boolean isOn) {
		Log.i(TAG, "SetANT() ant=" + ant + ",isOn=" + isOn + "  "
				+ config.getDeviceName());
		// Only antennas 1 to 8 reach the LED call, which keeps them apart from the 101 to 103
		// codes used for scan, buzzer and sniff.
		if (ant >= 1 && ant <= 8)
			DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), ant, isOn ? 1 : 0);
	}

	private void blink(int time, int interval) {

		// Both values are clamped to at least 20 ms, so blink(5, 5) runs as 20 and 20, while
		// blink(100, 20) stays unchanged.
		interval = interval < 20 ? 20 : interval;
		time = time < 20 ? 20 : time;
		this.notifyTime=time;
		this.interval=interval;
		Log.d(TAG, "blink  notifyTime="+time+"  interval="+interval);
		
		// The thread starts on the first request only; later calls just raise the pending flag, so
		// requests made close together merge into one pulse.
		if (notifyThread == null) {
			 Log.d(TAG,"--notifyThread.start()----");
			isRun = true;
			notifyThread = new NotifyThread();
			notifyThread.start();
		}
		notifyThread.requestNotify();
	}

	private void openSuccessNotify() {
		Log.d(TAG,"--openSuccessNotify--");
		DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),BUZZER, ON);
		scanLed(true);
	}
	
	private void closeSuccessNotify() {
		 Log.d(TAG,"--closeSuccessNotify--");
		 DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),BUZZER, OFF);
		 scanLed(false);
	}
	
	/**
	 * Clearing the reference lets the next blink start a fresh thread; terminate does not
	 * interrupt a sleep already under way.
	 */
	private void freeSuccessNotify() {
		if(notifyThread!=null){
			notifyThread.terminate();
			notifyThread=null;
		}
        sniffLed(false);
       closeSuccessNotify();
		// All eight antenna LEDs are switched off whatever the current mask is.
		for (int i = 1; i <= 8; i++) {
			antLedSwitch(i,false);
		}
	}
	
	private void sniffLed(boolean isOn){
		Log.d(TAG,"--sniffLed--");
		// The two models swap the SNIFF and LED_SCAN codes, and scanLed mirrors this; any other
		// model gets no call.
		if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909)){
			if(isOn)
				DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),SNIFF, ON);
			else
				DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),SNIFF, OFF);
		}else if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8953_90)){
			if(isOn)
				DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),LED_SCAN, ON);
			else
				DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),LED_SCAN, OFF);
		}
	}
	
	private void scanLed(boolean isOn){
		if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909)){
			if(isOn)
				DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),LED_SCAN, ON);
			else
				DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),LED_SCAN, OFF);
		}else if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8953_90)){
			if(isOn)
				DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),SNIFF, ON);
			else
				DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(),SNIFF, OFF);
		}
	}

	public synchronized int[] getANT() {
		char[] response = DeviceAPI.getInstance().UHFGetANT();

		// A first byte of zero means success; bytes 1 and 2 form a big-endian 16-bit mask, of
		// which only the low 8 bits are decoded, e.g. {0, 0x00, 0x05} gives mask 5 and
		// [1,0,1,0,0,0,0,0].
		if (response[0] == 0x00) {
			int newPower = (0x00ff & response[1]) << 8;
			newPower |= (0x00ff & response[2]);
			int[] HandoverArray = new int[8];
			HandoverArray[0] = (0 < (newPower & (0x0001))) ? 1 : 0;
			HandoverArray[1] = (0 < (newPower & (0x0002))) ? 1 : 0;
			HandoverArray[2] = (0 < (newPower & (0x0004))) ? 1 : 0;
			HandoverArray[3] = (0 < (newPower & (0x0008))) ? 1 : 0;
			HandoverArray[4] = (0 < (newPower & (0x0010))) ? 1 : 0;
			HandoverArray[5] = (0 < (newPower & (0x0020))) ? 1 : 0;
			HandoverArray[6] = (0 < (newPower & (0x0040))) ? 1 : 0;
			HandoverArray[7] = (0 < (newPower & (0x0080))) ? 1 : 0;
			Log.i(TAG, "getANT() ant=" + newPower + "  ,"
					+ "antArray[0]=" + HandoverArray[0] 
							+ ",antArray[1]=" + HandoverArray[1]
									+ ",antArray[2]=" + HandoverArray[2]
											+ ",antArray[3]=" + HandoverArray[3]
													+ ",antArray[4]=" + HandoverArray[4]
															+ ",antArray[5]=" + HandoverArray[5]
																	+ ",antArray[6]=" + HandoverArray[6]
					+ ",antArray[7]=" + HandoverArray[7]);
			return HandoverArray;
		} else {
			Log.i(TAG, "getANT() err:" + response[0]);
			return null;
		}
	}

	public synchronized boolean setANT(int[] handoverArray) {
		boolean succ = false;
		// A null or empty array returns false without calling the device.
		if (handoverArray != null && handoverArray.length != 0) {
			int len = handoverArray.length;
			// At most 16 entries are packed; each entry equal to 1 sets bit i (0x02 << (i-1)
			// equals 1 << i), so [1,0,1] gives 0x01 + 0x04 = 5.
			len = len > 16 ? 16 : handoverArray.length;
			int temp = 0;
			// one bit per enabled antenna
			for (int i = 0; i < len; i++) {
				if (handoverArray[i] == 1) {
					if (i == 0)
						temp += 0x01;
					else if (i == 1)
						temp += 0x02;
					else
						temp = temp + (0x02 << (i - 1));
				}
			}
			Log.i(TAG, "SetANT() temp=" + temp);
			// Splits the mask into a high byte and a low byte, so temp 5 gives tem1 0 and tem2 5.
			int ant = ((byte) ((temp >> 8) & 0xff) & 0xff);
			char tem1 = (char) ant;
			ant = ((byte) (temp & 0xff) & 0xff);
			char tem2 = (char) ant;
			char[] data = { tem1, tem2 };
			if (DeviceAPI.getInstance().UHFSetANT(1, data) == 0){
				succ = true;
				// The LED loop walks the whole input array, but antLedSwitch ignores positions
				// beyond 8.
				for (int i = 0; i < handoverArray.length; i++) {
					antLedSwitch(i+1, handoverArray[i]==1);
				}
			}
		}
		return succ;
	}
	
	public void successNotify() {
		// Requests one 100 ms pulse with the minimum 20 ms gap.
		blink(100, 20);
	}
	
	private class NotifyThread extends Thread {
		private long lastNotifyTime=0;
		private Object lock=new Object();
		private boolean pending = false;
		
		public void requestNotify(){
			pending=true;
		}
		
		public void terminate(){
			pending=false;
			isRun=false;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		
		@Override
		public void run() {
			while (isRun) {
				try {
					// A pulse fires only when one is pending and at least interval ms have passed
					// since the previous pulse ended.
					if (pending && (System.currentTimeMillis() - lastNotifyTime) >= interval) {
						openSuccessNotify();
						Thread.sleep(notifyTime);
						closeSuccessNotify();
						lastNotifyTime = System.currentTimeMillis();
						pending = false;
					}
					synchronized (lock) {
						// Polls every 10 ms; the notifyAll in terminate wakes the thread early so
						// it can see isRun cleared.
						lock.wait(10);
					}
				} catch (InterruptedException e) {
							e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the first line of the file; it returns "" when the file does not exist and null when
	 * the file is empty, and it logs exceptions and returns whatever was read before the failure.
	 */
	public static String ReadStatus(String statusPath) {
		File filestatus = null;
		InputStreamReader readerstatus = null;
		BufferedReader br = null;
		FileInputStream fis = null;
		String info = "";
		try {
			filestatus = new File(statusPath);
			if (!filestatus.exists()) {
				return info;
			}
			fis = new FileInputStream(filestatus);
			readerstatus = new InputStreamReader(fis);
			br = new BufferedReader(readerstatus, 4096);
			info = br.readLine();
			
			Log.i(TAG, "ReadStatus:" +info);
		} catch (Exception ex) {
			Log.i(TAG, "-------ReadStatus----------ex=" + ex.getMessage());
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fis != null) {
					readerstatus.close();
				}
				if (fis != null) {
					br.close();
				}
			} catch (Exception ex) {
			}
		}
		return info;
	}
	
	public int[] inputStatus(){
		String statusPath="sys/devices/platform/soc/soc:msmgpio_ctrl/optoc_status";
		// The A8_8909 model exposes the status file at a different sysfs path.
		if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909))
			 statusPath="/sys/devices/soc.0/msmgpio_ctrl.71/optoc_status";
			 String info=ReadStatus(statusPath);
			if(info!=null&&!info.isEmpty()){
				// Bit 0 becomes the first input and bit 1 the second, so the text "2" gives [0,1];
				// text that is not a number throws NumberFormatException to the caller.
				int ret=Integer.parseInt(info);
				return new int[]{ret&0x01,(ret>>1)&0x01};
			}
		return null;
	}
	
	public boolean output3Off(){
		// Each output call reports success only when the native call returns 0.
		return DeviceAPI.getInstance().A8UhfOutput3Off(config.getDeviceName())==0;
	}
	
	public boolean output3On(){
		return DeviceAPI.getInstance().A8UhfOutput3On(config.getDeviceName())==0;
	}
	
	public boolean output4Off(){
		return DeviceAPI.getInstance().A8UhfOutput4Off(config.getDeviceName())==0;
	}
	
	public boolean output4On(){
		return DeviceAPI.getInstance().A8UhfOutput4On(config.getDeviceName())==0;
	}
	
	
}
