// Stand-in for the host application's library: an error found in a requirement, from start to end of one part.
package com.lanreren.data.outapi;

public record ControlError(ControlRule rule, String message, RequirementPart part, int start, int end) {
	public enum RequirementPart {
		TITLE, TEXT
	}
}
