// Stand-in for the host application's library: a fraction, 0.1 being 10 percent.
package com.lanreren.util.project;

public record Percentage(float value) {
	@Override
	public String toString() {
		return Float.toString(value);
	}
}
