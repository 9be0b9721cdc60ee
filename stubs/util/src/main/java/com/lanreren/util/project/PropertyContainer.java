// Stand-in for the host application's library: a project's settings, kept as text by property id.
package com.lanreren.util.project;

import java.util.HashMap;
import java.util.Map;

public class PropertyContainer {
	private final Map<String, String> values = new HashMap<>();

	public boolean contains(String pId) {
		return values.containsKey(pId);
	}

	public void put(String pId, String pValue) {
		values.put(pId, pValue);
	}

	/**
	 * The stored value, or the definition's default when none is stored.
	 */
	public String getString(PropertyDefinition pProperty) {
		String value = values.get(pProperty.getID());
		return value != null ? value.trim() : String.valueOf(pProperty.getDefaultValue());
	}

	public int getInt(PropertyDefinition pProperty) {
		return Integer.parseInt(getString(pProperty));
	}

	public void putInt(PropertyDefinition pProperty, int pValue) {
		put(pProperty.getID(), Integer.toString(pValue));
	}

	public boolean getBoolean(PropertyDefinition pProperty) {
		return Boolean.parseBoolean(getString(pProperty));
	}

	public void putBoolean(PropertyDefinition pProperty, boolean pValue) {
		put(pProperty.getID(), Boolean.toString(pValue));
	}

	public Percentage getPercent(PropertyDefinition pProperty) {
		return new Percentage(Float.parseFloat(getString(pProperty)));
	}

	public void putPercent(PropertyDefinition pProperty, Percentage pValue) {
		put(pProperty.getID(), pValue.toString());
	}

	/**
	 * The constant of the default's type named by the stored value, or the default when none is stored.
	 */
	public <E extends Enum<E>> E getEnum(String pKey, E pDefault) {
		String value = values.get(pKey);
		return value == null ? pDefault : Enum.valueOf(pDefault.getDeclaringClass(), value.trim());
	}
}
