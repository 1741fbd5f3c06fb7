package com.norrilin;

public class TagReadData {
}
