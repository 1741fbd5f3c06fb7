/*
 * Adapts a Decoder_2 from DecoderFactory to the BarcodeDecoder interface as a process-wide
 * singleton. getInstance must run first because it creates the static decoder that every other
 * method uses. open sets a vendor property on API 30 and above, opens the decoder and initialises
 * the scan LED; close frees the LED, closes the decoder and resets the property. The parameter,
 * timeout and scan methods forward to the decoder and log an error when it is null. Results reach
 * the caller through the inner DecodeCallback, which turns SymbologyInfo into BarcodeEntity.
 */
package com.rscja.team.mtk.barcode.barcode2d;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.cwq.decodeapi.DecoderFactory;
import com.rscja.cwq.decodeapi.Decoder_2;
import com.rscja.cwq.decodeapi.SymbologyInfo;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.mtk.scanner.led.ScanLedManage_mtk;
import com.rscja.team.mtk.scanner.led.ScanLed_mtk;

public class CW2DSoftDecoder_mtk extends BarcodeDecoder{

	private static String TAG = "CW2DSoftDecoder";
	private static CW2DSoftDecoder_mtk cw2DSoftDecoder;
	/**
	 * Static and shared by all callers; it is assigned only in getInstance and never cleared by
	 * close.
	 */
	private static Decoder_2 decoder;
	
	/**
	 * Caller's listener; while it is null, decode results are dropped.
	 */
	private BarcodeDecoder.DecodeCallback scanCallbackListener = null;
	private CW2DSoftDecoder_mtk.DecodeCallback decodeCallback = new CW2DSoftDecoder_mtk.DecodeCallback();
	
	/**
	 * Fetched lazily on the first successful open and kept after close, so a later open reuses it.
	 */
	private ScanLed_mtk scanLed=null;
	
	private CW2DSoftDecoder_mtk(){
	
	}

	/**
	 * 获取 Barcode2D 实例对象。
	 *
	 * @return CW2DSoftDecoder 实例对象
	 */
	public static CW2DSoftDecoder_mtk getInstance() {
		// The decoder is created outside the lock and retried on each call until the factory
		// returns non-null.
		if (null == decoder) {
			decoder = DecoderFactory.getInstance().getBarcodeDecoder();
		}
		if (null == cw2DSoftDecoder) {
			synchronized (CW2DSoftDecoder_mtk.class) {
				if (null == cw2DSoftDecoder) {
					cw2DSoftDecoder = new CW2DSoftDecoder_mtk();
				}
			}
		}
		return cw2DSoftDecoder;
	}

	/**
	 * 关闭扫描模块，并释放资源
	 */
	@Override
	public synchronized void close() {
		// The LED is freed before the decoder closes; the property reset mirrors the value that
		// open sets.
		if(scanLed!=null){
			scanLed.free();
		}
		if(decoder!=null){
			decoder.close();
		}
		if (android.os.Build.VERSION.SDK_INT >= 30) {
			SystemProperties.set("vendor.debug.feature.forceEnableIMGO", "0");
		}
	}

	/**
	 * 获取解码库参数
	 * @param paramNum 对应库参数宏定义
	 * @return 库参数值
	 */
	public int getNumParameter(int paramNum){
		// -1 signals a missing decoder, which callers cannot tell apart from a parameter whose
		// value is -1.
		if(decoder!=null){
			return decoder.getNumParameter(paramNum);
		}else{
			Log.e(TAG,"getNumParameter: decoder==null");
			return -1;
		}
	}

	
	/**
	 * 检查扫描模块是否打开
	 * @return true打开，false关闭
	 */
	@Override
	public boolean isOpen(){
		// Unlike the other forwarders, this has no null check, so it depends on getInstance having
		// created the decoder.
		return decoder.isOpen();
	}

	/**
	 * 打开扫描模块，使用完毕后调用 {@link #close()} 释放模块
	 *
	 * @return true 打开成功，false 打开失败
	 */
	@Override
	public synchronized boolean open(Context context){
		// Set before the decoder is opened and reset to 0 in close; applies only on API level 30
		// and above.
		if (android.os.Build.VERSION.SDK_INT >= 30) {
			SystemProperties.set("vendor.debug.feature.forceEnableIMGO", "1");
		}
		boolean result = decoder.open(context);
		// The LED is set up only when open succeeds; a failed open returns false and leaves the
		// LED untouched.
		if(result){
			if (scanLed == null) {
				scanLed = ScanLedManage_mtk.getInstance().getScanLed();
			}
			if(scanLed!=null){
				scanLed.init(context);
			}
		}
		return result;
	}

