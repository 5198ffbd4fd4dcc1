// Stand-in for the analysis client's workspace model (com.ez.workspace.model, not published).
package com.ez.workspace.model.segments;

import com.ez.mainframe.model.ProjectInfo;

/** Id segment of a source project. */
public class EZSourceProjectIDSg {
    private final ProjectInfo project;

    public EZSourceProjectIDSg(ProjectInfo project) {
        this.project = project;
    }

    @Override
    public String toString() {
        return project.getName();
    }
}
