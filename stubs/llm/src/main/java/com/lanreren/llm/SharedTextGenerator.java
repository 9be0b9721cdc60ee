// Stand-in for the host application's library: hands out the language model that the user chose.
package com.lanreren.llm;

public enum SharedTextGenerator {
	INSTANCE;

	public LlmTextAccess access(LlmSelection pSelection) throws LlmException {
		if (!pSelection.isGenerativeEnabled()) {
			throw new LlmException("No generative language model is selected.");
		}
		return new WordOverlapModel();
	}
}
