/*
 * Reads frames from a serial link on its own thread, checks and reassembles them, acknowledges
 * each packet that passes, and routes its contents by kind to the SerProtocol object it was built
 * with. The run loop first discards input until the line has been idle for one ack timeout. It
 * then passes each frame to parsePacket, which joins the frame to any stored fragment, checks
 * header, mode, length and checksum, calls sendAck and hands a copy to PacketAnalyzer.enqueue
 * under a numeric type. PacketAnalyzer handles each item on the calling thread. Type 4 payloads
 * are buffered to a status-dependent size or split into messages, type 6 notifications become
 * trigger, battery, mode and state callbacks, and the remaining types go to analyzeSdResponse or
 * analyzeCommand. Timer tasks on their own threads end the startup flush and the wait after a bad
 * frame by clearing volatile flags.
 */
package co.kr.veldazo.sled;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the reading loop on this thread, while java.util.Timer threads change mWaitingACK,
 * mIsFlushing and the fragment list.
 */
class SerialReadThread extends Thread {
    private static final String TAG = SerialReadThread.class.getSimpleName();
    /**
     * Source of frames through readFrame and target for acks and decoded data; when null, run
     * returns at once.
     */
    private SerProtocol mSerial;
    private volatile boolean mIsRunning;
    private boolean mIsUserBuild;
    /**
     * Milliseconds used both as the ack timeout and as the quiet period that ends the startup
     * flush; set once in the constructor.
     */
    private int mAckTimeOut;
    /**
     * Set by run after a bad frame and cleared by the ack timer task on its own thread, hence
     * volatile.
     */
    private volatile boolean mWaitingACK;
    private Timer mAckTimer;
    private TimerTask mAckTimerTask;
    /**
     * True during the startup flush; the clear-collections timer task clears it from its own
     * thread.
     */
    private volatile boolean mIsFlushing;
    private Timer mClearCollectionsTimer;
    private TimerTask mClearCollectionsTimerTask;
    /**
     * Set to null by stopRunning, so enqueuePacket and clearQueues check it before use.
     */
    private PacketAnalyzer mPacketAnalyzerThread;
    /**
     * Fixed 1024-byte array that readFrame fills; run copies each frame out before parsing it.
     */
    private byte[] mRxBuffer;
    /**
     * Fragments that parsePacket could not yet complete; they are placed in front of the next
     * frame and are cleared when reassembled, by clearQueues or by either timer task.
     */
    private CopyOnWriteArrayList<byte[]> mRFUartPacketBuffer;

    /**
     * No thread is started here: every item is processed inside enqueue on the caller's thread,
     * which is the read thread for packets from parsePacket and the handler's looper thread for
     * dispatchMessage.
     */
    final class PacketAnalyzer {
        /**
         * Set by an overflow notification with sub-value 0; while it is set, the next eight bytes
         * matched as isAbortPacket are dropped instead of forwarded, and the flag then clears.
         */
        private boolean mIgnoreAbortNotification;
        private SerialReadThread mSerialReadThread = SerialReadThread.this;
        /**
         * Each lock serialises one kind of call into mSerial: SD responses, command packets and
         * responses respectively.
         */
        private final Object pendingBBLock = new Object();
        private final Object pendingBBCLock = new Object();
        private final Object writeSerialLock = new Object();
        /**
         * Leftover type 4 bytes kept between enqueue calls; this is a separate list from the outer
         * class's field of the same name.
         */
        private CopyOnWriteArrayList<byte[]> mRFUartPacketBuffer;
        /**
         * Queue of copied items; each is removed right after its case runs, so it normally holds
         * only the item just added.
         */
        private CopyOnWriteArrayList<PacketItem> pendingCmds;

        /**
         * Pairs the numeric type passed to enqueue with its own copy of the bytes.
         */
        final class PacketItem {
            protected int type;
            protected byte[] data;

            private PacketItem() {
            }
        }

        public PacketAnalyzer() {
            LogHelper.log(3, false, TAG, "PacketAnalyzerThread");
            this.mRFUartPacketBuffer = new CopyOnWriteArrayList<>();
            this.pendingCmds = new CopyOnWriteArrayList<>();
            setIgnoreAbortNotification(false);
        }

        /**
         * Drops buffered type 4 fragments and any queued items; reached through clearQueues.
         */
        public final void clear() {
            if (this.mRFUartPacketBuffer != null) {
                this.mRFUartPacketBuffer.clear();
            }
            if (this.pendingCmds != null) {
                this.pendingCmds.clear();
            }
        }

