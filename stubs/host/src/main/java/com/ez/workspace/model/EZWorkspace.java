// Stand-in for the analysis client's workspace model (com.ez.workspace.model, not published).
package com.ez.workspace.model;

import org.eclipse.core.resources.IProject;

public class EZWorkspace {
    private static final EZWorkspace INSTANCE = new EZWorkspace();

    public static EZWorkspace getInstance() {
        return INSTANCE;
    }

    /** The model of an open workspace project, or null. */
    public EZProject getPrjModel(IProject project) {
        return project != null && project.isOpen() ? new EZProject(project) : null;
    }
}
