package com.ez.analysis.base.project.property.sections;

import com.ez.analysis.base.internal.Messages;

import java.util.Map;

/**
 * Table section to show metadata specified for new apps
 * 
 */
public class MetadataSection extends AbstractMetadataSection {
    @Override
    protected String getColumnName(int col) {
        // Column 1 gets the value header. Every other index, 0 included, gets the key header.
        if (col == 1) {
            return Messages.getString(MetadataSection.class, "value.column.name");
        }
        return Messages.getString(MetadataSection.class, "key.column.name");
    }

    /**
     * Get the table from the provided map of properties
     * 
     * @param prop
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Map<String, String> getInputs(Map<String, Object> prop) {
        // Unchecked cast: entry types are not verified here.
        return (Map<String, String>) prop.get("project_metadata");
    }
}
