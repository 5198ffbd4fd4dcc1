/*
 * Ties the explore projects action, its viewer and the current State together, creating all three
 * at construction. setState is the path by which any new state reaches the viewer, which it
 * updates. persistState writes only the onlyAnalysis flag as a properties line followed by the
 * #projects# marker. loadState parses that prefix back and always takes the project list fresh
 * from the projects service, not from the saved text.
 */
package com.ez.analysis.base.explore.projects;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.analysisbrowser.actions.AbstractActionDescriptor;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IResultViewer;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Descriptor of the explore projects action, holding its action, viewer and state.
 */
public class ExploreProjectsDescriptor extends AbstractActionDescriptor {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5737-B16\n" //$NON-NLS-1$
            + "\u00a9 Copyright IBM Corp. 2003, 2016.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
    private static final Logger L = LoggerFactory.getLogger(ExploreProjectsDescriptor.class);
    private ExploreProjectsAction action;
    private ExploreProjectsViewer viewer;
    private State state;
    public static final String EXPLORE_PROJECTS = "com.ez.analysis.base.explore.projects"; //$NON-NLS-1$
    public static final String PROJECT = EXPLORE_PROJECTS + ".PROJECT"; //$NON-NLS-1$
    public static final String ROOT = EXPLORE_PROJECTS + ".rootpath"; //$NON-NLS-1$

    /**
     * Constructor.
     */
    public ExploreProjectsDescriptor() {
        super();
        // Action and viewer receive this descriptor while the constructor is still running, before
        // state is assigned.
        this.action = new ExploreProjectsAction(this);
        this.viewer = new ExploreProjectsViewer(this);
        // Assigned directly rather than through setState, so no viewer update happens during
        // construction.
        this.state = new State();
    }

    public boolean isEmbedded() {
        return true;
    }

    public IAction getAction() {
        return action;
    }

    public IResultViewer getResultViewer() {
        return viewer;
    }

    public void loadState(String stateHint) {
        IProjectsService service = (IProjectsService) ServiceUtils.getService(IProjectsService.class);

        State state = new State();

        // properties are read from the part before the #projects# marker
        String prjsMarker = "#projects#"; //$NON-NLS-1$
        // For "onlyAnalysis=false\n#projects#" the marker is at index 19, so propPart is
        // "onlyAnalysis=false\n"; without the marker the whole hint is ignored and onlyAnalysis
        // falls back to true.
        int idx = stateHint.indexOf(prjsMarker);
        String propPart = null;
        if (idx != -1) {
            propPart = stateHint.substring(0, idx);
        }

        if (propPart != null) {
            Properties prop = new Properties();
            try {
                // If loading fails the error is logged and whatever keys were read are still used,
                // with the default covering a missing onlyAnalysis.
                prop.load(new StringReader(propPart));
            } catch (IOException e) {
                L.error("while loading properties: {}", propPart, e); //$NON-NLS-1$
            }

            // generics
            {
                // onlyAnalysis - default TRUE
                state.setOnlyAnalysis(Boolean.parseBoolean(prop.getProperty("onlyAnalysis", "true"))); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } else {
            // Sets the same default as the missing-key case above.
            state.setOnlyAnalysis(true); // default TRUE
        }

        // projects
        {
            // Read without a service refresh, so the list is whatever the service currently holds.
            List<ProjectInfo> projects = service.getProjects();
            state.setProjects(projects);
        }
        setState(state);
    }

    /**
     * Writes onlyAnalysis followed by the #projects# marker, which loadState reads it back from.
     */
    public String persistState() {
        StringBuilder sb = new StringBuilder();

        // generics
        {
            // onlyAnalysis
            boolean onlyAnalysis = state.isOnlyAnalysis();
            // Appending the boolean yields "true" or "false", which Boolean.parseBoolean in
            // loadState reads back to the same value.
            sb.append("onlyAnalysis=").append(onlyAnalysis).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        sb.append("#projects#"); //$NON-NLS-1$

        return sb.toString();
    }

    @Override
    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Guards against calls made before the viewer field is set.
        if (viewer != null) {
            viewer.update();
        }
    }

    public boolean isSaveStateCandidate() {
        return true;
    }
}
