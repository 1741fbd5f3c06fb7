// Stand-in for the Chainway MTK scan-LED manager (the LED driver cannot be had here).
package com.rscja.team.mtk.scanner.led;

public class ScanLedManage_mtk {
	private static final ScanLedManage_mtk single = new ScanLedManage_mtk();
	private final ScanLed_mtk scanLed = new ScanLed_mtk();

	public static ScanLedManage_mtk getInstance() {
		return single;
	}

	public ScanLed_mtk getScanLed() {
		return scanLed;
	}
}
