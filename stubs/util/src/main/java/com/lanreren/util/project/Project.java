// Stand-in for the host application's library: a project, with its properties and its object containers.
package com.lanreren.util.project;

import java.util.HashMap;
import java.util.Map;

public class Project {
	private final PropertyContainer propertyContainer = new PropertyContainer();
	private final Map<String, ObjectContainer<?>> objectContainers = new HashMap<>();

	public PropertyContainer getPropertyContainer() {
		return propertyContainer;
	}

	/**
	 * Creates an empty container of items of the type under the id, replacing any other.
	 */
	public <T> ObjectContainer<T> createObjectContainer(String pId, Class<T> pType) {
		ObjectContainer<T> container = new ObjectContainer<>();
		objectContainers.put(pId, container);
		return container;
	}

	/**
	 * The container under the id, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public <T> ObjectContainer<T> getObjectContainer(String pId) {
		return (ObjectContainer<T>) objectContainers.get(pId);
	}
}
