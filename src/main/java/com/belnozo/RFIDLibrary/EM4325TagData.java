package com.belnozo.RFIDLibrary;

/**
 * Sensor data of an EM4325 tag as EM4325_GetSensorData reads it.
 */
public class EM4325TagData
{
	private byte[] SensorData;
	private byte[] UTC;
	private byte[] UID;

	public EM4325TagData()
	{
	}

	/**
	 * Setters keep the array given, and getters return that same array, so a later change to it
	 * shows through.
	 */
	protected void SetSensordata(byte[] data)
	{
		SensorData = data;
	}

	protected void SetUTC(byte[] utc)
	{
		UTC = utc;
	}

	protected void SetUID(byte[] uid)
	{
		UID = uid;
	}

	public byte[] GetSensorData()
	{
		return SensorData;
	}

	public byte[] GetUTC()
	{
		return UTC;
	}

	/** Null when the UID was not asked for. */
	public byte[] GetUID()
	{
		return UID;
	}
}
