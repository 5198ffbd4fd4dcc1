// Stand-in for the analysis client's configuration (com.ez.internal.analysis.config, not published).
package com.ez.internal.analysis.config.context;

/** Marks inputs that come from the analysis browser. */
public class AnalysisBrowserContext {
}
