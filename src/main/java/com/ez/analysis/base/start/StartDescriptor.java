/*
 * Describes the embedded start page of the analysis browser: the only real content it supplies is
 * the single StartViewer held in a field, so every getResultViewer call hands out the same viewer.
 * It provides no action, no state and no persisted hint, and it keeps nothing when state is
 * loaded. The viewer's buttons reach other actions through the action manager instead.
 */
package com.ez.analysis.base.start;

import com.ez.analysisbrowser.actions.AbstractActionDescriptor;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IActionContext;
import com.ez.analysisbrowser.actions.IResultViewer;

/**
 * Descriptor for Start 
 * 
 * com.ez.analysis.base.start
 *
 */
public class StartDescriptor extends AbstractActionDescriptor {
  
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\n" + 
                                         "US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
                                         "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  
  /**
   * Identifier of this start action, which the viewer passes as the source in each NullContext it
   * launches with.
   */
  public static final String START = "com.ez.analysis.base.start";
  
  /**
   * Created once with the descriptor and shared by every getResultViewer call.
   */
  private StartViewer viewer = new StartViewer();

  /**
   * @see com.ez.analysisbrowser.actions.AbstractActionDescriptor#getAction()
   */
  public IAction getAction() {
    // No action object backs the start page; the viewer is built with whatever action the caller
    // passes.
    return null;
  }
  
  /**
   * @see com.ez.analysisbrowser.actions.AbstractActionDescriptor#getResultViewer()
   */
  public IResultViewer getResultViewer() {
    return viewer;
  }


  /**
   * @see com.ez.analysisbrowser.actions.AbstractActionDescriptor#loadState(java.lang.String)
   */
  public void loadState(String stateHint) {
  }

  /**
   * @see com.ez.analysisbrowser.actions.AbstractActionDescriptor#persistState()
   */
  public String persistState() {
    // Nothing is saved, so loadState always receives whatever hint the caller holds, and ignores
    // it.
    return null;
  }
  
  /**
   * @see com.ez.analysisbrowser.actions.AbstractActionDescriptor#getState()
   */
  @Override
  public IActionContext getState() {

    return null;

  }
  
  /**
   * @see com.ez.analysisbrowser.actions.AbstractActionDescriptor#isEmbedded()
   */
  public boolean isEmbedded() {
    // Reports the start page as embedded.
    return true;
  }

}
