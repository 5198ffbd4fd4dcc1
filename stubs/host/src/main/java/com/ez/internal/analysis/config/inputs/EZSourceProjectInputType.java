// Stand-in for the analysis client's configuration (com.ez.internal.analysis.config, not published).
package com.ez.internal.analysis.config.inputs;

/** An analysis input naming a source project. */
public class EZSourceProjectInputType extends EZProjectInputType {
}
