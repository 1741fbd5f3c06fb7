/*
 * Wraps DeviceAPI native calls to power, initialize, free and talk to hardware modules chosen by
 * an integer code, and adds broadcast-based power control for module 3. The init and powerOn(int)
 * overloads pick a DeviceConfiguration for the code and store it in the shared config field. The
 * free and powerOff(int) methods reuse that stored config, so one of init or powerOn(int) must run
 * first or they return false. Send, receive and serial calls go straight to DeviceAPI without
 * consulting config. The context-based power methods broadcast an intent to one package and read
 * back a state string from system settings or a system property.
 */
package com.rscja.deviceapi;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.rscja.deviceapi.exception.ConfigurationException;

import java.lang.reflect.Method;

public class Module {
	private final static String TAG = "DeviceAPI_Module";
	private final static String UHF_POWER_ON_ACTION = "com.rscja.action.UHF_POWER_ON";
	private final static String UHF_POWER_OFF_ACTION = "com.rscja.action.UHF_POWER_OFF";
	private final static String UHF_CUSTOMIZED_PACKAGENAME = "com.rscja.p80.customized";
	private final static String UHF_POWER_STATE_ACTION = "persist.sys.com.rscja.p80.customized.uhf_power_status";
	/**
	 * Settings.System key for the power state; only the value "1" counts as powered on.
	 */
	private final static String UHF_POWER_STATE = "com.rscja.uhf_power_status";
	/**
	 * Set by init and powerOn(int), read by free and powerOff(int). When a builder throws, the
	 * catch only prints and the field keeps its previous value.
	 */
	private DeviceConfiguration config = null;
	private static Module single=null;
	private Module(){}
	/**
	 * 返回单例模式的实例
	 * **/
	public static Module getInstance() throws ConfigurationException {
		// Both null checks run while holding the Module.class monitor, so only one instance is
		// ever created.
		synchronized (Module.class) {
			if (single == null) {  
			     synchronized (Module.class) {  
			       if (single == null) {  
			         single = new Module();  
			       }
			     }  
			  }
			  return single;
		}
	}
	/**
	 * A subclass override can redirect calls made through here; send, receive, sendAndReceive,
	 * receiveEx and openSerail call DeviceAPI.getInstance directly instead.
	 */
	protected DeviceAPI getDeviceAPI()
	{
		return DeviceAPI.getInstance();
	}
	/**
	 * 模块初始化
	 * @param module {@link Module_Type}，UHF:rfid模块，Barcode：一维模块，USB：指纹串口模块，UART：是扩展串口
	 * @return 成功/失败
	 */
	public synchronized boolean init(int module) {
		// Codes 1 to 4 pick a builder, and code 10 delegates to the two-argument overload at
		// 115200 baud. Any other code returns false without touching config.
		switch (module) {
		case 2:// rfid
			try {
				config = DeviceConfiguration.builderRFIDConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 1:// 一维条码
			try {
				config = DeviceConfiguration.builder1DConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 4:// 指纹
			try {
				config = DeviceConfiguration.builderFingerprintConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 3:// 超高频
			try {
				config = DeviceConfiguration.builderUHFConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 10:// 串口扩展
			return init(10, 115200);
		default:
			return false;
		}
		
		if(config!=null){
			// Uses the configuration's own baud rate; a native result of 0 or more is success,
			// e.g. 0 gives true and -1 gives false.
			int ret=getDeviceAPI().ModuleInit(config.getDeviceName(),config.getUart(),config.getBaudrate(), module);
			if(ret>-1){
				return true;
			}
		}
		return false;
	}
	/**
	 * 释放模块资源
	 * @return 成功/失败
	 */
	public synchronized boolean free(){
		// Frees the device named by the last stored configuration, whichever module it was built
		// for.
		if(config!=null){
			int ret=getDeviceAPI().ModuleFree(config.getDeviceName());
			// Any result except exactly -1 counts as success, so -2 would return true.
			if(ret!=-1){
				return true;
			}
		}
		return false;
	}
	/**
	 * 模块上电
	 * @param module {@link Module_Type}，UHF:rfid模块，Barcode：一维模块，USB：指纹串口模块，UART：是扩展串口
	 * @return 成功/失败
	 */
	public boolean powerOn(int module) {
		// There is no case 10 here, so the extension serial code returns false.
		switch (module) {
		case 2:// rfid
			try {
				config = DeviceConfiguration.builderRFIDConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 1:// 一维条码
			try {
				config = DeviceConfiguration.builder1DConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 4:// 指纹
			try {
				config = DeviceConfiguration.builderFingerprintConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 3:// 超高频
			try {
				config = DeviceConfiguration.builderUHFConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		default:
			return false;
		}

		// Stays -1 when config is null, which makes the method return false.
		int ret = -1;
		if (config != null) {
			Log.i(TAG, "config.getDeviceName()="+config.getDeviceName()+"  module="+module);
			ret = getDeviceAPI().ModulePowerOn(config.getDeviceName(), module);
		}
		if (ret != -1) {
			return true;
		}
		return false;
	}
	/**
	 * 模块下电
	 * @param module {@link Module_Type}，UHF:rfid模块，Barcode：一维模块，USB：指纹串口模块，UART：是扩展串口
	 * @return 成功/失败
	 */
	public boolean powerOff(int module) {
		// Only the device name comes from the stored config; the module argument is just forwarded
		// to the native call.
		if (config != null) {
			int ret = getDeviceAPI().ModulePowerOff(config.getDeviceName(), module);
			if (ret != -1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 模块初始化(串口初始化)
	 * @param module 模块类型
	 * @param baudrate 波特率
	 * @return 成功/失败
	 */
	public synchronized boolean init(int module, int baudrate) {
		// Selection matches the one-argument init, except code 10 builds the extended-UART
		// configuration here instead of recursing.
		switch (module) {
		case 2:// rfid
			try {
				config = DeviceConfiguration.builderRFIDConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 1:// 一维条码
			try {
				config = DeviceConfiguration.builder1DConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 4:// 指纹
			try {
				config = DeviceConfiguration.builderFingerprintConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 3:// 超高频
			try {
				config = DeviceConfiguration.builderUHFConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 10:// 串口扩展
			try {
				config = DeviceConfiguration.builderA8ExtendedUartConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		default:
			return false;
		}
		
		if(config!=null){
			// The caller's baud rate replaces the configuration's value, while the UART path still
			// comes from config.
			int ret=getDeviceAPI().ModuleInit(config.getDeviceName(),config.getUart(), baudrate, module);
			if(ret>-1){
				return true;
			}
		}
		return false;
	}

	/**
	 * 模块初始化
	 * @param module 模块类型
	 * @param baudrate 波特率
	 * @param databits 数据位
	 * @param stopbits 停止位
	 * @param check 奇偶校验
	 * @return 成功/失败
	 */
	public synchronized boolean init(int module, int baudrate, int databits, int stopbits, int check) {
		switch (module) {
		case 2:// rfid
			try {
				config = DeviceConfiguration.builderRFIDConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 1:// 一维条码
			try {
				config = DeviceConfiguration.builder1DConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 4:// 指纹
			try {
				config = DeviceConfiguration.builderFingerprintConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 3:// 超高频
			try {
				config = DeviceConfiguration.builderUHFConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		case 10:// 串口扩展
			try {
				config = DeviceConfiguration.builderA8ExtendedUartConfiguration();
			} catch (ConfigurationException e2) {
				e2.printStackTrace();
			}
			break;
		default:
			return false;
		}

		if (config != null) {
			Log.i(TAG, "DeviceName="+config.getDeviceName()+"   Uart= "+config.getUart()+"   getBaudrate= "+baudrate +"   module="+module+
					"   databits="+ databits+ "   stopbits="+ stopbits + "   check="+ check);
			// Data bits, stop bits and parity are forwarded without the range checks that
			// openSerail applies.
			int ret = getDeviceAPI().ModuleInitEX(config.getDeviceName(), config.getUart(), baudrate, module, databits, stopbits,
					check);
			if (ret > -1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 扩展串口发送
	 * @param data 二进制数据
	 * @return 成功/失败
	 */
	public synchronized boolean send(byte[] data) {
		// Null or empty data is rejected before any native call.
		if(data==null || data.length==0){
			return false;
		}
		int ret= DeviceAPI.getInstance().ModuleSend(data, data.length);
		// Only a native result of exactly 0 is success; any other value is logged and gives false.
		if (ret == 0) {
			return true;
		}else{
			Log.e(TAG, "send() err:"+ret);
		}
		return false;
	}
	/**
	 * 扩展串口接收
	 * @return 二进制数据, null:失败
	 */
	public byte[] receive() {
		// Returns the native result as is, with null meaning failure per the doc comment; not
		// synchronized, unlike send.
		byte[] recData = DeviceAPI.getInstance().ModuleReceive();
		return recData;
	}
	/**
	 * 用于和扩展串口发送命令、接收应答
	 * @param sendData 需要发送的命令， 二进制数据
	 * @param recData 应答数据， 二进制数据
	 * @return 接收应答数据的长度，负数：失败
	 */
	public synchronized int sendAndReceive(byte[] sendData,byte[] recData) {
		// Any null or empty buffer returns -1 without calling native code.
		if(sendData==null || sendData.length==0 || recData==null || recData.length==0){
			return -1;
		}
		// recData.length is passed as the reply capacity, and the native return value is passed
		// through unchanged.
		int ret=DeviceAPI.getInstance().ModuleSendAndReceive(sendData, sendData.length, recData, recData.length);
		Log.d(TAG, "sendAndReceive result:"+ret);
		return ret;
	}
	public byte[] receiveEx() {
		byte[] recData = DeviceAPI.getInstance().ModuleReceiveEx();
		return recData;
	}
	public synchronized boolean closeSerail(){
		// The native result is not inspected, so this always returns true.
		getDeviceAPI().SerailClose("device");
		return true;
	}
	
	public synchronized boolean openSerail(String uart,int baudrate,int databits,int stop,int bits){
		// Data bits must be 7 or 8, stop bits 1 or 2, and the last argument 0, 1 or 2; anything
		// else throws IllegalArgumentException before the port is opened.
		if (databits != 7 && databits != 8) {
			throw new IllegalArgumentException();
		}
		if(stop!=1&&stop!=2){
			throw new IllegalArgumentException();
		}
		if(bits!=0 && bits!=1 && bits!=2){
			throw new IllegalArgumentException();
		}
		return DeviceAPI.getInstance().OpenSerail(uart, baudrate, databits, stop, bits)==0;
	}
	/**
	 * otg gpio控制
	 * @param gpio gpio管脚
	 * @param high 状态
	 */
	public void ioctl_gpio(int gpio, boolean high) {
		// Sends the device model along with the pin and maps the flag to 1 for high, 0 for low.
		getDeviceAPI().ioctl_gpio(DeviceConfiguration.getModel(), gpio, high ? 1 : 0);
	}
	/**
	 * 模块上电
	 * @param context 上下文
	 * @param module {@link Module_Type}，UHF:rfid模块，Fingerprint:指纹模块
	 * @return 成功/失败
	 */
	public boolean powerOn(Context context, int module) {
		// Only module 3 with a non-null context is handled; everything else returns false at once.
		if (context != null && module == 3) {
			Intent intent = new Intent(UHF_POWER_ON_ACTION);
            // Setting a package makes the broadcast reach only that package's receivers.
            intent.setPackage(UHF_CUSTOMIZED_PACKAGENAME);
			context.sendBroadcast(intent);
			try {
				// Gives the receiver one second to act before reading the state back; an interrupt
				// is printed and the read happens early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			String state = readLUhfPowerState(context);
			// Null, empty or any value other than "1" gives false.
			if ("1".equals(state)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 模块下电
	 * @param context 上下文
	 * @param module {@link Module_Type}，UHF:rfid模块，Fingerprint:指纹模块
	 * @return 成功/失败
	 */
	public boolean powerOff(Context context, int module) {
		if (context != null && module == 3) {
			Intent intent = new Intent(UHF_POWER_OFF_ACTION);
            intent.setPackage(UHF_CUSTOMIZED_PACKAGENAME);
			context.sendBroadcast(intent);
			try {
				// Waits 100 ms and reports success without reading the power state back.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Checks the settings value first and falls back to the system property only when that value
	 * is null or empty.
	 */
	private String readLUhfPowerState(Context context) {
		String state = Settings.System.getString(context.getContentResolver(), UHF_POWER_STATE);
		Log.i(TAG, "readLUhfPowerState ====> "+state);
		if(state == null || state.isEmpty()){
			state = null;
			try {
				// android.os.SystemProperties is not in the public SDK, so its static get(String)
				// is found and invoked by reflection with a null receiver.
				Class<?> cls = Class.forName("android.os.SystemProperties");
				Method method = null;
				if (cls != null) {
					method = cls.getDeclaredMethod("get", new Class<?>[] { String.class });
				}
				if (method != null) {
					state = (String) method.invoke(null, new Object[] { UHF_POWER_STATE_ACTION });
				}
			} catch (Exception e) {
				Log.i(TAG, "readLUhfPowerState===>  Exception=" + e.toString());
			}
			
			Log.i(TAG, "readLUhfPowerState===>  state=" + state);
		}
		return state;
	}
}
