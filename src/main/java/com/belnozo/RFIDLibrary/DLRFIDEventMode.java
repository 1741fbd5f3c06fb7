package com.belnozo.RFIDLibrary;

/**
 * Event notification modes<br>
 */
@Deprecated
public final class DLRFIDEventMode 
{

	
	/*
	 * The application is notified about the tags at each read cycle.
	 */
	public static final DLRFIDEventMode READCYCLE_MODE = new DLRFIDEventMode();
	/*
	 * The application is notified at specified intervals (notification rate)
	 * with the tags read up to that time.
	 */
	public static final DLRFIDEventMode TIME_MODE = new DLRFIDEventMode();
	/*
	 * No event is automatically generated.
	 */
	public static final DLRFIDEventMode NOEVENT_MODE = new DLRFIDEventMode();

	/**
	 * Private, so the three modes are the only instances.
	 */
	private DLRFIDEventMode()
	{
	}

}
