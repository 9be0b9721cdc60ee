// Stand-in for the host application's library: what the controlers computed for one requirement.
package com.lanreren.data.outapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReqComputedMutable {
	private final List<ControlError> errors = new ArrayList<>();
	private REQSTATUS errorStatus;
	private String languageStr;

	public void addError(ControlError pError) {
		errors.add(pError);
	}

	public List<ControlError> getErrors() {
		return Collections.unmodifiableList(errors);
	}

	public void setErrorStatus(REQSTATUS pStatus) {
		errorStatus = pStatus;
	}

	/**
	 * The status that a controler set, or null.
	 */
	public REQSTATUS getErrorStatus() {
		return errorStatus;
	}

	/**
	 * The language code of the requirement, or null when it is not known.
	 */
	public String getLanguageStr() {
		return languageStr;
	}

	public void setLanguageStr(String pLanguageStr) {
		languageStr = pLanguageStr;
	}
}
