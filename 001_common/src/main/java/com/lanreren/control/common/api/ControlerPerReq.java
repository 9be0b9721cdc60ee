package com.lanreren.control.common.api;

import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.ReqComputedMutable;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.util.project.Project;

/**
 * Extension of the controller that is able to process internally the 
 * requirements one at a time.
 *
 */
public interface ControlerPerReq extends Controler {
	/**
	 * Control the requirement errors and check the requirement syntax.
	 * @param pIn the project.
	 * @param pOut output utility log requirements syntax errors and errors.
	 * @param pRequirement requirement.
	 * @param pReq processed requirement.
	 */
	void onRun(Project pIn, OutputMutable pOut, Requirement pRequirement, ReqComputedMutable pReq);
}
