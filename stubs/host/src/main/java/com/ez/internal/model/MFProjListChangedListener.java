// Stand-in for the analysis client's model (com.ez.internal.model, not published).
package com.ez.internal.model;

/** Told when a project provider's list of projects changed. */
public interface MFProjListChangedListener {
    void listChanged();
}
