// Stand-in for the Chainway scanner SDK's UHF work state listener (the vendor SDK is not served here).
package com.rscja.scanner;

public interface OnUhfWorkStateListener {
	void uhfWorkState(boolean working);
}
