/*
 * Tests the folder-listing page in two ways. Through the UI, it launches the page with a parent
 * path and reads the tab title and table rows. Directly, it sets an ExploreFoldersDescriptor's
 * action input and inspects the State built from it. The UI cases check that dot names are hidden,
 * that folder and file rows differ in background, and that a double-click opens the chosen
 * subfolder. The direct cases check input precedence and a persist/load round trip.
 */
package com.ez.analysis.base.explore.folders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ez.analysis.base.Ui;
import com.ez.analysisbrowser.actions.AbstractActionDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class ExploreFoldersTest {
    /**
     * Input-data key for a root path; parentWinsOverTheRootPath sets it next to "parent".
     */
    static final String ROOT = "com.ez.analysis.base.explore.projects.rootpath";

    static AbstractActionDescriptor open(Path parent) throws InterruptedException {
        return Ui.launch(ExploreFoldersDescriptor.EXPLORE_FOLDERS, Ui.context(Map.of("parent", parent.toString())));
    }

    @Test
    public void listsTheFolderWithoutDotNamesAndOpensASubfolderOnDoubleClick() throws Exception {
        Path dir = Files.createTempDirectory("listing");
        Files.createFile(dir.resolve("a.txt"));
        Files.createFile(dir.resolve(".dot"));
        // inner.txt gives the subfolder page one known entry.
        Files.createDirectories(dir.resolve("sub")).resolve("inner.txt").toFile().createNewFile();

        AbstractActionDescriptor page = open(dir);
        assertEquals(dir.getFileName().toString(), Ui.title(page));
        // Compared as sets because the listing order is not asserted.
        assertEquals(new TreeSet<>(List.of("a.txt", "sub")), new TreeSet<>(Ui.rows(page)));
        Table table = Ui.sync(() -> Ui.find(Ui.page(page), Table.class));
        int sub = Ui.sync(() -> Ui.column(table, 0).indexOf("sub"));
        assertEquals(Ui.sync(() -> table.getBackground()), Ui.sync(() -> table.getItem(sub).getBackground()));
        // The table holds exactly the two rows a.txt and sub, so 1 - sub is the file row: sub at 0
        // gives 1, sub at 1 gives 0.
        assertEquals(new RGB(230, 230, 180), Ui.sync(() -> table.getItem(1 - sub).getBackground().getRGB()));

        AbstractActionDescriptor subPage = Ui.awaitNewPage(() -> {
            table.setSelection(sub);
            // The event carries no item, so the page must take the folder to open from the
            // selection set just before.
            table.notifyListeners(SWT.MouseDoubleClick, new Event());
        });
        assertEquals("sub", Ui.title(subPage));
        assertEquals(List.of("inner.txt"), Ui.rows(subPage));
    }

    @Test
    public void aMissingFolderGivesAnEmptyTable() throws Exception {
        // A path that does not exist yields no rows rather than an error.
        assertEquals(List.of(), Ui.rows(open(Path.of("/no/such/folder"))));
    }

    @Test
    public void parentWinsOverTheRootPath() {
        ExploreFoldersDescriptor d = new ExploreFoldersDescriptor();
        Map<String, Object> data = new HashMap<>();
        data.put("parent", "/tmp");
        data.put(ROOT, "/");
        d.getAction().setInputContext(Ui.context(data));
        // With both keys present, the state takes "parent" (/tmp) and ignores the root path (/).
        assertEquals("/tmp", ((State) d.getState()).getParent());
    }

    @Test
    public void persistThenLoadBringsBackFolderAndEntries() throws Exception {
        Path dir = Files.createTempDirectory("persisted");
        Files.createFile(dir.resolve("b.txt"));
        // The null pass covers a descriptor with no folder.
        for (String parent : new String[] { dir.toString(), null }) {
            ExploreFoldersDescriptor d = new ExploreFoldersDescriptor();
            // Collections.singletonMap accepts a null value, unlike Map.of, which throws for one.
            d.getAction().setInputContext(Ui.context(new HashMap<>(Collections.singletonMap("parent", parent))));
            // Runs the action directly with a NullProgressMonitor so the state holds its file
            // entries before it is persisted.
            d.getAction().execute(new NullProgressMonitor());
            ExploreFoldersDescriptor restored = new ExploreFoldersDescriptor();
            restored.loadState(d.persistState());
            State state = (State) restored.getState();
            assertEquals(parent, state.getParent());
            assertArrayEquals(((State) d.getState()).getFiles(), state.getFiles());
        }
    }
}
