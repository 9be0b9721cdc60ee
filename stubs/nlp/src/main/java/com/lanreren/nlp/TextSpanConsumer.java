// Stand-in for the host application's library: receives a text and the bounds of one span found in it.
package com.lanreren.nlp;

@FunctionalInterface
public interface TextSpanConsumer {
	/**
	 * @param pText the text, or the word found
	 * @param pStart the span's first index
	 * @param pEnd the index after the span
	 */
	void accept(String pText, int pStart, int pEnd);
}
