// Stand-in for the host application's library: access to a language model that generates text.
package com.lanreren.llm;

public interface LlmTextAccess {
	/**
	 * The model's answer to the prompt.
	 */
	String generate(String pPrompt) throws LlmException;
}
