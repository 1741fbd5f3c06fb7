// Stand-in for the Newland soft-decode service tools (the engine cannot be had here). A scan runs on the engine's
// thread: a presented barcode comes back as event 1 (AIM id NUL-terminated at 0, data from 128), no barcode within the
// timeout as event 2, a stop as event 3.
package com.dawn.decoderapijni;

import com.dawn.decoderapijni.bean.AttrHelpBean;
import com.dawn.decoderapijni.bean.CodeEnableBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ServiceTools {
	private static final ServiceTools single = new ServiceTools();
	private static final List<String> CODES_1D = Arrays.asList("Code128", "Code39", "Code93", "Codabar", "Code11",
			"EAN8", "EAN13", "UPCA", "UPCE", "ITF", "MSI");
	private static final List<String> CODES_2D = Arrays.asList("QR", "DataMatrix", "PDF417", "Aztec", "MaxiCode",
			"HanXin");
	private boolean inited = false;
	private Thread scan = null;
	private int updatePackets = 0;

	public static ServiceTools getInstance() {
		return single;
	}

	public boolean startInit() {
		synchronized (SoftEngine.getInstance()) {
			inited = true;
			return true;
		}
	}

	public void deInit() {
		stopScan();
		synchronized (SoftEngine.getInstance()) {
			inited = false;
		}
	}

	public boolean startScan() {
		final SoftEngine engine = SoftEngine.getInstance();
		synchronized (engine) {
			if (!inited || scan != null) return false;
			final long start = System.currentTimeMillis();
			scan = new Thread() {
				public void run() {
					int event;
					byte[] buffer = null;
					int len = 0;
					SoftEngine.ScanningCallback cb;
					synchronized (engine) {
						long left = engine.timeoutMs;
						while (engine.presentedAim == null && scan == this && left > 0) {
							try {
								engine.wait(left);
							} catch (InterruptedException e) {
								break;
							}
							left = engine.timeoutMs - (System.currentTimeMillis() - start);
						}
						if (scan != this) {
							event = 3;
						} else if (engine.presentedAim != null) {
							event = 1;
							byte[] aim = engine.presentedAim.getBytes();
							len = 128 + engine.presentedData.length;
							buffer = new byte[len];
							System.arraycopy(aim, 0, buffer, 0, Math.min(aim.length, 127));
							System.arraycopy(engine.presentedData, 0, buffer, 128, engine.presentedData.length);
						} else {
							event = 2;
						}
						if (scan == this) scan = null;
						cb = engine.callback;
					}
					if (cb != null) cb.onScanningCallback(event, 0, buffer, len);
				}
			};
			scan.start();
			return true;
		}
	}

	public void stopScan() {
		SoftEngine engine = SoftEngine.getInstance();
		synchronized (engine) {
			scan = null;
			engine.notifyAll();
		}
	}

	/** Firmware packets are taken in order from 0; any other index is refused. */
	public int scanUpdate(byte[] data, int packetIndex) {
		synchronized (SoftEngine.getInstance()) {
			if (!inited || data == null || packetIndex != updatePackets) return -1;
			updatePackets++;
			return 0;
		}
	}

	public List<CodeEnableBean> get1DCodeEnableList() {
		return codeList(CODES_1D, true);
	}

	public List<CodeEnableBean> get2DCodeEnableList() {
		return codeList(CODES_2D, true);
	}

	public List<CodeEnableBean> getOtherCodeEnableList() {
		List<String> known = new ArrayList<String>(CODES_1D);
		known.addAll(CODES_2D);
		return codeList(known, false);
	}

	private List<CodeEnableBean> codeList(List<String> codes, boolean in) {
		List<CodeEnableBean> list = new ArrayList<CodeEnableBean>();
		SoftEngine engine = SoftEngine.getInstance();
		synchronized (engine) {
			for (Map.Entry<String, String> e : engine.settings.entrySet()) {
				if (!e.getKey().endsWith(".Enable")) continue;
				String code = e.getKey().substring(0, e.getKey().length() - ".Enable".length());
				if (codes.contains(code) == in) list.add(new CodeEnableBean(code, "1".equals(e.getValue())));
			}
		}
		return list;
	}

	public List<AttrHelpBean> getAttrHelpsBeans(String attr) {
		List<AttrHelpBean> list = new ArrayList<AttrHelpBean>();
		SoftEngine engine = SoftEngine.getInstance();
		synchronized (engine) {
			for (Map.Entry<String, String> e : engine.settings.entrySet()) {
				if (e.getKey().startsWith(attr + ".")) list.add(new AttrHelpBean(e.getKey().substring(attr.length() + 1), e.getValue()));
			}
		}
		return list;
	}
}
