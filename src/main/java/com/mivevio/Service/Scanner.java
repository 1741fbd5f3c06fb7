/*
 * Drives a scanner module over a serial port. Init opens the port, powers the module through GPIO,
 * sends two configuration byte sequences and starts a reader thread. Start and Stop switch
 * scanning through GPIO. The reader thread appends incoming chunks to a static buffer under the
 * Scanner class lock and passes a copy to a Handler. Once a carriage return is seen, the Handler
 * decodes the text, beeps and forwards the string to the handler given to SetHandler.
 */
package com.mivevio.Service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivevio.beep.ServiceBeepManager;
import com.mivevio.pc700.helper.ScanGpio;
import com.mivevio.pc700.helper.SerialPort;

import java.io.InputStream;

public class Scanner {
    /**
     * Static, so all Scanner instances share one port; it is null until Init opens it and is
     * cleared again by Destroy.
     */
    public static SerialPort serialPort;
    public static ScanGpio scanGpio = new ScanGpio();

    private static final String TAG = "CaptureService";

    private InputStream mInputStream;
    private ReadThread readThread;

    /**
     * getsize counts the valid bytes in getbuffer; both are static and are only changed while
     * holding the Scanner class lock.
     */
    private static int getsize;
    private static byte[] getbuffer = new byte[1024];

    private byte[] leaveSetting = {0x04, (byte) 0xC8,0x04, 0x00,(byte) 0xFF, 0x30};
    private byte[] packedData = {0x07, (byte) 0xC6, 0x04, 0x08, 0x00, (byte) 0xEB, 0x07, (byte) 0xFE, 0x35};

    private String choosed_serial = "/dev/ttyMT0";
    private int choosed_buad = 9600;

    private Handler mHandler;
    private ServiceBeepManager beepManager;

    /**
     * Only replaces the fields; the new bytes reach the device only if this is called before Init,
     * which sends them.
     */
    public void SetSettings(byte[] leaveSetting, byte[] packedData) {
        this.leaveSetting = leaveSetting;
        this.packedData = packedData;
    }

    /**
     * Requires Init to have opened the port first, since serialPort is null until then.
     */
    public void SendSettings(byte[] settings) {
        serialPort.send_Instruct(settings);
    }

    public void Init(Context context) {
        beepManager = new ServiceBeepManager(context);
        beepManager.updatePrefs();

        try {
            // If opening the port or any send throws, the error is printed and no read thread
            // starts, so no scans are delivered.
            serialPort = new SerialPort(choosed_serial, choosed_buad, 0);
            mInputStream = serialPort.getInputStream();
            scanGpio.openPower();

            serialPort.send_Instruct(packedData);

            serialPort.send_Instruct(leaveSetting);

            readThread = new ReadThread();
            readThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discards any partial scan, so the next carriage return ends only data read after this call.
     */
    public static synchronized void clerkMessage() {
        getsize = 0;
        getbuffer = new byte[1024];
    }

    public void Start() {
        clerkMessage();
        scanGpio.openScan();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void Stop() {
        scanGpio.closeScan();
    }


    public void SetHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the Scanner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message carries a copy of the whole buffer and arg1 carries the bytes
            // accumulated so far.
            byte[] arrayOfByte = (byte[]) msg.obj;
            int n = msg.arg1;

            byte[] buffer = new byte[n];
            boolean isReadEnd = false;
            boolean isAllChar = false;

            // Looks for a carriage return, which marks a complete scan, and for a 0xFF byte, which
            // selects the six-byte skip below.
            for (int i = 0; i < n; i++) {
                buffer[i] = arrayOfByte[i];
                if (arrayOfByte[i] == 0x0D) {
                    isReadEnd = true;
                }
                if (arrayOfByte[i] == (byte) -1) {
                    isAllChar = true;
                }
            }

            if (isReadEnd) {
                beepManager.playBeepSoundAndVibrate();
                try {
                    String s = "";
                    // For example, with n = 10 and a 0xFF present, arrayOfByte[6..9] becomes a
                    // four-byte string; the carriage return is included in the decoded text either
                    // way.
                    if (isAllChar) {
                        //跳过6个非法字符
                        byte[] buffchar = new byte[n];
                        int index = 0;
                        // Drops the first six bytes; only the index bytes copied are decoded.
                        for (int i = 6; i < n; i++) {
                            buffchar[index++] = arrayOfByte[i];
                        }
                        s = new String(buffchar, 0, index, "UTF-8");
                    } else {
                        s = new String(buffer, 0, n, "UTF-8");
                    }

                    // With no handler set, the beep still plays but the text is dropped.
                    if (mHandler != null) {
                        Message message = new Message();
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The port reference is cleared only when Init got far enough to start the read thread.
     */
    public void Destroy(){
        if (readThread != null) {
            readThread.interrupt();
            serialPort = null;
        }
    }

    class ReadThread extends Thread {

        @Override
        public void run() {
            // The loop ends on interrupt, when there is no input stream, or at the first exception
            // from reading.
            while (!Thread.interrupted()) {
                try {
                    byte[] buffer = new byte[1024];
                    if (mInputStream == null) return;
                    int size = mInputStream.read(buffer);
                    // getsize is reset once a carriage return arrives or when the next chunk would
                    // not fit, so the shared buffer never overflows.
                    final int count;
                    final byte[] data;
                    boolean isReadEnd = false;
                    synchronized (Scanner.class) {
                        // For example, with getsize = 1000 and a 40-byte chunk, 1040 > 1024, so
                        // the partial data is dropped and the chunk is stored from index 0.
                        if (getsize + size > getbuffer.length) {
                            getsize = 0;
                        }
                        for (int i = 0; i < size; i++) {
                            getbuffer[getsize + i] = buffer[i];
                            if (buffer[i] == 0x0D) {
                                isReadEnd = true;
                            }
                        }
                        getsize = getsize + size;
                        count = getsize;
                        data = getbuffer.clone();
                        // The posted count still covers this chunk; only the next chunk starts a
                        // new message.
                        if (isReadEnd) {
                            getsize = 0;
                        }
                    }
                    // The count and a copy of the buffer are taken here, so later reads do not
                    // change what the handler's thread receives.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.arg1 = count;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
