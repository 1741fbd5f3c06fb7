/*
 * TCP socket implementation of the Communication interface, used to talk to a reader by IP
 * address. Open_port creates the socket with both its raw byte streams and its buffered character
 * streams. While IsOpen is false, Check_Connect calls Open_port lazily before byte sends, byte
 * receives and Comm_Write. sendBytes and receiveBytes wrap failures in ReaderCommException;
 * Comm_Open, Comm_Read with a buffer and Comm_Write wrap them in CommunicationException.
 * Comm_SetParam keeps named values in a map, except the key "command_stop_revd", which only clears
 * iswaiting.
 */
package com.drarilor.imp;

import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;
import com.norrilin.Functional;
import com.thingmagic.ReaderCommException;
import com.thingmagic.ReaderException;
import com.tool.log.LogD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class NetPort implements Communication{
	Socket Rsocket;
	InputStream Insm;
	OutputStream Outsm;
	BufferedReader Rin;
	PrintWriter Rout;
	int Port;
	InetAddress Addr; 
	int readtimeout;
	int writetimeout;
    boolean IsOpen;  
    Object addr;  
    private Map<String, Object> paramo = new HashMap<String, Object>();
    public boolean iswaiting;//串口等待回应
    public NetPort(String ip) throws Exception{
		try {
	    	Addr = InetAddress.getByName(ip);
	    	// The defaults are port 8080 and 3000 ms timeouts. The two-argument constructor leaves
	    	// readtimeout at 0, which setSoTimeout treats as no limit, until Comm_SetReadTimeout
	    	// is called.
	    	Port = 8080;
	    	readtimeout = 3000;
	    	writetimeout = 3000;
            IsOpen = false;  
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}
	public NetPort(String ip, int port) throws Exception{
		try {
	    	Addr = InetAddress.getByName(ip);
	    	Port = port;
            IsOpen = false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}
	
	public boolean IsPortOpen(){
		return IsOpen;
	}
	private void Check_Connect() throws Exception{
		if (IsOpen == false){
			// Open_port is tried up to five times in a row with no pause. temp counts failures and
			// the loop stops after the fifth.
			boolean connectstate = false;
			int temp = 0;
			while(true){
				try {
					connectstate = Open_port();
				} catch (IOException e) {
				}
				if(connectstate != true){
					temp++;
				}else{
					break;
				}
				if(temp > 4){   
					break;
				}  
			}
			if(connectstate == false){
				throw new Exception("Net error in CheckConnect");
			}
		}
	}
	private void Send_DataByte(byte[] cmdbuf, int timeout) throws Exception{
		try {
			Check_Connect();
			// A socket timeout limits blocking reads, so the value set here governs later reads on
			// this socket.
			Rsocket.setSoTimeout(timeout);
			Outsm.write(cmdbuf);
			Outsm.flush();
		} catch (Exception e) {
			throw e;
		}
	}
	@SuppressWarnings("unused")
	private void Send_DataChar(char[] cmdbuf, boolean sequence, int timeout) throws Exception{
		try {
			Rsocket.setSoTimeout(timeout);
			if(sequence == true){
				Rout.println(cmdbuf);
			}else{
				Rout.print(cmdbuf);
			}
			Rout.flush();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}	
	}
	@SuppressWarnings("unused")
	private void Send_DataStr(String cmdbuf)throws Exception{
		try {
			Rout.print(cmdbuf);
			Rout.flush();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}
	@SuppressWarnings("unused")
	private String Rece_DataStr() throws Exception{
		try {
			return Rin.readLine();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}
	private char[] Rece_DataChar(int len, int timeout) throws Exception{
		char[] cmdbuf = new char[len];
		int offset = 0, last = len;
		try {
			Rsocket.setSoTimeout(timeout);
			while(offset < len){
				int recount = 0;
				// Loops until len chars arrive, with each read asking only for the remaining
				// count. A read blocked longer than timeout throws SocketTimeoutException, which
				// is rethrown.
				recount = Rin.read(cmdbuf, offset, last);
				offset += recount;
				last -= recount;
			}
			return cmdbuf;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw e;
		}
	}
	private int Rece_DataByte(byte[] buf, int len, int offset, int timeout) throws Exception{
		int datalen = len;
		int rxoff =	offset;
		int last = datalen;
		int recount = 0;
		// len 0 selects a non-blocking read of whatever is already buffered, capped by the space
		// from offset to the end of buf. Example: with a 64-byte buf and offset 4, 20 available
		// bytes are all read, while 100 available bytes read only 60.
		if(datalen == 0)
			last = Insm.available();
		try {
			Check_Connect();
			if(len == 0){
				if(last > 0 && last < (buf.length - rxoff)){
					recount = Insm.read(buf, rxoff, last);
					rxoff += recount;					
				}else if(last > 0){
					recount = Insm.read(buf, rxoff, buf.length - rxoff);
					rxoff += recount;	
				}
			}else{
              // Otherwise the method blocks until exactly len bytes are stored from offset, with
              // the socket timeout bounding each read.
              Rsocket.setSoTimeout(timeout);						
			  while(rxoff < (len + offset)){				
				recount = Insm.read(buf, rxoff, last);
				rxoff += recount;
				last -= recount;
			   }
			}
		} catch (Exception e) {
			LogD.LOGD("Net revd L232 exmes:"+e.getMessage() + " extos:"+e.toString()); 
			throw e;
		}
		// Returns the number of bytes stored, not the end index.
		return rxoff - offset;			
	}
	private boolean Open_port() throws IOException{
		try {
			Rsocket = new Socket(Addr, Port);
			IsOpen = true;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
		try {
			Insm = Rsocket.getInputStream();
			Outsm = Rsocket.getOutputStream();
			Rin  = new BufferedReader(new InputStreamReader(Rsocket.getInputStream()));
			Rout = new PrintWriter(new BufferedWriter(new OutputStreamWriter(Rsocket.getOutputStream())), true);
			LogD.LOGD("Rsocket buffer:"+Rsocket.getReceiveBufferSize()); 
			return true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Rsocket.close();
			return false;
		}
	 }	
	private void Close_port() throws Exception{
		try {
			Rsocket.close();
			IsOpen = false;
		} catch (Exception e) {
			throw e;
		}
	}	
	/**
	 * arg0 is the byte count, arg1 the buffer, arg2 the offset and arg3 the timeout. A null buffer
	 * is replaced by one of arg0 + arg2 bytes. The buffer is returned and the byte count is
	 * dropped.
	 */
	public byte[] receiveBytes(int arg0, byte[] arg1, int arg2 , int arg3)
			throws ReaderException {
		if(arg1 == null){
			arg1 = new byte[arg0+arg2];
		}
		try {
			Rece_DataByte(arg1, arg0, arg2, arg3);
		} catch (Exception e) {
			throw new ReaderCommException("Net error in receiveBytes");
		}
		return arg1;
	}
	public void sendBytes(int arg0, byte[] arg1, int arg2, int arg3)
			throws ReaderException {
		// Copies exactly arg0 bytes starting at arg2, so only that slice is written.
		byte[] sendbuf = new byte[arg0];
		System.arraycopy(arg1, arg2, sendbuf, 0, arg0);
		try {
			Send_DataByte(sendbuf, arg3);
		} catch (Exception e) {
			throw new ReaderCommException("Net error in sendBytes");
		}
	}
	public void shutdown() throws ReaderException {
		try {
			Close_port();
		} catch (Exception e) {
		    throw new ReaderCommException("Net error in shut down");
		}
	}

	@Override
	public void Comm_Clear() {
		String kt = "net clear g ";
		try{
	    if(Insm != null){
		int sc = Insm.available();	
		kt = "net clear g "+" sc:"+sc;		
		// Discards every byte already buffered so that a later read starts fresh. Does nothing
		// before the first open, because Insm is still null.
		Insm.skip(sc);
		kt += " ki ";
		LogD.LOGD(kt);
	  }}catch(Exception e){
		  LogD.LOGD("Net clear:"+kt+"  extos:"+e.toString());
	  } 
	}
	@Override
	public void Comm_Close() {
		try {
			Close_port();
		} catch (Exception e) {
		}
	}
	@Override
	public String Comm_GetAddr() {
		// Returns the object given to Comm_SetAddr, not the InetAddress used to connect, so that
		// call must come first.
		return addr.toString();
	}
	@Override
	public int Comm_GetBaudRate() {
		return 0;
	}
	@Override
	public Object Comm_EventObject() {
		return null;
	}
	public void flush(){
		
	}
	@Override
	public int Comm_ResetStatistics() {
		return 0;
	}
	@Override
	public boolean Comm_Open() throws CommunicationException {
		boolean r;
		try {
			r = Open_port();
		} catch (IOException e) {
			com.norrilin.ReaderException.ERROR _err = com.norrilin.ReaderException.ERROR.PORT_OP_EORROR;
			throw new CommunicationException(_err, "Open");
		}
		// Open_port reports failure by returning false rather than throwing, so both failure paths
		// end in the same CommunicationException.
		if (!r)
		{
			com.norrilin.ReaderException.ERROR _err = com.norrilin.ReaderException.ERROR.PORT_OP_EORROR;
			throw new CommunicationException(_err, "Open");
		}						 
		return r;
	}
	@Override
	public int Comm_Read(byte[] arg0, int arg1, int arg2)
			throws CommunicationException {
		System.currentTimeMillis();
		if(arg0 == null){
			arg0 = new byte[arg2+arg1];
		}
		try {
			// The argument order differs from receiveBytes: arg1 is the offset and arg2 the
			// length, and the read uses readtimeout. A length of 0 returns only what is already
			// buffered.
			int len = Rece_DataByte(arg0, arg2, arg1, readtimeout);
			return len;
		} catch (Exception e) {
			com.norrilin.ReaderException.ERROR _err = com.norrilin.ReaderException.ERROR.PORT_OP_EORROR;
			throw new CommunicationException(_err, "Open");
		}
		
	}
	
	public byte[] Comm_Read()
			throws CommunicationException {
		System.currentTimeMillis();

		// Reads only what available() reports, so it never blocks and returns an empty array when
		// nothing has arrived. An IOException is printed, and the array allocated so far is
		// returned.
		byte[] recvbuf = new byte[0];
		int rc = 0;
		try {  //读取数据
			rc = Insm.available(); 
			recvbuf = new byte[rc];
			Insm.read(recvbuf ,0 ,rc);			
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return recvbuf;		
	}

	@Override
	public void Comm_SetBaudRate(int arg0) throws CommunicationException {

	}

	@Override
	public void Comm_SetReadTimeout(int arg0) throws CommunicationException {
		readtimeout = arg0;
	}

	@Override
	public void Comm_SetWriteTimeout(int arg0) throws CommunicationException {
		this.writetimeout = arg0;
	}

	@Override
	public int Comm_Write(byte[] arg0, int arg1, int arg2)
			throws CommunicationException {
		try {
			// Logs the first arg2 bytes of arg0 as hex and connects if needed. Then writes arg2
			// bytes from offset arg1 with a fixed 2000 ms socket timeout rather than writetimeout.
			// On success it returns arg2.
			String str = "Send:";
			for(int i=0;i<arg2;i++){
				str += Functional.byte_HexString(arg0[i])+" ";
			}
			LogD.LOGD(str);
			Check_Connect();
			Rsocket.setSoTimeout(2000);
			Outsm.write(arg0, arg1, arg2);
			Outsm.flush();
			return arg2;
		} catch (Exception e) {
			com.norrilin.ReaderException.ERROR _err = com.norrilin.ReaderException.ERROR.UNDEFINE_EORROR;
			throw new CommunicationException(_err, e.getMessage());
		}
	}

	@Override
	public boolean Comm_SetAddr(Object arg0) throws CommunicationException {
		addr = arg0;
		return true;
	}

	@Override
	public boolean Comm_SetParam(String arg0, Object arg1)
			throws CommunicationException {
		// "command_stop_revd" acts as a signal: it clears iswaiting and is never kept in paramo.
		if(arg0.equals("command_stop_revd")){
			iswaiting = false;
		}else{
		    paramo.put(arg0, arg1);
		}
		return true;
	}

	@Override
	public Object Comm_GetParam(String arg0) {
		// An unknown key gives null, the same as a key stored with a null value.
		if(paramo.containsKey(arg0)){
			return paramo.get(arg0);
		}else
			return null;
	}
}
