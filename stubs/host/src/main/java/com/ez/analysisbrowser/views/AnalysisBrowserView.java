// Stand-in for the analysis browser view (com.ez.analysisbrowser, not published): a tab per page,
// opening on the start page; saves and restores the pages that ask for it; gives the Properties
// view a tabbed page for the contributor that the selection adapts to.
package com.ez.analysisbrowser.views;

import com.ez.analysisbrowser.actions.AbstractActionDescriptor;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class AnalysisBrowserView extends ViewPart implements ISelectionProvider, ITabbedPropertySheetPageContributor {
    public static final String ID = "com.ez.analysisbrowser.views.AnalysisBrowserView";
    static final String START = "com.ez.analysis.base.start";

    private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<>();
    private ISelection selection = StructuredSelection.EMPTY;
    private IMemento memento;
    private BrowserManager manager;

    @Override
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        super.init(site, memento);
        this.memento = memento;
    }

    @Override
    public void createPartControl(Composite parent) {
        manager = new BrowserManager(this, new CTabFolder(parent, SWT.BORDER));
        getSite().setSelectionProvider(this);
        AbstractActionDescriptor start = manager.createDescriptor(START);
        if (start != null) {
            manager.show(START, start);
        }
        if (memento != null) {
            for (IMemento page : memento.getChildren("page")) {
                AbstractActionDescriptor descriptor = manager.createDescriptor(page.getString("id"));
                if (descriptor != null) {
                    descriptor.loadState(page.getString("state"));
                    manager.show(page.getString("id"), descriptor);
                }
            }
        }
    }

    @Override
    public void saveState(IMemento memento) {
        for (CTabItem item : manager.folder.getItems()) {
            AbstractActionDescriptor descriptor = (AbstractActionDescriptor) item.getData();
            if (descriptor.isSaveStateCandidate()) {
                IMemento page = memento.createChild("page");
                page.putString("id", (String) item.getData(BrowserManager.PAGE_ID));
                page.putString("state", descriptor.persistState());
            }
        }
    }

    public BrowserManager getManager() {
        return manager;
    }

    @Override
    public void setFocus() {
        manager.folder.setFocus();
    }

    /** Starts with this view's own contributor id; the page follows the selection's contributor. */
    @Override
    public String getContributorId() {
        return ID;
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IPropertySheetPage.class) {
            Object first = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
            ITabbedPropertySheetPageContributor contributor = Adapters.adapt(first, ITabbedPropertySheetPageContributor.class);
            return adapter.cast(new TabbedPropertySheetPage(contributor != null ? contributor : this));
        }
        return super.getAdapter(adapter);
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public ISelection getSelection() {
        return selection;
    }

    @Override
    public void setSelection(ISelection selection) {
        this.selection = selection;
        SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
        for (ISelectionChangedListener l : listeners) {
            l.selectionChanged(event);
        }
    }
}
