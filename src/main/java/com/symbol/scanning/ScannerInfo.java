package com.symbol.scanning;

public class ScannerInfo {
}
