// Stand-in for the com.tool.log debug logger of the reader SDK (not served here): writes each line to standard out.
package com.tool.log;

public class LogD {
	public static void LOGD(String msg) {
		System.out.println(msg);
	}
}
