package com.lanreren.control.common;

import com.lanreren.control.common.api.Controler;
import com.lanreren.control.common.impl.ControlFactoryImpl;
import com.lanreren.shared.ApplicationProperties;
import com.lanreren.util.project.Project;

import java.util.List;

/**
 * Control factory, handle and get controlers that are available.
 *
 */
public interface ControlFactory {
	
	/**
	 * Returns the shared implementation instance, which is created on first call.
	 */
	public static ControlFactory instance() {
		return ControlFactoryImpl.getInstance();
	}
	
	/**
	 * Get all the controller and loads them to memory.
	 * @param pAppProperties application properties.
	 */
	ControlFactory load(ApplicationProperties pAppProperties);

	List<Controler> getControlers();

	/**
	 * True when at least one loaded controler reports itself enabled for the project.
	 */
	boolean isControlEnabled(Project pIn);
	
}
