/*
 * Lets the Eclipse adapter framework turn a ProjectInfo into a tabbed property sheet contributor,
 * so selecting a project shows the "ezresource.contributor" tabs. Every matching request gets the
 * shared PropertyContributor, and all other requests get null.
 */
package com.ez.analysis.base.project.property;

import com.ez.mainframe.model.ProjectInfo;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * Property adapter factory for eclipse tabbed properties view
 * 
 */
public class TabbedPropMainframeProjAdapterFactory implements IAdapterFactory {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Software\n" + "5737-B16\n" + "© Copyright Example Software Inc. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n";

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        // Both the source type and the requested adapter type must match; any other pair yields
        // null.
        if ((adaptableObject instanceof ProjectInfo) && (ITabbedPropertySheetPageContributor.class == adapterType)) {
            return PropertyContributor.getInstance();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Class[] getAdapterList() {
        // Lists the only adapter type that getAdapter can return.
        return new Class[] { ITabbedPropertySheetPageContributor.class };
    }

}
