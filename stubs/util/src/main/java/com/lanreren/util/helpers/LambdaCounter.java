// Stand-in for the host application's library: a counter that a lambda can increase.
package com.lanreren.util.helpers;

public class LambdaCounter {
	private int value;

	public void inc() {
		value++;
	}

	public int value() {
		return value;
	}

	public void reset() {
		value = 0;
	}
}
