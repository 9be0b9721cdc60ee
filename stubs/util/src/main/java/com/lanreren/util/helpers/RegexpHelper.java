// Stand-in for the host application's library: turns a simple glob into a regular expression.
package com.lanreren.util.helpers;

public final class RegexpHelper {
	private RegexpHelper() {
	}

	/**
	 * "*" stands for any run of non-blank characters (the shortest that fits), "?" for one non-blank character; blanks stay
	 * plain blanks and every other character is literal.
	 */
	public static String simpleGlob2Regex(String pGlob) {
		StringBuilder regex = new StringBuilder();
		for (char c : pGlob.toCharArray()) {
			if (c == '*') {
				regex.append("\\S*?");
			} else if (c == '?') {
				regex.append("\\S");
			} else if (c == ' ' || Character.isLetterOrDigit(c)) {
				regex.append(c);
			} else {
				regex.append('\\').append(c);
			}
		}
		return regex.toString();
	}
}