        /**
         * Clears the flag so that the next matched abort pattern is forwarded again.
         */
        public final void resetIgnoreAbort() {
            LogHelper.log(3, false, TAG, "PacketAnalyzerThread resetIgnoreAbort");
            this.mIgnoreAbortNotification = false;
        }

        private synchronized void setIgnoreAbortNotification(boolean set) {
            this.mIgnoreAbortNotification = set;
        }

        private synchronized boolean isIgnoreAbortNotification() {
            return this.mIgnoreAbortNotification;
        }

        /**
         * Every type 4 result reaches analyzeResponse through here, whether it is a buffered
         * payload, a split message or a forwarded abort pattern.
         */
        private void writeSerial(byte[] data) {
            synchronized (this.writeSerialLock) {
                this.mSerialReadThread.mSerial.analyzeResponse(data);
            }
        }

        /**
         * Types 7 and 8 both end here, unchanged and whole.
         */
        private void writeBbcPacket(byte[] data) {
            synchronized (this.pendingBBCLock) {
                this.mSerialReadThread.mSerial.analyzeCommand(data);
            }
        }

        /**
         * Null data is ignored. The item gets a private copy, so later writes to the caller's
         * array do not change it. The method is synchronized, so calls from the read thread and
         * the handler are handled one at a time. The copy-on-write iterator walks a snapshot, so
         * removals or a clearQueues during the loop do not disturb it.
         */
        protected final synchronized void enqueue(int type, byte[] data) {
            if (data != null) {
                PacketItem pcmdItem = new PacketItem();
                pcmdItem.type = type;
                pcmdItem.data = new byte[data.length];
                System.arraycopy(data, 0, pcmdItem.data, 0, data.length);
                this.pendingCmds.add(pcmdItem);
                if (this.pendingCmds != null && this.pendingCmds.size() > 0) {
                    Iterator<PacketItem> it = this.pendingCmds.iterator();
                    while (it.hasNext()) {
                        PacketItem item = it.next();
                        // A break inside a case leaves only the switch; the item is still removed
                        // below, so bytes kept for later survive only in mRFUartPacketBuffer.
                        switch (item.type) {
                            case 4:
                                byte[] pData = item.data;
                                LogHelper.log(3, false, TAG, "GetDataForRF");
                                int nReceive = pData.length;
                                // In these states data is buffered until enough bytes have arrived
                                if (this.mSerialReadThread.mSerial.getStatus() == 2048 || this.mSerialReadThread.mSerial.getStatus() == 4096) {
                                    // Worked case for status 2048: chunks of 20, 20 and 20 bytes
                                    // give totals of 20 and 40, and both are kept. On the third
                                    // chunk the total is 60, so the copy just added is removed,
                                    // and the 40 stored bytes plus these 20 are joined below and
                                    // sent as one 60-byte buffer.
                                    byte[] pBuffer = new byte[nReceive];
                                    System.arraycopy(pData, 0, pBuffer, 0, nReceive);
                                    this.mRFUartPacketBuffer.add(pBuffer);
                                    Iterator<byte[]> it2 = this.mRFUartPacketBuffer.iterator();
                                    int i = 0;
                                    while (it2.hasNext()) {
                                        i += it2.next().length;
                                    }
                                    // Thresholds are 48 bytes in status 2048 and 32 in status
                                    // 4096. Reaching one removes only the copy just added, because
                                    // the current chunk is appended from pData below.
                                    if (this.mSerialReadThread.mSerial.getStatus() == 2048) {
                                        if (i < 48) {
                                            break;
                                        }
                                        CopyOnWriteArrayList<byte[]> arrayList = this.mRFUartPacketBuffer;
                                        arrayList.remove(arrayList.size() - 1);
                                    } else if (this.mSerialReadThread.mSerial.getStatus() == 4096) {
                                        if (i < 32) {
                                            break;
                                        }
                                        CopyOnWriteArrayList<byte[]> arrayList2 = this.mRFUartPacketBuffer;
                                        arrayList2.remove(arrayList2.size() - 1);
                                    }
                                }
                                // Statuses 512 and 1024 wait for 8 bytes in total, with the same
                                // keep-or-join rule.
                                if (this.mSerialReadThread.mSerial.getStatus() == 512 || this.mSerialReadThread.mSerial.getStatus() == 1024) {
                                    byte[] pBuffer2 = new byte[nReceive];
                                    System.arraycopy(pData, 0, pBuffer2, 0, nReceive);
                                    this.mRFUartPacketBuffer.add(pBuffer2);
                                    Iterator<byte[]> it3 = this.mRFUartPacketBuffer.iterator();
                                    int i2 = 0;
                                    while (it3.hasNext()) {
                                        i2 += it3.next().length;
                                    }
                                    if (i2 < 8) {
                                        break;
                                    }
                                    CopyOnWriteArrayList<byte[]> arrayList3 = this.mRFUartPacketBuffer;
                                    arrayList3.remove(arrayList3.size() - 1);
                                }
                                // Status 8192 waits for 64 bytes, and statuses 16384 and 32768
                                // wait for 16.
                                if (this.mSerialReadThread.mSerial.getStatus() == 8192 || this.mSerialReadThread.mSerial.getStatus() == 16384 || this.mSerialReadThread.mSerial.getStatus() == 32768) {
                                    byte[] pBuffer3 = new byte[nReceive];
                                    System.arraycopy(pData, 0, pBuffer3, 0, nReceive);
                                    this.mRFUartPacketBuffer.add(pBuffer3);
                                    Iterator<byte[]> it4 = this.mRFUartPacketBuffer.iterator();
                                    int i3 = 0;
                                    while (it4.hasNext()) {
                                        i3 += it4.next().length;
                                    }
                                    if (this.mSerialReadThread.mSerial.getStatus() == 8192) {
                                        if (i3 < 64) {
                                            break;
                                        }
                                        CopyOnWriteArrayList<byte[]> arrayList4 = this.mRFUartPacketBuffer;
                                        arrayList4.remove(arrayList4.size() - 1);
                                    } else if (this.mSerialReadThread.mSerial.getStatus() == 16384) {
                                        if (i3 < 16) {
                                            break;
                                        }
                                        CopyOnWriteArrayList<byte[]> arrayList5 = this.mRFUartPacketBuffer;
                                        arrayList5.remove(arrayList5.size() - 1);
                                    } else if (this.mSerialReadThread.mSerial.getStatus() == 32768) {
                                        if (i3 < 16) {
                                            break;
                                        }
                                        CopyOnWriteArrayList<byte[]> arrayList6 = this.mRFUartPacketBuffer;
                                        arrayList6.remove(arrayList6.size() - 1);
                                    }
                                }
                                // Joins any stored fragments, in arrival order, in front of pData;
                                // nTempReceive is the stored byte count, and the copy of pData
                                // starts right after it.
                                int nTempReceive = 0;
                                if (this.mRFUartPacketBuffer.size() > 0) {
                                    Iterator<byte[]> it5 = this.mRFUartPacketBuffer.iterator();
                                    while (it5.hasNext()) {
                                        nTempReceive += it5.next().length;
                                    }
                                    nReceive += nTempReceive;
                                }
                                byte[] pBuffer4 = new byte[nReceive];
                                if (nTempReceive > 0) {
                                    int nOffset = 0;
                                    Iterator<byte[]> it6 = this.mRFUartPacketBuffer.iterator();
                                    while (it6.hasNext()) {
                                        byte[] lastArray = it6.next();
                                        System.arraycopy(lastArray, 0, pBuffer4, nOffset, lastArray.length);
                                        nOffset += lastArray.length;
                                    }
                                    System.arraycopy(pData, 0, pBuffer4, nTempReceive, nReceive - nTempReceive);
                                    this.mRFUartPacketBuffer.clear();
                                } else {
                                    System.arraycopy(pData, 0, pBuffer4, 0, nReceive);
                                }
                                // Status is read again here; in any of the seven buffering
                                // statuses the joined bytes go out whole, without being split into
                                // messages.
                                int nStatus = this.mSerialReadThread.mSerial.getStatus();
                                if (nStatus == 512 || nStatus == 1024 || nStatus == 2048 || nStatus == 4096 || nStatus == 8192 || nStatus == 16384 || nStatus == 32768) {
                                    writeSerial(pBuffer4);
                                } else if (nReceive > 5) {
                                    // Split the assembled data into complete messages; the length field is at offset 5
                                    int i4 = 0;
                                    // Each message is 8 bytes plus four times the value
                                    // ByteUtils.toInt reads at i4 + 5. A value of 2 gives 16
                                    // bytes, so i4 advances from 0 to 16. A message that would run
                                    // past nReceive stops the loop, and its bytes are kept below.
                                    while (i4 < nReceive - 5) {
                                        int nMessage = (ByteUtils.toInt(pBuffer4, i4 + 5) * 4) + 8;
                                        if (nReceive < nMessage + i4) {
                                            break;
                                        }
                                        byte[] processBuffer = new byte[nMessage];
                                        System.arraycopy(pBuffer4, i4, processBuffer, 0, processBuffer.length);
                                        writeSerial(processBuffer);
                                        i4 += nMessage;
                                    }
                                    // With at least eight bytes left over, the isAbortPacket
                                    // pattern is forwarded unless the ignore flag is set; if it is
                                    // set, the pattern is dropped once and the flag is cleared.
                                    // The second eight-byte pattern is dropped silently. Either
                                    // match consumes exactly eight bytes.
                                    if (nReceive - i4 >= 8) {
                                        boolean isAbortPacket = pBuffer4[i4] == 64 && pBuffer4[i4 + 1] == 3 && pBuffer4[i4 + 2] == -65 && pBuffer4[i4 + 3] == -4 && pBuffer4[i4 + 4] == -65 && pBuffer4[i4 + 5] == -4 && (pBuffer4[i4 + 6] == -65 || pBuffer4[i4 + 6] == -66) && pBuffer4[i4 + 7] == -4;
                                        if (isAbortPacket) {
                                            if (isIgnoreAbortNotification()) {
                                                setIgnoreAbortNotification(false);
                                            } else {
                                                byte[] buf = new byte[8];
                                                System.arraycopy(pBuffer4, i4, buf, 0, 8);
                                                writeSerial(buf);
                                            }
                                            i4 += 8;
                                        } else if (pBuffer4[i4] == 0 && pBuffer4[i4 + 1] == 0 && pBuffer4[i4 + 2] == 9 && pBuffer4[i4 + 3] == 0 && pBuffer4[i4 + 4] == 0 && pBuffer4[i4 + 5] == 0 && pBuffer4[i4 + 6] == 0 && pBuffer4[i4 + 7] == 0) {
                                            i4 += 8;
                                        }
                                    }
                                    // Whatever was not consumed is stored and will be joined in
                                    // front of the next type 4 chunk.
                                    if (i4 < nReceive) {
                                        byte[] nOldCount = new byte[(nReceive - i4)];
                                        System.arraycopy(pBuffer4, i4, nOldCount, 0, nOldCount.length);
                                        this.mRFUartPacketBuffer.add(nOldCount);
                                    }
                                } else {
                                    // Five bytes or fewer cannot hold the length field, so all of
                                    // it waits for more data.
                                    this.mRFUartPacketBuffer.add(pBuffer4);
                                }
                                break;
                            case 5:
                                byte[] pData2 = item.data;
                                LogHelper.log(3, false, TAG, "GetDataForBB::nReceive = " + pData2.length);
                                // Type 5 packets go whole to analyzeSdResponse, serialised by
                                // pendingBBLock.
                                synchronized (this.pendingBBLock) {
                                    this.mSerialReadThread.mSerial.analyzeSdResponse(pData2);
                                }
                                break;
                            case 6:
                                byte[] pCompleteData = item.data;
                                int nReceive2 = pCompleteData.length;
                                LogHelper.log(3, false, TAG, "GetDataForBBNotification::nReceive = " + nReceive2);
                                // Only packets longer than eight bytes are read. The kind is byte
                                // 5 and the sub-value is byte 6, and for press and release byte 7
                                // must be zero. For example, bytes 5 to 7 of 0, 1, 0 call
                                // statusChecker.triggerPress.
                                if (nReceive2 > 8) {
                                    int m = 0 + 8;
                                    if (pCompleteData[m - 3] == 0) {
                                        byte b = pCompleteData[m - 2];
                                        if (b == 0 && pCompleteData[m - 1] == 0) {
                                            if (mSerial != null) {
                                                mSerial.indyPress();
                                            }
                                        } else if (b == 1 && pCompleteData[m - 1] == 0) {
                                            if (mSerial != null && mSerial.statusChecker != null) {
                                                mSerial.statusChecker.triggerPress();
                                            }
                                        } else if (b == 2 && pCompleteData[m - 1] == 0 && mSerial != null && mSerial.statusChecker != null) {
                                            mSerial.newTriggerPress();
                                        }
                                    } else if (pCompleteData[m - 3] == 1) {
                                        byte b2 = pCompleteData[m - 2];
                                        if (b2 == 0 && pCompleteData[m - 1] == 0) {
                                            if (mSerial != null) {
                                                mSerial.indyRelease();
                                            }
                                        } else if (b2 == 1 && pCompleteData[m - 1] == 0) {
                                            if (mSerial != null && mSerial.statusChecker != null) {
                                                mSerial.statusChecker.triggerRelease(false);
                                            }
                                        } else if (b2 == 2 && pCompleteData[m - 1] == 0 && mSerial != null && mSerial.statusChecker != null) {
                                            mSerial.newTriggerRelease();
                                        }
                                    } else if (pCompleteData[m - 3] == 2) {
                                        // Byte 6 is passed on as the battery value. A value of 7
                                        // or less while getStatus returns 2 also posts message
                                        // what 2 to sledHandler.
                                        byte b3 = pCompleteData[m - 2];
                                        if (mSerial != null) {
                                            mSerial.batteryChanged((int) pCompleteData[m - 2]);
                                        }
                                        if (b3 <= 7 && mSerial != null && mSerial.getStatus() == 2 && mSerial != null) {
                                            SerProtocol.SerialHandler s = mSerial.sledHandler;
                                            mSerial.sledHandler.obtainMessage(2, 0, 0).sendToTarget();
                                        }
                                    } else if (pCompleteData[m - 3] == 3) {
                                        // Sub-value 0 reports barcodeReleased and mode 0;
                                        // sub-value 1 reports only mode 1; other values do
                                        // nothing.
                                        byte b4 = pCompleteData[m - 2];
                                        if (b4 == 0) {
                                            if (mSerial != null) {
                                                mSerial.barcodeReleased(true);
                                                mSerial.modeChanged(0);
                                            }
                                        } else if (b4 == 1 && mSerial != null) {
                                            mSerial.modeChanged(1);
                                        }
                                    } else if (pCompleteData[m - 3] == 5) {
                                        // Clears the outer fragment list and this analyzer's
                                        // queues before calling sendByteCommand with byte 6. The
                                        // loop keeps iterating its snapshot, and the removal of
                                        // this item afterwards finds nothing to remove.
                                        LogHelper.log(3, true, TAG, "receive INV_STATE");
                                        mSerialReadThread.clearQueues();
                                        if (mSerial != null) {
                                            mSerial.sendByteCommand(pCompleteData[m - 2]);
                                        }
                                    } else if (pCompleteData[m - 3] == 7) {
                                        // Sub-value 0 makes the type 4 path drop the next abort
                                        // pattern; sub-value 1 cancels that.
                                        if (pCompleteData[m - 2] == 0) {
                                            LogHelper.log(3, true, TAG, "receive INV_OVERFLOW::ignore abort ");
                                            setIgnoreAbortNotification(true);
                                        }
                                        if (pCompleteData[m - 2] == 1) {
                                            LogHelper.log(3, true, TAG, "receive INV_OVERFLOW::don't ignore abort ");
                                            setIgnoreAbortNotification(false);
                                        }
                                    } else if (pCompleteData[m - 3] == 11) {
                                        byte b5 = pCompleteData[m - 2];
                                    } else if (pCompleteData[m - 3] == 8) {
                                        // Asks mSerial to write its latest ack again.
                                        LogHelper.log(3, true, TAG, "receive RE_ACK");
                                        mSerial.writeLatestAck();
                                    }
                                }
                                break;
                            case 7:
                                byte[] pData3 = item.data;
                                int nReceive3 = pData3.length;
                                LogHelper.log(3, false, TAG, "GetDataForBBBCNotification::nReceive = " + nReceive3);
                                writeBbcPacket(pData3);
                                break;
                            case 8:
                                byte[] pData4 = item.data;
                                int nReceive4 = pData4.length;
                                LogHelper.log(3, false, TAG, "GetDataForBBBC::nReceive = " + nReceive4);
                                writeBbcPacket(pData4);
                                break;
                            default:
                                break;
                        }
                        this.pendingCmds.remove(item);
                    }
                }
            }
        }
    }

