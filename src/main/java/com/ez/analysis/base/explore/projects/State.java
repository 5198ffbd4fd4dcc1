/*
 * Holds the project browser state that analysis actions receive: a sorted list of projects and a
 * flag that limits the browser to analysis projects. Both values are exposed through the action
 * context as a fixed id and a data map. The setters store the values, and getData copies them into
 * the map each time it is called.
 */
package com.ez.analysis.base.explore.projects;

import com.ez.analysisbrowser.actions.AbstractActionContext;
import com.ez.mainframe.model.ProjectInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the state for project browser for analysis contributions
 * 
 */
public class State extends AbstractActionContext {

    public static final String COPYRIGHT = (
            "\n\nLicensed Materials - Property of Example Software\n" //$NON-NLS-1$
                    + "5737-B16\n" //$NON-NLS-1$ 
                    + "© Copyright Example Software Inc. 2003, 2016.\n" //$NON-NLS-1$ 
                    + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$ 
                    + "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n"); //$NON-NLS-1$ 

    /**
     * Key under which getData publishes the onlyAnalysis flag; the project list goes under
     * "projects".
     */
    public final static String ONLY_ANALYSIS_PROJECTS = "only analysis projects";

    private List<ProjectInfo> projects;

    private boolean onlyAnalysis = true;

    /**
     * One map serves every getData call, so callers all see the same instance.
     */
    private Map<String, Object> data = new HashMap<>();

    public List<ProjectInfo> getProjects() {
        return projects;
    }

    public void setProjects(List<ProjectInfo> projects) {
        // Sorts the caller's list in place by ProjectInfo's natural order; a null list fails here
        // before anything is stored.
        Collections.sort(projects);
        this.projects = projects;
    }

    /**
     * @param onlyAnalysis the onlyAnalysis to set
     */
    public void setOnlyAnalysis(boolean onlyAnalysis) {
        this.onlyAnalysis = onlyAnalysis;
    }

    /**
     * @return the onlyAnalysis
     */
    public boolean isOnlyAnalysis() {
        return onlyAnalysis;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ez.analysisbrowser.actions.AbstractActionContext#getId()
     */
    @Override
    public String getId() {
        return "com.ez.analysis.base.explore.projects";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ez.analysisbrowser.actions.AbstractActionContext#getData()
     */
    @Override
    public Map<String, Object> getData() {
        // Both entries are rewritten on each call, so the map reflects the latest setter values
        // even if an earlier caller changed them.
        data.put("projects", projects);
        data.put(ONLY_ANALYSIS_PROJECTS, onlyAnalysis);
        return data;
    }
}
