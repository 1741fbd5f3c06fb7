// Stand-in for the MTK camera decode library's DecodeCallback (a device engine that cannot be had here).
package com.rscja.cwq.decodeapi;

public interface DecodeCallback {
	void onDecodeComplete(SymbologyInfo symbologyInfo);
}
