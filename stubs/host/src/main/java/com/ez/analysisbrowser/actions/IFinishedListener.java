// Stand-in for the analysis browser's action API (com.ez.analysisbrowser, not published).
package com.ez.analysisbrowser.actions;

public interface IFinishedListener {
    void finished(boolean canceled, Throwable t);
}
