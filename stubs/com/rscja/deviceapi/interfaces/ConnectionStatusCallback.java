// Stand-in for the Chainway device API's ConnectionStatusCallback (the vendor SDK is not served here): only the type
// is used.
package com.rscja.deviceapi.interfaces;

public interface ConnectionStatusCallback {
}
