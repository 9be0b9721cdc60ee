package com.lanreren.control.common.api;

import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.shared.ApplicationInfo;
import com.lanreren.util.project.Project;

import java.io.IOException;

import org.jspecify.annotations.NonNull;

/**
 * Main controller entry point. This ensure that requirements project is in the 
 * right state (contents requirements, rules).
 *
 */
public interface Controler {
	/**
	 * The name of the controller.
	 */
	String getName();
	
	/**
	 * Control a requirements and dispatch error.
	 * @param pProject requirements.
	 * @param pOut utility to dispatch requirements syntax errors and errors.
	 */
	void onRun(@NonNull Project pProject, @NonNull OutputMutable pOut);
	
	/**
	 * On edit button click, load the property box.
	 */
	void onEdit(Project pProject, ProjectEditorFactory pEditorFactory);

	/**
	 * Get the controller description.
	 */
	String getDescription();

	/**
	 * On create project, used to populate the project with the default parameters.
	 */
	void onCreateProject(Project pIn, ApplicationInfo pAppInfo);
	
	/**
	 * On reset project, used to populate the project with the default parameters, replacing current values.
	 */
	void onResetProject(Project pIn);

	/**
	 * Whether the rule is enabled.
	 */
	boolean isEnabled(Project pIn);

	/**
	 * The description of the current applied rule.
	 */
	String getRuleShortSummary(Project pIn);

	/**
	 * On load project into memory.
	 * @throws IOException bug in the data.
	 */
	void onLoadProject(Project pIn) throws IOException;

	/**
	 * On start the GUI.
	 */
	void onLoadGui();

	/**
	 * Whether the controller is available.
	 */
	default boolean isAvailable(Project pIn) {
		// By default every controler is available for any project; override this to hide a
		// controler for some projects.
		return true;
	}
}
