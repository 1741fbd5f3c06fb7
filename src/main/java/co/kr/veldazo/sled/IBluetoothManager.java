package co.kr.veldazo.sled;

import android.bluetooth.BluetoothDevice;
import java.util.Set;

/**
 * The Bluetooth link to the sled: adapter, pairing and connection.
 */
public abstract interface IBluetoothManager
{
  public abstract boolean BT_Enable();

  public abstract boolean BT_Disable();

  public abstract boolean BT_IsEnabled();

  public abstract Set<BluetoothDevice> BT_GetPairedDevices();

  public abstract boolean BT_StartScan();

  public abstract boolean BT_StopScan();

  public abstract int BT_Connect(String macAddr);

  public abstract int BT_Disconnect();

  public abstract int BT_GetConnectState();

  public abstract boolean BT_UnpairDevice(String address);

  public abstract boolean BT_UnpairAllDevices();

  public abstract String BT_GetConnectedDeviceName();

  public abstract String BT_GetConnectedDeviceAddr();
}
