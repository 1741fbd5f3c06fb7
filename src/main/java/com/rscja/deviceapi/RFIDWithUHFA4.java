/*
 * Drives a UHF RFID reader over a UART. It extends the base UART reader with antenna selection,
 * per-antenna LEDs, digital outputs, an input-status read and a buzzer/LED success pulse. init
 * opens the device, sets the antenna LEDs to match what getANT reports, and powers on. setANT
 * writes a 16-bit antenna mask to the native layer, then copies it onto the LEDs. successNotify
 * passes a pulse request to a background thread that is started on first use; that thread reads
 * notifyTime, interval and isRun from this instance. free stops the thread and switches all
 * indicators off before the base class releases the device.
 */
package com.rscja.deviceapi;

import android.util.Log;

import com.rscja.deviceapi.exception.ConfigurationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class RFIDWithUHFA4 extends RFIDWithUHFUART
{
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static RFIDWithUHFA4 single = null;
    private static String TAG = "DeviceAPI_RFIDWithUHFA8";
    private NotifyThread notifyThread = null;
    /**
     * Loop flag for NotifyThread: blink sets it before starting the thread, and cancel clears it.
     */
    private boolean isRun = false;
    private final int ON = 1;
    private final int OFF = 0;
    /**
     * Selectors passed to UHFLedOnOff in the same argument slot where antLedSwitch passes antenna
     * numbers 1 to 8.
     */
    private final int LED_SCAN = 101;
    private final int BUZZER = 102;
    private final int SNIFF = 103;
    /**
     * Pulse on-time and minimum gap between pulses, both in milliseconds; blink sets both to at
     * least 20.
     */
    private int notifyTime = 50;
    private int interval = 50;

    protected RFIDWithUHFA4() throws ConfigurationException
    {
        super();
    }

    /**
     * The method is static synchronized, so it already holds the class lock. If the constructor
     * throws ConfigurationException, single stays null and the next call tries again.
     */
    public static synchronized RFIDWithUHFA4 getInstance() throws ConfigurationException {
        if(single == null)
        {
            synchronized(RFIDWithUHFA4.class)
            {
                if(single == null)
                {
                    single = new RFIDWithUHFA4();
                }
            }
        }
        return single;
    }

    private void initLed()
    {
        // If getANT returns null, the sniff LED is still lit but the antenna LEDs are left as they
        // were.
        sniffLed(true);
        int[] ant = getANT();
        if(ant != null)
        {
            for(int i=0; i<ant.length; i++)
            {
                // Antenna index i controls LED i+1, because antLedSwitch numbers antennas from 1.
                if(ant[i] == 1)
                {
                    antLedSwitch(i+1, true);
                }
                else
                {
                    antLedSwitch(i+1, false);
                }
            }
        }
    }

    @Override
    public synchronized boolean init()
    {
        int retUHF = getDeviceAPI().UHFInit(config.getDeviceName());
        // The UART is opened only after UHFInit returns a non-negative result. A failed open
        // returns false without logging.
        if (retUHF > -1)
        {
            int fd = getDeviceAPI().UHFOpenAndConnect(config.getUart());
            Log.i(TAG, "init() Uart = "+config.getUart());
            if(fd > -1)
            {
                // Runs only after the connection opens, since getANT queries the module.
                initLed();
                setPowerOn(true);
                return true;
            }
        }
        else
        {
            Log.i(TAG, "init() err UHFInit result:"+retUHF);
        }
        return false;
    }

    @Override
    public synchronized boolean free()
    {
        // Must come before super.free, because clearing the LEDs and buzzer still goes through the
        // device.
        freeSuccessNotify();
        return super.free();
    }

    /**
     * Every output method returns true only when the native call returns 0. output1 and output2
     * call A8UhfOutput3 and A8UhfOutput4; output3 and output4 call A4OptoCoupler3 and
     * A4OptoCoupler4.
     */
    public boolean output1On()
    {
        return DeviceAPI.getInstance().A8UhfOutput3On(config.getDeviceName()) == 0;
    }

    public boolean output1Off()
    {
        return DeviceAPI.getInstance().A8UhfOutput3Off(config.getDeviceName()) == 0;
    }

    public boolean output2On()
    {
        return DeviceAPI.getInstance().A8UhfOutput4On(config.getDeviceName()) == 0;
    }

    public boolean output2Off()
    {
        return DeviceAPI.getInstance().A8UhfOutput4Off(config.getDeviceName()) == 0;
    }

    public boolean output3On()
    {
        return DeviceAPI.getInstance().A4OptoCoupler3On(config.getDeviceName()) == 0;
    }

    public boolean output3Off()
    {
        return DeviceAPI.getInstance().A4OptoCoupler3Off(config.getDeviceName()) == 0;
    }

    public boolean output4On()
    {
        return DeviceAPI.getInstance().A4OptoCoupler4On(config.getDeviceName()) == 0;
    }

    public boolean output4Off()
    {
        return DeviceAPI.getInstance().A4OptoCoupler4Off(config.getDeviceName()) == 0;
    }

    /**
     * The WgData0 and WgData1 lines are switched the same way, with 0 meaning success.
     */
    public boolean outputWgData0On()
    {
        return DeviceAPI.getInstance().A4WgData0On(config.getDeviceName()) == 0;
    }

    public boolean outputWgData0Off()
    {
        return DeviceAPI.getInstance().A4WgData0Off(config.getDeviceName()) == 0;
    }

    public boolean outputWgData1On()
    {
        return DeviceAPI.getInstance().A4WgData1On(config.getDeviceName()) == 0;
    }

    public boolean outputWgData1Off()
    {
        return DeviceAPI.getInstance().A4WgData1Off(config.getDeviceName()) == 0;
    }

    /**
     * 输入端口状态
     * 返回值：int[]{输入端口1状态,输入端口2状态,输入端口3状态,输入端口4状态}
     * 状态取值：1 高电平  0 低电平
     * */
    public int[] inputStatus()
    {
        String path = "";
        // A8_8909 reads one sysfs file, and every other model reads the second path.
        if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909))
        {
            path = "/sys/devices/soc.0/msmgpio_ctrl.71/optoc_status";
        }
        else
        {
            path = "sys/devices/platform/soc/soc:msmgpio_ctrl/optoc_status";
        }

        // ReadStatus gives an empty string if the file is missing and null if it is empty; both
        // return null here. A non-numeric line makes Integer.parseInt throw NumberFormatException
        // out of this method.
        String tmp = ReadStatus(path);
        if(tmp != null && tmp.isEmpty() == false)
        {
            int res = Integer.parseInt(tmp);
            // Bits 0 to 3 give inputs 1 to 4. For example, "5" is binary 0101, which gives
            // {1,0,1,0}.
            return new int[]{(res)&0x01, (res>>1)&0x01, (res>>2)&0x01,  (res>>3)&0x01};
        }

        return null;
    }

    /**
     * <br>description: 	功能描述：获取天线口
     *
     * @return
     *         <ul>
     *          <li>ant[0]==1：代表天线口1  ant[0]==0：代表未接天线</li>
     *          <li>ant[1]==1：代表天线口2  ant[1]==0：代表未接天线</li>
     *          <li>ant[2]==1：代表天线口3  ant[2]==0：代表未接天线</li>
     *          <li>ant[3]==1：代表天线口4  ant[3]==0：代表未接天线</li>
     *          <li>ant[4]==1：代表天线口5  ant[4]==0：代表未接天线</li>
     *          <li>ant[5]==1：代表天线口6  ant[5]==0：代表未接天线</li>
     *          <li>ant[6]==1：代表天线口7  ant[6]==0：代表未接天线</li>
     *          <li>ant[7]==1：代表天线口8  ant[7]==0：代表未接天线</li>
     *         </ul>
     */
    public synchronized int[] getANT()
    {
        // ans[0] is a status where '\0' means success; ans[1] and ans[2] are the high and low
        // bytes of the antenna mask.
        char[] ans = DeviceAPI.getInstance().UHFGetANT();
        if(ans[0] == '\0')
        {
            // Only the low 8 bits are mapped. For example, ans[1]=0 and ans[2]=0x05 give ant=5,
            // which gives {1,0,1,0,0,0,0,0}.
            int ant = (((int)ans[1]&0XFF)<<8)|((int)ans[2]&0XFF);
            int[] antArray = new int[8];
            antArray[0] = ant&1;
            antArray[1] = (ant&(2))>0 ? 1 : 0;
            antArray[2] = (ant&(4))>0 ? 1 : 0;
            antArray[3] = (ant&(8))>0 ? 1 : 0;
            antArray[4] = (ant&(16))>0 ? 1 : 0;
            antArray[5] = (ant&(32))>0 ? 1 : 0;
            antArray[6] = (ant&(64))>0 ? 1 : 0;
            antArray[7] = (ant&(128))>0 ? 1 : 0;

            String str = "";
            str += "antArray[0]="+antArray[0];
            str += ",antArray[1]="+antArray[1];
            str += ",antArray[2]="+antArray[2];
            str += ",antArray[3]="+antArray[3];
            str += ",antArray[4]="+antArray[4];
            str += ",antArray[5]="+antArray[5];
            str += ",antArray[6]="+antArray[6];
            str += ",antArray[7]="+antArray[7];
            Log.i(TAG, "getANT() ant="+ant+"  ,"+str);

            return antArray;
        }
        else
        {
            // On failure the status char is logged and null is returned; initLed checks for this.
            Log.i(TAG, "getANT() err:"+ans[0]);
            return null;
        }
    }

    /**
     * <br>description: 功能描述：设置天线口（多天线）
     *
     * @param ants  1--字节数组
     *              <ul>
     *                   <li>ants[0]==1：设置天线口1开启  ants[0]==0：设置天线口1关闭</li>
     *                   <li>ants[1]==1：设置天线口2开启  ants[1]==0：设置天线口2关闭</li>
     *                   <li>ants[2]==1：设置天线口3开启  ants[2]==0：设置天线口3关闭</li>
     *                   <li>ants[3]==1：设置天线口4开启  ants[3]==0：设置天线口4关闭</li>
     *                   <li>ants[4]==1：设置天线口5开启  ants[4]==0：设置天线口5关闭</li>
     *                   <li>ants[5]==1：设置天线口6开启  ants[5]==0：设置天线口6关闭</li>
     *                   <li>ants[6]==1：设置天线口7开启  ants[6]==0：设置天线口7关闭</li>
     *                   <li>ants[7]==1：设置天线口8开启  ants[7]==0：设置天线口8关闭</li>
     *               </ul>
     *
     * @return true：success   false：fail
     */
    public synchronized boolean setANT(int[] ants)
    {
        if(ants == null || ants.length == 0) return false;

        // At most 16 entries are folded into the mask, because only two bytes are sent.
        int len = ants.length>16 ? 16 :ants.length;

        int temp = 0;
        for(int i=0; i<len; i++)
        {
            if(ants[i] == 1)
            {
                // Each branch sets bit i (1<<i), since 2<<(i-1) equals 1<<i for i≥1. For example,
                // ants {1,0,1,1} gives 1|4|8 = 13.
                if(i == 0) temp |= 1;
                else if(i == 1) temp |= 2;
                else temp |= (2<<(i-1));
            }
        }
        Log.i(TAG, "SetANT() temp="+temp);
        char[] characters = new char[2];
        // High byte first, then low byte, matching the layout getANT reads back. temp=13 is sent
        // as {0x00, 0x0D}.
        characters[0] = (char) ( (char) (temp>>8)&0xFF);
        characters[1] = (char) ( temp&0xFF);
        int ret = DeviceAPI.getInstance().UHFSetANT(1, characters);
        if(ret == 0)
        {
            // LEDs change only after the module accepts the mask. Any value other than 1 turns an
            // LED off, and indexes past 8 are dropped by antLedSwitch.
            for(int i=0; i<ants.length; i++)
            {
                int ant = i+1;
                antLedSwitch(ant, ants[i]==1);
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    private void antLedSwitch(int ant, boolean isOn)
    {
        Log.i(TAG, "SetANT() ant="+ant+",isOn="+isOn+"  "+config.getDeviceName());
        // Antenna numbers outside 1 to 8 are ignored without a log beyond the line above.
        if(ant>=1 && ant<=8)
            DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), ant, isOn?1:0);
    }

    private void scanLed(boolean open)
    {
        // On A8_8909 the scan indicator is LED_SCAN, and on A8_8953_90 it is SNIFF. sniffLed uses
        // the opposite mapping, and other models do nothing in either method.
        if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909))
        {
            if(open)
            {
                DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), LED_SCAN, ON);
            }
            else
            {
                DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), LED_SCAN, OFF);
            }
        }
        else if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8953_90))
        {
            if(open)
            {
                DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), SNIFF, ON);
            }
            else
            {
                DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), SNIFF, OFF);
            }
        }
    }

    private void sniffLed(boolean open)
    {
        Log.d(TAG, "--sniffLed--");

        if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8909))
        {
            if(open)
            {
                DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), SNIFF, ON);
            }
            else
            {
                DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), SNIFF, OFF);
            }
        }
        else if(DeviceConfiguration.getModel().equals(DeviceConfiguration.A8_8953_90))
        {
            if(open)
            {
                DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), LED_SCAN, ON);
            }
            else
            {
                DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), LED_SCAN, OFF);
            }
        }
    }

    private void openSuccessNotify()
    {
        Log.d(TAG, "--openSuccessNotify--");

        // A pulse turns the buzzer on first, then the scan indicator; closeSuccessNotify reverses
        // both.
        DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), BUZZER, ON);
        scanLed(true);
    }

    private void closeSuccessNotify()
    {
        Log.d(TAG, "--closeSuccessNotify--");
        DeviceAPI.getInstance().UHFLedOnOff(config.getDeviceName(), BUZZER, OFF);
        scanLed(false);
    }

    /**
     * Returns the first line of the file. The result is an empty string if the file is missing or
     * reading throws before readLine, and null if the file is empty. Exceptions are logged, never
     * thrown.
     */
    public static String ReadStatus(String status_file) {
        FileInputStream isFile = null;
        InputStreamReader isReader = null;
        BufferedReader isBR = null;

        String chipID = "";
        try
        {
            File isFilef = new File(status_file);
            if (isFilef.exists())
            {
                isFile = new FileInputStream(isFilef);
                isReader = new InputStreamReader(isFile);
                isBR = new BufferedReader(isReader, 4096);
                chipID = isBR.readLine();
                Log.i(TAG, "ReadStatus:"+chipID);
            }
        }
        catch (Exception ex)
        {
            Log.i(TAG, "-------ReadStatus----------ex=" + ex.getMessage());
        }

        // Errors while closing are swallowed, so they never replace the value already read.
        try
        {
            if (isFile != null)
            {
                isFile.close();
            }
            if (isFile != null)
            {
                isReader.close();
            }
            if (isFile != null)
            {
                isBR.close();
            }
        }
        catch (Exception e) {
        }
        return chipID;
    }

    private void blink(int time, int offTime)
    {
        // Both times are clamped to 20 ms or more. For example, blink(100, 5) gives a 100 ms pulse
        // and a 20 ms gap.
        offTime = offTime<20 ? 20 : offTime;
        time = time<20 ? 20 : time;

        notifyTime = time;
        interval = offTime;
        Log.d(TAG, "blink  notifyTime="+time+"  interval="+offTime);

        // The thread is created once and then reused. freeSuccessNotify clears the field, so the
        // next blink starts a new thread.
        if(notifyThread == null)
        {
            Log.d(TAG, "--notifyThread.start()----");
            isRun = true;
            notifyThread = new NotifyThread();
            notifyThread.start();
        }
        // Only a boolean is set, so several requests made before the thread acts become one pulse.
        notifyThread.requestNotify();
    }

    public void successNotify()
    {
        blink(100, 20);
    }

    private void freeSuccessNotify()
    {
        if(notifyThread != null)
        {
            // cancel wakes the thread but does not join it, so a pulse already sleeping still runs
            // its close step.
            notifyThread.cancel();
            notifyThread = null;
        }
        sniffLed(false);
        closeSuccessNotify();

        // All eight antenna LEDs are switched off, whatever setANT left on.
        for(int i=1; i<=8; i++)
        {
            antLedSwitch(i, false);
        }
    }

    private class NotifyThread extends Thread
    {
        /**
         * Starting at 0 lets the first request fire at once, since the current time minus 0
         * exceeds any interval.
         */
        private long lastNotifyTime = 0;
        /**
         * Used only for the timed wait and cancel's wake-up. requestNotify does not notify, so a
         * request is seen at the next 10 ms poll.
         */
        private Object lock = new Object();
        private boolean notifyPending = false;

        public void requestNotify()
        {
            notifyPending = true;
        }

        public void cancel()
        {
            notifyPending = false;
            isRun = false;
            synchronized (lock)
            {
                lock.notifyAll();
            }
        }

        @Override
        public void run()
        {
            while(isRun)
            {
                try {
                    // Fires only when at least interval ms have passed since the last pulse ended.
                    // For example, with interval 20 and a pulse ending at t=1000, a request at
                    // t=1005 waits until a poll at t≥1020.
                    if(notifyPending && (System.currentTimeMillis()-lastNotifyTime) >=interval)
                    {
                        openSuccessNotify();
                        Thread.sleep(notifyTime);
                        closeSuccessNotify();
                        // The gap is measured from the end of the pulse. Clearing the flag
                        // afterwards also drops any request that arrived during the sleep.
                        lastNotifyTime = System.currentTimeMillis();
                        notifyPending = false;
                    }
                    synchronized (lock)
                    {
                        // Polls every 10 ms; cancel's notifyAll cuts the wait short so isRun is
                        // checked again.
                        lock.wait(10);
                    }
                }catch (InterruptedException e)
                {
                    // An interrupt is only printed; the loop keeps running until isRun is false.
                    e.printStackTrace();
                }
            }
        }
    }
}
