package com.lanreren.control.plug.metrics;

import com.lanreren.data.outapi.ControlRule;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyDefinition;

/**
 * A control rule based on an int property of the project.
 *
 */
public class RuleOnIntProperty implements ControlRule{

	/**
	 * The message to display
	 */
	private String errorMessage;
	
	/**
	 * The workaround to propose
	 */
	private String errorWorkaround;
	
	/**
	 * The error to report
	 */
	private String errorCause;
	
	/**
	 * The property to check on
	 */
	private PropertyDefinition property;
	
	/**
	 * Set up the property, error message, workaround and cause
	 * @param pProperty
	 * @param pMessage
	 * @param pWorkaround
	 * @param pCause
	 */
	public RuleOnIntProperty(PropertyDefinition pProperty,String pMessage,String pWorkaround,String pCause){
		property = pProperty;
		errorMessage = pMessage;
		errorWorkaround = pWorkaround;
		errorCause = pCause;
	}
	
	/**
	 * Under which category to group the error.
	 */
	public String getCategory() {
		return MetricsPlugin.staticGetName();
	}

	/**
	 * The cause of the error.
	 */
	public String getError() {
		// With no arguments, "%%" in errorCause becomes "%", and any specifier needing an argument
		// throws.
		return String.format(errorCause);
	}

	/**
	 * The workaround associated to the error.
	 */
	public String getWorkaround() {
		return errorWorkaround;
	}
	/**
	 * extract value on project
	 * @param pIn the project
	 * @return the property value
	 */
	public int getValue(Project pIn){
		return pIn.getPropertyContainer().getInt(property);
	}
	/**
	 * Insert the error message
	 */
	public String formatMessage(Project pIn,String pSentence) {
		// Cuts at the first space at or after index 20, so at least 20 characters show and no word
		// is split. With no such space, including any sentence shorter than 21 characters, the
		// whole sentence is kept.
		int cut = pSentence.indexOf(" ",20); // This is done just to display 
		// a sentence in the message. we cut it.
		if(cut<0){
			cut = pSentence.length();
		}
		// errorMessage must take the cut sentence first and the int value second, for example "%s
		// ... %d", or String.format throws.
		return String.format(errorMessage, pSentence.substring(0,cut),getValue(pIn));
	}

	/**
	 * Initialize default value
	 */
	public void initializeDefault(Project pProject){
		// Overwrites any value already stored for this property.
		pProject.getPropertyContainer().putInt(property, property.getDefaultValueInt());
	}

	public PropertyDefinition getProperty() {
		return property;
	}

}
