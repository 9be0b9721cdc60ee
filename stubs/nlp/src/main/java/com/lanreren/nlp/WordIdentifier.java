// Stand-in for the host application's library: finds the words, negations and conjunctions of a sentence.
package com.lanreren.nlp;

import com.lanreren.nlp.lang.LanguageEnum;

import java.text.BreakIterator;
import java.util.function.Predicate;

public class WordIdentifier {
	private final LanguageEnum language;

	WordIdentifier(LanguageEnum pLanguage) {
		language = pLanguage;
	}

	public void forEachWords(String pSentence, TextSpanConsumer pAction) {
		forEach(pSentence, word -> true, pAction);
	}

	public void forEachNegate(String pSentence, TextSpanConsumer pAction) {
		forEach(pSentence, language::isNegation, pAction);
	}

	public void forEachConjunction(String pSentence, TextSpanConsumer pAction) {
		forEach(pSentence, language::isConjunction, pAction);
	}

	/**
	 * Gives each word (a segment holding a letter or a digit) that the filter accepts, with its bounds.
	 */
	private void forEach(String pSentence, Predicate<String> pFilter, TextSpanConsumer pAction) {
		BreakIterator words = BreakIterator.getWordInstance(language.getLocale());
		words.setText(pSentence);
		for (int start = words.first(), end = words.next(); end != BreakIterator.DONE; start = end, end = words.next()) {
			String word = pSentence.substring(start, end);
			if (word.codePoints().anyMatch(Character::isLetterOrDigit) && pFilter.test(word)) {
				pAction.accept(word, start, end);
			}
		}
	}
}
