// Stand-in for the analysis browser's action API (com.ez.analysisbrowser, not published).
package com.ez.analysisbrowser.actions;

/** A page of the analysis browser: an action that computes a state and a viewer that draws it. */
public abstract class AbstractActionDescriptor {
    private String name;

    public abstract IAction getAction();

    public abstract IResultViewer getResultViewer();

    public abstract void loadState(String stateHint);

    public abstract String persistState();

    public abstract IActionContext getState();

    public abstract boolean isEmbedded();

    public boolean isSaveStateCandidate() {
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
