/*
 * Adapts a native soft-decode engine to the BarcodeDecoder contract: open initialises the service
 * and registers ScanEventCallback, and startScan arms a single pending scan. Engine events arrive
 * on the engine's callback thread. ScanEventCallback parses a result buffer into an AIM id and
 * payload and posts a Message. The main-looper handler turns each message code into a
 * BarcodeEntity for the registered DecodeCallback. isIdle is the flag shared between the two
 * sides: it is set by startScan and cleared by any callback, stopScan or close.
 */
package com.rscja.barcode.barcode2d;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dawn.decoderapijni.ServiceTools;
import com.dawn.decoderapijni.SoftEngine;
import com.dawn.decoderapijni.bean.AttrHelpBean;
import com.dawn.decoderapijni.bean.CodeEnableBean;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.barcode.BarcodeSymbolUtility;
import com.rscja.barcode.symbol.DlBarcodeSymbol;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.utility.LogUtility;
import com.rscja.utility.StringUtility;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DL2DSoftDecoder extends BarcodeDecoder {
	private String TAG = "DL2DSoftDecoder";
	private static DL2DSoftDecoder dl2DSoftDecoder = null;
	private DecodeCallback scanCallbackListener = null;
	/**
	 * True while a scan is outstanding, despite the name; startScan refuses to start another while
	 * it is set.
	 */
	private AtomicBoolean isIdle = new AtomicBoolean(false);
	/**
	 * Set on every successful startScan entry and used to compute decodeTime when a result
	 * arrives.
	 */
	private long decodeStartTime = System.currentTimeMillis();

	public static DL2DSoftDecoder getInstance() {
		if (dl2DSoftDecoder == null) {
			synchronized (DL2DSoftDecoder.class) {
				if (dl2DSoftDecoder == null) {
					dl2DSoftDecoder = new DL2DSoftDecoder();
				}
			}
		}
		return dl2DSoftDecoder;
	}

	private DL2DSoftDecoder(){

	}

	/**
	 * Bound to the main looper, so DecodeCallback.onDecodeComplete always runs on the UI thread,
	 * whatever thread the engine calls back on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// The what code becomes the entity's error code. Only 1 carries data; 4 maps to result
			// code 0, 2 to -1, and every other code to -2.
			switch (msg.what) {
			// Any code not listed, such as 7 or -1 from the scanning callback, falls through to
			// default with that value as the error code.
			case 0:
				if (scanCallbackListener != null) {
					BarcodeEntity rb = new BarcodeEntity();
					rb.setErrCode(0);
					rb.setResultCode(-2);
					scanCallbackListener.onDecodeComplete(rb);
				}
				break;
			case 1:

				byte[] msgbytes = msg.getData().getByteArray("msgBytes");
				String aimId = msg.getData().getString("aimId");
				int decodeTime=msg.getData().getInt("decodeTime");
				// Decoded with the platform default charset; the raw bytes are also passed on so
				// callers can decode them differently.
				String data = new String(msgbytes);
				LogUtility.myLogDebug(TAG, "aimId:" + aimId + " data:" + data);
				if (scanCallbackListener != null) {
					BarcodeEntity rb = new BarcodeEntity();
					rb.setResultCode(1);
					rb.setBarcodeData(data);
					rb.setBarcodeBytesData(msgbytes);
					// Symbology id comes from the AIM id, and the display name is looked up from
					// that id.
					rb.setBarcodeSymbology(DlBarcodeSymbol.getInstance().getSymbolIdByAIM(aimId));
					rb.setBarcodeName(BarcodeSymbolUtility.getInstance().getBarcodeName(rb.getBarcodeSymbology()));
					rb.setAimId(aimId);
					rb.setDecodeTime(decodeTime);
					scanCallbackListener.onDecodeComplete(rb);
				}
				break;
			case 2:
				if (scanCallbackListener != null) {
					BarcodeEntity rb = new BarcodeEntity();
					rb.setErrCode(2);
					rb.setResultCode(-1);
					scanCallbackListener.onDecodeComplete(rb);
				}
				break;
			case 3:
				if (scanCallbackListener != null) {
					BarcodeEntity rb = new BarcodeEntity();
					rb.setErrCode(3);
					rb.setResultCode(-2);
					scanCallbackListener.onDecodeComplete(rb);
				}
				break;
			case 4:
				if (scanCallbackListener != null) {
					BarcodeEntity rb = new BarcodeEntity();
					rb.setErrCode(4);
					rb.setResultCode(0);
					scanCallbackListener.onDecodeComplete(rb);
				}
				break;
			case 5:
				if (scanCallbackListener != null) {
					BarcodeEntity rb = new BarcodeEntity();
					rb.setErrCode(5);
					rb.setResultCode(-2);
					scanCallbackListener.onDecodeComplete(rb);
				}
				break;
			case 6:
				if (scanCallbackListener != null) {
					BarcodeEntity rb = new BarcodeEntity();
					rb.setErrCode(6);
					rb.setResultCode(-2);
					scanCallbackListener.onDecodeComplete(rb);
				}
				break;
			default:
				if (scanCallbackListener != null) {
					BarcodeEntity rb = new BarcodeEntity();
					rb.setErrCode(msg.what);
					rb.setResultCode(-2);
					scanCallbackListener.onDecodeComplete(rb);
				}
				break;
			}

		}

	};


	/**
	 * Only the what code reaches the handler's branches; the bundled string is logged but never
	 * read by handleMessage.
	 */
	private void sendMsg(String data, int what) {
		LogUtility.myLogDebug(TAG, "sendMsg  data=" + data);
		Message msg = new Message();
		Bundle bdl = new Bundle();
		bdl.putString("msg_str", data);
		msg.setData(bdl);
		msg.what = what;
		handler.sendMessage(msg);
	}

	public boolean ScanSet(String key, String lvalue, String rValue){
		LogUtility.myLogDebug(TAG, "ScanSet  Id="+key+"  Param1="+lvalue+"  Param2="+rValue);
		// Any non-negative engine return counts as success.
		return SoftEngine.getInstance().ScanSet(key, lvalue, rValue)>=0;
	}

	public boolean scanUpdate(byte[] data,int packetIndex){
		LogUtility.myLogDebug(TAG, "scanUpdate()  data="+packetIndex);
		int result=ServiceTools.getInstance().scanUpdate(data,packetIndex);
		LogUtility.myLogDebug(TAG, "scanUpdate() result="+result);
		// Succeeds only on an exact 0 from the update call; packetIndex identifies the chunk being
		// sent.
		return result==0;
	}

	public String ScanGet(String key, String lvalue){
		LogUtility.myLogDebug(TAG, "ScanGet  Id="+key+"  Param1="+lvalue);
		return  SoftEngine.getInstance().ScanGet(key, lvalue);
	}

	public List<CodeEnableBean> get1DCodeEnableList() {
		return ServiceTools.getInstance().get1DCodeEnableList();
	}

	public List<CodeEnableBean> get2DCodeEnableList() {
		return ServiceTools.getInstance().get2DCodeEnableList();
	}

	public List<CodeEnableBean> getOtherCodeEnableList() {
		return ServiceTools.getInstance().getOtherCodeEnableList();
	}

	public List<AttrHelpBean> getAttrHelpsBeans(String attr) {
		return ServiceTools.getInstance().getAttrHelpsBeans(attr);
	}

    /**
     * Whether to enable the Focus function
     * @param isOpen true 开启对焦,否则不开启
     */
    public void setFocusDecodeEnable(boolean isOpen)
    {
        LogUtility.myLogDebug(TAG, "setFocusDecodeEnable ="+isOpen);
        SoftEngine.getInstance().setFocusDecodeEnable(isOpen?1:0);
    }

    public void setFocusDecodeCalibration()
    {
        LogUtility.myLogDebug(TAG, "setFocusDecodeCalibration");
        SoftEngine.getInstance().setFocusDecodeCalibration();
    }


	@Override
	public void stopScan() {
		LogUtility.myLogDebug(TAG, "stopScan()");
		ServiceTools.getInstance().stopScan();
		// Clears the pending flag directly, so a new startScan is accepted even if the engine
		// never calls back for the stopped scan.
		isIdle.set(false);
	}

	@Override
	public boolean open(Context context) {
		// The open state follows the init result, and the scanning callback must be registered
		// before any startScan can deliver results.
		boolean result= ServiceTools.getInstance().startInit();
		LogUtility.myLogDebug(TAG, "open() result="+result);
		setOpen(result);
		SoftEngine.getInstance().setScanningCallback(new ScanEventCallback());
		return result;
	}


	public boolean scanDisable() {
		// Both enable and disable return false without calling the engine unless open succeeded.
		if (!isOpen()) {
			LogUtility.myLogInfo(TAG, "scanDisable()   isOpen()=false");
			return false;
		}
		LogUtility.myLogInfo(TAG, "scanDisable() begin ");
		boolean nRet=SoftEngine.getInstance().Close();
		LogUtility.myLogInfo(TAG, "scanDisable() end nRet: " + nRet);
		return nRet;
	}

	public boolean scanEnable() {
		if (!isOpen()) {
			LogUtility.myLogInfo(TAG, "scanEnable()   isOpen()=false");
			return false;
		}
		LogUtility.myLogInfo(TAG, "scanEnable() begin ");
		boolean nRet=SoftEngine.getInstance().Open();
		LogUtility.myLogInfo(TAG, "scanEnable() end reuslt: " + nRet);
		return nRet;
	}

	@Override
	public String getDecoderSVersionInfo() {
		LogUtility.myLogDebug(TAG, "getDecoderSVersionInfo()");
		return SoftEngine.getInstance().getDecodeVersion();
	}

	@Override
	public void setDecodeCallback(DecodeCallback decodeCallback) {
		// Replaces any earlier listener; passing null silences every result, since the handler
		// checks for null before each delivery.
		this.scanCallbackListener = decodeCallback;
		
	}

	@Override
	public boolean startScan() {
		// Rejects a new scan while one is pending; the flag is set before the engine is started (its
		// callback may come at once) and cleared again if the engine refuses the start.
		if (isIdle.get()) {
			LogUtility.myLogDebug(TAG, "startScan()  还在扫描中");
			return false;
		}
		// Timing starts before the engine call, so decodeTime includes engine start-up. For
		// example, a start at 1000 ms and a result at 1350 ms gives 350.
		decodeStartTime=System.currentTimeMillis();
		isIdle.set(true);
		boolean result= ServiceTools.getInstance().startScan();
		LogUtility.myLogDebug(TAG, "startScan()  result="+result);
		if (!result) {
			isIdle.set(false);
		}
		return result;
	}

	@Override
	public void close() {
		LogUtility.myLogDebug(TAG, "close()");
		ServiceTools.getInstance().deInit();	
		setOpen(false);
		isIdle.set(false);
	}


    /**
     * @param timeout Decoding timeout in seconds
     */
    @Override
    public void setTimeOut(int timeout)
	{
		LogUtility.myLogDebug(TAG, "setTimeOut()  timeOut="+timeout);
		// Converts seconds to the engine's milliseconds, e.g. 3 becomes 3000.
		SoftEngine.getInstance().setScanTimeout(timeout*1000);
	}

	class ScanEventCallback implements SoftEngine.ScanningCallback {
		@Override
		public int onScanningCallback(int event, int param1, byte[] param2, int Len) {
			LogUtility.myLogDebug(TAG, "onScanningCallback  eventCode=" + event + "  length=" + Len);
			// Any event, success or not, ends the pending scan so the next startScan can run.
			isIdle.set(false);
			switch (event) {
				case 1: {
					// Buffer faults are reported as code 7, which the handler treats as an error
					// with result code -2.
					if (param2 == null) {
						sendMsg("onScanningCallback data==null ", 7);
						return 0;
					}
						LogUtility.myLogDebug(TAG, "原始数据 param2 =" + StringUtility.bytesHexString(param2, Len));
					if (param2.length < Len) {
						sendMsg("onScanningCallback 数据长度不够 ", 7);
						return 0;
					}

					// The buffer needs the fixed 128-byte header region plus at least one more
					// byte before the payload can be sliced.
					if (param2.length < 129) {
						sendMsg("onScanningCallback 数据长度不够 ", 7);
						return 0;
					}

					// The AIM id is the zero-terminated prefix; barcode data starts at offset 128
					int idx = 0;
					// Finds the terminator of the AIM id string, which is stored at the start of
					// the header.
					while (param2[idx] != 0x00) {
						idx++;
					}

					long decodeEndTime = System.currentTimeMillis();
					long times= decodeEndTime - decodeStartTime;

					String codeId = new String(param2, 0, idx);
					// The payload runs from offset 128 up to Len, so Len 140 yields 12 bytes of
					// barcode data.
					byte[] data2 = Arrays.copyOfRange(param2, 128, Len);

					Message msg = new Message();
					Bundle bdl = new Bundle();
					bdl.putInt("decodeTime",(int) times);
					bdl.putString("aimId", codeId);
					bdl.putByteArray("msgBytes", data2);
					msg.setData(bdl);
					msg.what = 1;
					handler.sendMessage(msg);
				}
				break;
				default:
					// Non-result events go out as code -1, so the listener sees error -1 with
					// result code -2.
					sendMsg("onScanningCallback event code:"+event , -1);
					break;
			}
			// The same return value is given for every event, including the early exits above.
			return 0;
		}
	}
}