    /**
     * Holds the read thread only weakly, so a pending message does not keep it reachable.
     * handleMessage forwards to dispatchMessage while the thread is still reachable and drops the
     * message otherwise.
     */
    static final class WeakMessageHandler extends Handler {
        private WeakReference<SerialReadThread> mService;

        public WeakMessageHandler(SerialReadThread s) {
            this.mService = new WeakReference<>(s);
        }

        @Override
        public final void handleMessage(Message msg) {
            SerialReadThread ts = this.mService.get();
            if (ts != null) {
                ts.dispatchMessage(msg);
            }
        }
    }

    /**
     * A null serial is only logged, and run then exits at once. The ack timeout is 60 ms when the
     * build fingerprint contains "user" and 500 ms otherwise. The analyzer is created before
     * clearQueues, so both lists start empty.
     */
    public SerialReadThread(SerProtocol serial) {
        new WeakMessageHandler(this);
        if (serial == null) {
            LogHelper.log(0, true, TAG, "serial is null");
        }
        this.mSerial = serial;
        this.mIsUserBuild = false;
        if (Build.FINGERPRINT.contains("user")) {
            this.mIsUserBuild = true;
        }
        this.mAckTimeOut = this.mIsUserBuild ? 60 : 500;
        this.mWaitingACK = false;
        this.mIsFlushing = false;
        this.mRFUartPacketBuffer = new CopyOnWriteArrayList<>();
        this.mPacketAnalyzerThread = new PacketAnalyzer();
        clearQueues();
        this.mRxBuffer = new byte[1024];
    }

