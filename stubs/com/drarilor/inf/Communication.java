// Stand-in for the drarilor reader SDK's transport interface (com.drarilor.inf, not served here): the port that a
// reader talks through, as com.drarilor.imp.NetPort implements it.
package com.drarilor.inf;

public interface Communication {
	void Comm_Clear();

	void Comm_Close();

	String Comm_GetAddr();

	int Comm_GetBaudRate();

	Object Comm_EventObject();

	int Comm_ResetStatistics();

	boolean Comm_Open() throws CommunicationException;

	int Comm_Read(byte[] buf, int offset, int len) throws CommunicationException;

	void Comm_SetBaudRate(int baudRate) throws CommunicationException;

	void Comm_SetReadTimeout(int ms) throws CommunicationException;

	void Comm_SetWriteTimeout(int ms) throws CommunicationException;

	int Comm_Write(byte[] buf, int offset, int len) throws CommunicationException;

	boolean Comm_SetAddr(Object addr) throws CommunicationException;

	boolean Comm_SetParam(String key, Object value) throws CommunicationException;

	Object Comm_GetParam(String key);
}
