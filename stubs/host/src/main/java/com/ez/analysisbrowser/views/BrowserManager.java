// Stand-in for the analysis browser (com.ez.analysisbrowser, not published): opens the pages
// registered under com.ez.analysisbrowser.actions as tabs of the AnalysisBrowserView.
package com.ez.analysisbrowser.views;

import com.ez.analysisbrowser.actions.AbstractActionDescriptor;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IActionContext;
import com.ez.analysisbrowser.actions.IActionManager;
import com.ez.analysisbrowser.actions.IFinishedListener;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrowserManager implements IActionManager {
    private static final Logger L = LoggerFactory.getLogger(BrowserManager.class);
    static final String ACTIONS_POINT = "com.ez.analysisbrowser.actions";
    static final String PAGE_ID = "pageId";

    private final AnalysisBrowserView view;
    final CTabFolder folder;
    private IActionContext currentContext;

    BrowserManager(AnalysisBrowserView view, CTabFolder folder) {
        this.view = view;
        this.folder = folder;
    }

    /** The page registered under the id, or null when none is. */
    private static IConfigurationElement registration(String id) {
        for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(ACTIONS_POINT)) {
            if (id.equals(e.getAttribute("id"))) {
                return e;
            }
        }
        return null;
    }

    /** Creates a new descriptor of the class registered under the id, or null when none is. */
    AbstractActionDescriptor createDescriptor(String id) {
        IConfigurationElement e = registration(id);
        if (e == null) {
            L.warn("no action registered under {}", id);
            return null;
        }
        try {
            return (AbstractActionDescriptor) e.createExecutableExtension("class");
        } catch (CoreException ex) {
            L.error("could not create action {}", id, ex);
            return null;
        }
    }

    @Override
    public void launch(final String id, IActionContext context) {
        final AbstractActionDescriptor descriptor = createDescriptor(id);
        if (descriptor == null) {
            return;
        }
        final IAction action = descriptor.getAction();
        if (action == null) {
            show(id, descriptor);
            return;
        }
        action.setInputContext(context);
        runInPlace(action, new IFinishedListener() {
            @Override
            public void finished(boolean canceled, Throwable t) {
                if (!canceled && t == null) {
                    show(id, descriptor);
                }
            }
        });
    }

    /**
     * Shows the descriptor's viewer in a new tab titled with its name, else with the name registered
     * for the id (else the id), then tells the viewer that its state is set.
     */
    CTabItem show(String id, AbstractActionDescriptor descriptor) {
        String registered = registration(id).getAttribute("name");
        CTabItem item = new CTabItem(folder, SWT.CLOSE);
        item.setText(descriptor.getName() != null ? descriptor.getName() : registered != null ? registered : id);
        item.setData(descriptor);
        item.setData(PAGE_ID, id);
        item.setControl(descriptor.getResultViewer().create(folder, descriptor.getAction(), this));
        descriptor.getResultViewer().update();
        folder.setSelection(item);
        return item;
    }

    @Override
    public void runInPlace(final IAction action, final IFinishedListener listener) {
        Job job = new Job(String.valueOf(action)) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                Throwable error = null;
                try {
                    action.execute(monitor);
                } catch (RuntimeException e) {
                    L.error("action failed", e);
                    error = e;
                }
                final boolean canceled = monitor.isCanceled();
                final Throwable t = error;
                if (!folder.isDisposed()) {
                    folder.getDisplay().asyncExec(() -> listener.finished(canceled, t));
                }
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    @Override
    public void setCurrentContext(IActionContext context) {
        currentContext = context;
        Object selection = context == null || context.getData() == null ? null : context.getData().get("selection");
        if (selection instanceof ISelection) {
            view.setSelection((ISelection) selection);
        }
    }

    /** The open pages; each tab's data is its descriptor. */
    public CTabItem[] getPages() {
        return folder.getItems();
    }

    public IActionContext getCurrentContext() {
        return currentContext;
    }

    public String getViewSecondaryId() {
        return view.getViewSite().getSecondaryId();
    }

    public void updateTools() {
        // the stand-in view has no tool bar of its own
    }
}
