// Stand-in for the analysis client's property sections (com.ez.common.ui, not published).
package com.ez.common.ui.properties.sections;

import com.ez.common.ui.guielements.TabType;

import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public abstract class AbstractEZSection extends AbstractPropertySection {
    protected Composite composite;

    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage page) {
        super.createControls(parent, page);
        composite = getWidgetFactory().createComposite(parent);
    }

    /** Whether the controls are there to be refreshed. */
    protected boolean allowRefresh() {
        return composite != null && !composite.isDisposed();
    }

    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        super.setInput(part, selection);
        setSectionInput(part, selection);
        refresh();
    }

    protected abstract void setSectionInput(IWorkbenchPart part, ISelection selection);

    protected abstract Set<TabType> getParentTabs();

    protected abstract boolean isShowingOtherTab(ISelection sel);
}
