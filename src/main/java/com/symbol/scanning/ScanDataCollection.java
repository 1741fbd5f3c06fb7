package com.symbol.scanning;

public class ScanDataCollection {
}
