// Stand-in for the analysis client's workspace model (com.ez.workspace.model, not published).
package com.ez.workspace.model;

import org.eclipse.core.resources.IProject;

public class EZProject {
    private final IProject project;

    public EZProject(IProject project) {
        this.project = project;
    }

    public IProject getProject() {
        return project;
    }
}