    /**
     * Clearing the flag ends run's loops after the current readFrame returns. Dropping the
     * analyzer makes enqueuePacket and clearQueues skip it from then on.
     */
    public final void stopRunning() {
        this.mIsRunning = false;
        if (this.mPacketAnalyzerThread != null) {
            this.mPacketAnalyzerThread = null;
        }
    }

    public final void resetIgnoreAbort() {
        if (this.mPacketAnalyzerThread != null) {
            this.mPacketAnalyzerThread.resetIgnoreAbort();
        }
    }

    @Override
    public void run() {
        int nReceive;
        if (this.mSerial == null) {
            LogHelper.log(0, true, TAG, "mSerial is null");
            return;
        }
        this.mIsRunning = true;
        LogHelper.log(3, false, TAG, "read buffer flush");
        // mIsFlushing must be true before the timer starts, because the timer task is what clears
        // it.
        this.mIsFlushing = true;
        startClearCollectionsTimer();
        // Discard incoming data until the line has been quiet for the timeout
        do {
            if (this.mSerial.readFrame(this.mRxBuffer) > 0) {
                startClearCollectionsTimer();
                continue;
            }
        } while (this.mIsFlushing);
        // Anything collected during the flush is dropped before real parsing starts.
        clearQueues();
        LogHelper.log(3, false, TAG, "Enter SerialReadThread loop");
        byte[] tempRxBuffer = new byte[1024];
        while (this.mIsRunning) {
            int nReceive2 = this.mSerial.readFrame(this.mRxBuffer);
            if (nReceive2 > 0) {
                // parsePacket gets a copy, so the next readFrame can reuse mRxBuffer.
                System.arraycopy(this.mRxBuffer, 0, tempRxBuffer, 0, nReceive2);
                ByteUtils.onDataReceived();
                // A negative result (-1 checksum, -2 index, -3 header) starts an error wait.
                // Frames are read and discarded, each one restarting the ack timer, until the line
                // stays quiet for mAckTimeOut ms. The timer task then clears mWaitingACK, drops
                // stored fragments and calls sendAck(false).
                if (parsePacket(tempRxBuffer, nReceive2) < 0) {
                    this.mWaitingACK = true;
                    startAckTimer();
                    do {
                        nReceive = this.mSerial.readFrame(this.mRxBuffer);
                        if (nReceive > 0) {
                            startAckTimer();
                        }
                    } while (this.mWaitingACK && this.mIsRunning);
                }
            }
        }
        clearQueues();
        LogHelper.log(3, false, TAG, "Escape SerialReadThread loop");
    }

