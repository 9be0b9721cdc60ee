// Stand-in for the host application's library: which language model the user chose, if any.
package com.lanreren.llm;

public enum LlmSelection {
	NONE(false),
	GENERATIVE(true);

	private final boolean generative;

	LlmSelection(boolean pGenerative) {
		generative = pGenerative;
	}

	public boolean isGenerativeEnabled() {
		return generative;
	}
}
