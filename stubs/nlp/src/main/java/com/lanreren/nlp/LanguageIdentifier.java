// Stand-in for the host application's library: tells the language of a text by counting each language's common words.
package com.lanreren.nlp;

import com.lanreren.nlp.lang.LanguageEnum;

import java.util.Arrays;

public class LanguageIdentifier {
	private final StringBuilder text = new StringBuilder();

	LanguageIdentifier() {
	}

	public LanguageIdentifier append(String pText) {
		text.append(pText).append(' ');
		return this;
	}

	/**
	 * The supported language with the most common words in the text; not a supported one when no
	 * common word is found.
	 */
	public LanguageEnum getLanguage() {
		String[] words = text.toString().split("[^\\p{L}]+");
		LanguageEnum best = LanguageEnum.fromCode(null);
		long bestCount = 0;
		for (LanguageEnum language : LanguageEnum.values()) {
			long count = Arrays.stream(words).filter(language::isCommon).count();
			if (count > bestCount) {
				best = language;
				bestCount = count;
			}
		}
		return best;
	}
}