	@Override
	public void setDecodeCallback(BarcodeDecoder.DecodeCallback callBack){
		// The library receives the internal adapter, not the caller's callback, so the LED blink
		// and entity conversion happen before the caller sees a result. Without a decoder, the
		// listener is not stored.
		if(decoder!=null){
			scanCallbackListener = callBack;
			decoder.setDecodeCallback(decodeCallback);
		}else{
			Log.e(TAG,"setDecodeCallback: decoder==null");
		}
	}

	/**
	 * 设置解码库参数
	 * @param paramNum 对应库参数宏定义
	 * @param paramVal 库参数值
	 * @return true 设置成功，false 设置失败
	 */
	@Override
	public synchronized boolean setParameter(int paramNum, int paramVal) {
		// Synchronized with open and close, so a parameter change cannot interleave with opening
		// or closing.
		if(decoder!=null){
			boolean result = decoder.setParameter(paramNum,paramVal);
			Log.d(TAG,"setParameter: paramNum = "+paramNum + ", paramVal = " + paramVal + ", result = "+result);
			return result;
		}else{
			Log.e(TAG,"setParameter: decoder==null");
			return false;
		}
	}

	/**
	 * 设置扫描头解码时长，扫描触发后，如果在设置的时长内未扫描到条码信息，将返回timeout
	 * 
	 * @param timeOut 解码时长
	 */
	@Override
	public void setTimeOut(int timeOut){
		if(decoder!=null){
			decoder.setTimeOut(timeOut);
		}else{
			Log.e(TAG,"setTimeOut: decoder==null");
		}
	}

	/**
	 * 免提模式下开始扫描
	 * @return true 开启成功，false 开启失败
	 */
	public boolean startHandsFree(){
		if(decoder!=null){
			return decoder.startHandsFree();
		}else{
			Log.e(TAG,"startHandsFree: decoder==null");
			return false;
		}
	}

	/**
	 * 启动扫描
	 * @return true 开启成功，false 开启失败
	 */
	@Override
	public boolean startScan(){
		if(decoder!=null){
			return decoder.startScan();
		}else{
			Log.e(TAG,"startScan: decoder==null");
			return false;
		}
	}

	/**
	 * 退出免提模式下扫描
	 * @return true 关闭成功，false 关闭失败
	 */
	public boolean stopHandsFree(){
		if(decoder!=null){
			return decoder.stopHandsFree();
		}else{
			Log.e(TAG,"stopHandsFree: decoder==null");
			return false;
		}
	}

	/**
	 * 停止扫描
	 */
	@Override
	public void stopScan(){
		if(decoder!=null){
			decoder.stopScan();
		}else{
			Log.e(TAG,"stopScan: decoder==null");
		}
	}

	// Maps decoder result codes 1, 0, -1 onto the entity; any other code is reported as -2
	class DecodeCallback implements com.rscja.cwq.decodeapi.DecodeCallback{
		@Override
		public void onDecodeComplete(SymbologyInfo symbologyInfo) {
			if (scanCallbackListener != null) {
				if (symbologyInfo.getResultCode() == 1) {
					if (scanLed != null) {
						scanLed.blink();
					}
					BarcodeEntity barcodeEntity = new BarcodeEntity();
					barcodeEntity.setResultCode(1);
					barcodeEntity.setBarcodeData(symbologyInfo.getBarcodeData());
					barcodeEntity.setDecodeTime(symbologyInfo.getDecodeTime());
					barcodeEntity.setBarcodeBytesData(symbologyInfo.getBarcodeBytesData());
					scanCallbackListener.onDecodeComplete(barcodeEntity);
				}else if (symbologyInfo.getResultCode() == 0) {
					BarcodeEntity barcodeEntity = new BarcodeEntity(0, symbologyInfo.getDecodeTime());
					scanCallbackListener.onDecodeComplete(barcodeEntity);
				}else if(symbologyInfo.getResultCode()==-1){
					BarcodeEntity barcodeEntity = new BarcodeEntity(-1, symbologyInfo.getDecodeTime());
					scanCallbackListener.onDecodeComplete(barcodeEntity);
				}else{
					BarcodeEntity barcodeEntity = new BarcodeEntity(-2, symbologyInfo.getDecodeTime());
					scanCallbackListener.onDecodeComplete(barcodeEntity);
				}
			}
		}
	}


}
