/*
 * Gives callers a per-source handle onto a DLRFIDReader. Nearly every method forwards to a reader
 * method of the same or a similar name, passing this source's Name first so the reader knows which
 * logical source the operation targets. Each forward catches DLRFIDException and throws a new one
 * built from the caught exception's toString() text, so only that text carries over. Source
 * settings go through SetSourceConfiguration and GetSourceConfiguration under fixed integer
 * indices, and a few getters map the stored int back to DLRFIDLogicalSourceConstants. A few
 * methods decode byte replies into HitachiSysInfo or IDSTagData, and registered
 * DLRFIDEventListeners are called through fireDLRFIDEvent.
 */
package com.belnozo.RFIDLibrary;

import event.EventListenerList;

/**
 * The class is final and its constructor is protected, so only code in this package can create
 * instances. Each instance is bound to one reader and one source name for its whole life, because
 * nothing after the constructor assigns those fields.
 */
public final class DLRFIDLogicalSource {	
	/**
	 * Each constant holds a distinct single bit, so several flags can be combined with | without
	 * overlap, e.g. RSSI | TID_READING gives 0x11. No constant takes 0x80, so PC sits at bit 8
	 * rather than bit 7.
	 */
	public enum InventoryFlag {
		RSSI(0x00000001),
		FRAMED(0x00000002),
		CONTINUOS(0x00000004),
		COMPACT(0x00000008),
		TID_READING(0x00000010),
		EVENT_TRIGGER(0x00000020),
		XPC(0x00000040),
		PC(0x00000100);

		/**
		 * Set once by the enum constructor and only read back through getValue.
		 */
		private int lValue;
		InventoryFlag(int value){
			lValue = value;
		}
		public int getValue(){
			return lValue;
		}
	}
	
	
	/**
	 * Holds the listeners registered on this source only; each instance creates its own list, so
	 * adding a listener to one source does not make it hear events fired by another.
	 */
	private EventListenerList listenerList = new EventListenerList();
	/**
	 * Sent as the first argument of almost every reader call; the reader uses it to pick which
	 * logical source an operation applies to.
	 */
	private String Name;
	/**
	 * The constructor stores this without a null check; a null reader shows up as a
	 * NullPointerException on the first forwarded call, and the DLRFIDException handlers do not
	 * catch that.
	 */
	private DLRFIDReader MainReader;
	
