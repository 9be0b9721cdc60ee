// Stand-in for the host application's library: cuts a requirement's text into its paragraphs.
package com.lanreren.reader.common.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DocSliceToTextUnits {
	/**
	 * One paragraph, with its offset in the slice's text.
	 */
	public record TextUnit(String text, int startIndex) {
	}

	private DocSliceToTextUnits() {
	}

	/**
	 * Each line of the text is a paragraph; empty lines give none.
	 */
	public static List<TextUnit> of(DocSlice pSlice) throws IOException {
		List<TextUnit> units = new ArrayList<>();
		String text = pSlice.text();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			if (end > start) {
				units.add(new TextUnit(text.substring(start, end), start));
			}
			start = end + 1;
		}
		return units;
	}
}
