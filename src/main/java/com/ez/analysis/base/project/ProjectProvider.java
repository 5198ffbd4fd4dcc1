/*
 * Declares what the analysis components need from a project source: loading project descriptions
 * into a list with a configurator and progress monitor, building one description from a source
 * object, reacting to an identity change and registering listeners for project list changes.
 */
package com.ez.analysis.base.project;

import com.ez.internal.model.MFProjListChangedListener;
import com.ez.mainframe.model.ProjectInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Provide methods for the project browser used by the analysis components
 * 
 */
public interface ProjectProvider {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Software\n" + "5737-B16\n" + "© Copyright Example Software Inc. 2003, 2019.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n";

    public void loadProjects(List<ProjectInfo> projects, ProjectInfoConfigurator configurator, IProgressMonitor progressMonitor);

    public ProjectInfo createInfo(Object source, ProjectInfoConfigurator configurator);

    public void identityChanged();

    public void addListener(MFProjListChangedListener listener);
}