    /**
     * Uses msg.what as the packet type and msg.obj as the bytes; obj must be a byte array, or the
     * cast throws.
     */
    public final void dispatchMessage(Message msg) {
        if (msg != null) {
            enqueuePacket(msg.what, (byte[]) msg.obj);
        }
    }

    /**
     * Returns 0 when the frame was dispatched, stored as a fragment or skipped for its mode byte,
     * and a negative code for a header, checksum or index error. Cancelling the ack timer first
     * means data arriving in time stops a pending timeout; every path that stores a fragment
     * starts the timer again.
     */
    private int parsePacket(byte[] buf, int nROLockBufferLen) {
        int nByteArrayBufferIndex;
        int nByteArrayBufferLen;
        cancelAckTimer();
        // Stored fragments come first; nByteArrayBufferIndex is their byte count, and the new
        // frame is copied right after them.
        if (this.mRFUartPacketBuffer.size() > 0) {
            nByteArrayBufferIndex = 0;
            Iterator<byte[]> it = this.mRFUartPacketBuffer.iterator();
            while (it.hasNext()) {
                nByteArrayBufferIndex += it.next().length;
            }
            nByteArrayBufferLen = nROLockBufferLen + nByteArrayBufferIndex;
        } else {
            nByteArrayBufferLen = nROLockBufferLen;
            nByteArrayBufferIndex = 0;
        }
        byte[] pAssembledBuffer = new byte[nByteArrayBufferLen];
        if (nByteArrayBufferIndex > 0) {
            int nOffset = 0;
            Iterator<byte[]> it2 = this.mRFUartPacketBuffer.iterator();
            while (it2.hasNext()) {
                byte[] lastArray = it2.next();
                System.arraycopy(lastArray, 0, pAssembledBuffer, nOffset, lastArray.length);
                nOffset += lastArray.length;
            }
            System.arraycopy(buf, 0, pAssembledBuffer, nByteArrayBufferIndex, nByteArrayBufferLen - nByteArrayBufferIndex);
            this.mRFUartPacketBuffer.clear();
        } else {
            System.arraycopy(buf, 0, pAssembledBuffer, 0, nROLockBufferLen);
        }
        if (nByteArrayBufferLen > 5) {
            try {
                // Accepts only five fixed pairs of first two bytes; anything else returns -3, and
                // the stored fragments, already cleared above, are not kept.
                if (!((pAssembledBuffer[0] == 67 && pAssembledBuffer[1] == 64) || ((pAssembledBuffer[0] == 83 && pAssembledBuffer[1] == 80) || ((pAssembledBuffer[0] == 99 && pAssembledBuffer[1] == 96) || ((pAssembledBuffer[0] == 115 && pAssembledBuffer[1] == 112) || (pAssembledBuffer[0] == -125 && pAssembledBuffer[1] == Byte.MIN_VALUE)))))) {
                    LogHelper.log(0, true, TAG, "header error");
                    return -3;
                }
                // Byte 2 must be 3; otherwise the frame is skipped with 0, which the caller treats
                // as success.
                if (pAssembledBuffer[2] != 3) {
                    LogHelper.log(0, true, TAG, "mode error");
                    return 0;
                }
                // Big-endian packet length at offsets 3 and 4
                int nMessage = (pAssembledBuffer[4] & 255) + ((pAssembledBuffer[3] & 255) * 256);
                // If the bytes run past the declared length and the next two bytes match the type
                // 6 header pair, that trailing packet is cut out using its own big-endian length
                // at its offsets 3 and 4. It is queued as type 6, and only the first packet is
                // checked below.
                if (nByteArrayBufferLen > nMessage && pAssembledBuffer[nMessage] == 99 && pAssembledBuffer[nMessage + 1] == 96) {
                    int nSecondLength = (pAssembledBuffer[nMessage + 4] & 255) + ((pAssembledBuffer[nMessage + 3] & 255) * 256);
                    byte[] secondPacket = new byte[nSecondLength];
                    System.arraycopy(pAssembledBuffer, nMessage, secondPacket, 0, secondPacket.length);
                    enqueuePacket(6, secondPacket);
                    LogHelper.log(3, true, TAG, "rePacket::Receive = " + nMessage + " / len = " + nMessage);
                    nByteArrayBufferLen = nMessage;
                }
                // Bytes 3 and 4 of 0x00 and 0x0C give nMessage 12, since the length counts the
                // whole packet including header and checksum. Any other total, shorter or longer,
                // is stored whole as a fragment and the ack timer is restarted.
                if (nByteArrayBufferLen == nMessage) {
                    // Checksum is the sum of all bytes except the trailing two checksum bytes
                    int nCheckSum = 0;
                    for (int i = 0; i < nMessage - 2; i++) {
                        nCheckSum += pAssembledBuffer[i] & 255;
                    }
                    // Only the last four hex digits of the sum are compared: a sum of 0x12345
                    // gives "12345", whose last four digits parsed with radix 16 give 0x2345, and
                    // that is checked against the big-endian checksum bytes.
                    String strHex = Integer.toHexString(nCheckSum);
                    int nTestCS = nCheckSum;
                    if (strHex.length() > 4) {
                        nTestCS = ByteUtils.parseInt(strHex.substring(strHex.length() - 4, strHex.length()), 16);
                    }
                    if (nTestCS != (((pAssembledBuffer[nMessage - 2] & 255) * 256) + (pAssembledBuffer[nMessage - 1] & 255))) {
                        LogHelper.log(0, true, TAG, "checksum error");
                        return -1;
                    }
                    if (pAssembledBuffer[0] == 99 && pAssembledBuffer[1] == 96 && pAssembledBuffer[2] == 3 && pAssembledBuffer[3] == 0 && pAssembledBuffer[4] == 9 && pAssembledBuffer[5] == 8) {
                        this.mSerial.sendAck(true);
                    } else {
                        this.mSerial.sendAck(true);
                    }
                    // First byte 67 forwards only the payload, nMessage minus the five header
                    // bytes and two checksum bytes, so a 12-byte packet yields the 5 bytes at
                    // offsets 5 to 9. The other four headers forward the whole packet as types 5
                    // to 8.
                    if (pAssembledBuffer[0] == 67) {
                        byte[] payload = new byte[(nMessage - 7)];
                        System.arraycopy(pAssembledBuffer, 5, payload, 0, payload.length);
                        enqueuePacket(4, payload);
                    } else {
                        byte[] packet = new byte[nMessage];
                        System.arraycopy(pAssembledBuffer, 0, packet, 0, packet.length);
                        if (pAssembledBuffer[0] == 83) {
                            enqueuePacket(5, packet);
                        } else if (pAssembledBuffer[0] == 99) {
                            enqueuePacket(6, packet);
                        } else if (pAssembledBuffer[0] == 115) {
                            enqueuePacket(7, packet);
                        } else if (pAssembledBuffer[0] == -125) {
                            enqueuePacket(8, packet);
                        }
                    }
                } else {
                    this.mRFUartPacketBuffer.add(pAssembledBuffer);
                    startAckTimer();
                    return 0;
                }
                return 0;
            } catch (ArrayIndexOutOfBoundsException e) {
                LogHelper.log(0, true, TAG, "index error");
                return -2;
            }
        } else {
            // Frames of five bytes or fewer lack the length field and wait for more data.
            this.mRFUartPacketBuffer.add(pAssembledBuffer);
            startAckTimer();
            return 0;
        }
    }

