// Stand-in for the analysis client's property sections (com.ez.common.ui, not published).
package com.ez.common.ui.properties.sections;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/** A section holding one table: columns, rows and values come from the subclass. */
public abstract class AbstractTableSection extends AbstractEZSection {
    protected Table table;

    @Override
    @SuppressWarnings("unchecked")
    public void createControls(Composite parent, TabbedPropertySheetPage page) {
        super.createControls(parent, page);
        composite.setLayout(new GridLayout());
        addElementsBeforeTable();
        table = getWidgetFactory().createTable(composite, SWT.BORDER | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = getWidthHint();
        gd.heightHint = getHeightHint();
        table.setLayoutData(gd);
        // columns in index order; each value is {label, tooltip}
        Map<Integer, String[]> columns = new TreeMap<>(getColumnLabelsAndIndexes());
        for (String[] label : columns.values()) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(label[0]);
            column.setToolTipText(label[1]);
            column.setWidth(getWidthHint() / columns.size());
        }
        addElementsAfterTable();
    }

    @Override
    public void refresh() {
        if (!allowRefresh()) {
            return;
        }
        table.removeAll();
        Set<?> rows = getOwnedRows();
        if (rows != null) {
            for (Object row : rows) {
                TableItem item = new TableItem(table, SWT.NONE);
                item.setData(getKeyForRow(row));
                List<?> values = getValuesForRow(row);
                for (int i = 0; i < values.size(); i++) {
                    item.setText(i, String.valueOf(values.get(i)));
                }
                if (isSelected(row)) {
                    table.select(table.indexOf(item));
                }
            }
        }
    }

    protected abstract void addElementsBeforeTable();

    protected abstract void addElementsAfterTable();

    @SuppressWarnings("rawtypes")
    protected abstract Map getColumnLabelsAndIndexes();

    protected abstract int getWidthHint();

    protected abstract int getHeightHint();

    @SuppressWarnings("rawtypes")
    protected abstract Set getOwnedRows();

    protected abstract Object getKeyForRow(Object row);

    @SuppressWarnings("rawtypes")
    protected abstract List getValuesForRow(Object row);

    protected abstract boolean isSelected(Object row);
}
