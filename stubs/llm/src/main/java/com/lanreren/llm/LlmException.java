// Stand-in for the host application's library: a language model that could not answer.
package com.lanreren.llm;

public class LlmException extends Exception {
	private static final long serialVersionUID = 1L;

	public LlmException(String pMessage) {
		super(pMessage);
	}
}
