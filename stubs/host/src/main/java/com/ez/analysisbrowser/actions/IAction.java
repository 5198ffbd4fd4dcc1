// Stand-in for the analysis browser's action API (com.ez.analysisbrowser, not published).
package com.ez.analysisbrowser.actions;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IAction {
    void setInputContext(IActionContext context);

    boolean canHandle(IActionContext context);

    IActionContext getOutputContext();

    void execute(IProgressMonitor monitor);
}
