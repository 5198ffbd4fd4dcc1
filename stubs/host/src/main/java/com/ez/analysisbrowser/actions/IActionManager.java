// Stand-in for the analysis browser's action API (com.ez.analysisbrowser, not published).
package com.ez.analysisbrowser.actions;

public interface IActionManager {
    void launch(String actionId, IActionContext context);

    void setCurrentContext(IActionContext context);

    void runInPlace(IAction action, IFinishedListener listener);
}
