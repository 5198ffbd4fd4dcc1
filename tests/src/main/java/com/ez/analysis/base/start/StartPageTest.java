/*
 * Tests the start page, whose buttons are taken from the children of the composite behind the
 * first page; that page's data must be a StartDescriptor. Each test selects a button by firing an
 * SWT Selection event on it. The first button must open an explore-projects page, the third and
 * fourth explore-folders pages, and the second must leave the page count unchanged.
 */
package com.ez.analysis.base.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ez.analysis.base.Ui;
import com.ez.analysis.base.explore.folders.ExploreFoldersDescriptor;
import com.ez.analysis.base.explore.projects.ExploreProjectsDescriptor;
import com.ez.analysisbrowser.actions.AbstractActionDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.Test;

public class StartPageTest {
    /** The buttons of the start page, in order: explore, search, reports, graphs. */
    public static List<Button> buttons() {
        return Ui.sync(() -> {
            AbstractActionDescriptor start = (AbstractActionDescriptor) Ui.manager().getPages()[0].getData();
            assertTrue(start instanceof StartDescriptor);
            List<Button> list = new ArrayList<>();
            for (Control c : ((Composite) Ui.page(start)).getChildren()) {
                // Each child is cast to Button, so a child of any other type makes this throw
                // ClassCastException.
                list.add((Button) c);
            }
            return list;
        });
    }

    public static AbstractActionDescriptor click(Button b) throws InterruptedException {
        return Ui.awaitNewPage(() -> b.notifyListeners(SWT.Selection, null));
    }

    @Test
    public void exploreProjectsOpensTheExploreProjectsPage() throws Exception {
        List<Button> buttons = buttons();
        assertEquals("Explore projects", Ui.sync(() -> buttons.get(0).getText()));
        assertTrue(Ui.sync(() -> buttons.get(0).getImage() != null));
        AbstractActionDescriptor page = click(buttons.get(0));
        assertTrue(page instanceof ExploreProjectsDescriptor);
        assertEquals("Explore projects", Ui.title(page));
        // The start page must still be first and titled Start after the new page opens.
        assertEquals("Start", Ui.sync(() -> Ui.manager().getPages()[0].getText()));
    }

    @Test
    public void reportsAndGraphsListTheFileSystemRoots() throws Exception {
        List<Button> buttons = buttons();
        // The reports and graphs buttons, at indexes 2 and 3, face identical checks.
        for (Button b : List.of(buttons.get(2), buttons.get(3))) {
            AbstractActionDescriptor page = click(b);
            assertTrue(page instanceof ExploreFoldersDescriptor);
            assertEquals("Explore folders", Ui.title(page));
            // Equality with a one-element list requires exactly one row, the first root's absolute
            // path, such as "/" on Unix.
            assertEquals(List.of(File.listRoots()[0].getAbsolutePath()), Ui.rows(page));
        }
    }

    @Test
    public void searchElementsOpensNothing() throws Exception {
        // The page count is taken before the click so that it can be compared afterwards.
        int pages = Ui.sync(() -> Ui.manager().getPages().length);
        Ui.run(() -> buttons().get(1).notifyListeners(SWT.Selection, null));
        // No new page is expected, so instead of awaiting one, the test waits a fixed 300 ms to
        // let any page appear.
        Thread.sleep(300);
        assertEquals(pages, (int) Ui.sync(() -> Ui.manager().getPages().length));
    }
}
