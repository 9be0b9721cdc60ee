// Stand-in for the host application's library: the languages known, with short lists of their common words, negations and conjunctions.
package com.lanreren.nlp.lang;

import java.util.Locale;
import java.util.regex.Pattern;

public enum LanguageEnum {
	ENGLISH("en", "the|a|an|of|to|and|is|are|be|shall|must|in|with|for|it|this|that|when|not",
			"not|no|never|none|nor|neither|nobody|nothing|nowhere|cannot|without|\\S+n't",
			"and|or|but|nor|yet|so|because|although|unless|while|if|whereas"),
	FRENCH("fr", "le|la|les|l|un|une|des|du|de|d|et|est|sont|doit|dans|pour|avec|ce|cette|que|qui|pas",
			"pas|jamais|rien|aucun|aucune|ni|non|sans|nullement",
			"et|ou|mais|donc|or|ni|car|si|lorsque|quand|puisque|tandis"),
	/** The language of a text that none of the others fits. */
	UNKNOWN(null, "", "", "");

	private final String code;
	private final Pattern common;
	private final Pattern negations;
	private final Pattern conjunctions;

	LanguageEnum(String pCode, String pCommon, String pNegations, String pConjunctions) {
		code = pCode;
		common = Pattern.compile(pCommon);
		negations = Pattern.compile(pNegations);
		conjunctions = Pattern.compile(pConjunctions);
	}

	/**
	 * The language of the code ("en", "fr"); UNKNOWN for null or any other code.
	 */
	public static LanguageEnum fromCode(String pCode) {
		for (LanguageEnum language : values()) {
			if (language.code != null && language.code.equals(pCode)) {
				return language;
			}
		}
		return UNKNOWN;
	}

	public static boolean isSupported(LanguageEnum pLanguage) {
		return pLanguage != null && pLanguage != UNKNOWN;
	}

	public Locale getLocale() {
		return code == null ? Locale.ROOT : Locale.forLanguageTag(code);
	}

	public boolean isCommon(String pWord) {
		return isSupported(this) && common.matcher(pWord.toLowerCase(getLocale())).matches();
	}

	public boolean isNegation(String pWord) {
		return isSupported(this) && negations.matcher(pWord.toLowerCase(getLocale())).matches();
	}

	public boolean isConjunction(String pWord) {
		return isSupported(this) && conjunctions.matcher(pWord.toLowerCase(getLocale())).matches();
	}
}
