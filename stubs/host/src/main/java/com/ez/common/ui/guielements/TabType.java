// Stand-in for the analysis client's GUI elements (com.ez.common.ui, not published).
package com.ez.common.ui.guielements;

/** The tabs that a property section can belong to. */
public enum TabType {
}
