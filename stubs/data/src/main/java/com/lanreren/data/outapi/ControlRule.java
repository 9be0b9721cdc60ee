// Stand-in for the host application's library: a rule that a controler checks.
package com.lanreren.data.outapi;

public interface ControlRule {
	String getCategory();

	String getError();

	String getWorkaround();

	/**
	 * True for a rule that holds nothing to check.
	 */
	default boolean isNotRunnable() {
		return false;
	}
}
