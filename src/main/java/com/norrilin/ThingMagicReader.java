/*
 * Adapts the module's generic reader interface onto a com.thingmagic.Reader held in tmReader.
 * InitMrdr builds a connection URI from the port address, creates and connects that reader,
 * registers a listener that turns its inventory events into TagReadData batches for eventSource,
 * and in passive mode writes antenna maps. Tag operations, GPIO, read plans and parameters convert
 * module types to the library's types, largely through paired enum maps filled in the constructor,
 * then call tmReader and translate results back. Each caught com.thingmagic.ReaderException is
 * rethrown through Convert_Type, and parameter actions forward to tmReader, so InitMrdr must
 * create it before any parameter is read or written.
 */
package com.norrilin;

import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;
import com.drarilor.inf.CommunicationType;
import com.honeywell.rfidservice.RfidFirmwareUpdateListener;
import com.thingmagic.Iso180006b;
import com.thingmagic.ReaderCodeException;
import com.thingmagic.SLBthReader;
import com.thingmagic.SerialReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ThingMagicReader extends Reader
{
	/**
	 * Library reader that every operation delegates to; it stays null until InitMrdr creates it,
	 * so calling any tag, GPIO or parameter action before then dereferences null.
	 */
	com.thingmagic.Reader tmReader = null;
	/**
	 * Event hub returned by Eobject; the inventory listener registered in InitMrdr pushes tag
	 * batches, error messages and status events through it.
	 */
	EventSourceObject eventSource = new EventSourceObject();
	/**
	 * Wall-clock time in milliseconds captured by AsyncStartReading__ right after reading starts;
	 * the listener adds it to each quick-read tag timestamp so those times become absolute rather
	 * than relative to the start of reading.
	 */
	long baseTime_tm;
	/**
	 * Fills each forward map (module enum to library enum) and its reverse map with the same
	 * pairs, then registers parameters. For example Region.RegionE.Europe1 maps to EU and EU maps
	 * back to Europe1, so a value written and read back through the Region_Id parameter comes out
	 * as the constant that went in. A constant missing from a map yields null from get, which is
	 * then passed on to tmReader as is.
	 */
	public ThingMagicReader()
	{
		// The base constructor runs first, so base state such as the parameter store exists before
		// InitParams calls paramClear and addParam at the end of this constructor.
		super();

		DivideRatioToThingmagicMap = new HashMap<Gen2.DivideRatioE, com.thingmagic.Gen2.DivideRatio>();
		DivideRatioToThingmagicMap.put(Gen2.DivideRatioE.DR64_3, com.thingmagic.Gen2.DivideRatio.DR64_3);
		DivideRatioToThingmagicMap.put(Gen2.DivideRatioE.DR8, com.thingmagic.Gen2.DivideRatio.DR8);

		BankToThingmagicMap = new HashMap<Gen2.MemBankE, com.thingmagic.Gen2.Bank>();
		BankToThingmagicMap.put(Gen2.MemBankE.EPC, com.thingmagic.Gen2.Bank.EPC);
		BankToThingmagicMap.put(Gen2.MemBankE.RESERVED, com.thingmagic.Gen2.Bank.RESERVED);
		BankToThingmagicMap.put(Gen2.MemBankE.TID, com.thingmagic.Gen2.Bank.TID);
		BankToThingmagicMap.put(Gen2.MemBankE.USER, com.thingmagic.Gen2.Bank.USER);

		SessionToThingmagicMap = new HashMap<Gen2.SessionE, com.thingmagic.Gen2.Session>();
		SessionToThingmagicMap.put(Gen2.SessionE.Session0, com.thingmagic.Gen2.Session.S0);
		SessionToThingmagicMap.put(Gen2.SessionE.Session1, com.thingmagic.Gen2.Session.S1);
		SessionToThingmagicMap.put(Gen2.SessionE.Session2, com.thingmagic.Gen2.Session.S2);
		SessionToThingmagicMap.put(Gen2.SessionE.Session3, com.thingmagic.Gen2.Session.S3);

		TagEncodingToThingmagicMap = new HashMap<Gen2.TagEncodingE, com.thingmagic.Gen2.TagEncoding>();
		TagEncodingToThingmagicMap.put(Gen2.TagEncodingE.FM0, com.thingmagic.Gen2.TagEncoding.FM0);
		TagEncodingToThingmagicMap.put(Gen2.TagEncodingE.M2, com.thingmagic.Gen2.TagEncoding.M2);
		TagEncodingToThingmagicMap.put(Gen2.TagEncodingE.M4, com.thingmagic.Gen2.TagEncoding.M4);
		TagEncodingToThingmagicMap.put(Gen2.TagEncodingE.M8, com.thingmagic.Gen2.TagEncoding.M8);

		TargetToThingmagicMap = new HashMap<Gen2.TargetE, com.thingmagic.Gen2.Target>();
		TargetToThingmagicMap.put(Gen2.TargetE.A, com.thingmagic.Gen2.Target.A);
		TargetToThingmagicMap.put(Gen2.TargetE.AB, com.thingmagic.Gen2.Target.AB);
		TargetToThingmagicMap.put(Gen2.TargetE.B, com.thingmagic.Gen2.Target.B);
		TargetToThingmagicMap.put(Gen2.TargetE.BA, com.thingmagic.Gen2.Target.BA);

		WriteModeToThingmagicMap = new HashMap<Gen2.WriteModeE, com.thingmagic.Gen2.WriteMode>();
		WriteModeToThingmagicMap.put(Gen2.WriteModeE.BLOCK_ONLY, com.thingmagic.Gen2.WriteMode.BLOCK_ONLY);
		WriteModeToThingmagicMap.put(Gen2.WriteModeE.WORD_ONLY, com.thingmagic.Gen2.WriteMode.WORD_ONLY);

		RegionToThingmagicMap = new HashMap<Region.RegionE, com.thingmagic.Reader.Region>();
		RegionToThingmagicMap.put(Region.RegionE.China, com.thingmagic.Reader.Region.PRC);
		RegionToThingmagicMap.put(Region.RegionE.Europe1, com.thingmagic.Reader.Region.EU);
		RegionToThingmagicMap.put(Region.RegionE.Europe2, com.thingmagic.Reader.Region.EU2);
		RegionToThingmagicMap.put(Region.RegionE.Europe3, com.thingmagic.Reader.Region.EU3);
		RegionToThingmagicMap.put(Region.RegionE.Korea, com.thingmagic.Reader.Region.KR);
		RegionToThingmagicMap.put(Region.RegionE.NA, com.thingmagic.Reader.Region.NA);
		RegionToThingmagicMap.put(Region.RegionE.IN, com.thingmagic.Reader.Region.IN);
		RegionToThingmagicMap.put(Region.RegionE.China2, com.thingmagic.Reader.Region.PRC2);
		RegionToThingmagicMap.put(Region.RegionE.OPEN, com.thingmagic.Reader.Region.OPEN);

		TagProtocolToThingmagicMap = new HashMap<TagProtocol.TagProtocolE, com.thingmagic.TagProtocol>();
		TagProtocolToThingmagicMap.put(TagProtocol.TagProtocolE.Gen2, com.thingmagic.TagProtocol.GEN2);
		TagProtocolToThingmagicMap.put(TagProtocol.TagProtocolE.ISO18000_6B, com.thingmagic.TagProtocol.ISO180006B);

		TariToThingmagicMap = new HashMap<Gen2.TariE, com.thingmagic.Gen2.Tari>();
		TariToThingmagicMap.put(Gen2.TariE.TARI_12_5US, com.thingmagic.Gen2.Tari.TARI_12_5US);
		TariToThingmagicMap.put(Gen2.TariE.TARI_25US, com.thingmagic.Gen2.Tari.TARI_25US);
		TariToThingmagicMap.put(Gen2.TariE.TARI_6_25US, com.thingmagic.Gen2.Tari.TARI_6_25US);

		// Reverse maps translate values read back from tmReader into module enums; each must hold
		// the mirror of its forward map, or a value set through a parameter would read back as
		// null.
		DivideRatioToModuleMap = new HashMap<com.thingmagic.Gen2.DivideRatio, Gen2.DivideRatioE>();
		BankToModuleMap = new HashMap<com.thingmagic.Gen2.Bank, Gen2.MemBankE>();
		SessionToModuleMap = new HashMap<com.thingmagic.Gen2.Session, Gen2.SessionE>();
		TagEncodingToModuleMap = new HashMap<com.thingmagic.Gen2.TagEncoding, Gen2.TagEncodingE>();
		TargetToModuleMap = new HashMap<com.thingmagic.Gen2.Target, Gen2.TargetE>();
		WriteModeToModuleMap = new HashMap<com.thingmagic.Gen2.WriteMode, Gen2.WriteModeE>();
		RegionToModuleMap = new HashMap<com.thingmagic.Reader.Region, Region.RegionE>();
		TagProtocolToModuleMap = new HashMap<com.thingmagic.TagProtocol, TagProtocol.TagProtocolE>();
		TagriToModuleMap = new HashMap<com.thingmagic.Gen2.Tari, Gen2.TariE>();

		DivideRatioToModuleMap.put(com.thingmagic.Gen2.DivideRatio.DR64_3, Gen2.DivideRatioE.DR64_3);
		DivideRatioToModuleMap.put(com.thingmagic.Gen2.DivideRatio.DR8, Gen2.DivideRatioE.DR8);

		BankToModuleMap.put(com.thingmagic.Gen2.Bank.EPC, Gen2.MemBankE.EPC);
		BankToModuleMap.put(com.thingmagic.Gen2.Bank.RESERVED, Gen2.MemBankE.RESERVED);
		BankToModuleMap.put(com.thingmagic.Gen2.Bank.TID, Gen2.MemBankE.TID);
		BankToModuleMap.put(com.thingmagic.Gen2.Bank.USER, Gen2.MemBankE.USER);

		SessionToModuleMap.put(com.thingmagic.Gen2.Session.S0, Gen2.SessionE.Session0);
		SessionToModuleMap.put(com.thingmagic.Gen2.Session.S1, Gen2.SessionE.Session1);
		SessionToModuleMap.put(com.thingmagic.Gen2.Session.S2, Gen2.SessionE.Session2);
		SessionToModuleMap.put(com.thingmagic.Gen2.Session.S3, Gen2.SessionE.Session3);

		TagEncodingToModuleMap.put(com.thingmagic.Gen2.TagEncoding.FM0, Gen2.TagEncodingE.FM0);
		TagEncodingToModuleMap.put(com.thingmagic.Gen2.TagEncoding.M2, Gen2.TagEncodingE.M2);
		TagEncodingToModuleMap.put(com.thingmagic.Gen2.TagEncoding.M4, Gen2.TagEncodingE.M4);
		TagEncodingToModuleMap.put(com.thingmagic.Gen2.TagEncoding.M8, Gen2.TagEncodingE.M8);

		TargetToModuleMap.put(com.thingmagic.Gen2.Target.A, Gen2.TargetE.A);
		TargetToModuleMap.put(com.thingmagic.Gen2.Target.AB, Gen2.TargetE.AB);
		TargetToModuleMap.put(com.thingmagic.Gen2.Target.B, Gen2.TargetE.B);
		TargetToModuleMap.put(com.thingmagic.Gen2.Target.BA, Gen2.TargetE.BA);

		WriteModeToModuleMap.put(com.thingmagic.Gen2.WriteMode.BLOCK_ONLY, Gen2.WriteModeE.BLOCK_ONLY);
		WriteModeToModuleMap.put(com.thingmagic.Gen2.WriteMode.WORD_ONLY, Gen2.WriteModeE.WORD_ONLY);

		RegionToModuleMap.put(com.thingmagic.Reader.Region.EU, Region.RegionE.Europe1);
		RegionToModuleMap.put(com.thingmagic.Reader.Region.EU2, Region.RegionE.Europe2);
		RegionToModuleMap.put(com.thingmagic.Reader.Region.EU3, Region.RegionE.Europe3);
		RegionToModuleMap.put(com.thingmagic.Reader.Region.KR, Region.RegionE.Korea);
		RegionToModuleMap.put(com.thingmagic.Reader.Region.NA, Region.RegionE.NA);
		RegionToModuleMap.put(com.thingmagic.Reader.Region.PRC, Region.RegionE.China);
		RegionToModuleMap.put(com.thingmagic.Reader.Region.IN, Region.RegionE.IN);
		RegionToModuleMap.put(com.thingmagic.Reader.Region.OPEN, Region.RegionE.OPEN);
		RegionToModuleMap.put(com.thingmagic.Reader.Region.PRC2, Region.RegionE.China2);

		TagProtocolToModuleMap.put(com.thingmagic.TagProtocol.GEN2, TagProtocol.TagProtocolE.Gen2);
		TagProtocolToModuleMap.put(com.thingmagic.TagProtocol.ISO180006B, TagProtocol.TagProtocolE.ISO18000_6B);

		TagriToModuleMap.put(com.thingmagic.Gen2.Tari.TARI_12_5US, Gen2.TariE.TARI_12_5US);
		TagriToModuleMap.put(com.thingmagic.Gen2.Tari.TARI_25US, Gen2.TariE.TARI_25US);
		TagriToModuleMap.put(com.thingmagic.Gen2.Tari.TARI_6_25US, Gen2.TariE.TARI_6_25US);

		// Parameter actions only look up the maps when Set or Get runs, but registering them last
		// keeps every map filled before any action can be reached.
		InitParams();
	}

	/**
	 * Rethrows a library exception as a module exception chosen by a substring of its runtime
	 * class name. The checks run from the most specific name down; the final "ReaderException"
	 * test only matches class names containing that exact text, such as the base class itself. If
	 * no branch matches, the method returns normally, and callers then fall through to their
	 * default return value instead of failing.
	 */
	private void Convert_Type(com.thingmagic.ReaderException e) throws ReaderException
	{
		String type = e.getClass().getName();
		if (type.contains("ReaderCodeException"))
		{
			// Only the code-carrying exception has a numeric code; Get_ERROR picks the category,
			// and the raw code travels with the new exception so callers such as read__ can test
			// it.
			ReaderCodeException e_ = (ReaderCodeException)e;
			int code = e_.getCode();
			throw new OpFailedException(Get_ERROR(code), code, e.getMessage());
		}
		else if (type.contains("ReaderCommException"))
		{
			throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, e.getMessage());
		}
		else if(type.contains("ReaderParseException"))
		{
		    // A parse failure becomes a communication data error whose message is the fixed text
		    // "need_reset" instead of the library message.
		    throw new CommunicationException(ReaderException.ERROR.COMMUNICATION_DATA_EORROR,"need_reset");
		}
		else if (type.contains("ReaderFatalException"))
		{
			throw new SeriousException(ReaderException.ERROR.SERIOUS_EORROR, e.getMessage());
		}
		else if (type.contains("ReaderException"))
		{
			throw new ReaderException(ReaderException.ERROR.UNDEFINE_EORROR, e.getMessage());
		}
	}

	/**
	 * Groups a library error code into a module error category by exact match. For example 0x0505
	 * falls in the 0x0500 block and returns HARDWAREALERT_EORROR, 0x7F01 returns SERIOUS_EORROR,
	 * and 0x0107, which no case lists, returns UNDEFINE_EORROR through the default.
	 */
	private ReaderException.ERROR Get_ERROR(int e)
	{
		switch (e)
		{
			case 0x0100:
			case 0x0101:
			case 0x0102:
			case 0x0103:
			case 0x0104:
			case 0x0105:
			case 0x0106:
			case 0x0109:
			case 0x010A:
			case 0x0200:
			case 0x0201:
			case 0x0300:
			case 0x0301:
				return ReaderException.ERROR.COMMUNICATION_DATA_EORROR;

			// This run and the 0x0500 run below both return the hardware alert category, so a new
			// hardware code can go in either block.
			case 0x0302:
			case 0x0303:
			case 0x0304:
			case 0x0305:
			case 0x0306:
				return ReaderException.ERROR.HARDWAREALERT_EORROR;

			// The 0x04xx list is not contiguous: codes such as 0x040D or 0x0421 are absent and
			// therefore fall to the default category.
			case 0x0400:
			case 0x0401:
			case 0x0402:
			case 0x0403:
			case 0x0404:
			case 0x0405:
			case 0x0406:
			case 0x0407:
			case 0x0408:
			case 0x0409:
			case 0x040A:
			case 0x040B:
			case 0x040C:
			case 0x040E:
			case 0x040F:
			case 0x0420:
			case 0x0423:
			case 0x0424:
			case 0x042B:
			case 0x042F:
			case 0x0430:
				return ReaderException.ERROR.OPFAILED_EORROR;

			case 0x0500:
			case 0x0501:
			case 0x0502:
			case 0x0503:
			case 0x0504:
			case 0x0505:
				return ReaderException.ERROR.HARDWAREALERT_EORROR;

			case 0x0600:
			case 0x0601:
			case 0x0602:
			case 0x0603:
				return ReaderException.ERROR.TAG_EORROR;

			case 0x7F00:
			case 0x7F01:
				return ReaderException.ERROR.SERIOUS_EORROR;

			default:
				return ReaderException.ERROR.UNDEFINE_EORROR;
		}
	}

	/**
	 * Releases the library reader only if InitMrdr created it; the field keeps its reference
	 * afterwards, so a later call on this object would reach a destroyed reader.
	 */
	@Override
	public void DisConnect()
	{
		if (tmReader != null)
		{
			tmReader.destroy();
		}
	}

	/**
	 * Forward maps from module enums to library enums, used when values are written to tmReader or
	 * passed in tag operations.
	 */
	Map<Gen2.DivideRatioE, com.thingmagic.Gen2.DivideRatio> DivideRatioToThingmagicMap;
	Map<Gen2.MemBankE, com.thingmagic.Gen2.Bank> BankToThingmagicMap;
	Map<Gen2.SessionE, com.thingmagic.Gen2.Session> SessionToThingmagicMap;
	Map<Gen2.TagEncodingE, com.thingmagic.Gen2.TagEncoding> TagEncodingToThingmagicMap;
	Map<Gen2.TargetE, com.thingmagic.Gen2.Target> TargetToThingmagicMap;
	Map<Gen2.WriteModeE, com.thingmagic.Gen2.WriteMode> WriteModeToThingmagicMap;
	Map<Region.RegionE, com.thingmagic.Reader.Region> RegionToThingmagicMap;
	Map<TagProtocol.TagProtocolE, com.thingmagic.TagProtocol> TagProtocolToThingmagicMap;
	Map<Gen2.TariE, com.thingmagic.Gen2.Tari> TariToThingmagicMap;
	/**
	 * Reverse maps from library enums to module enums, used when parameter values are read back
	 * from tmReader.
	 */
	Map<com.thingmagic.Gen2.DivideRatio, Gen2.DivideRatioE> DivideRatioToModuleMap;
	Map<com.thingmagic.Gen2.Bank, Gen2.MemBankE> BankToModuleMap;
	Map<com.thingmagic.Gen2.Session, Gen2.SessionE> SessionToModuleMap;
	Map<com.thingmagic.Gen2.TagEncoding, Gen2.TagEncodingE> TagEncodingToModuleMap;
	Map<com.thingmagic.Gen2.Target, Gen2.TargetE> TargetToModuleMap;
	Map<com.thingmagic.Gen2.WriteMode, Gen2.WriteModeE> WriteModeToModuleMap;
	Map<com.thingmagic.Reader.Region, Region.RegionE> RegionToModuleMap;
	Map<com.thingmagic.TagProtocol, TagProtocol.TagProtocolE> TagProtocolToModuleMap;
	Map<com.thingmagic.Gen2.Tari, Gen2.TariE> TagriToModuleMap;

	/**
	 * Builds the connection from the port address and module type, then connects and, in passive
	 * mode, configures antenna wiring. Any library failure along the way ends in Convert_Type, so
	 * callers only see module exceptions. The URI is stored on the Communication object before
	 * create, which receives that same object.
	 */
	@Override
	protected void InitMrdr(ReaderType.ReaderTypeE type, Communication common)
			throws ReaderException
	{
		try
		{
			// The address decides both the URI scheme and whether the baud rate is set below.
			String cmPort = common.Comm_GetAddr();
			// A port address containing "com" followed by a port number, in any case, is treated as
			// a serial port and opened with the eapi URI scheme. The baud rate is then set from the
			// module type.
			if(cmPort.toLowerCase().matches(".*com\\d+.*"))
			{
				common.Comm_SetParam("URI", "eapi:///" + cmPort);
				
				tmReader = com.thingmagic.Reader.create(common, type);
				
				// Baud rate is set after create and before connect; only the one-antenna NA7 type
				// uses 9600, every other serial type 115200.
				if(type == ReaderType.ReaderTypeE.M5E_NA7_ONEANTS)
					tmReader.paramSet("/reader/baudRate", 9600);
				else
					tmReader.paramSet("/reader/baudRate", 115200);
			}
			else
			{
				// Among non-serial addresses only M45_FOURANTS uses the tmr scheme with the
				// address as host and a trailing slash; all others still use the eapi scheme.
				if (type == ReaderType.ReaderTypeE.M45_FOURANTS)
				{
					common.Comm_SetParam("URI", "tmr://" + cmPort + "/");
					tmReader = com.thingmagic.Reader.create(common, type);
				}
				else
				{
					common.Comm_SetParam("URI", "eapi:///" + cmPort);
					tmReader = com.thingmagic.Reader.create(common, type);
				}
			}
			
			// The listener is added before connect() so it is already in place when the connection
			// starts producing events. It dispatches on the exact runtime class of the event
			// source, so a subclass of a handled type would be ignored.
			tmReader.Eobject().addDataEventListener(new DataEventListener()
						{
							@Override
							public void fireCusEvent(DataEvent e)
							{
								// Inventory batch: converted only when it holds at least one tag,
								// so an empty batch produces no event.
								if(e.getSource().getClass() == SLBthReader.SLBTagsInvenInfo.class)
								{
									SLBthReader.SLBTagsInvenInfo sLBTagsInvenInfo = (SLBthReader.SLBTagsInvenInfo) e
											.getSource();
									if (sLBTagsInvenInfo.Count() > 0)
									{
										TagReadData[] tagReadData_ = new TagReadData[sLBTagsInvenInfo
												.Count()];
										for (int i = 0; i < sLBTagsInvenInfo.Count(); i++)
										{
											SLBthReader.SLBTaginfo OneTaginfo = sLBTagsInvenInfo
													.getTag(i);
											try
											{
												// With ReadOption 0 each slot gets that tag's own
												// EPC, RSSI, frequency and EMD data, with antenna
												// and read count fixed at 1 and time 0. Any other
												// option fills every slot with the batch-wide
												// ReadEpc and ReadData, so all entries of such a
												// batch carry the same values.
												if (sLBTagsInvenInfo
														.ReadOption() == 0)
													tagReadData_[i] = new TagReadData(
															OneTaginfo.EPC(),
															1,
															1,
															OneTaginfo.Rssi(),
															OneTaginfo
																	.Frequency(),
															0,
															OneTaginfo.EMD());
												else
													tagReadData_[i] = new TagReadData(
															sLBTagsInvenInfo
																	.ReadEpc(),
															1,
															1,
															0,
															0,
															0,
															sLBTagsInvenInfo
																	.ReadData());
											}
											catch (ReaderException error)
											{
												// A failure on any tag sends its message as an event
												// and returns, so the tags already converted for
												// this batch are discarded rather than delivered.
												DataEvent d = new DataEvent(error.GetMessage());
												eventSource.notifies(d);
												return;
											}
											catch(Exception error)
											{
												DataEvent d = new DataEvent(error.getMessage());
												eventSource.notifies(d);
												return;
											}
										}
										
										// Reached only when every tag converted; listeners get the
										// whole batch as one event.
										DataEvent d = new DataEvent(tagReadData_);
										eventSource.notifies(d);
									}
								} 
								else if (e.getSource().getClass() == SLBthReader.RevdQuicklyInfo.class)
								{
									// Quick-read batch: unlike the inventory case there is no
									// count check, so a batch of zero tags still sends an event
									// with an empty array.
									SLBthReader.RevdQuicklyInfo revdQuicklyInfo = (SLBthReader.RevdQuicklyInfo) e
											.getSource();
									TagReadData[] tagReadData_ = new TagReadData[revdQuicklyInfo
											.Count()];
									for (int i = 0; i < revdQuicklyInfo.Count(); i++)
									{
										SLBthReader.SLBTaginfo OneTaginfo = revdQuicklyInfo
												.getTag(i);
										try
										{
											// Timestamps here are offset by baseTime_tm, so they
											// are only meaningful after AsyncStartReading__ has
											// set it; before that the base is 0.
											tagReadData_[i] = new TagReadData(
													OneTaginfo.EPC(),
													OneTaginfo.AntennaId(), 
													OneTaginfo.TagReadCount(),
													OneTaginfo.Rssi(),
													OneTaginfo.Frequency(),
													OneTaginfo.Timestamp()+baseTime_tm,
													OneTaginfo.EMD(),
													OneTaginfo.PCb(),
													OneTaginfo.CRCb());
										}
										catch (ReaderException error)
										{
											DataEvent d = new DataEvent(error.GetMessage());
											eventSource.notifies(d);
											return;
										}
										catch(Exception error)
										{
											DataEvent d = new DataEvent(error.getMessage());
											eventSource.notifies(d);
											return;
										}
									}
									DataEvent d = new DataEvent(tagReadData_);
									eventSource.notifies(d);
								}
								else if (e.getSource().getClass() == String.class)
								{
									// String and Float sources are forwarded unchanged on the
									// status channel; sources of any other class are dropped
									// silently.
									eventSource.notifies_status(e);
								}
								else if (e.getSource().getClass() == Float.class)
								{
									eventSource.notifies_status(e);
								}
							}
						});
            // Connects only after the URI, baud rate and listener are in place; the antenna maps
            // below are written to the connected reader.
            tmReader.connect();
            
            // The stored communication mode must be an Integer; the unboxing cast fails if that
            // parameter is unset or of another type.
            if((Integer)common.Comm_GetParam(ParamNames.Communication_mode) == CommunicationType.EMode.Passivity.value())
            {
            	// 被动模式下，根据模块型号配置天线映射
            	if(type == ReaderType.ReaderTypeE.M5E_A7_FOURANTS || type == ReaderType.ReaderTypeE.M5E_NA7_FOURANTS)
            	{
            		// Each row is three ints: the antenna number exposed to callers followed by
            		// two port numbers. Here antennas 3 and 4 reuse ports 1 and 2, and the GPO
            		// list {2} names the output that switches between them.
            		int[][] txRxMap = new int[4][3];
            		txRxMap[0][0] = 1;txRxMap[0][1] = 1;txRxMap[0][2] = 1;
            		txRxMap[1][0] = 2;txRxMap[1][1] = 2;txRxMap[1][2] = 2;
            		txRxMap[2][0] = 3;txRxMap[2][1] = 1;txRxMap[2][2] = 1;
            		txRxMap[3][0] = 4;txRxMap[3][1] = 2;txRxMap[3][2] = 2;
            		
            		try
            		{
            			tmReader.paramSet("/reader/antenna/txRxMap", txRxMap);
            			tmReader.paramSet("/reader/antenna/portSwitchGpos", new int[] {2});
            		}
            		catch (com.thingmagic.ReaderException error) 
            		{
            			// The reader is destroyed before rethrowing so a half-configured
            			// connection is not left open; the outer catch then converts the
            			// exception.
            			tmReader.destroy();
            			throw error;
                    } 
            	}
            	else if(type == ReaderType.ReaderTypeE.M5E_NA7_THREEANTS)
            	{
            		// Three-antenna layout: antenna 1 uses port 2, antennas 2 and 3 both use port
            		// 1, switched through GPO 1.
            		int[][] txRxMap = new int[3][3];
            		txRxMap[0][0] = 1;txRxMap[0][1] = 2;txRxMap[0][2] = 2;
            		txRxMap[1][0] = 2;txRxMap[1][1] = 1;txRxMap[1][2] = 1;
            		txRxMap[2][0] = 3;txRxMap[2][1] = 1;txRxMap[2][2] = 1;
            		try
            		{
            			tmReader.paramSet("/reader/antenna/txRxMap", txRxMap);
            			tmReader.paramSet("/reader/antenna/portSwitchGpos", new int[] {1});
            		}
            		catch (com.thingmagic.ReaderException error) 
            		{
            			tmReader.destroy();
            			throw error;
                    } 
            		
            	}
            	else if(type == ReaderType.ReaderTypeE.M5E_NA7_TWOANTS)
            	{
            		// Two-antenna layout: both antennas use port 1 and no switching GPO is
            		// written.
            		int[][] txRxMap = new int[2][3];
            		txRxMap[0][0] = 1;txRxMap[0][1] = 1;txRxMap[0][2] = 1;
            		txRxMap[1][0] = 2;txRxMap[1][1] = 1;txRxMap[1][2] = 1;
            		try
            		{
            			tmReader.paramSet("/reader/antenna/txRxMap", txRxMap);
            		}
            		catch (com.thingmagic.ReaderException error) 
            		{
            			tmReader.destroy();
            			throw error;
                    } 
            		
            	}
            }
		}
		catch(com.thingmagic.ReaderException error)
		{
			// The inner catches rethrow library exceptions to here, so passive-mode setup failures
			// and connection failures leave through the same conversion.
			Convert_Type(error);
		}
	}

