// Stand-in for the Zebra barcode scanner SDK's ScannerDisconnectedEventArgs (the vendor SDK is not served here); a type only.
package com.zebra.barcode.sdk;

public class ScannerDisconnectedEventArgs {
}
