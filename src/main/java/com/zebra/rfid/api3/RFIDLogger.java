/*
 * A single shared logger writes messages to Android Log under fixed tags and keeps per-module
 * ON/OFF flags in a map. Reader log settings are passed to a static RFIDReader, which must be
 * supplied through setRFIDReader first.
 */
package com.zebra.rfid.api3;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.MemoryHandler;

/**
 * RFIDLogger~
 * RFIDLogger class encapsulates functionalities to enable, disable specific logs from the SDK with their customisation
 * */

public class RFIDLogger {

    /**
     * Static, so one reader serves the shared instance and must be set before either reader log
     * method is called.
     */
    static RFIDReader reader;
    public boolean mDebugLoggerState=false;
    public boolean mBufferedLogState=false;
    private static RFIDLogger instance;
    private boolean debugLogsEnabled =false;
    private Map<String,String> logConfig=new HashMap<String,String>();

    /**
     * The string argument is not used; the instance is created on the first call and the same one
     * is returned on every call.
     */
    public static RFIDLogger getLogger(String s)
    {
        if (instance == null) {
            instance = new RFIDLogger();
        }
        return instance;
    }

    public  void EnableDebugLogs(boolean mode)
    {
        if(mode == true)
            debugLogsEnabled=true;
        else
            debugLogsEnabled=false;
    }

    /**
     * A module that was never set reports "OFF", the same as one switched off.
     */
    public String getLogConfig(String module)
    {
        if(logConfig != null && logConfig.containsKey(module)){
            return logConfig.get(module);
        }
        else
            return "OFF";
    }

    /**
     * Stores "ON" or "OFF" for the module and returns true in every case.
     */
    public boolean setLogConfig(String module,boolean log_status)
    {
        if(log_status){
            if(logConfig != null){ logConfig.put(module,"ON"); }
            }
        else {
            if(logConfig != null) { logConfig.put(module,"OFF"); }
        }
        return true;
    }

    /**
     * The level is ignored; the method name and the exception text are both written at debug level
     * under the error tag.
     */
    public void log(Level level, String classMethod, Exception e) {
        Log.d("RFIDAPI3Error", classMethod);
        Log.d("RFIDAPI3Error", e.toString());
        }

    public  void log(Level level,String classname,String message ) {
        Log.d("RFIDAPI3Error",classname);
        Log.d("RFIDAPI3Error", message);
    }


    public  void setLevel(Level level){}

    public  void addHandler(MemoryHandler handler){}


    /**
     * INFO is written only while debug logs are enabled, and WARNING is always written under the
     * error tag. Any other level, such as SEVERE, produces no output.
     */
    public void log(Level logLevel, String s) {
        if(debugLogsEnabled == true && logLevel == Level.INFO){
            Log.d("RFIDAPI3info",s);
        }


        if(logLevel == Level.WARNING)
        Log.d("RFIDAPI3Error",s);
    }

    ///log status true/false
    public void setRfidReaderLog(String log_module,boolean log_status) throws InvalidUsageException, OperationFailureException {
        reader.Config.setreaderlog(log_module,log_status);
    }

    ///log status true/false
    public void getRfidReaderLogs(String log_module,boolean log_status) throws InvalidUsageException, OperationFailureException {
        reader.Config.getreaderlog(log_module,log_status);
    }

    public void setRFIDReader(RFIDReader reader){
        RFIDLogger.reader=reader;
    }

}