// #region 标签操作
	@Override
	protected void KillTag__(TagFilter filter, int password) throws ReaderException
	{
		// A null filter stays null and is passed on as-is, so the kill goes to whichever tag the
		// library selects without a filter. The int password is wrapped in a Gen2 password object.
		com.thingmagic.TagFilter tmfilter = null;
		if (filter != null)
		{
			tmfilter = Convert_Type(filter);
		}

		try
		{
			tmReader.killTag(tmfilter, new com.thingmagic.Gen2.Password(password));
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}

	}

	/**
	 * Both filter and lock action are converted before the call; the action conversion treats any
	 * non-Gen2 action as an ISO 18000-6B one.
	 */
	@Override
	protected void LockTag__(TagFilter filter, TagLockAction action) throws ReaderException
	{
		com.thingmagic.TagFilter tmfilter = null;
		if (filter != null)
		{
			tmfilter = Convert_Type(filter);
		}
		com.thingmagic.TagLockAction tmaction = Convert_Type(action);

		try
		{

			tmReader.lockTag(tmfilter, tmaction);
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}

	}

	/**
	 * Writes a new EPC: only the Epc of the module TagData is carried over into the library
	 * TagData.
	 */
	@Override
	protected void InitTag__(TagFilter filter, TagData newEpc)
			throws ReaderException
	{
		com.thingmagic.TagFilter tmfilter = null;
		if (filter != null)
		{
			tmfilter = Convert_Type(filter);
		}

		com.thingmagic.TagData tmdata = Convert_Type(newEpc);

		try
		{

			tmReader.writeTag(tmfilter, tmdata);
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}

	/**
	 * A bank that is not a Gen2.MemBankE falls back to the EPC bank. The bank goes to the library
	 * as the ordinal of the mapped enum constant, so the number sent depends on the declaration
	 * order of com.thingmagic.Gen2.Bank.
	 */
	@Override
	protected <E extends Enum<E>> byte[] ReadTagMemBytes__(TagFilter filter,
			E bank, int wordAddr, int len) throws ReaderException
	{
		com.thingmagic.TagFilter tmfilter = null;
		if (filter != null)
		{
			tmfilter = Convert_Type(filter);
		}
		com.thingmagic.Gen2.Bank tmbank_enum = com.thingmagic.Gen2.Bank.EPC;
		if (bank instanceof Gen2.MemBankE)
		{
			// A MemBankE missing from BankToThingmagicMap gives null here, and ordinal() below
			// would then fail.
			tmbank_enum = BankToThingmagicMap.get((Gen2.MemBankE) bank);
		}
		try
		{
			return tmReader.readTagMemBytes(tmfilter, tmbank_enum.ordinal(),
					wordAddr, len);
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
		// Reached only when Convert_Type returns without throwing; callers then receive an empty
		// array rather than data.
		return new byte[]
		{};
	}

	/**
	 * Unlike the byte variant this takes a MemBankE directly, so there is no EPC fallback; the
	 * word count and address go through unchanged.
	 */
	@Override
	protected short[] ReadTagMemWords__(TagFilter filter, Gen2.MemBankE bank,
			int wordAddr, int len) throws ReaderException
	{
		com.thingmagic.TagFilter tmfilter = null;
		if (filter != null)
		{
			tmfilter = Convert_Type(filter);
		}
		com.thingmagic.Gen2.Bank tmbank = BankToThingmagicMap.get(bank);
		try
		{
			return tmReader.readTagMemWords(tmfilter, tmbank.ordinal(), wordAddr, len);
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
		return new short[]
		{};
	}

	/**
	 * Same bank fallback and ordinal encoding as ReadTagMemBytes__; the data array goes to the
	 * library unchanged.
	 */
	@Override
	protected <E extends Enum<E>> void WriteTagMemBytes__(TagFilter filter,
			E bank, int wordAddr, byte[] data) throws ReaderException
	{
		com.thingmagic.TagFilter tmfilter = null;
		if (filter != null)
		{
			tmfilter = Convert_Type(filter);
		}
		com.thingmagic.Gen2.Bank tmbank_enum = com.thingmagic.Gen2.Bank.EPC;
		if (bank instanceof Gen2.MemBankE)
		{
			tmbank_enum = BankToThingmagicMap.get((Gen2.MemBankE) bank);
		}
		try
		{
			tmReader.writeTagMemBytes(tmfilter, tmbank_enum.ordinal(), wordAddr, data);
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}

	/**
	 * Word-level write: mirrors ReadTagMemWords__, mapping the bank and sending its ordinal.
	 */
	@Override
	protected void WriteTagMemWords__(TagFilter filter, Gen2.MemBankE bank,
			int wordAddr, short[] data) throws ReaderException
	{
		com.thingmagic.TagFilter tmfilter = null;
		if (filter != null)
		{
			tmfilter = Convert_Type(filter);
		}
		com.thingmagic.Gen2.Bank tmbank = BankToThingmagicMap.get(bank);
		try
		{
			tmReader.writeTagMemWords(tmfilter, tmbank.ordinal(), wordAddr, data);
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}
// #endregion 标签操作

// #region Arm7B
	@Override
	public String[] GetIP_arm7b() throws ReaderException
	{
		// These arm7b calls assume InitMrdr created a SerialReader; any other reader type fails
		// the cast. The empty array is returned only when Convert_Type does not throw.
		String[] result = new String[]
		{};
		try
		{
			return ((SerialReader) tmReader).GetIP();
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
		return result;
	}

	/**
	 * Delegates the module reset to the serial reader, converting library failures.
	 */
	@Override
	public void ResetModule_arm7b() throws ReaderException
	{
		try
		{
			((SerialReader) tmReader).ResetModule_arm7b();
		} catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}

	/**
	 * Passes the three address strings unchanged; validation, if any, is left to the serial
	 * reader.
	 */
	@Override
	public void SetIP_arm7b(String ip, String subnet, String gateway)
			throws ReaderException
	{
		try
		{
			((SerialReader) tmReader).SetIP(ip, subnet, gateway);
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}

	/**
	 * Returns the serial reader's pin states directly; the empty result only covers a failure that
	 * Convert_Type does not rethrow.
	 */
	@Override
	public GPioPin[] GpioGet_arm7b() throws ReaderException
	{
		GPioPin[] result = new GPioPin[] {};
		try
		{
			return ((SerialReader) tmReader).IOGET_Arm();
		} catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
		return result;
	}

	/**
	 * The boolean comes from the serial reader; false is also what a failure yields when
	 * Convert_Type does not throw.
	 */
	@Override
	public boolean GpioSet_arm7b(GPioPin[] gPioPins) throws ReaderException
	{
		try
		{
			return ((SerialReader) tmReader).IOSET_Arm(gPioPins);
		} catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
		return false;
	}
// #endregion

	@Override
	protected TagReadData[] read__(long timeout) throws ReaderException
	{
		// Performs a blocking read for timeout and converts each library tag record. If
		// Convert_Type returns without throwing, data stays null and null is returned.
		TagReadData[] data = null;
		try
		{
			com.thingmagic.TagReadData[] thingMagicData = tmReader.read(timeout);
			data = new TagReadData[thingMagicData.length];
			for(int i=0;i<thingMagicData.length;i++)
			{
				data[i] = Convert_Type(thingMagicData[i]);
			}
		}
		catch (com.thingmagic.ReaderException e)
		{
			try
			{
				// Convert_Type is wrapped so the converted exception can be inspected before it
				// leaves this method.
				Convert_Type(e);
			}
			catch(ReaderException readException)
			{
				// 出现这两种错误码时重新启动应用固件
				if(readException.GetInternalErrorCode() == 0x0505 || readException.GetInternalErrorCode() == 0x0101)
				{
					// The firmware is rebooted before rethrowing, so the caller still sees the
					// read failure. If BootApp_ itself throws, that exception leaves instead and
					// the read failure is lost.
					BootApp_();
				}
				throw readException;
			}
		}
		return data;
	}
	/**
	 * Listeners are kept on the list reached through the Reader class rather than on this object,
	 * so a listener added here is on the same list other Reader instances use.
	 */
	@Override
	public void addDataListener(DataListener Listen)
	{
		Reader.DataListeners.add(Listen);
	}
	@Override
	public void removeDataListener(DataListener Listen)
	{
		Reader.DataListeners.remove(Listen);
	}
	/**
	 * Returns the same event hub that the inventory listener in InitMrdr notifies.
	 */
	@Override
	public EventSourceObject Eobject()
	{
		return eventSource;
	}

	/**
	 * Reads the stored read plan and writes it back, which runs its Set action and pushes the
	 * converted plan to tmReader before reading starts, so the device uses the latest plan even if
	 * it was stored before the connection existed.
	 */
	@Override
	protected void AsyncStartReading__(int tagcount) throws ReaderException
	{
		try
		{
			ReadPlan readPlan_ = (ReadPlan) paramGet(ParamNames.Reader_Read_Plan);
			paramSet(ParamNames.Reader_Read_Plan, readPlan_);
			tmReader.AsyncStartReading__(tagcount);
			// The base time is taken after the start call returns, so quick-read timestamps are
			// offset from that moment rather than from before the command was sent.
			baseTime_tm = System.currentTimeMillis();
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}

	@Override
	protected void AsyncStopReading__() throws ReaderException
	{
		try
		{
			// Stops the asynchronous reading started above; failures are converted like all other
			// library calls.
			tmReader.AsyncStopReading__();
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}

	@Override
	protected Custom.CustomResult CustomCmd__(TagFilter filter, Custom.CustomCmdType para, Custom.CustomPara para2)
			throws ReaderException
	{
		// The filter is converted inside the try, but the conversion does not throw library
		// exceptions itself. null is returned when Convert_Type does not throw.
		Custom.CustomResult custom = null;
		com.thingmagic.TagFilter tmfilter = null;
		try
		{
			if (filter != null)
			{
				tmfilter = Convert_Type(filter);
			}
			// The command type and parameters are passed through without conversion.
			custom = tmReader.CustomCmd__(tmfilter, para, para2);
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
		return custom;
	}

	@Override
	protected void BootApp_() throws ReaderException
	{
		try
		{
			// Restarts the application firmware; read__ calls this after certain error codes.
			tmReader.BootApp();
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}

	@Override
	protected void FirmwareLoad__(String filePath ,RfidFirmwareUpdateListener listener) throws ReaderException
	{
		try
		{
			// An IOException from loading the file is wrapped in a module ReaderException carrying
			// only its message; library failures go through Convert_Type.
			tmReader.FirmwareLoad__(filePath,listener);
		}
		catch(IOException e)
		{
			throw new ReaderException(e.getMessage());
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}
	
	@Override
	protected boolean ResetSettings__(boolean userModeFlag)
	{
		// The result comes straight from tmReader, with no exception translation in this method.
		return tmReader.ResetSettings__(userModeFlag);
	}

// #region 标签数据

	private static TagReadData Convert_Type(com.thingmagic.TagReadData data)
			throws ReaderException
	{
		// Maps a library tag record to the module's form field by field, taking the EPC as raw
		// bytes from the tag.
		return new TagReadData(data.getTag().epcBytes(), data.getAntenna(),
				data.getReadCount(), data.getRssi(), data.getFrequency(),
				data.getTime(), data.getData());
	}
// #endregion

// #region GPIO
	private static GPioPin Convert_Type(com.thingmagic.Reader.GpioPin data)
	{
		// Copies pin id and level from the library pin into a module pin.
		return new GPioPin(data.id, data.high);
	}

	/**
	 * Builds a library pin from a module pin's ID and level; GPOSet__ uses it for each pin to set.
	 */
	private static com.thingmagic.Reader.GpioPin Convert_Type(GPioPin data)
	{
		return new com.thingmagic.Reader.GpioPin(data.ID(), data.High());
	}

	@Override
	protected GPioPin[] GPIGet__() throws ReaderException
	{
		// Each pin read is converted in order; null is returned only if Convert_Type does not
		// throw.
		com.thingmagic.Reader.GpioPin[] values;
		try
		{
			values = tmReader.gpiGet();
			GPioPin[] pins = new GPioPin[values.length];
			for (int i = 0; i < pins.length; i++)
			{
				pins[i] = Convert_Type(values[i]);
			}
			return pins;
		}
		catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
		return null;
	}

	@Override
	protected void GPOSet__(GPioPin[] GpioPinValues) throws ReaderException
	{
		// Conversion runs before the try, so a null entry in the input fails there rather than
		// reaching tmReader.
		com.thingmagic.Reader.GpioPin[] thingMagicPin = new com.thingmagic.Reader.GpioPin[GpioPinValues.length];
		for (int i = 0; i < GpioPinValues.length; i++)
		{
			thingMagicPin[i] = Convert_Type(GpioPinValues[i]);
		}
		try
		{
			// The converted pins are sent in one call, in the order given.
			tmReader.gpoSet(thingMagicPin);
		} catch (com.thingmagic.ReaderException e)
		{
			Convert_Type(e);
		}
	}

// #endregion

	private com.thingmagic.TagFilter Convert_Type(TagFilter data)
	{
		// Chooses the filter type by comparing the exact binary class name, so subclasses of these
		// filters are not matched. Any other filter type gives null, which the tag operations then
		// treat as having no filter.
		com.thingmagic.TagFilter newData = null;
		if (data.getClass().getName()
				.equals("com.norrilin.Gen2$Gen2TagFilter"))
		{
			Gen2.Gen2TagFilter temp = (Gen2.Gen2TagFilter) data;
			com.thingmagic.Gen2.Bank bank = BankToThingmagicMap
					.get((Gen2.MemBankE) temp.GetAttribe());
			// A Gen2 filter becomes a Select with the same invert flag, mapped bank, bit address,
			// length and data.
			newData = new com.thingmagic.Gen2.Select(temp.Invert(), bank,
					temp.Filteraddress(), temp.Filterlength(),
					temp.FilterData());
		}
		else if (data.getClass().getName()
				.equals("com.norrilin.ISO180006B$ISO6BTagFilter"))
		{
			// An ISO 18000-6B filter becomes a library tag-data filter built from its data.
			ISO180006B.ISO6BTagFilter temp = (ISO180006B.ISO6BTagFilter) data;
			newData = new Iso180006b.TagData(temp.data);
		}
		return newData;
	}

	/**
	 * Only the EPC is carried over; any other content of the module TagData is not copied.
	 */
	private static com.thingmagic.TagData Convert_Type(TagData data)
	{
		return new com.thingmagic.TagData(data.Epc());
	}

	/**
	 * Chooses the action type by exact class name: Gen2 lock actions keep their mask and action,
	 * and every other action is cast to the ISO 18000-6B lock action, carrying only its address.
	 */
	private static com.thingmagic.TagLockAction Convert_Type(
			TagLockAction action)
	{
		com.thingmagic.TagLockAction newData = null;
		if (action.getClass().getName()
				.equals("com.norrilin.Gen2$Gen2LockAction"))
		{
			Gen2.Gen2LockAction temp = (Gen2.Gen2LockAction) action;
			newData = new com.thingmagic.Gen2.LockAction(temp.mask,
					temp.action);
		}
		else
		{
			ISO180006B.LockAction temp = (ISO180006B.LockAction) action;
			newData = new Iso180006b.LockAction(temp.address);
		}
		return newData;
	}

	/**
	 * Converts a tag operation used inside a read plan by testing each known Gen2 operation in
	 * turn; an operation matching none of them returns null. Banks are mapped through
	 * BankToThingmagicMap.
	 */
	private com.thingmagic.TagOp Convert_Type(TagOp op)
	{
		if (op instanceof Gen2.BlockPermaLock)
		{
			Gen2.BlockPermaLock temp = (Gen2.BlockPermaLock) op;
			return new com.thingmagic.Gen2.BlockPermaLock(BankToThingmagicMap.get(temp.Bank), temp.ReadLock,
					temp.BlockPtr, temp.BlockRange, temp.Mask);
		}
		if (op instanceof Gen2.BlockWrite)
		{
			Gen2.BlockWrite temp = (Gen2.BlockWrite) op;
			return new com.thingmagic.Gen2.BlockWrite(BankToThingmagicMap.get(temp.Bank), temp.WordPtr,
					temp.WordCount, temp.Data);
		}
		if (op instanceof Gen2.Kill)
		{
			Gen2.Kill temp = (Gen2.Kill) op;
			return new com.thingmagic.Gen2.Kill(temp.KillPassword);
		}
		if (op instanceof Gen2.Lock)
		{
			Gen2.Lock temp = (Gen2.Lock) op;
			// The lock action is converted with the lock-action converter and cast to the Gen2
			// library form.
			return new com.thingmagic.Gen2.Lock(temp.AccessPassword,
					(com.thingmagic.Gen2.LockAction) Convert_Type(temp.Action));
		}
		if (op instanceof Gen2.ReadData)
		{
			Gen2.ReadData temp = (Gen2.ReadData) op;
			// The read length is narrowed to a byte, so lengths above 127 wrap; for example 300
			// becomes 44.
			return new com.thingmagic.Gen2.ReadData(BankToThingmagicMap.get(temp.Bank), temp.WordAddress,
					(byte) temp.Len);
		}
		if (op instanceof Gen2.WriteData)
		{
			Gen2.WriteData temp = (Gen2.WriteData) op;
			return new com.thingmagic.Gen2.WriteData(BankToThingmagicMap.get(temp.Bank), temp.WordAddress,
					temp.Data);
		}
		if (op instanceof Gen2.WriteTag)
		{
			Gen2.WriteTag temp = (Gen2.WriteTag) op;
			// Only the EPC of the module's tag data is used to build the library write.
			return new com.thingmagic.Gen2.WriteTag(new com.thingmagic.Gen2.TagData(temp.Epc.Epc()));
		}
		return null;
	}

// #region 设置参数
	private com.thingmagic.SimpleReadPlan Convert_Type(SimpleReadPlan simpleReadPlan_) throws ReaderException
	{
		// Builds the library plan from the antennas, mapped protocol, optional filter, optional
		// tag operation and weight. With neither filter nor operation the two-argument constructor
		// is used and the weight is not passed. With only one of them present, the other is left
		// out or given as null.
		com.thingmagic.TagProtocol protocol = TagProtocolToThingmagicMap.get(simpleReadPlan_.TagProtocol());
		if (simpleReadPlan_.TF() == null)
		{
			if (simpleReadPlan_.TOP() == null)
			{
				return new com.thingmagic.SimpleReadPlan(simpleReadPlan_.Ants(), protocol);
			}
			return new com.thingmagic.SimpleReadPlan(simpleReadPlan_.Ants(), protocol, null,
					Convert_Type(simpleReadPlan_.TOP()), simpleReadPlan_.weight);
		}
		if (simpleReadPlan_.TOP() == null)
		{
			return new com.thingmagic.SimpleReadPlan(simpleReadPlan_.Ants(), protocol,
					Convert_Type(simpleReadPlan_.TF()), simpleReadPlan_.weight);
		}
		return new com.thingmagic.SimpleReadPlan(simpleReadPlan_.Ants(), protocol,
				Convert_Type(simpleReadPlan_.TF()), Convert_Type(simpleReadPlan_.TOP()), simpleReadPlan_.weight);
	}

	/**
	 * Clears any registered parameters, then registers each one as name, value type, default
	 * value, a flag and an action. The flag is true for each parameter given a SettingAction and
	 * false for each given a ReadOnlyAction. Set actions forward the value to tmReader and return
	 * it, and Get actions read from tmReader and, if Convert_Type returns, fall back to the value
	 * passed in.
	 */
	private void InitParams()
	{
		paramClear();

		// Antenna port checking defaults to false.
		addParam(ParamNames.Reader_Antenna_CheckPort, Boolean.class, Boolean.FALSE, true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Antenna_CheckPort, (Boolean) value);
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				try
				{
					return (Boolean) tmReader.paramGet(ParamNames.Reader_Antenna_CheckPort);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		// The read-only port lists come straight from tmReader and return null after a failure
		// that Convert_Type does not rethrow.
		addParam(ParamNames.Reader_Antenna_ConnectedPortList, int[].class, null, false, new ReadOnlyAction()
		{
			public Object Get(Object value) throws ReaderException
			{
				int[] temp = null;
				try
				{
					temp = (int[]) tmReader.paramGet(ParamNames.Reader_Antenna_ConnectedPortList);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				return temp;
			}
		});

		addParam(ParamNames.Reader_Antenna_PortList, int[].class, null, false, new ReadOnlyAction()
		{
			public Object Get(Object value) throws ReaderException
			{
				int[] temp = null;
				try
				{
					temp = (int[]) tmReader.paramGet(ParamNames.Reader_Antenna_PortList);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				return temp;
			}
		});

		// The module password object is unwrapped into a library Gen2 password before being sent;
		// on reading, a null library value stays null and any other value is wrapped back.
		addParam(ParamNames.Reader_Gen2_AccessPassword,
				Password.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							Gen2.Gen2Password gen2Password = (Gen2.Gen2Password)value;
							com.thingmagic.Gen2.Password password = new com.thingmagic.Gen2.Password(gen2Password.password);
							tmReader.paramSet(ParamNames.Reader_Gen2_AccessPassword, password);
							
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						com.thingmagic.Gen2.Password temp = null;
						try
						{
							temp = (com.thingmagic.Gen2.Password)tmReader.paramGet(ParamNames.Reader_Gen2_AccessPassword);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
						}
						return (temp == null)?null:(new Gen2.Gen2Password(temp.value));
					}
				});

		// Get starts from 0, so a failure that Convert_Type does not rethrow reads back as 0
		// rather than the passed-in value.
		addParam(ParamNames.Reader_Gen2_BLF, Integer.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Gen2_BLF, (Integer) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						int temp = 0;
						try
						{
							temp = (Integer)tmReader.paramGet(ParamNames.Reader_Gen2_BLF);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
						}
						return temp;
					}
				});

		// A DynamicQ is sent as a new library DynamicQ; any other Q is treated as a StaticQ and
		// only its initialQ is carried over.
		addParam(ParamNames.Reader_Gen2_Q, Gen2.Q.class, null,true, new Reader.SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					Gen2.Q q = (Gen2.Q)value;
					if(q instanceof Gen2.DynamicQ)
					{
						tmReader.paramSet(ParamNames.Reader_Gen2_Q, new com.thingmagic.Gen2.DynamicQ());
					}
					else
					{
						tmReader.paramSet(ParamNames.Reader_Gen2_Q, new com.thingmagic.Gen2.StaticQ(((Gen2.StaticQ)q).initialQ));
					}
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				com.thingmagic.Gen2.Q temp = null;
				try
				{
					temp = (com.thingmagic.Gen2.Q) tmReader.paramGet(ParamNames.Reader_Gen2_Q);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				// The reply is turned back into the matching module Q type, with a static value
				// copying initialQ.
				if(temp instanceof com.thingmagic.Gen2.DynamicQ)
				{
					return new Gen2.DynamicQ();
				}
				else
				{
					return new Gen2.StaticQ(((com.thingmagic.Gen2.StaticQ)temp).initialQ);
				}
			}
		});
		
		// Tari is translated both ways through the Tari maps; reading uses TagriToModuleMap, so a
		// library value absent from it comes back as null.
		addParam(ParamNames.Reader_Gen2_Tari, Gen2.TariE.class,null, true, new Reader.SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Gen2_Tari,TariToThingmagicMap.get((Gen2.TariE) value));
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				com.thingmagic.Gen2.Tari temp = null;
				try
				{
					temp = (com.thingmagic.Gen2.Tari) tmReader.paramGet(ParamNames.Reader_Gen2_Tari);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				return TagriToModuleMap.get(temp);
			}
		});

		// Session, tag encoding and target follow the same pattern: the forward map on Set and the
		// reverse map on Get.
		addParam(ParamNames.Reader_Gen2_Session, Gen2.SessionE.class, null, true,new Reader.SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Gen2_Session,SessionToThingmagicMap.get((Gen2.SessionE) value));
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				com.thingmagic.Gen2.Session temp = null;
				try
				{
					temp = (com.thingmagic.Gen2.Session) tmReader.paramGet(ParamNames.Reader_Gen2_Session);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				return SessionToModuleMap.get(temp);
			}
		});

		addParam(ParamNames.Reader_Gen2_TagEncoding, Gen2.TagEncodingE.class,null, true, new Reader.SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Gen2_TagEncoding,TagEncodingToThingmagicMap.get((Gen2.TagEncodingE) value));
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				com.thingmagic.Gen2.TagEncoding temp = null;
				try
				{
					temp = (com.thingmagic.Gen2.TagEncoding) tmReader.paramGet(ParamNames.Reader_Gen2_TagEncoding);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				return TagEncodingToModuleMap.get(temp);
			}
		});

		addParam(ParamNames.Reader_Gen2_Target, Gen2.TargetE.class, null, true,new Reader.SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Gen2_Target,TargetToThingmagicMap.get((Gen2.TargetE) value));
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException 
			{
				com.thingmagic.Gen2.Target temp = null;
				try
				{
					temp = (com.thingmagic.Gen2.Target) tmReader.paramGet(ParamNames.Reader_Gen2_Target);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				return TargetToModuleMap.get(temp);
			}
		});

		// Write mode is registered with default WORD_ONLY and no action, so its value is held by
		// the base parameter store and is not sent to tmReader here.
		addParam(ParamNames.Reader_Gen2_WriteMode,Gen2.WriteModeE.class, Gen2.WriteModeE.WORD_ONLY, true,null);
		
		addParam(ParamNames.Reader_Radio_EnablePowerSave, Boolean.class, null, true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Radio_EnablePowerSave, (Boolean) value);
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				try
				{
					return (Boolean) tmReader.paramGet(ParamNames.Reader_Radio_EnablePowerSave);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		// Per-port read and write power tables are passed through as int[][] without conversion.
		addParam(ParamNames.Reader_Radio_PortReadPowerList, int[][].class, null, true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Radio_PortReadPowerList, (int[][]) value);
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				try
				{
					return (int[][]) tmReader.paramGet(ParamNames.Reader_Radio_PortReadPowerList);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		addParam(ParamNames.Reader_Radio_PortWritePowerList, int[][].class, null, true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Radio_PortWritePowerList,(int[][]) value);
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException 
			{
				int[][] temp = null;
				try
				{
					temp = (int[][]) tmReader.paramGet(ParamNames.Reader_Radio_PortWritePowerList);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				return temp;
			}
		});

		addParam(ParamNames.Reader_Radio_PortPowerList, AntPower[].class, null, true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					// When hwdtls_.isGpioCants is set, only the first entry is sent. For example
					// {ant 1, ant 2} becomes {ant 1}, since antennas are then switched by GPIO
					// over one port.
					if(hwdtls_.isGpioCants == true)
					{
						AntPower[] data = (AntPower[])value;
						AntPower[] temp = new AntPower[]{data[0]};	
						tmReader.paramSet(ParamNames.Reader_Radio_PortPowerList,temp);
					}
					else
					{
						tmReader.paramSet(ParamNames.Reader_Radio_PortPowerList,(AntPower[]) value);
					}
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				AntPower[] temp = null;
				try
				{
					temp = (AntPower[]) tmReader.paramGet(ParamNames.Reader_Radio_PortPowerList);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
				}
				// With GPIO switching over two antennas, slot 1 is made to refer to the entry read
				// for slot 0 and its antid is set to 2, so callers still see an entry for antenna
				// 2.
				if(hwdtls_.isGpioCants == true && hwdtls_.GpioCants == 2)
				{
					temp[1] = temp[0];
					temp[1].antid = 2;
				}
				return temp;
			}
		});

		// Power limits and temperature are read-only and fetched from tmReader on each Get.
		addParam(ParamNames.Reader_Radio_PowerMax, Integer.class, null,false, new ReadOnlyAction()
		{
			public Object Get(Object value) throws ReaderException
			{
				try
				{
					return (Integer) tmReader.paramGet(ParamNames.Reader_Radio_PowerMax);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		addParam(ParamNames.Reader_Radio_PowerMin, Integer.class, null,false, new ReadOnlyAction()
		{
			public Object Get(Object value) throws ReaderException
			{
				try
				{
					return (Integer) tmReader.paramGet(ParamNames.Reader_Radio_PowerMin);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		addParam(ParamNames.Reader_Radio_Temperature, Integer.class, null,false, new ReadOnlyAction()
		{
			public Object Get(Object value) throws ReaderException
			{
				try
				{
					return tmReader.paramGet(ParamNames.Reader_Radio_Temperature);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		// Read and write power are single Integer values forwarded unchanged.
		addParam(ParamNames.Reader_Radio_ReadPower, Integer.class, null,true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Radio_ReadPower,(Integer) value);
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}
			public Object Get(Object value) throws ReaderException
			{
				try
				{
					return (Integer) tmReader.paramGet(ParamNames.Reader_Radio_ReadPower);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		addParam(ParamNames.Reader_Radio_WritePower, Integer.class, null,true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					tmReader.paramSet(ParamNames.Reader_Radio_WritePower,(Integer) value);
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				try
				{
					return (Integer) tmReader.paramGet(ParamNames.Reader_Radio_WritePower);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});
		
		// The default plan is a new SimpleReadPlan. Set converts either a simple plan or a multi
		// plan before sending it; anything that is not a SimpleReadPlan is cast to MultiReadPlan.
		addParam(ParamNames.Reader_Read_Plan, ReadPlan.class, new SimpleReadPlan(), true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					if(value instanceof SimpleReadPlan)
					{
						tmReader.paramSet(ParamNames.Reader_Read_Plan,Convert_Type((SimpleReadPlan)value));
					}
					else
					{
						// Each sub-plan is converted in order, and the library multi plan is built
						// from the resulting array.
						MultiReadPlan multiReadPlan = (MultiReadPlan)value;
						int count = multiReadPlan.Length();
						com.thingmagic.SimpleReadPlan[] simpleReadPlans = new com.thingmagic.SimpleReadPlan[count];
						for(int i=0;i<count;i++)
						{
							simpleReadPlans[i] = Convert_Type(multiReadPlan.getSRPlan(i));
						}
						com.thingmagic.MultiReadPlan tmMultiReadPlan = new com.thingmagic.MultiReadPlan(simpleReadPlans);
						tmReader.paramSet(ParamNames.Reader_Read_Plan, tmMultiReadPlan);
					}
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			// Get never queries tmReader and returns the value passed in, which
			// AsyncStartReading__ relies on to read back the stored plan.
			public Object Get(Object value) throws ReaderException
			{
				return value;
			}
		});

		// The hop table is passed through as an int array in both directions.
		addParam(ParamNames.Reader_Region_HopTable, int[].class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Region_HopTable,(int[]) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return (int[]) tmReader.paramGet(ParamNames.Reader_Region_HopTable);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// Region is translated through RegionToThingmagicMap on Set and RegionToModuleMap on Get.
		addParam(ParamNames.Reader_Region_Id, Region.RegionE.class, null, true, new Reader.SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					Region.RegionE temp_ = (Region.RegionE) value;
					tmReader.paramSet(ParamNames.Reader_Region_Id,RegionToThingmagicMap.get(temp_));
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			public Object Get(Object value) throws ReaderException
			{
				try
				{
					com.thingmagic.Reader.Region temp_ = (com.thingmagic.Reader.Region) tmReader
							.paramGet(ParamNames.Reader_Region_Id);
					return RegionToModuleMap.get(temp_);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		addParam(ParamNames.Reader_Tagop_Antenna, Integer.class, null,true, new SettingAction()
		{
			public Object Set(Object value) throws ReaderException
			{
				try
				{
					
					// With GPIO antenna switching, the requested antenna selects two GPO levels
					// and the reader itself is always set to antenna 1. Values 1 to 4 give pin 1
					// and pin 2 as low and high, high and low, high and high, and low and low.
					if(hwdtls_.isGpioCants == true)
					{
						GPioPin[] pins = new GPioPin[2];
						if((Integer) value == 1)
						{
							pins[0] = new GPioPin(1, false);
							pins[1] = new GPioPin(2, true);
						}
						else if((Integer) value == 2)
						{
							pins[0] = new GPioPin(1, true);
							pins[1] = new GPioPin(2, false);
						}
						else if((Integer) value == 3)
						{
							pins[0] = new GPioPin(1, true);
							pins[1] = new GPioPin(2, true);
						}
						else if((Integer) value == 4)
						{
							pins[0] = new GPioPin(1, false);
							pins[1] = new GPioPin(2, false);
						}
						
						// Pins are driven before the antenna is set, so the GPIO path is in place
						// when antenna 1 is selected.
						GPOSet__(pins);
						
						tmReader.paramSet(ParamNames.Reader_Tagop_Antenna,1);
					}
					else
					{
						tmReader.paramSet(ParamNames.Reader_Tagop_Antenna,(Integer) value);
					}
				}
				catch (com.thingmagic.ReaderException error)
				{
					Convert_Type(error);
				}
				return value;
			}

			// Get asks tmReader for its antenna, so with GPIO switching it reports the antenna set
			// on the reader rather than the number requested.
			public Object Get(Object value) throws ReaderException 
			{
				try
				{
					return (Integer) tmReader.paramGet(ParamNames.Reader_Tagop_Antenna);
				}
				catch (com.thingmagic.ReaderException e)
				{
					Convert_Type(e);
					return value;
				}
			}
		});

		// Tag operation protocol is translated through the protocol maps in both directions.
		addParam(ParamNames.Reader_Tagop_Protocol, TagProtocol.TagProtocolE.class,
				null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Tagop_Protocol,TagProtocolToThingmagicMap.get((TagProtocol.TagProtocolE) value));
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							com.thingmagic.TagProtocol temp_ = (com.thingmagic.TagProtocol) tmReader.paramGet(ParamNames.Reader_Tagop_Protocol);
							return TagProtocolToModuleMap.get(temp_);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// Version strings and supported protocols are read-only; the protocol array is returned in
		// the library's own type, not converted to module enums.
		addParam(ParamNames.Reader_Version_Software, String.class, null, false,
				new Reader.ReadOnlyAction()
				{
					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return (String) tmReader.paramGet(ParamNames.Reader_Version_Software);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.Reader_Version_Hardware, String.class, null, false,
				new Reader.ReadOnlyAction()
				{
					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return (String) tmReader.paramGet(ParamNames.Reader_Version_Hardware);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.Reader_Version_SupportedProtocols,com.thingmagic.TagProtocol[].class, null, false,
				new Reader.ReadOnlyAction()
				{
					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return (com.thingmagic.TagProtocol[]) tmReader.paramGet(ParamNames.Reader_Version_SupportedProtocols);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// The command timeout defaults to 1000 and is sent to tmReader unconverted.
		addParam(ParamNames.Reader_CommandTimeout, Integer.class, 1000, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_CommandTimeout, value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_CommandTimeout);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// The transport timeout defaults to 100 and is forwarded the same way.
		addParam(ParamNames.Reader_TransportTimeout, Integer.class, 100, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_TransportTimeout, value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_TransportTimeout);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});
		// The initialisation-mode and persistent parameters are added after the runtime ones, into
		// the same parameter store.
		InitBLTNameValue();
	}
// #endregion

// #region 芯片初始化参数

	private void InitBLTNameValue()
	{
		// Registers the initialisation-mode parameters, all held as strings and forwarded to
		// tmReader unchanged, then the persistent parameters, several of which change their
		// value's form on the way. Each InitMode Get falls back to the passed-in value when
		// Convert_Type returns.
		addParam(ParamNames.InitMode_APP_SIGN, String.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_APP_SIGN,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_APP_SIGN);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// Every InitMode entry below uses the same String pass-through as APP_SIGN; only the
		// parameter name changes.
		addParam(ParamNames.InitMode_WORK_MODE, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_WORK_MODE,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_WORK_MODE);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_TIMEOUT, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_TIMEOUT,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_TIMEOUT);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_SELECT_OPTION, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_SELECT_OPTION,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_SELECT_OPTION);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_SELECT_ADDRESS, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_SELECT_ADDRESS,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_SELECT_ADDRESS);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_SELECT_LENGTH, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_SELECT_LENGTH,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_SELECT_LENGTH);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// Filter data is stored as a String like the other InitMode values; any parsing happens
		// inside tmReader.
		addParam(ParamNames.InitMode_SELECT_FILTER_DATA, String.class, null,
				true, new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_SELECT_FILTER_DATA,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_SELECT_FILTER_DATA);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_RFU, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_RFU,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_RFU);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_POWER, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_POWER,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_POWER);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_REGION, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_REGION,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_REGION);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_RFU2, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_RFU2,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_RFU2);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_FREQUENCY, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_FREQUENCY,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_FREQUENCY);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_HIGH_RSSI, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_HIGH_RSSI,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_HIGH_RSSI);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_SESSION, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_SESSION,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_SESSION);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_TARGET, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_TARGET,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_TARGET);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_SENDTIME, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_SENDTIME,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_SENDTIME);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_Q_VALUE, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_Q_VALUE,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_Q_VALUE);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_READ_BANK, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_READ_BANK,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_READ_BANK);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_READ_ADDRESS, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_READ_ADDRESS,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_READ_ADDRESS);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_READ_LENGTH, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_READ_LENGTH,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_READ_LENGTH);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// The read password is forwarded as a plain String like the other InitMode values.
		addParam(ParamNames.InitMode_READ_PASSWORD, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_READ_PASSWORD,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_READ_PASSWORD);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_READ_MODE, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_READ_MODE,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_READ_MODE);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// The name value is a String forwarded unchanged.
		addParam(ParamNames.InitMode_BLUE_NAME, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_BLUE_NAME,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_BLUE_NAME);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.InitMode_XBCUSTOM, String.class, null, true,
				new Reader.SettingAction()
				{

					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.InitMode_XBCUSTOM,(String) value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.InitMode_XBCUSTOM);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// Persistent port power: a null value is sent as null, while any other value is flattened
		// into a short array, three entries per antenna.
		addParam(ParamNames.Reader_Perma_Radio_PortPowerList, AntPower[].class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							if(value == null)
							{
								tmReader.paramSet(ParamNames.Reader_Perma_Radio_PortPowerList, null);
							}
							else
							{
								// 每个天线占三个值：读功率、写功率、0
								AntPower[] valueSend = (AntPower[])value;
								// For example two antennas {read 3000, write 2800} and {read 2500,
								// write 2500} give [3000, 2800, 0, 2500, 2500, 0], length 6.
								// Powers are narrowed to short, so values above 32767 wrap.
								short[] valueGet = new short[valueSend.length*3];
								int index = 0;
								for (int i=0;i<valueSend.length;i++)
								{
									valueGet[index++] = (short) valueSend[i].readpower;
									valueGet[index++] = (short) valueSend[i].writepower;
									valueGet[index++] =  0;
								}
								tmReader.paramSet(ParamNames.Reader_Perma_Radio_PortPowerList, valueGet);
							}
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						AntPower[] temp = null;
						try
						{
							temp = (AntPower[]) tmReader.paramGet(ParamNames.Reader_Perma_Radio_PortPowerList);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
						}
						// Same two-antenna GPIO adjustment as the runtime port power list: slot 1
						// is made to refer to slot 0's entry and its antid becomes 2.
						if(hwdtls_.isGpioCants == true && hwdtls_.GpioCants == 2)
						{
							temp[1] = temp[0];
							temp[1].antid = 2;
						}
						return temp;
					}
				});

		// The work profile is forwarded unconverted; a failed read yields -1 when Convert_Type
		// does not throw, not the passed-in value.
		addParam(ParamNames.Reader_Perma_WorkProfile, Integer.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Perma_WorkProfile, value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_Perma_WorkProfile);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return -1;
						}
					}
				});

		// Persistent hop table and hop time are forwarded without conversion in both directions.
		addParam(ParamNames.Reader_Perma_Region_HopTable, int[].class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Perma_Region_HopTable,value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_Perma_Region_HopTable);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.Reader_Perma_Region_HopTime, Integer.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Perma_Region_HopTime,value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_Perma_Region_HopTime);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// The Boolean is stored as an int: null and false become 0, true becomes 1.
		addParam(ParamNames.Reader_Perma_Antenna_CheckPort, Boolean.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							int temp = value == null ? 0 : (((Boolean)value == true)?1:0);
							tmReader.paramSet(ParamNames.Reader_Perma_Antenna_CheckPort,temp);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							int temp = (Integer) tmReader.paramGet(ParamNames.Reader_Perma_Antenna_CheckPort);
							// On reading, 0 and 0x5A both mean false and any other number means
							// true.
							if (temp == 0x5A || temp == 0)
							{
								return false;
							}
							else
							{
								return true;
							}
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		addParam(ParamNames.Reader_Perma_Gen2_Millerm, Integer.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Millerm,value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_Perma_Gen2_Millerm);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// Persistent Q is stored as an int: null is sent as null, DynamicQ as -1, and a StaticQ as
		// its initialQ.
		addParam(ParamNames.Reader_Perma_Gen2_Q, Gen2.Q.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							if(value == null)
							{
								tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Q, null);
							}
							else
							{
								Gen2.Q q = (Gen2.Q)value;
								if(q instanceof Gen2.DynamicQ)
								{
									tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Q, -1);
								}
								else
								{
									tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Q, ((Gen2.StaticQ)q).initialQ);
								}
							}
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							int temp = (Integer)tmReader.paramGet(ParamNames.Reader_Perma_Gen2_Q);
							// A stored -1 or 0x5A reads back as DynamicQ and any other value as a
							// StaticQ of that value; for example 4 gives StaticQ(4).
							if (temp == 0x5A || temp == -1)
							{
								return new Gen2.DynamicQ();
							}
							else
							{
								return new Gen2.StaticQ(temp);
							}
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// Unlike the runtime session parameter, the module enum is passed to tmReader as given,
		// with no map lookup, and Get returns whatever tmReader gives back.
		addParam(ParamNames.Reader_Perma_Gen2_Session, Gen2.SessionE.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Session,value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_Perma_Gen2_Session);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// Target is forwarded the same way as the persistent session, with no enum mapping.
		addParam(ParamNames.Reader_Perma_Gen2_Target, Gen2.TargetE.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Perma_Gen2_Target,value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_Perma_Gen2_Target);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// The region enum also goes through unmapped, unlike the runtime region parameter, which
		// uses RegionToThingmagicMap.
		addParam(ParamNames.Reader_Perma_Region_Id, Region.RegionE.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Perma_Region_Id,value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						try
						{
							return tmReader.paramGet(ParamNames.Reader_Perma_Region_Id);
						}
						catch (com.thingmagic.ReaderException e)
						{
							Convert_Type(e);
							return value;
						}
					}
				});

		// The reset request is sent on Set; Get never queries tmReader and returns the value
		// passed in.
		addParam(ParamNames.Reader_Perma_reset, Boolean.class, null, true,
				new Reader.SettingAction()
				{
					public Object Set(Object value) throws ReaderException
					{
						try
						{
							tmReader.paramSet(ParamNames.Reader_Perma_reset,value);
						}
						catch (com.thingmagic.ReaderException error)
						{
							Convert_Type(error);
						}
						return value;
					}

					public Object Get(Object value) throws ReaderException
					{
						return value;
					}
				});
	}
// #endregion
}
