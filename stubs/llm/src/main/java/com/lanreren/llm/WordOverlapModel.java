// Stand-in for a language model, which can't be had here: it answers from the words that the two requirements in the prompt share.
package com.lanreren.llm;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Reads the two blocks between {@code <requirement>} and {@code </requirement>} in the prompt and
 * answers "YES", with the shared words as the reason, when they share more than half of all their
 * words; "NO" otherwise.
 */
class WordOverlapModel implements LlmTextAccess {
	private static final Pattern REQUIREMENT = Pattern.compile("<requirement>(.*?)</requirement>", Pattern.DOTALL);

	@Override
	public String generate(String pPrompt) throws LlmException {
		Matcher matcher = REQUIREMENT.matcher(pPrompt);
		if (!matcher.find()) {
			throw new LlmException("The prompt holds no requirement.");
		}
		Set<String> first = words(matcher.group(1));
		if (!matcher.find()) {
			throw new LlmException("The prompt holds one requirement only.");
		}
		Set<String> second = words(matcher.group(1));
		Set<String> all = new TreeSet<>(first);
		all.addAll(second);
		Set<String> shared = new TreeSet<>(first);
		shared.retainAll(second);
		if (shared.size() * 2 > all.size()) {
			return String.format("YES. Both say nearly the same: they share %d of their %d words (%s).", shared.size(),
					all.size(), String.join(", ", shared));
		}
		return String.format("NO. They share %d of their %d words.", shared.size(), all.size());
	}

	private static Set<String> words(String pText) {
		return Arrays.stream(pText.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).filter(w -> !w.isEmpty())
				.collect(Collectors.toCollection(TreeSet::new));
	}
}
