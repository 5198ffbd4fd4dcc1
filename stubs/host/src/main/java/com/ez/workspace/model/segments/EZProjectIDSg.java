// Stand-in for the analysis client's workspace model (com.ez.workspace.model, not published).
package com.ez.workspace.model.segments;

import com.ez.workspace.model.EZProject;

/** Id segment of a workspace project. */
public class EZProjectIDSg {
    private final EZProject project;

    public EZProjectIDSg(EZProject project) {
        this.project = project;
    }

    @Override
    public String toString() {
        return project.getProject().getName();
    }
}
