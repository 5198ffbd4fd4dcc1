package com.ez.analysis.base.project;

import com.ez.mainframe.model.ProjectInfo;

/**
 * Configures each {@link ProjectInfo} that a {@link ProjectProvider} creates.
 */
public interface ProjectInfoConfigurator {
	/**
	 * Gets the ProjectInfo itself, so any change made here is seen by its holders.
	 */
	public void configure(ProjectInfo projectInfo);
}
