package com.belnozo.RFIDLibrary;

/**
 * A sensor value of an IDS SL900A tag as SL900A_GetSensorValue decodes it.
 */
public class IDSTagData
{
	private boolean ADError;
	private int RangeLimit;
	private int SensorValue;

	public IDSTagData()
	{
	}

	/**
	 * Only package code fills these; until then a new instance holds false and zeros.
	 */
	protected void setADError(boolean error)
	{
		ADError = error;
	}

	protected void setRangeLimit(int limit)
	{
		RangeLimit = limit;
	}

	protected void setSensorValue(int value)
	{
		SensorValue = value;
	}

	public boolean getADError()
	{
		return ADError;
	}

	public int getRangeLimit()
	{
		return RangeLimit;
	}

	public int getSensorValue()
	{
		return SensorValue;
	}
}
