package com.belnozo.RFIDLibrary;

/**
 * A DLRFIDTrigger object is obtained from CreateTrigger and names a timer (or I/O) trigger of the
 * reader, to be linked to sources and channels
 * 
 * @deprecated this class will be removed in the future API release 
 */
@Deprecated
public final class DLRFIDTrigger 
{
	private String 	Nome;							// Trigger name
	private int		Time;							// Timer value in ms
	private int		IOValue;						// I/O value that fires the trigger, -1 for a timer
	private boolean	ValidTrigger;					// Trigger object availability
	private DLRFIDReader MainReader;				// DLRFIDReader instance which created the DLRFIDTrigger instance

	protected DLRFIDTrigger(DLRFIDReader PReader, String Nome, int Time) 
	{
		this(PReader, Nome, Time, -1);
	}

	protected DLRFIDTrigger(DLRFIDReader PReader, String Nome, int Time, int IOValue) 
	{
		this.Nome = Nome;
		this.Time = Time;
		this.IOValue = IOValue;
		MainReader = PReader;
		// Valid from construction until Deallocate; nothing in this class sets it back to true.
		ValidTrigger = true;
	}

	/**
	 * This method allows to get the trigger name
	 *
	 * @return The trigger name
	 */
	public String GetName() throws DLRFIDException 
	{
		if (ValidTrigger==false)
			throw new DLRFIDException("Invalid Object");
		
		return Nome;
	}

	/*
	 *     Marks this trigger object as no longer valid; GetName then throws an "Invalid Object"
	 *     exception.
	 */
	protected void Deallocate() 
	{
		// Only the flag changes; the name, time, I/O value and reader reference are kept. Only
		// GetName checks the flag.
		this.ValidTrigger = false;
	}
}
