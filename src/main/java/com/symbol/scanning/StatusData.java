package com.symbol.scanning;

public class StatusData {
}
