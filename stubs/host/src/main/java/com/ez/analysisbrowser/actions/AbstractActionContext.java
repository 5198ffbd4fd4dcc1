// Stand-in for the analysis browser's action API (com.ez.analysisbrowser, not published).
package com.ez.analysisbrowser.actions;

public abstract class AbstractActionContext implements IActionContext {
}
