// Stand-in for the host application's library: creates the language tools.
package com.lanreren.nlp;

import com.lanreren.nlp.lang.LanguageEnum;

public final class NlpFactory {
	private NlpFactory() {
	}

	public static SentenceIdentifier createSentenceIdentifier() {
		return new SentenceIdentifier();
	}

	public static WordIdentifier createWordIdentifier(LanguageEnum pLanguage) {
		return new WordIdentifier(pLanguage);
	}

	public static LanguageIdentifier createLanguageIdentifier() {
		return new LanguageIdentifier();
	}
}
