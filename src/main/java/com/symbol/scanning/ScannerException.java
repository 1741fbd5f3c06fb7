package com.symbol.scanning;

public class ScannerException extends Exception {
}
