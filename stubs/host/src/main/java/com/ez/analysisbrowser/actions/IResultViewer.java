// Stand-in for the analysis browser's action API (com.ez.analysisbrowser, not published).
package com.ez.analysisbrowser.actions;

import org.eclipse.swt.widgets.Composite;

public interface IResultViewer {
    Composite create(Composite parent, IAction action, IActionManager manager);

    default void update() {
    }
}
