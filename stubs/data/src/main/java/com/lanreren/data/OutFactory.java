// Stand-in for the host application's library: creates the output's objects.
package com.lanreren.data;

import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.ControlRule;

public final class OutFactory {
	private static final OutFactory INSTANCE = new OutFactory();

	private OutFactory() {
	}

	public static OutFactory getInstance() {
		return INSTANCE;
	}

	public ControlError createError(ControlRule pRule, String pMessage, ControlError.RequirementPart pPart, int pStart, int pEnd) {
		return new ControlError(pRule, pMessage, pPart, pStart, pEnd);
	}
}