    /**
     * Does nothing once stopRunning has dropped the analyzer.
     */
    private void enqueuePacket(int type, byte[] data) {
        PacketAnalyzer analyzer = this.mPacketAnalyzerThread;
        if (analyzer != null) {
            analyzer.enqueue(type, data);
        }
    }

    /**
     * Clears fragments on both the read side and the analyzer side; called at construction, around
     * the run loop and on a state notification.
     */
    protected final void clearQueues() {
        LogHelper.log(3, false, TAG, "clearCollections");
        if (this.mRFUartPacketBuffer != null) {
            this.mRFUartPacketBuffer.clear();
        }
        if (this.mPacketAnalyzerThread != null) {
            this.mPacketAnalyzerThread.clear();
        }
    }

    /**
     * Each call replaces any pending timer with a new Timer and its own thread; the task runs once
     * after mAckTimeOut ms unless it is cancelled first.
     */
    private void startAckTimer() {
        cancelAckTimer();
        this.mAckTimerTask = new TimerTask() {
            @Override
            public final void run() {
                LogHelper.log(3, true, TAG, "ackTimeout");
                SerialReadThread.this.mWaitingACK = false;
                SerialReadThread.this.mRFUartPacketBuffer.clear();
                SerialReadThread.this.mSerial.sendAck(false);
            }
        };
        this.mAckTimer = new Timer();
        this.mAckTimer.schedule(this.mAckTimerTask, (long) this.mAckTimeOut);
    }

    /**
     * Cancelling also discards the pending task, and the field is nulled so that a second call
     * does nothing.
     */
    private void cancelAckTimer() {
        if (this.mAckTimer != null) {
            this.mAckTimer.cancel();
            this.mAckTimer = null;
        }
    }

    /**
     * Uses the same restart pattern as the ack timer; its task ends the flush and empties the
     * fragment list.
     */
    private void startClearCollectionsTimer() {
        if (this.mClearCollectionsTimer != null) {
            this.mClearCollectionsTimer.cancel();
            this.mClearCollectionsTimer = null;
        }
        this.mClearCollectionsTimerTask = new TimerTask() {
            @Override
            public final void run() {
                SerialReadThread.this.mIsFlushing = false;
                SerialReadThread.this.mRFUartPacketBuffer.clear();
            }
        };
        this.mClearCollectionsTimer = new Timer();
        this.mClearCollectionsTimer.schedule(this.mClearCollectionsTimerTask, (long) this.mAckTimeOut);
    }

    protected static void stopBattTimer() {
        LogHelper.log(3, false, TAG, "stopBattTimer");
    }
}
