/*
 * Drives the explore-projects page opened from the start page, using three definitions and one
 * workspace project named demo. It toggles the context-menu option that limits the list to
 * analysis projects, types into the filter field and clicks column headers, then reads the table.
 * It also checks that double-clicking a workspace project opens its location. Further cases work
 * on ExploreProjectsDescriptor directly, to check how its action reuses or rebuilds the State and
 * that persisting keeps the only-analysis flag.
 */
package com.ez.analysis.base.explore.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.analysis.base.Ui;
import com.ez.analysis.base.explore.folders.ExploreFoldersDescriptor;
import com.ez.analysis.base.start.StartPageTest;
import com.ez.analysisbrowser.actions.AbstractActionDescriptor;
import com.ez.mainframe.model.ProjectInfo;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExploreProjectsTest {
    static ExploreProjectsDescriptor page;

    @BeforeClass
    public static void openPage() throws Exception {
        // Three source projects of types zos, java and c; only Payroll and Orders carry metadata
        // keys.
        Ui.definition("payroll.properties", "name=Payroll\ntype=zos\ndescription=COBOL payroll batch\nmetadata.owner=finance\nmetadata.tier=gold\n");
        Ui.definition("orders.properties", "name=Orders\ntype=java\ndescription=Order service\nmetadata.team=sales\n");
        Ui.definition("mystery.properties", "name=Mystery\ntype=c\n");
        IProject demo = ResourcesPlugin.getWorkspace().getRoot().getProject("demo");
        demo.create(null);
        demo.open(null);
        // demo is a workspace project, not a definition, with one empty file in it, created with
        // force set to true.
        demo.getFile("readme.txt").create(new ByteArrayInputStream(new byte[0]), true, null);
        // The first start-page button opens this page, shared by all tests in the class.
        page = (ExploreProjectsDescriptor) StartPageTest.click(StartPageTest.buttons().get(0));
    }

    static Table table() {
        return Ui.find(Ui.page(page), Table.class);
    }

    static void onlyAnalysis(boolean on) {
        Ui.run(() -> {
            // The third item of the table's context menu; setSelection alone fires no event, so
            // Selection is sent by hand.
            MenuItem item = table().getMenu().getItems()[2];
            item.setSelection(on);
            item.notifyListeners(SWT.Selection, new Event());
        });
    }

    static void filter(String text, String... expected) throws InterruptedException {
        Ui.run(() -> Ui.find(Ui.page(page), Text.class).setText(text));
        // Polls because the rows change after the text, not at once.
        Ui.waitFor("rows " + List.of(expected) + " for '" + text + "'", () -> Ui.column(table(), 0).equals(List.of(expected)));
    }

    @Test
    public void pageListsTheProviderProjectsWithTheirIcons() throws Exception {
        onlyAnalysis(true);
        // With the option on, demo is left out and the three definitions appear in name order.
        filter("", "Mystery", "Orders", "Payroll");
        assertTrue(Ui.sync(() -> table().getItem(0).getImage() != null));
        // Payroll is row 2; its type zos is shown as z/OS in column 1.
        assertEquals("z/OS", Ui.sync(() -> table().getItem(2).getText(1)));
        // Column 3 lists the metadata keys joined by commas: owner,tier for Payroll.
        assertEquals("owner,tier", Ui.sync(() -> table().getItem(2).getText(3)));
        onlyAnalysis(false);
        filter("", "demo", "Mystery", "Orders", "Payroll");
    }

    @Test
    public void aNewPageListsOnlyWhatItsStateAllows() throws Exception {
        ExploreProjectsDescriptor fresh = (ExploreProjectsDescriptor) StartPageTest.click(StartPageTest.buttons().get(0));
        // A new page starts with the only-analysis option on.
        assertTrue(fresh.getState().isOnlyAnalysis());
        Ui.waitFor("a new page without demo", () -> Ui.rows(fresh).equals(List.of("Mystery", "Orders", "Payroll")));
    }

    @Test
    public void filterMatchesNameTypeDescriptionExactNamesAndMetadataKeys() throws Exception {
        onlyAnalysis(false);
        // Upper-case PAY still finds Payroll, so the name match ignores case.
        filter("PAY", "Payroll");
        filter("zos", "Payroll");
        // "service" matches Orders through its description, "Order service".
        filter("service", "Orders");
        // Names separated by '#' list each named project, here the workspace project and a
        // definition.
        filter("Orders#demo", "demo", "Orders");
        // Only Payroll, whose metadata has the key tier, is expected, not Orders, whose key is
        // team.
        filter("team: tier", "Payroll");
        onlyAnalysis(true);
        // With the option on, demo drops out even when named.
        filter("Orders#demo", "Orders");
    }

    @Test
    public void headerClickSortsAndASecondClickReverses() throws Exception {
        onlyAnalysis(false);
        // Limits the rows to the four known projects, whatever other tests add.
        filter("demo#Mystery#Orders#Payroll", "demo", "Mystery", "Orders", "Payroll");
        Ui.run(() -> table().getColumn(0).notifyListeners(SWT.Selection, new Event()));
        // The first click gives descending order, so the rows were already in ascending name
        // order.
        assertEquals(List.of("Payroll", "Orders", "Mystery", "demo"), Ui.sync(() -> Ui.column(table(), 0)));
        Ui.run(() -> table().getColumn(0).notifyListeners(SWT.Selection, new Event()));
        // demo comes before Mystery, so the name order ignores case.
        assertEquals(List.of("demo", "Mystery", "Orders", "Payroll"), Ui.sync(() -> Ui.column(table(), 0)));
        // by details: the rows without one keep their order, then COBOL... before Order...
        Ui.run(() -> table().getColumn(2).notifyListeners(SWT.Selection, new Event()));
        assertEquals(List.of("demo", "Mystery", "Payroll", "Orders"), Ui.sync(() -> Ui.column(table(), 0)));
        Ui.run(() -> table().getColumn(0).notifyListeners(SWT.Selection, new Event())); // back to names
    }

    @Test
    public void doubleClickOnAnEclipseProjectListsItsLocation() throws Exception {
        onlyAnalysis(false);
        filter("demo", "demo");
        AbstractActionDescriptor folders = Ui.awaitNewPage(() -> {
            Table t = table();
            t.setSelection(0);
            t.notifyListeners(SWT.MouseDoubleClick, new Event());
        });
        assertTrue(folders instanceof ExploreFoldersDescriptor);
        assertEquals("demo", folders.getName());
        // The .project file Eclipse keeps in every project has a dot name and is hidden, leaving
        // readme.txt.
        assertEquals(List.of("readme.txt"), Ui.rows(folders));
    }

    @Test
    public void actionReusesAStateWithRefreshFalseAndRebuildsOnRefreshTrue() {
        ExploreProjectsDescriptor d = new ExploreProjectsDescriptor();
        State given = new State();
        given.getData().put("REFRESH", false);
        d.getAction().setInputContext(given);
        d.getAction().execute(new NullProgressMonitor());
        // With REFRESH false, the state given as input becomes the descriptor's state itself.
        assertSame(given, d.getState());

        given.setOnlyAnalysis(false);
        d.getAction().setInputContext(Ui.context(Map.of("REFRESH", true)));
        d.getAction().execute(new NullProgressMonitor());
        assertNotSame(given, d.getState());
        // The rebuilt state keeps the option off, as set on the state it replaces, although a new
        // state starts with it on.
        assertFalse(d.getState().isOnlyAnalysis());
        assertTrue(d.getState().getProjects().stream().map(ProjectInfo::getName).anyMatch("Payroll"::equals));
    }

    @Test
    public void persistThenLoadKeepsOnlyAnalysisProjectsOff() {
        ExploreProjectsDescriptor d = new ExploreProjectsDescriptor();
        // Turned off because on is the default, so only a persisted value can keep it off after
        // loading.
        d.getState().setOnlyAnalysis(false);
        ExploreProjectsDescriptor restored = new ExploreProjectsDescriptor();
        restored.loadState(d.persistState());
        assertFalse(restored.getState().isOnlyAnalysis());
    }
}