	/**
	 * Both arguments are stored as given, with no validation and no call to the reader.
	 */
	protected DLRFIDLogicalSource(DLRFIDReader mR, String name){
		Name=name;
		MainReader=mR;
	}
	/**
	 * The address string is forwarded unchanged. As in every forward below, only DLRFIDException
	 * is caught and rewrapped; runtime exceptions from the reader pass through untouched.
	 */
	public void AddReadPoint(String address) throws DLRFIDException{
		try{
			MainReader.AddReadPoint(Name, address);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	public void RemoveReadPoint(String address) throws DLRFIDException{
		try{
			MainReader.RemoveReadPoint(Name, address);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	/**
	 * Reads a short status from the reader and turns it into a boolean: only 1 means present, so
	 * 0, 2 or -1 all return false.
	 */
	public boolean isReadPointPresent(String address) throws DLRFIDException{
		try{
			 short ReS=MainReader.GetReadPointInSource(Name, address);
			 if(ReS==1){
				 return true;
			 }
			 else{
				 return false;
			 }
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	// Source configuration index 0: read cycle
	public void SetReadCycle(int cycleLen) throws DLRFIDException{
		try{
			// cycleLen is not range-checked here, unlike SetQ_EPC_C1G2, so any int reaches the
			// reader.
			MainReader.SetSourceConfiguration(Name, 0,cycleLen);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	/**
	 * Reads back index 0, the same slot SetReadCycle writes, so it returns whatever the reader
	 * currently holds for this source.
	 */
	public int GetReadCycle() throws DLRFIDException{
		try{
			return MainReader.GetSourceConfiguration(Name, 0);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	// Source configuration index 1: observed threshold
	@Deprecated
	public void SetObservedThreshold(int obstimes) throws DLRFIDException{
		try{
			// Writes index 1 with no local check; GetObservedThreshold reads the same index back.
			MainReader.SetSourceConfiguration(Name, 1,obstimes);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	@Deprecated
	public int GetObservedThreshold() throws DLRFIDException{
		try{
			return MainReader.GetSourceConfiguration(Name, 1);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	// Source configuration index 2: lost threshold
	@Deprecated
	public void SetLostThreshold(int losttimes) throws DLRFIDException{
		try{
			// Writes index 2 with no local check; GetLostThreshold reads the same index back.
			MainReader.SetSourceConfiguration(Name, 2,losttimes);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	@Deprecated
	public int GetLostThreshold() throws DLRFIDException{
		try{
			return MainReader.GetSourceConfiguration(Name, 2);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	/**
	 * Returns the name given at construction; there is no setter, so it stays fixed.
	 */
	public String GetName(){
		return Name;
	}
	@Deprecated
	public void AddTrigger(DLRFIDTrigger mTR) throws DLRFIDException{
		try{
			MainReader.AddReadTrigger(Name, mTR.GetName());
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	@Deprecated
	public void RemoveTrigger(DLRFIDTrigger mTR) throws DLRFIDException{
		try{
			MainReader.RemoveReadTrigger(Name, mTR.GetName());
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	@Deprecated
	public DLRFIDTag[] Inventory() throws DLRFIDException{
		try{
			return MainReader.Inventory(Name);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}	
	
	public DLRFIDTag[] InventoryTag() throws DLRFIDException{
		try{
			return MainReader.InventoryTag(Name);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}	
	/**
	 * Passes 0 as tagIdLen, so this gives the same call as the overload below with tagIdLen set to
	 * 0.
	 */
	public DLRFIDTag [] InventoryTag(byte [] Mask,short startAddress,short maxLength) throws DLRFIDException{
		try{
			return MainReader.InventoryTag(Name,
					 Mask,startAddress,maxLength,(short)0);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
    }
    public DLRFIDTag [] InventoryTag(byte [] Mask,short startAddress,short maxLength,short tagIdLen) throws DLRFIDException{
		try{
			return MainReader.InventoryTag(Name,
					 Mask,startAddress,maxLength,tagIdLen);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
    }
	/**
	 * Same as the overload above but also forwards tagType; the shorter form again fills tagIdLen
	 * with 0.
	 */
	public DLRFIDTag [] InventoryTag(short tagType, byte [] Mask,short startAddress,short maxLength) throws DLRFIDException{
		try{
			return MainReader.InventoryTag(Name,tagType,
					 Mask,startAddress,maxLength,(short)0);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
    }
	
    public DLRFIDTag [] InventoryTag(short tagType, byte [] Mask,short startAddress,short maxLength,short tagIdLen) throws DLRFIDException{
		try{
			return MainReader.InventoryTag(Name,tagType,
					 Mask,startAddress,maxLength,tagIdLen);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
    }
	
	/**
	 * Returns the reader's boolean as is. There is no tagType variant and no overload that
	 * defaults tagIdLen.
	 */
	public boolean EventInventoryTag(byte [] Mask,short startAddress,short maxLength,short tagIdLen) throws DLRFIDException{
		try {
			return MainReader.EventInventoryTag(Name, Mask, startAddress, maxLength, tagIdLen);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  	
    }
	
	/**
	 * Returns whatever array the reader gives for this source's buffer; empty or null results are
	 * not turned into errors here.
	 */
	public DLRFIDTag [] GetBufferedData() throws DLRFIDException{
		try{
			return MainReader.GetBufferedData(Name);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}	

	/**
	 * startTransactionId and maxLength go to the reader unchecked, so negative or zero values are
	 * the reader's to handle.
	 */
	public DLRFIDTag [] GetBufferedData(int startTransactionId, int maxLength) throws DLRFIDException{
		try{
			return MainReader.GetBufferedData(Name,startTransactionId,maxLength);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}

	/**
	 * Reports the reader's count for this source's buffer; ClearBuffer below acts on the same
	 * buffer.
	 */
	public int GetBufferSize() throws DLRFIDException{
		try{
			return MainReader.GetBufferSize(Name);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	
	public void ClearBuffer() throws DLRFIDException{
		try{
			MainReader.ClearBuffer(Name);
		}catch (DLRFIDException e){ throw new DLRFIDException(e.toString());}
	}
	
	/**
	 * length comes before offset in both this signature and the reader call, so the order must be
	 * kept if either is changed.
	 */
	public byte[] ReadTagData(DLRFIDTag TAG,short length,short offset) throws DLRFIDException
	{
		try {
			return MainReader.ReadTagData(Name,TAG, length, offset);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  
	}
	/**
	 * Tag-addressed read; the overloads that follow add a password or select the tag by mask,
	 * offset, maskLength and idLen instead of a DLRFIDTag.
	 */
	public byte[] ReadTagData_EPC_C1G2(DLRFIDTag TAG, short bank, short address,short length) throws DLRFIDException
	{
		try {
			return MainReader.ReadTagData_EPC_C1G2(Name,TAG, bank, address, length);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  		
	}
	public byte[] ReadTagData_EPC_C1G2(DLRFIDTag TAG, short bank, short address,short length,int password) throws DLRFIDException
	{
		try {
			return MainReader.ReadTagData_EPC_C1G2(Name,TAG, bank, address, length, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  		
	}
	/**
	 * Mask-addressed read with no tag object; all seven arguments are forwarded in the same order.
	 */
	public byte[] ReadTagData_EPC_C1G2(short bank, short address,short length,byte[] mask,short offset,short maskLength,short idLen)throws DLRFIDException
	{
		try {
			return MainReader.ReadTagData_EPC_C1G2(Name,bank, address, length, mask, offset, maskLength, idLen);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  	
	}
	public byte[] ReadTagData_EPC_C1G2(short bank, short address,short length,byte[] mask,short offset,short maskLength,short idLen, int password)throws DLRFIDException
	{
		try {
			return MainReader.ReadTagData_EPC_C1G2(Name,bank, address, length, mask, offset, maskLength, idLen, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  	
	}
	/**
	 * bLock and password go through untouched; blockRange, mask and action are not checked here.
	 */
	public void LockBlockPermalock_EPC_C1G2(DLRFIDTag TAG, short blockRange, short mask,short action, byte[] bLock,int password)throws DLRFIDException
	{
		try {
			MainReader.LockBlockPermalock_EPC_C1G2(Name,TAG, blockRange,mask, action, bLock, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  	
	}
	/**
	 * Returns the reader's byte array directly with no decoding.
	 */
	public byte[] ReadBlockPermalock_EPC_C1G2(DLRFIDTag TAG, short readBasePtr, short readRange, short selector,int password) throws DLRFIDException
	{
		try {
			return MainReader.ReadBlockPermalock_EPC_C1G2(Name,TAG, readBasePtr, readRange, selector, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  	
	}
	/**
	 * Argument order matches ReadTagData: length, then offset, then the data.
	 */
	public void WriteTagData(DLRFIDTag TAG,short length,short offset,byte[] bDATA) throws DLRFIDException
	{
		try {
			MainReader.WriteTagData(Name,TAG, length,offset ,bDATA);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  
	}
	public void WriteTagData_EPC_C1G2(DLRFIDTag TAG, short bank, short address,short length,byte[] bDATA) throws DLRFIDException
	{
		try {
			MainReader.WriteTagData_EPC_C1G2(Name,TAG, bank, address, length, bDATA);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  	
	}
	public void WriteTagData_EPC_C1G2(DLRFIDTag TAG,short bank, short address,short length,byte[] bDATA, int password) throws DLRFIDException
	{
		try {
			// length is already a short, so the cast leaves the value unchanged.
			MainReader.WriteTagData_EPC_C1G2(Name,TAG, bank, address,(short) length, bDATA, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  
	}
	/**
	 * Mask-addressed write; buf is the data written, and the overload below adds a password.
	 */
	public void WriteTagData_EPC_C1G2(short bank,short address, short length, byte[] mask, short offset, short maskLength, short idLen, byte[] buf) throws DLRFIDException
	{
		try{
			MainReader.WriteTagData_EPC_C1G2(Name,bank, address, length, mask, offset, maskLength, idLen, buf);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}    
	}
	public void WriteTagData_EPC_C1G2(short bank,short address, short length, byte[] mask, short offset, short maskLength, short idLen, byte[] buf, int password) throws DLRFIDException
	{
		try{
			MainReader.WriteTagData_EPC_C1G2(Name,bank, address, length, mask, offset, maskLength, idLen, buf, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}    
	}
	public void BlockWriteTagData(DLRFIDTag TAG,short length,short offset,byte[] bDATA) throws DLRFIDException
	{
		try {
			// 255 is used as the block size when none is given
			MainReader.BlockWriteTagData(Name,TAG, length, (short)255,offset ,bDATA);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  
	}
	public void BlockWriteTagData(DLRFIDTag TAG,short length,short blsize,short offset,byte[] bDATA) throws DLRFIDException
	{
		// Block size is sent in the upper nibble
		short bSize = (short)(blsize<<4);
		try {
			MainReader.BlockWriteTagData(Name,TAG, length, bSize,offset ,bDATA);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  
	}

	/**
	 * Forwards to the reader's generic LockTag; the locks value is passed unchanged.
	 */
	public void LockTag_ISO180006B(DLRFIDTag TAG,short locks) throws DLRFIDException
	{
		try {
			MainReader.LockTag(Name,TAG, locks);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  
	}
	public void ProgramID_EPC119(DLRFIDTag TAG,byte[] bDATA) throws DLRFIDException{
		try {
			MainReader.ProgramID_EPC119(Name,TAG, bDATA);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());} 
		

    }
    /**
     * vendor_dependent and pageAddress are forwarded unchanged.
     */
    public void ProgramID_EPC_C1G1(DLRFIDTag TAG,short pageAddress,boolean vendor_dependent) throws DLRFIDException{
		try {
			MainReader.ProgramID_EPC_C1G1(Name,TAG, pageAddress, vendor_dependent);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());} 
		

    }
	
	/**
	 * The password overload below forwards the same arguments plus the password to the reader's
	 * matching overload.
	 */
	public void ProgramID_EPC_C1G2(DLRFIDTag TAG, short bankOffset)throws DLRFIDException{
		try {
			MainReader.ProgramID_EPC_C1G2(Name,TAG, bankOffset);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());} 	
    }
    

    /**
     * is_32bit is a short, not a boolean, and is forwarded as given.
     */
    public void KillTag_EPC_C1G1(DLRFIDTag TAG,short is_32bit) throws DLRFIDException{
		try {
			MainReader.KillTag_EPC_C1G1(Name,TAG,is_32bit);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
    }
	public void KillTag_EPC_C1G2(DLRFIDTag TAG, int password)throws DLRFIDException{
		try {
			MainReader.KillTag_EPC_C1G2(Name,TAG,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
    }
	/**
	 * Kills by mask instead of by tag object; bank, offset and length locate the mask.
	 */
	public void KillTag_EPC_C1G2(short bank, short offset,short length, byte[] mask, int password)throws DLRFIDException
	{
		try {
			MainReader.KillTag_EPC_C1G2(Name, bank, offset, length, mask, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
		
	}
	/**
	 * Returns the reader's raw reply bytes with no parsing.
	 */
	public byte[] QueryAck_EPC_C1G2() throws DLRFIDException
	{
		try {
			return MainReader.QueryAck_EPC_C1G2(Name);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	
    public void ProgramID_EPC_C1G2(DLRFIDTag TAG, short bankOffset,int password) throws DLRFIDException{
		try {
			MainReader.ProgramID_EPC_C1G2(Name,TAG, bankOffset, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
    }

	/**
	 * Sends only a bank mask; the next overload also sends bnkAction.
	 */
	public void LockTag_EPC_C1G2(DLRFIDTag TAG, int bnkMask)throws DLRFIDException
	{
		try {
			MainReader.LockTag_EPC_C1G2(Name,TAG, bnkMask);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
		
	}
	public void LockTag_EPC_C1G2(DLRFIDTag TAG, int bnkMask, int bnkAction)throws DLRFIDException
	{
		try {
			MainReader.LockTag_EPC_C1G2(Name,TAG, bnkMask, bnkAction);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
		
	}
	/**
	 * Identifies the tag by idLen and tagId bytes instead of a DLRFIDTag.
	 */
	public void LockTag_EPC_C1G2(short mask, short action, short idLen, byte[] tagId, int password) throws DLRFIDException 
	{
		try {
			MainReader.LockTag_EPC_C1G2(Name,mask, action, idLen, tagId, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
		
	}
	/**
	 * Takes two separate passwords and forwards both in the order action, then access.
	 */
	public void LockTag_EPC_C1G2(short mask, short action, short idLen, byte[] tagId, int action_password, int access_password) throws DLRFIDException 
	{
		try {
			MainReader.LockTag_EPC_C1G2(Name, mask, action, idLen, tagId, action_password, access_password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
    
	/**
	 * Returns the reader's boolean with no further interpretation.
	 */
	public boolean Query_EPC_C1G2() throws DLRFIDException
	{
		try{
			return MainReader.Query_EPC_C1G2(Name);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	// Source configuration index 3: Q value
	public void SetQ_EPC_C1G2(int qValue) throws DLRFIDException
	{
		// Checked before the try, so bad values never reach the reader: 16 or -1 throw at once,
		// while 0 and 15 are accepted.
		if((qValue>15)||(qValue<0)){
			throw new DLRFIDException("@ Invalid parameter");
		}
		try{
			MainReader.SetSourceConfiguration(Name, 3, qValue);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	public int GetQ_EPC_C1G2() throws DLRFIDException
	{
		try{
			// Reads index 3 back as a plain int with no range check.
			return MainReader.GetSourceConfiguration(Name, 3);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	// Source configuration index 4: session
	public void SetSession_EPC_C1G2(DLRFIDLogicalSourceConstants session) throws DLRFIDException
	{
		try{
			// A null session throws NullPointerException here, which the handler does not catch.
			MainReader.SetSourceConfiguration(Name, 4, session.getIntValue());
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	
	
	public DLRFIDLogicalSourceConstants GetSession_EPC_C1G2() throws DLRFIDException
	{
		try{
			// The reader's int is mapped to a session constant; 0 to 3 map to S0 to S3.
			int session = MainReader.GetSourceConfiguration(Name, 4);		
			DLRFIDLogicalSourceConstants currentSession;
			if(session==0){
				currentSession=DLRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S0;
			}
			else if(session==1){
				currentSession=DLRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S1;
			}
			else if(session==2){
				currentSession=DLRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S2;
			}
			else if(session==3){
				currentSession=DLRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S3;
			}
			else{
				// Any other value, e.g. 7, also yields S0, so an out-of-range reading looks the
				// same as a real 0.
				currentSession=DLRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S0;
			}
			return currentSession;
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	
	// Source configuration index 5: target
	public void SetTarget_EPC_C1G2(DLRFIDLogicalSourceConstants target) throws DLRFIDException
	{
		try{
			MainReader.SetSourceConfiguration(Name, 5, target.getIntValue());
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	
	public DLRFIDLogicalSourceConstants GetTarget_EPC_C1G2() throws DLRFIDException
	{
		try{
			int target = MainReader.GetSourceConfiguration(Name, 5);		
			// Starts at TARGET_A, so 0 and any value other than 1 give A, and only 1 gives B.
			DLRFIDLogicalSourceConstants currentTarget=DLRFIDLogicalSourceConstants.EPC_C1G2_TARGET_A;
			if(target==0){
				currentTarget=DLRFIDLogicalSourceConstants.EPC_C1G2_TARGET_A;
			}
			else if(target==1){
				currentTarget=DLRFIDLogicalSourceConstants.EPC_C1G2_TARGET_B;
			}
			return currentTarget;
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	// Source configuration index 6: selected flag
	public void SetSelected_EPC_C1G2(DLRFIDLogicalSourceConstants selected) throws DLRFIDException
	{
		try{
			MainReader.SetSourceConfiguration(Name, 6, selected.getIntValue());
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	
	public DLRFIDLogicalSourceConstants GetSelected_EPC_C1G2() throws DLRFIDException
	{
		try{
			int target = MainReader.GetSourceConfiguration(Name, 6);		
			// Values other than 0, 2 and 3 fall back to "not selected".
			DLRFIDLogicalSourceConstants currentTarget=DLRFIDLogicalSourceConstants.EPC_C1G2_SELECTED_NO;
			// Only 0 and 3 get their own constant; 1, 2 and every other value keep the initial
			// EPC_C1G2_SELECTED_NO.
			if(target==0){
				currentTarget=DLRFIDLogicalSourceConstants.EPC_C1G2_All_SELECTED;
			}
			else if(target==3){
				currentTarget=DLRFIDLogicalSourceConstants.EPC_C1G2_SELECTED_YES;
			}
			return currentTarget;
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
		
	}
	// Source configuration index 7: DESB
	public void SetDESB_ISO180006B(DLRFIDLogicalSourceConstants desb) throws DLRFIDException{
		try{
			MainReader.SetSourceConfiguration(Name, 7, desb.getIntValue());
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public DLRFIDLogicalSourceConstants GetDESB_ISO180006B() throws DLRFIDException{
		try{
			int desb = MainReader.GetSourceConfiguration(Name, 7);		
			DLRFIDLogicalSourceConstants currentDESB=DLRFIDLogicalSourceConstants.EPC_C1G2_TARGET_A;
			// 0 maps to DESB off and 1 to DESB on.
			if(desb==0){
				currentDESB=DLRFIDLogicalSourceConstants.ISO18006B_DESB_OFF;
			}
			else if(desb==1){
				currentDESB=DLRFIDLogicalSourceConstants.ISO18006B_DESB_ON;
			}
			return currentDESB;
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
		
	}

	// Source configuration index 13: TID length
	public void SetTIDLength(int tidLength) throws DLRFIDException
	{
		try{
			// Index 13 is sent unchecked; this class reads and writes no index between 8 and 12.
			MainReader.SetSourceConfiguration(Name, 13, tidLength);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	public int GetTIDLength() throws DLRFIDException
	{
		try{
			return MainReader.GetSourceConfiguration(Name, 13);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void ResetSession_EPC_C1G2() throws DLRFIDException
	{
		try{
			// Forwards to the reader's ResetSession; no local session state is held, so nothing
			// here needs resetting.
			MainReader.ResetSession(Name);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	 
		
	public byte[] CustomCommand_EPC_C1G2(DLRFIDTag TAG,byte getType,short cmd,byte[] data,short offset) throws DLRFIDException
	{	 
		try{
			// Forwards to the reader's CustomCMD_EPC_C1G2. getType is a byte here, while
			// ORIDAO_Command takes it as a short.
			return MainReader.CustomCMD_EPC_C1G2(Name, TAG, getType, cmd, data, offset);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public byte[] CustomCommand_EPC_C1G2(DLRFIDTag TAG, byte getType, short cmd, byte[] data, short offset,int password) throws DLRFIDException
	{
		try{
			return MainReader.CustomCMD_EPC_C1G2(Name, TAG, getType, cmd, data, offset, password);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}	 
	}
	public void NXP_ReadProtect(DLRFIDTag TAG)throws DLRFIDException{	
		try {
			// The overload below adds a password; both forward the tag unchanged.
			MainReader.NXP_ReadProtect(Name,TAG);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());} 
	} 
	
	public void NXP_ReadProtect(DLRFIDTag TAG, int password)throws DLRFIDException{	
		try {
			MainReader.NXP_ReadProtect(Name,TAG, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());} 
	} 	
	
	public void NXP_ResetReadProtect(DLRFIDTag TAG, int password)throws DLRFIDException{
		try {
			// The deprecated overload after this one takes an old and a new password instead of
			// one.
			MainReader.NXP_ResetReadProtect(Name,TAG, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());} 
	}
	@Deprecated
	public void NXP_ResetReadProtect(DLRFIDTag TAG, int oldPassword, int newPassword)throws DLRFIDException{
		try {
			MainReader.NXP_ResetReadProtect(Name,TAG, oldPassword, newPassword);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());} 
	}
	@Deprecated	
	public void NXP_ChangeEAS(DLRFIDTag TAG, boolean EASvalue)throws DLRFIDException{
		try {
			MainReader.NXP_ChangeEAS(Name,TAG, EASvalue);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void NXP_ChangeEAS(DLRFIDTag TAG, boolean EASvalue, int password)throws DLRFIDException{
		try {
			MainReader.NXP_ChangeEAS(Name,TAG, EASvalue, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	public byte[] NXP_EAS_Alarm()throws DLRFIDException{
		try {
			byte[] bDATA={0};
			// Builds a tag from a single zero byte with length 1, bound to this source, because
			// the reader call takes a tag and this overload gets none from the caller.
			DLRFIDTag TAG=new DLRFIDTag(bDATA, (short)1, this);
			 return MainReader.NXP_EAS_Alarm(Name,TAG);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}

	}		   
	@Deprecated
	public byte[] NXP_EAS_Alarm(DLRFIDTag TAG, int address)throws DLRFIDException{
		try {
			// Deprecated form that takes the caller's tag and an address instead of building a
			// tag.
			return MainReader.NXP_EAS_Alarm(Name,TAG, address);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	@Deprecated
	public void NXP_Calibrate(DLRFIDTag TAG)throws DLRFIDException{
		try {
			MainReader.NXP_Calibrate(Name,TAG);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void NXP_Calibrate(DLRFIDTag TAG,int password)throws DLRFIDException{
		try {
			MainReader.NXP_Calibrate(Name,TAG,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void NXP_ChangeConfig(DLRFIDTag TAG,short configWord)throws DLRFIDException{
		try {
			// configWord is a short and is forwarded unchanged; the overload below adds a
			// password.
			MainReader.NXP_ChangeConfig(Name,TAG,configWord);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void NXP_ChangeConfig(DLRFIDTag TAG,short configWord,int password)throws DLRFIDException{
		try {
			MainReader.NXP_ChangeConfig(Name,TAG,configWord,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	
	public void Hitachi_ReadLock(DLRFIDTag TAG,short address)throws DLRFIDException{
		try {
			// address is forwarded unchanged; the overload below adds a password.
			MainReader.Hitachi_ReadLock(Name,TAG,address);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}	}
	public void Hitachi_ReadLock(DLRFIDTag TAG, short address, int password)throws DLRFIDException{
		try {
			MainReader.Hitachi_ReadLock(Name,TAG,address,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}	}

	public void Hitachi_WriteMultipleWords(DLRFIDTag TAG,short selector, short startAddress, byte writeWords, byte[] writeData)throws DLRFIDException{
		try {
			// writeWords is a byte count and writeData the bytes; neither is checked against the
			// other here.
			MainReader.Hitachi_WriteMultipleWords(Name,TAG,selector,startAddress,writeWords,writeData);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}	}

	public void Hitachi_WriteMultipleWords(DLRFIDTag TAG,short selector, short startAddress, byte writeWords, byte[] writeData,int password)throws DLRFIDException{
		try {
			MainReader.Hitachi_WriteMultipleWords(Name,TAG,selector,startAddress,writeWords,writeData,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}	}
	
	public void Hitachi_BlockLock(DLRFIDTag TAG, byte selector,int first_block_address,byte block_count)throws DLRFIDException{
		try {
			// first_block_address is an int while block_count is a byte, and both are forwarded as
			// given.
			MainReader.Hitachi_BlockLock(Name,TAG,selector,first_block_address,block_count);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	public void Hitachi_BlockLock(DLRFIDTag TAG, byte selector,int first_block_address,byte block_count,int password)throws DLRFIDException{
		try {
			MainReader.Hitachi_BlockLock(Name,TAG,selector,first_block_address,block_count,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}

	public void Hitachi_BlockReadLock(DLRFIDTag TAG, byte selector,int first_block_address,byte block_count)throws DLRFIDException{
		try {
			// Same arguments as Hitachi_BlockLock but forwards to the reader's read-lock call.
			MainReader.Hitachi_BlockReadLock(Name,TAG,selector,first_block_address,block_count);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	public void Hitachi_BlockReadLock(DLRFIDTag TAG, byte selector,int first_block_address,byte block_count,int password)throws DLRFIDException{
		try {
			MainReader.Hitachi_BlockReadLock(Name,TAG,selector,first_block_address,block_count,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	@Deprecated	
	public HitachiSysInfo Hitachi_GetSystemInfo(DLRFIDTag TAG)throws DLRFIDException{
		try {
	    	// Byte 0 of the reply is skipped, and at least 16 bytes are needed; a shorter array
	    	// throws ArrayIndexOutOfBoundsException, which the handler does not catch.
	    	byte[] sysinfo = MainReader.Hitachi_GetSystemInfo(Name,TAG);
	    	// Big-endian pair: the low byte is masked with 0xFF so its sign does not spread.
	    	// Example: 0x01 and 0x80 give 0x0180 = 384; without the mask, 0x80 widens to
	    	// 0xFFFFFF80 and the result would be -128.
	    	short infoFlags = (short)((sysinfo[1]<<8)|(sysinfo[2]&0xFF));
	    	byte DSFID = sysinfo[3];
	    	byte AFI   = sysinfo[4];
	    	byte memSize = sysinfo[5];
	    	byte ICRef = sysinfo[6];
	    	byte blocksize = sysinfo[7];
	    	// Same two-byte decoding for each 16-bit field; the high byte's sign bits are cut off
	    	// by the cast to short.
	    	short numBlocks = (short)((sysinfo[8]<<8)|(sysinfo[9]&0xFF)); 
	    	short maxTrans = (short)((sysinfo[10]<<8)|(sysinfo[11]&0xFF)); 
	    	short writeSlot = (short)((sysinfo[12]<<8)|(sysinfo[13]&0xFF));
	    	short maxCommandSize = (short)((sysinfo[14]<<8)|(sysinfo[15]&0xFF)); 
			return new HitachiSysInfo(infoFlags,DSFID,AFI,memSize,ICRef,blocksize,numBlocks,maxTrans,writeSlot,maxCommandSize);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	

	public HitachiSysInfo Hitachi_GetSystemInfo(DLRFIDTag TAG, int password)throws DLRFIDException{
		try {
	    	// Decodes the same 16-byte layout as the deprecated overload; only the reader call,
	    	// which adds a password, is different.
	    	byte[] sysinfo = MainReader.Hitachi_GetSystemInfo(Name,TAG,password);
	    	short infoFlags = (short)((sysinfo[1]<<8)|(sysinfo[2]&0xFF));
	    	byte DSFID = sysinfo[3];
	    	byte AFI   = sysinfo[4];
	    	byte memSize = sysinfo[5];
	    	byte ICRef = sysinfo[6];
	    	byte blocksize = sysinfo[7];
	    	short numBlocks = (short)((sysinfo[8]<<8)|(sysinfo[9]&0xFF)); 
	    	short maxTrans = (short)((sysinfo[10]<<8)|(sysinfo[11]&0xFF)); 
	    	short writeSlot = (short)((sysinfo[12]<<8)|(sysinfo[13]&0xFF));
	    	short maxCommandSize = (short)((sysinfo[14]<<8)|(sysinfo[15]&0xFF)); 
			return new HitachiSysInfo(infoFlags,DSFID,AFI,memSize,ICRef,blocksize,numBlocks,maxTrans,writeSlot,maxCommandSize);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void Hitachi_SetAttenuate(DLRFIDTag TAG, byte pin,boolean add_remove)throws DLRFIDException{
		try {
			// add_remove is a boolean passed unchanged; pin is a single byte.
			MainReader.Hitachi_SetAttenuate(Name,TAG, pin,add_remove);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	
	public void Hitachi_SetAttenuate(DLRFIDTag TAG, byte pin, boolean add_remove, int password)throws DLRFIDException{
		try {
			MainReader.Hitachi_SetAttenuate(Name,TAG, pin,add_remove,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void Fujitsu_Refresh(DLRFIDTag TAG, byte Flags)throws DLRFIDException{
		try {
			// Flags is forwarded as a byte; the overload below adds a password.
			MainReader.Fujitsu_Refresh(Name,TAG,Flags);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	public void Fujitsu_Refresh(DLRFIDTag TAG, byte Flags,int password)throws DLRFIDException{
		try {
			MainReader.Fujitsu_Refresh(Name,TAG,Flags,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}	
	
	public void Fujitsu_ChgWordLock(DLRFIDTag TAG, byte Flags, short Address,byte Action,int option)throws DLRFIDException{
		try {
			// option is an int forwarded unchanged with Flags, Address and Action.
			MainReader.Fujitsu_ChgWordLock(Name,TAG,Flags,Address,Action,option);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	public void Fujitsu_ChgWordLock(DLRFIDTag TAG, byte Flags, short Address,byte Action,int option,int password)throws DLRFIDException{
		try {
			MainReader.Fujitsu_ChgWordLock(Name,TAG,Flags,Address,Action,option,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	
	public void Fujitsu_ChgBlockLock(DLRFIDTag TAG,byte Flags,int Block,int LoC)throws DLRFIDException {
		try {
			// Block and LoC are ints forwarded unchanged.
			MainReader.Fujitsu_ChgBlockLock(Name,TAG,Flags,Block,LoC);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	public void Fujitsu_ChgBlockLock(DLRFIDTag TAG,byte Flags,int Block,int LoC,int password)throws DLRFIDException {
		try {
			MainReader.Fujitsu_ChgBlockLock(Name,TAG,Flags,Block,LoC,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}	
	
	public byte[] Fujitsu_ReadBlockLock(DLRFIDTag TAG,byte Flags)throws DLRFIDException{
		try {
			// Returns the reader's bytes directly.
			return MainReader.Fujitsu_ReadBlockLock(Name,TAG,Flags);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	public byte[] Fujitsu_ReadBlockLock(DLRFIDTag TAG,byte Flags,int password)throws DLRFIDException{
		try {
			return MainReader.Fujitsu_ReadBlockLock(Name,TAG,Flags,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	
	public void Fujitsu_ChgBlockGroupPassword(DLRFIDTag TAG,byte Flags,int Address, int Password)throws DLRFIDException{
		try {
			MainReader.Fujitsu_ChgBlockGroupPassword(Name,TAG,Flags,Address,Password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	/**
	 * Forwards both the current Password and NewPassword, in that order.
	 */
	public void Fujitsu_ChgBlockGroupPassword(DLRFIDTag TAG,byte Flags,int Address, int Password,int NewPassword)throws DLRFIDException{
		try {
			MainReader.Fujitsu_ChgBlockGroupPassword(Name,TAG,Flags,Address,Password,NewPassword);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}	
	
	public byte Fujitsu_BurstWrite(DLRFIDTag TAG,byte Flags,short Address,byte Blocks,byte[] Data)throws DLRFIDException{
		try {
			// Returns the reader's byte result unchanged; Blocks and Data length are not checked
			// against each other here.
			return MainReader.Fujitsu_BurstWrite(Name,TAG,Flags,Address,Blocks,Data);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	public byte Fujitsu_BurstWrite(DLRFIDTag TAG,byte Flags,short Address,byte Blocks,byte[] Data,int password)throws DLRFIDException{
		try {
			return MainReader.Fujitsu_BurstWrite(Name,TAG,Flags,Address,Blocks,Data,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	
	public byte Fujitsu_BurstErase( DLRFIDTag TAG,byte Flags,short Address,byte Blocks)throws DLRFIDException {
		try {
			// Returns the reader's byte result unchanged, like Fujitsu_BurstWrite.
			return MainReader.Fujitsu_BurstErase(Name,TAG,Flags,Address,Blocks);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	public byte Fujitsu_BurstErase( DLRFIDTag TAG,byte Flags,short Address,byte Blocks,int password)throws DLRFIDException {
		try {
			return MainReader.Fujitsu_BurstErase(Name,TAG,Flags,Address,Blocks,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}
	
	public DLRFIDTag GroupSelUnsel(DLRFIDSelUnselOptions selUnsel, short memoryBank, short Offset,byte[] TagMask)throws DLRFIDException{
		try {
			// Returns a single DLRFIDTag built by the reader, not an array.
			return MainReader.GroupSelUnsel(Name,selUnsel, memoryBank, Offset, TagMask);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}   
	
	public byte[] EM4325_GetUID(DLRFIDTag TAG)throws DLRFIDException{
		try {
			// The overload below forwards a password as well.
			return MainReader.EM4325_GetUID(Name,TAG);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public byte[] EM4325_GetUID(DLRFIDTag TAG, int password)throws DLRFIDException{
		try {
			return MainReader.EM4325_GetUID(Name,TAG,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	
	public EM4325TagData EM4325_GetSensorData(DLRFIDTag TAG, boolean formatInteger, boolean singleSensor) throws DLRFIDException
    {
		try {
			// The two booleans choose the reader's decoding and are passed unchanged; the result
			// is the reader's EM4325TagData.
			return MainReader.EM4325_GetSensorData(Name,TAG, formatInteger,singleSensor);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}	
    }
	public byte[] EM4325_SendSPI(DLRFIDTag TAG,byte selector,byte[] dataToSend, int startBit)throws DLRFIDException
    {
		try {
			// startBit is forwarded unchanged; the reply bytes come back undecoded.
			return MainReader.EM4325_SendSPI(Name,TAG,selector,dataToSend, startBit);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
    }
	public byte[] EM4325_SendSPI(DLRFIDTag TAG,byte selector,byte[] dataToSend, int startBit, int password)throws DLRFIDException
    {
		try {
			return MainReader.EM4325_SendSPI(Name,TAG,selector,dataToSend, startBit, password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
    }
	public void EM4325_ResetAlarms(DLRFIDTag TAG,int password) throws DLRFIDException
	{
		try {
			// Takes only the password overload; there is no form without one.
			MainReader.EM4325_ResetAlarms(Name,TAG,password);
		} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void ISO180006C_BroadcastSync(byte[] byteArray) throws DLRFIDException
	{
	try {
		// The only forward in this class that does not pass Name, so the call is not tied to this
		// source by its arguments.
		MainReader.ISO180006C_BroadcastSync(byteArray);
	} catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	
    public void SL900A_Initialize(DLRFIDTag TAG, short idLen, short timeOut)throws DLRFIDException {
		try{
			// Forwards to the reader's IDS_SL900A_Initialize; the other SL900A methods likewise
			// map to IDS_SL900A_* names.
			MainReader.IDS_SL900A_Initialize(Name,TAG, idLen, timeOut);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
    public void SL900A_SetLogMode(DLRFIDTag TAG, int LogMode)throws DLRFIDException {
		try{
			// Forwards to IDS_SL900A_SetLog, whose name differs from this method's.
			MainReader.IDS_SL900A_SetLog(Name,TAG, LogMode);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  
	}
	public void SL900A_StartLog(DLRFIDTag TAG, int password)throws DLRFIDException {
		try{
			MainReader.IDS_SL900A_StartLog(Name,TAG, password);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  
	}
	public void SL900A_EndLog(DLRFIDTag TAG)throws DLRFIDException {
		try{
			MainReader.IDS_SL900A_EndLog(Name,TAG);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}  	
	}
	public byte[] SL900A_GetLogState(DLRFIDTag TAG, boolean Mode)throws DLRFIDException {
		try{
			// Returns the raw state bytes; Mode is passed unchanged.
			return MainReader.IDS_SL900A_GetLogState(Name,TAG, Mode);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public IDSTagData SL900A_GetSensorValue(DLRFIDTag TAG, byte Sensor)throws DLRFIDException {
		// Created before the call so it can be filled and returned after the try; if the reader
		// throws, no IDSTagData is returned.
		IDSTagData ids=new IDSTagData ();
		try{
			byte[] sensorValue=MainReader.IDS_SL900A_GetSensorValue(Name,TAG,Sensor);
			// Bit 7: A/D error, bits 6..2: range limit, bits 1..0 plus next byte: 10-bit value
			if((sensorValue[0]&0x80)!=0){ 
				ids.setADError(true);
			}
			else{
				ids.setADError(false);
			}
			// Example: a first byte of 0x8E has bit 7 set, so ADError is true, and (0x8E>>>2)&0x1F
			// gives 3. The >>> acts on the sign-extended int, so the 0x1F mask is what keeps only
			// five bits.
			ids.setRangeLimit((( sensorValue[0]>>>2) & (0x1F)) );
			// With bytes 0x8E and 0x34: (0x8E&0x03)<<8 is 0x200, OR 0x34 gives 0x234, i.e. 564.
			// Results range from 0 to 1023, and fewer than two bytes throws
			// ArrayIndexOutOfBoundsException.
			ids.setSensorValue(((sensorValue[0]&0x03)<<8) | (sensorValue[1]&0xFF));
			
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
		return ids;
	}

	public short ORIDAO_Begin(DLRFIDTag TAG)throws DLRFIDException {
		try{
			// Returns the reader's short result unchanged; the overload below adds a passKey.
			return MainReader.Oridao_Begin(Name,TAG);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public short ORIDAO_Begin(DLRFIDTag TAG, int passKey)throws DLRFIDException {
		try{
			return MainReader.Oridao_Begin(Name,TAG,passKey);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}	
	public byte[] ORIDAO_Command(DLRFIDTag TAG, short getType, short cmd, byte[] data, short offset)throws DLRFIDException {
		try{
			// getType is a short here, unlike CustomCommand_EPC_C1G2.
			return MainReader.Oridao_Command(Name,TAG, getType, cmd, data, offset);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void ORIDAO_End(DLRFIDTag TAG)throws DLRFIDException {
		try{
			// Forwards to the reader's Oridao_End with the same tag given to the other ORIDAO
			// calls.
			MainReader.Oridao_End(Name,TAG);
		}catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
	}
	public void addDLRFIDEventListener(DLRFIDEventListener listener) { 
	    // Listeners are stored under DLRFIDEventListener.class, the same key fireDLRFIDEvent
	    // checks.
	    listenerList.add(DLRFIDEventListener.class, listener); 
	} 

	public void removeDLRFIDEventListener(DLRFIDEventListener listener) { 
	    // Uses the same class key as addDLRFIDEventListener.
	    listenerList.remove(DLRFIDEventListener.class, listener); 
	} 

	/**
	 * Protected in a final class, so only code in this package can fire events. Listeners run on
	 * the calling thread, one after another in list order.
	 */
	protected void fireDLRFIDEvent(DLRFIDEvent evt) { 
	    Object[] listeners = listenerList.getListenerList(); 
	     
	    // Entries are (class, listener) pairs; notify  
	    // those that are interested in this event  
	    for (int i = 0; i < listeners.length; i+=2) { 
	        // The check uses == on the class object. A listener that throws stops the loop, so
	        // later listeners are not called for that event.
	        if (listeners[i]==DLRFIDEventListener.class) { 
	            ((DLRFIDEventListener)listeners[i+1]).DLRFIDTagNotify(evt); 
	        }           
	    } 

	} 
}
