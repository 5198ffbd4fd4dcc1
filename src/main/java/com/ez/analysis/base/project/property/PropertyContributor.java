/*
 * Supplies the contributor id that the Eclipse tabbed properties view uses to find the tabs and
 * sections shown for a project. One shared instance is created lazily and handed out by
 * getInstance. As an IAdaptable it adapts to nothing.
 */
package com.ez.analysis.base.project.property;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * Property contributor for resource/project properties view
 * 
 */
public class PropertyContributor implements IAdaptable, ITabbedPropertySheetPageContributor {

    public static final String COPYRIGHT = (
            "\n\nLicensed Materials - Property of Example Software\n" //$NON-NLS-1$ 
                    + "5737-B16\n"  //$NON-NLS-1$ 
                    + "© Copyright Example Software Inc. 2003, 2016.\n" //$NON-NLS-1$ 
                    + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$ 
                    + "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n"); //$NON-NLS-1$ 

    /**
     * Shared instance; stays null until the first getInstance call.
     */
    private static PropertyContributor instance;

    private PropertyContributor() {
        // nothing to instantiate here
    }

    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        // Returns null for every adapter type.
        return null;
    }

    @Override
    public String getContributorId() {
        // contributor id used by the tabbed properties view
        return "ezresource.contributor";
    }

    public static PropertyContributor getInstance() {
        // Created on first use and reused by every later call.
        if (instance == null) {
            instance = new PropertyContributor();
        }

        return instance;
    }

}
