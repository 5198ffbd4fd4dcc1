/*
 * A base for property sections that show a one-column table of names for the project selected in
 * the properties view. On each selection, setSectionInput clears the row set. It then fills the
 * set from the collection that the subclass's getInputs picks out of the selected ProjectInfo's
 * info map. The table takes that set as its rows, and each element is both the row key and its
 * single cell value. setSectionInput must run before the table asks for rows, because the set is
 * null until then.
 */
package com.ez.analysis.base.project.property.sections;

import com.ez.common.ui.guielements.TabType;
import com.ez.common.ui.properties.sections.AbstractTableSection;
import com.ez.mainframe.model.ProjectInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Common class for displaying a tabbed section for the mainframe project selected
 * 
 */
public abstract class BaseMainframeSection extends AbstractTableSection {
    public static final String COPYRIGHT = (
            "\n\nLicensed Materials - Property of Example Software\n" //$NON-NLS-1$ 
                    + "5737-B16\n" //$NON-NLS-1$ 
                    + "© Copyright Example Software Inc. 2003, 2016.\n" //$NON-NLS-1$ 
                    + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$ 
                    + "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n"); //$NON-NLS-1$ 

    // project selected in properties view
    protected ProjectInfo sel;

    // objects to show
    protected Set inputs;

    @Override
    protected void addElementsAfterTable() {

    }

    @Override
    protected void addElementsBeforeTable() {

    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected Map getColumnLabelsAndIndexes() {
        Map ret = new HashMap();
        // One column only, at index 0, headed by the subclass's name.
        ret.put(new Integer(0), new String[] { getColumnName(), null });
        return ret;
    }

    protected abstract String getColumnName();

    @Override
    protected int getHeightHint() {
        return 300;
    }

    @Override
    protected Object getKeyForRow(Object row) {
        // Elements of the collection must be Strings, or this cast throws ClassCastException.
        return (String) row;
    }

    @Override
    protected Set getOwnedRows() {
        // The set itself is returned, so rows follow whatever setSectionInput last loaded.
        return inputs;
    }

    @Override
    protected boolean isSelected(Object row) {
        return false;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected List getValuesForRow(Object row) {
        List ret = new ArrayList();
        // A single cell holding the element itself.
        ret.add(row);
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

    @SuppressWarnings("unchecked")
    @Override
    protected void setSectionInput(IWorkbenchPart part, ISelection selection) {
        // Assumes a StructuredSelection; any other selection type makes this cast throw
        // ClassCastException.
        Object objSel = ((StructuredSelection) selection).getFirstElement();

        // A fresh set on every selection, so the previous project's rows never remain.
        inputs = new HashSet();
        // analyze ProjectInfo
        if (objSel instanceof ProjectInfo) {
            sel = (ProjectInfo) objSel;
            Map<String, Object> prop = sel.getInfo();
            if (prop != null) {
                Collection inputsCollection = getInputs(prop);
                if (inputsCollection != null) {
                    // Copied into a HashSet, so duplicate entries show once and the collection's
                    // order is not kept.
                    inputs.addAll(inputsCollection);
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
    protected abstract Collection getInputs(Map<String, Object> prop);
}
