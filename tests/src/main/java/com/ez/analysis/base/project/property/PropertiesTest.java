/*
 * Drives the Properties view from an explore-projects page. A project row is isolated with the
 * page's filter text and selected by a synthetic Selection event while the analysis browser has
 * focus. The tabbed property page that the view then shows is read tab by tab, as the texts of its
 * visible Text widgets or the rows of its visible table. The two definitions written first give
 * one mainframe and one Java project, with known environment, location, languages, databases, maps
 * and metadata.
 */
package com.ez.analysis.base.project.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ez.analysis.base.Ui;
import com.ez.analysis.base.explore.projects.ExploreProjectsDescriptor;
import com.ez.analysisbrowser.actions.NullContext;
import com.ez.mainframe.model.ProjectInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.BeforeClass;
import org.junit.Test;

public class PropertiesTest {
    static ExploreProjectsDescriptor page;

    @BeforeClass
    public static void openPage() throws Exception {
        // "COBOL, PL1" has a space after the comma, which must be trimmed for the languages tab to
        // show PL1.
        Ui.definition("ledger.properties", "name=Ledger\ntype=zos\nenvironment=CICS\nonMainframe=true\nprojectLocation=/data/ledger\n"
                + "languages=COBOL, PL1\ndbTypes=DB2\nmapTypes=BMS\nmetadata.owner=finance\n");
        Ui.definition("billing.properties", "name=Billing\ntype=java\nenvironment=JVM\nonMainframe=false\nprojectLocation=/data/billing\n");
        Ui.run(() -> {
            try {
                // Opened before the page is selected, so the view exists to follow the selection.
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IPageLayout.ID_PROP_SHEET);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Launching with a NullContext opens a new page instead of going through the start page.
        page = (ExploreProjectsDescriptor) Ui.launch(ExploreProjectsDescriptor.EXPLORE_PROJECTS, new NullContext("test"));
    }

    /** Selects the project's row, as a click does, and returns the Properties view's tabbed page. */
    static TabbedPropertySheetPage select(String name) throws InterruptedException {
        // Each project name is unique, so as filter text it leaves that project as the only row.
        Ui.run(() -> Ui.find(Ui.page(page), Text.class).setText(name));
        Table table = Ui.sync(() -> Ui.find(Ui.page(page), Table.class));
        Ui.waitFor(name + " alone in the table", () -> Ui.column(table, 0).equals(List.of(name)));
        Ui.run(() -> {
            // The Properties view follows the selection of the active part, so the analysis
            // browser is given focus first.
            Ui.view().setFocus();
            table.setSelection(0);
            Event e = new Event();
            // Setting item makes the event look like a click on that row.
            e.item = table.getItem(0);
            table.notifyListeners(SWT.Selection, e);
        });
        PropertySheet sheet = Ui.sync(() -> (PropertySheet) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .findView(IPageLayout.ID_PROP_SHEET));
        // The tabbed page and its current tab appear only after the view reacts to the selection.
        Ui.waitFor("the tabbed page", () -> sheet.getCurrentPage() instanceof TabbedPropertySheetPage
                && ((TabbedPropertySheetPage) sheet.getCurrentPage()).getCurrentTab() != null);
        return Ui.sync(() -> (TabbedPropertySheetPage) sheet.getCurrentPage());
    }

    /** The texts of the visible Text widgets, or the rows of the visible table, of the tab (null: the current one). */
    static List<String> shown(TabbedPropertySheetPage p, String tab) {
        return Ui.sync(() -> {
            if (tab != null) {
                p.setSelectedTab(tab);
            }
            List<String> out = new ArrayList<>();
            collect(p.getControl(), out);
            return out;
        });
    }

    static void collect(Control c, List<String> out) {
        // Hidden controls are skipped so sections of other tabs do not leak into the result.
        if (!c.isVisible()) {
            return;
        }
        if (c instanceof Text) {
            out.add(((Text) c).getText());
        } else if (c instanceof Table) {
            for (var item : ((Table) c).getItems()) {
                // A two-column table gives "key=value" rows, such as owner=finance for the
                // metadata tab.
                out.add(item.getText(0) + (((Table) c).getColumnCount() > 1 ? "=" + item.getText(1) : ""));
            }
        } else if (c instanceof Composite) {
            for (Control child : ((Composite) c).getChildren()) {
                collect(child, out);
            }
        }
    }

    @Test
    public void sectionsShowTheSelectedSourceProject() throws Exception {
        TabbedPropertySheetPage p = select("Ledger");
        // After the selection, the browser's current context carries the selection and the lists
        // that derive from it.
        Map<String, Object> context = Ui.sync(() -> Ui.manager().getCurrentContext().getData());
        ProjectInfo ledger = (ProjectInfo) ((IStructuredSelection) context.get("selection")).getFirstElement();
        assertEquals("Ledger", ledger.getName());
        assertEquals(List.of(ledger), context.get("PROJECT_LIST"));
        assertEquals(1, ((List<?>) context.get("ANALYSIS_TYPE_INPUTS")).size());

        assertEquals(List.of("Mainframe project", "CICS", "/data/ledger"), shown(p, "ezresource.project"));
        // A TreeSet sorts and removes duplicates, since the tab's own order is not asserted.
        assertEquals(List.of("COBOL", "PL1"), new ArrayList<>(new java.util.TreeSet<>(shown(p, "ezresource.languages"))));
        assertEquals(List.of("DB2"), shown(p, "ezresource.dbTypes"));
        assertEquals(List.of("BMS"), shown(p, "ezresource.mapTypes"));
        assertEquals(List.of("owner=finance"), shown(p, "ezresource.metadata"));
    }

    @Test
    public void resourceTypeIsJavaOffTheMainframeOnJvmAndResetWithoutAProject() throws Exception {
        TabbedPropertySheetPage p = select("Billing");
        // Type java with onMainframe false shows as "Java project".
        assertEquals(List.of("Java project", "JVM", "/data/billing"), shown(p, "ezresource.project"));
        Ui.run(() -> p.getCurrentTab().getSectionAtIndex(0).setInput(Ui.view(), StructuredSelection.EMPTY));
        // An empty selection resets the first section, whose first text then reads "No project".
        assertEquals("No project", shown(p, null).get(0));
    }
}
