// Stand-in for the Zebra barcode scanner SDK's ScannerDisappearedEventArgs (the vendor SDK is not served here); a type only.
package com.zebra.barcode.sdk;

public class ScannerDisappearedEventArgs {
}
