package com.ez.analysis.base;

import static org.junit.Assert.assertTrue;

import com.ez.analysisbrowser.actions.AbstractActionContext;
import com.ez.analysisbrowser.actions.AbstractActionDescriptor;
import com.ez.analysisbrowser.actions.IActionContext;
import com.ez.analysisbrowser.views.AnalysisBrowserView;
import com.ez.analysisbrowser.views.BrowserManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/** Test helpers: run on the UI thread, wait for a condition, reach the analysis browser. */
public class Ui {
    /**
     * The result travels out through a one-element list because the lambda cannot assign a local
     * variable.
     */
    public static <T> T sync(Callable<T> c) {
        List<Object> out = new ArrayList<>();
        Display.getDefault().syncExec(() -> {
            try {
                out.add(c.call());
            } catch (Exception e) {
                // A checked exception from the callable is wrapped, so the failure surfaces in the
                // calling thread.
                throw new RuntimeException(e);
            }
        });
        // Unchecked cast: a wrong T shows up as a ClassCastException at the caller's assignment.
        @SuppressWarnings("unchecked")
        T t = (T) out.get(0);
        return t;
    }

    public static void run(Runnable r) {
        Display.getDefault().syncExec(r);
    }

    /** Polls the condition (on the UI thread) for up to 10 s. */
    public static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        // 200 tries 50 ms apart make the 10 s limit, plus the time each check itself takes on the
        // UI thread.
        for (int i = 0; i < 200; i++) {
            if (sync(() -> cond.getAsBoolean())) {
                return;
            }
            Thread.sleep(50);
        }
        // Fails through a false assertion, so the message reaches the test report as an assertion
        // error.
        assertTrue("timed out waiting for " + what, false);
    }

    /**
     * showView opens the view if needed and activates it, then returns it.
     */
    public static AnalysisBrowserView view() {
        return sync(() -> (AnalysisBrowserView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .showView(AnalysisBrowserView.ID));
    }

    public static BrowserManager manager() {
        return view().getManager();
    }

    /** Launches the action and returns the descriptor of the page that it opens. */
    public static AbstractActionDescriptor launch(String id, IActionContext context) throws InterruptedException {
        return awaitNewPage(() -> manager().launch(id, context));
    }

    public static AbstractActionDescriptor awaitNewPage(Runnable trigger) throws InterruptedException {
        // Counts the tabs first and then reads the tab at that old count as the new page, which
        // assumes the new tab is appended after the existing ones. For example, with 3 tabs open
        // the trigger must make a fourth, read at index 3.
        int before = sync(() -> manager().getPages().length);
        run(trigger);
        waitFor("a new page", () -> manager().getPages().length > before);
        return sync(() -> (AbstractActionDescriptor) manager().getPages()[before].getData());
    }

    /** The tab that shows the descriptor. */
    public static CTabItem tab(AbstractActionDescriptor d) {
        // Matches by identity on the tab's data and gives null when no tab holds the descriptor.
        return sync(() -> {
            for (CTabItem item : manager().getPages()) {
                if (item.getData() == d) {
                    return item;
                }
            }
            return null;
        });
    }

    /** The control of the page that shows the descriptor. */
    public static Composite page(AbstractActionDescriptor d) {
        return sync(() -> (Composite) tab(d).getControl());
    }

    public static String title(AbstractActionDescriptor d) {
        return sync(() -> tab(d).getText());
    }

    /**
     * Depth-first: the control is tested before its children, and the first match in child order
     * wins; null if none. It touches widgets, so call it on the UI thread.
     */
    public static <T extends Control> T find(Control c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Composite) {
            for (Control child : ((Composite) c).getChildren()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the table's column, top to bottom (call on the UI thread). */
    public static List<String> column(Table t, int col) {
        List<String> texts = new ArrayList<>();
        for (TableItem item : t.getItems()) {
            texts.add(item.getText(col));
        }
        return texts;
    }

    public static List<String> rows(AbstractActionDescriptor d) {
        // Column 0 of the first table found on the page.
        return sync(() -> column(find(page(d), Table.class), 0));
    }

    /** Writes a source-project definition into the folder that the stand-in provider reads. */
    public static void definition(String file, String content) throws IOException {
        // Needs the com.ez.sourceprojects system property to be set; a write here is what the
        // provider's folder watcher reports to its listeners.
        Files.writeString(Paths.get(System.getProperty("com.ez.sourceprojects"), file), content);
    }

    /**
     * The map is returned as given, so callers may put null values or change it later; the id is
     * always "test".
     */
    public static IActionContext context(Map<String, Object> data) {
        return new AbstractActionContext() {
            @Override
            public Map<String, Object> getData() {
                return data;
            }

            @Override
            public String getId() {
                return "test";
            }
        };
    }
}
