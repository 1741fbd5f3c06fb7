package com.norrilin;

public interface StatusEventListener {
	void StatusCatch(Object status);
}
