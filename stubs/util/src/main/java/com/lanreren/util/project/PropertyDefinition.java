// Stand-in for the host application's library: the id, name and default value of a project setting.
package com.lanreren.util.project;

public final class PropertyDefinition {
	private final String id;
	private final String name;
	private final Object defaultValue;

	private PropertyDefinition(String pId, String pName, Object pDefaultValue) {
		id = pId;
		name = pName;
		defaultValue = pDefaultValue;
	}

	public static PropertyDefinition of(String pId, String pName, String pDescription, boolean pDefault, String pGroup) {
		return new PropertyDefinition(pId, pName, pDefault);
	}

	public static PropertyDefinition of(String pId, String pName, String pDescription, int pDefault, String pGroup) {
		return new PropertyDefinition(pId, pName, pDefault);
	}

	public static PropertyDefinition of(String pId, String pName, String pDescription, Percentage pDefault, String pGroup) {
		return new PropertyDefinition(pId, pName, pDefault);
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	Object getDefaultValue() {
		return defaultValue;
	}

	public boolean getDefaultValueBoolean() {
		return (Boolean) defaultValue;
	}

	public int getDefaultValueInt() {
		return (Integer) defaultValue;
	}

	public Percentage getDefaultValuePercent() {
		return (Percentage) defaultValue;
	}
}
