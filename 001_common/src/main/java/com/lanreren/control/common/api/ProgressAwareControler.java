package com.lanreren.control.common.api;

import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.util.gui.ProgressManager;
import com.lanreren.util.project.Project;

/**
 * Extension of controler that update the progression state.
 *
 */
public interface ProgressAwareControler extends Controler {
	/**
	 * Controler Run.
	 * @param pIn the project.
	 * @param pOut requirement and error output.
	 * @param progressStep the progress step object.
	 */
	void onRun(Project pIn, OutputMutable pOut, ProgressManager.Step progressStep);
}
