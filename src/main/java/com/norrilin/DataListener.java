package com.norrilin;

public interface DataListener {
	void ReadData(TagReadData[] tags);
}
