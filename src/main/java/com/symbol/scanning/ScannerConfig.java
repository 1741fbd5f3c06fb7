package com.symbol.scanning;

public class ScannerConfig {
}
