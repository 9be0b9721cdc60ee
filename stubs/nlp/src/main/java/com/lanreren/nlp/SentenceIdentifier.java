// Stand-in for the host application's library: cuts a text into sentences.
package com.lanreren.nlp;

import java.text.BreakIterator;
import java.util.Locale;

public class SentenceIdentifier {
	SentenceIdentifier() {
	}

	/**
	 * Gives the whole text and each sentence's bounds in it, trailing blanks left out.
	 */
	public void forEachSentences(String pText, TextSpanConsumer pAction) {
		if (pText == null) {
			return;
		}
		BreakIterator sentences = BreakIterator.getSentenceInstance(Locale.ROOT);
		sentences.setText(pText);
		for (int start = sentences.first(), end = sentences.next(); end != BreakIterator.DONE; start = end, end = sentences.next()) {
			int last = end;
			while (last > start && Character.isWhitespace(pText.charAt(last - 1))) {
				last--;
			}
			if (last > start) {
				pAction.accept(pText, start, last);
			}
		}
	}
}
