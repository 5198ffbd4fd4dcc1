/*
 * Fills the inherited one-column table with the entries stored under "languages" in the selected
 * project's info map, headed by a localized column name.
 */
package com.ez.analysis.base.project.property.sections;

import com.ez.analysis.base.internal.Messages;

import java.util.Collection;
import java.util.Map;

/**
 * Table section showing the languages detected
 * 
 */
public class LanguagesSection extends BaseMainframeSection {
    public static final String COPYRIGHT = (
            "\n\nLicensed Materials - Property of Example Software\n" //$NON-NLS-1$ 
                    + "5737-B16\n" //$NON-NLS-1$ 
                    + "© Copyright Example Software Inc. 2003, 2016.\n" //$NON-NLS-1$ 
                    + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$ 
                    + "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n"); //$NON-NLS-1$ 

    @Override
    @SuppressWarnings("rawtypes")
    protected Collection getInputs(Map<String, Object> prop) {
        // A missing key gives null, which leaves the table empty; a value that is not a Collection
        // throws ClassCastException.
        return (Collection) prop.get("languages");
    }

    @Override
    protected String getColumnName() {
        // Looked up with this class and the key "column.name".
        return Messages.getString(LanguagesSection.class, "column.name");
    }

}
