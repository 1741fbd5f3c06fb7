package com.belnozo.RFIDLibrary;

/**
 * A DLRFIDChannel object can be created to obtain a Channel reference that can be used as a parameter for 
 * the Set method of the reader functions
 * 
 * @deprecated this class will be removed in the future API release 
 */
@Deprecated
public final class DLRFIDChannel 
{
	/**
	 * The channel name is the key every reader call uses; the objects passed in are reduced to
	 * their names.
	 */
	private String 	Nome;							// Virtual channel name
	private String 	Host;							// IP address of the remote PC
	private int		Port;							// Port number of the remote PC
	private DLRFIDChannelReservedType 	CType; 		// Reserved channel type
	private int		MaxSize;						// Max size of the virtual channel
	private boolean	ValidChannel;					// Channel object availability
	private DLRFIDReader MainReader;				// DLRFIDReader instance which created the DLRFIDChannel instance
	/**
	 * This is the class constructor. The passed parameters refer to a virtual channel
	 *
	 * @param PReader Reader that owns the channel
	 * 
	 * @param Nome Name of the virtual channel that will be created.
	 * 
	 * @param Host Remote Host's ip address to which all the channel data are redirected
	 * 
	 * @param Port Remote Host's port number of the remote PC to which the data are redirected by the channel
	 */
	protected DLRFIDChannel(DLRFIDReader PReader, String Nome, String Host, int Port) 
	{
		// A standard channel starts with no tag limit; MaxSize is only set by the reserved-type
		// constructor.
		this.Nome = Nome;
		this.Host = Host;
		this.Port = Port;
		this.CType = DLRFIDChannelReservedType.StandardChannel;
		MaxSize = 0;
		MainReader = PReader;
		ValidChannel = true;
	}
	/**
	 * This is the class constructor for a channel of a reserved type; it has no remote host
	 * 
	 * @param PReader Reader that owns the channel
	 * 
	 * @param Nome Name of the virtual channel that will be created.
	 * 
	 * @param ChannelLogicalSource Type of reserved virtual channel to be created. It can be:
	 * <p> - RememberLastTag: This virtual channel type remembers the latest received tags.
	 * <p> - StandardChannel:  This virtual channel type is a normal virtual channel
	 * 
	 * @param MaxSize Maximum number of tags to be memorized by reserved virtual channels
	 */
	protected DLRFIDChannel(DLRFIDReader PReader, String Nome, DLRFIDChannelReservedType ChannelLogicalSource, int MaxSize) 
	{
		this.Nome = Nome;
		// Reserved channels have no remote host, so host is empty and port is zero.
		this.Host = "";
		this.Port = 0;
		this.CType = ChannelLogicalSource;
		this.MaxSize = MaxSize;
		MainReader = PReader;
		ValidChannel = true;
	}
	/**
 	 * This method adds a trigger to the channel
	 * 
	 * @param PTrigger Reference to an existing trigger (previously created)
	 */
	public void AddTrigger(DLRFIDTrigger PTrigger) throws DLRFIDException 
	{
		// Throws once Deallocate has run, so a released channel cannot reach the reader.
		if (ValidChannel==false)
			throw new DLRFIDException("Invalid Object");

		try
		{
			MainReader.AddNotifyTrigger(this.Nome, PTrigger.GetName());
		}
		catch (DLRFIDException e)
		{
			// Rewrapping with toString keeps the text after the first "@" of that string as the
			// new error, not the original error text.
			throw new DLRFIDException(e.toString());
		}

	}
	/**
	 * This method removes a trigger from the channel. The trigger must have been previously linked to the channel
	 * 
	 * @param PTrigger Reference to an existing trigger (previously created)
	 */
	public void RemoveTrigger(DLRFIDTrigger PTrigger) throws DLRFIDException 
	{
		if (ValidChannel==false)
			throw new DLRFIDException("Invalid Object");

		try
		{
			MainReader.RemoveNotifyTrigger(this.Nome, PTrigger.GetName());
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}

	}
	/**
	 * This method allows to add a new source to the channel.
	 * 
	 * @param PLogicalSource Reference to an existing source (previously created)
	 */
	public void AddSource(DLRFIDLogicalSource PLogicalSource) throws DLRFIDException 
	{
		if (ValidChannel==false)
			throw new DLRFIDException("Invalid Object");

		try
		{
			MainReader.AddSourceToChannel(this.Nome, PLogicalSource.GetName());
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}

	}
	/**
	 * This method allows to remove a source from a channel.
	 * 
	 * @param PLogicalSource Reference to an existing source (previously created)
	 */
	public void RemoveSource(DLRFIDLogicalSource PLogicalSource) throws DLRFIDException 
	{
		if (ValidChannel==false)
			throw new DLRFIDException("Invalid Object");

		try
		{
			MainReader.RemoveSourceFromChannel(this.Nome, PLogicalSource.GetName());
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}

	}
	/**
	 * This method checks if a source is currently linked to the channel or not.
	 *
	 * @param PLogicalSource Reference to an existing source (previously created)
	 * 
	 * @return True if the source has been added to the channel, False otherwise
	 */
	public boolean IsSourcePresent(DLRFIDLogicalSource PLogicalSource) throws DLRFIDException 
	{
		// The reader answers with a code; only 1 means linked, any other value reads as not
		// linked.
		short RetCode;
		
		if (ValidChannel==false)
			throw new DLRFIDException("Invalid Object");
		
		try
		{
			RetCode = MainReader.CheckSourceInChannel(this.Nome, PLogicalSource.GetName());
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}

		if (RetCode==1)
			return true;
		
		return false;
	}
	/**
	 * This method checks if a trigger is currently linked to the channel or not
	 *
	 * @param PTrigger Reference to an existing trigger (previously created)
	 * @return True if the trigger has been added to the channel, False otherwise 
	 */
	public boolean IsTriggerPresent(DLRFIDTrigger PTrigger) throws DLRFIDException 
	{
		short RetCode;
		
		if (ValidChannel==false)
			throw new DLRFIDException("Invalid Object");
		
		try
		{
			RetCode = MainReader.CheckTriggerInChannel(this.Nome, PTrigger.GetName());
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}

		if (RetCode==1)
			return true;
		
		return false;
	}
	/**
	 * This method allows to get the channel name
	 *
	 * @return The channel name
	 */
	public String GetName() throws DLRFIDException 
	{
		if (ValidChannel==false)
			throw new DLRFIDException("Invalid Object");
		
		return Nome;
	}
	/**
	 * This method allows to get the channel type
	 *
	 * @return The channel type
	 */
	public DLRFIDChannelReservedType GetChannelType() throws DLRFIDException 
	{
		if (ValidChannel==false)
			throw new DLRFIDException("Invalid Object");
		
		return CType;
	}
	/*
	 *     Marks this channel object as no longer valid; the checked methods
	 *     then throw an "Invalid Object" exception.
	 */
	protected void Deallocate() 
	{
		// Only this flag changes; name, type and reader stay set but every checked method refuses
		// access.
		this.ValidChannel = false;
	}
	/**
 	* This method allows inquiring the channel status
 	*
 	*  @return  
 	*   <li> True, the Channel is correctly working
 	*   <li> False, the Channel is deactivated or inactive
 	*/
	public boolean GetChannelStatus() throws DLRFIDException
	{
		// This method skips the ValidChannel check, so it still asks the reader after Deallocate.
		short RetCode;
		
		try
		{
			RetCode = MainReader.GetChannelStatus(this.Nome);
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}

		// Any code other than 1 is reported as inactive.
		if (RetCode==1)
			return true;
		else
			return false;
	}


	
	
	
	

}
