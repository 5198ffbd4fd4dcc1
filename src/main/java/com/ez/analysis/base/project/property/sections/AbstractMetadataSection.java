/*
 * A base for property sections that show a two-column key and value table for the project selected
 * in the properties view. When the selection changes, setSectionInput takes the first selected
 * element. If it is a ProjectInfo with an info map, the subclass's getInputs picks a
 * String-to-String map from that info map. The table then reads its rows from that map: each key
 * is one row, with the key in column 0 and its value in column 1. setSectionInput must run before
 * the table asks for rows, because the map is null until then.
 */
package com.ez.analysis.base.project.property.sections;

import com.ez.common.ui.guielements.TabType;
import com.ez.common.ui.properties.sections.AbstractTableSection;
import com.ez.mainframe.model.ProjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Table section to show metadata specified for new apps
 * 
 */
public abstract class AbstractMetadataSection extends AbstractTableSection {
    public static final String COPYRIGHT = (
            "\n\nLicensed Materials - Property of Example Software\n" //$NON-NLS-1$ 
            + "5737-B16\n" +
                           "\ufffd Copyright Example Software Inc. 2003, 2021.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" +
                           "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n");

    // project selected in properties view
    protected ProjectInfo sel;

    // objects to show
    private Map<String, Object> inputs;

    @Override
    protected void addElementsAfterTable() {

    }

    @Override
    protected void addElementsBeforeTable() {

    }

    /**
     * Column 0 takes the key heading and column 1 the value heading, both from the subclass; the
     * second array slot is left null.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected Map getColumnLabelsAndIndexes() {
        Map ret = new HashMap();
        ret.put(new Integer(0), new String[] { getColumnName(0), null });
        ret.put(new Integer(1), new String[] { getColumnName(1), null });
        return ret;
    }

    protected abstract String getColumnName(int col);

    @Override
    protected int getHeightHint() {
        return 300;
    }

    @Override
    protected Object getKeyForRow(Object row) {
        // Rows are the map keys, so each row must be a String.
        return (String) row;
    }

    @Override
    protected Set getOwnedRows() {
        // Empty when the selection holds no project, no info map, or a null map from getInputs.
        return inputs.keySet();
    }

    @Override
    protected boolean isSelected(Object row) {
        return false;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected List getValuesForRow(Object row) {
        // Builds the row as key then value; for example, the key "owner" mapped to "team" gives
        // the row ["owner", "team"].
        List ret = new ArrayList();
        ret.add(row);
        ret.add(inputs.get(row));
        return ret;
    }

    @Override
    protected int getWidthHint() {
        return 300;
    }

    @Override
    protected Set<TabType> getParentTabs() {
        return null;
    }

    @Override
    protected boolean isShowingOtherTab(ISelection sel) {
        return false;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected void setSectionInput(IWorkbenchPart part, ISelection selection) {
        // Assumes a StructuredSelection; any other selection type makes this cast throw
        // ClassCastException.
        Object objSel = ((StructuredSelection) selection).getFirstElement();

        // Reset on every selection so rows from a previous project do not stay when the new one
        // has no metadata.
        inputs = new HashMap<>();
        // analyze ProjectInfo
        if (objSel instanceof ProjectInfo) {
            sel = (ProjectInfo) objSel;
            Map<String, Object> prop = sel.getInfo();
            if (prop != null) {
                // Rows come from the entries that the subclass picks from the info map.
                Map inputsCollection = getInputs(prop);
                if (inputsCollection != null) {
                    // The subclass's map is used as is, not copied, so the table shares it with
                    // the project info.
                    inputs = (Map<String, Object>) inputsCollection;
                }
                // Relaid out only when the project has an info map.
                composite.layout();
            }
        }
    }

    /**
     * Get the table from the provided map of properties
     * 
     * @param prop
     * @return
     */
    protected abstract Map<String, String> getInputs(Map<String, Object> prop);
}
