/*
 * A control rule tied to one integer project property, carrying a category, a message template, a
 * workaround and a cause text. It reads the property's current value from the project and fills
 * the message template with it.
 */
package com.lanreren.control.common.lang;

import com.lanreren.data.outapi.ControlRule;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyDefinition;

import java.util.Objects;

import org.jspecify.annotations.NonNull;

/**
 * Utility {@link ControlRule} base on integer property.
 *
 */
public class RuleOnIntProperty implements ControlRule {
	private String errorMessage;
	private String errorWorkaround;
	private String errorCause;
	private PropertyDefinition property;
	private String category;

	public RuleOnIntProperty(PropertyDefinition pProperty, String pCategory, String message, String workaround, String rationale) {
		property = pProperty;
		category = pCategory;
		errorMessage = message;
		errorWorkaround = workaround;
		errorCause = rationale;
	}

	public @NonNull String getCategory() {
		return Objects.requireNonNull(category);
	}
	
	public @NonNull String getError() {
		return String.format(errorCause);
	}

	public @NonNull String getWorkaround() {
		return Objects.requireNonNull(errorWorkaround);
	}

	public int getValue(Project pIn) {
		return pIn.getPropertyContainer().getInt(property);
	}
	
	/**
	 * Cuts the sentence at the first space at or after index 20, or keeps the whole sentence if
	 * there is none. With spaces at 5 and 23, the first 23 characters go into the template,
	 * followed by the property value.
	 */
	public String formatMessage(Project pIn, String pSentence) {
		int cut = pSentence.indexOf(" ", 20);
		if (cut < 0) {
			cut = pSentence.length();
		}
		return String.format(errorMessage, pSentence.substring(0, cut), getValue(pIn));
	}

	public String formatMessage(Object... params) {
		return String.format(errorMessage, params);
	}
	
	/**
	 * Overwrites any stored value with the property's default.
	 */
	public void initializeDefault(Project pProject) {
		pProject.getPropertyContainer().putInt(property, property.getDefaultValueInt());
	}

	public PropertyDefinition getProperty() {
		return property;
	}
}
