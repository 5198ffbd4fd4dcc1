/*
 * Checks the projects service through its interface. Its list must follow workspace projects as
 * they are created, closed, opened and deleted, a sign-in, and changes to definition files, and it
 * must notify change listeners. Each test starts after a refresh and registers a listener that
 * records the list's names at every notification. Assertions can then check both the current list
 * and what listeners saw, in order.
 */
package com.ez.analysis.base.projects.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ez.analysis.base.Ui;
import com.ez.analysis.base.projects.service.IProjectsChangeListener;
import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ibm.ad.oauth2.service.SSOService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProjectsServiceTest {
    /**
     * Looked up once, when the class initializes, and shared by all tests.
     */
    static final IProjectsService SERVICE = (IProjectsService) ServiceUtils.getService(IProjectsService.class);

    /** The names in the list at each notification. */
    final List<List<String>> seen = new CopyOnWriteArrayList<>();
    /**
     * Names are read inside the notification, so each entry is the list as of that call.
     */
    final IProjectsChangeListener listener = () -> seen.add(names());

    static List<String> names() {
        return SERVICE.getProjects().stream().map(ProjectInfo::getName).toList();
    }

    static boolean listed(String name) {
        return names().contains(name);
    }

    @Before
    public void listen() {
        // Starts each test from a reloaded list, before this test's listener can record anything.
        SERVICE.refresh(null);
        SERVICE.registerChangeListener(listener);
    }

    @After
    public void stopListening() {
        SERVICE.unregisterChangeListener(listener);
    }

    @Test
    public void listFollowsWorkspaceProjectsCreatedClosedAndOpened() throws Exception {
        IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("follow");
        p.create(null);
        p.open(null);
        // Asserted right after open returns, without waiting, so the list must already include the
        // project by then.
        assertTrue(listed("follow"));
        assertTrue(seen.get(seen.size() - 1).contains("follow"));
        p.close(null);
        assertTrue(!listed("follow"));
        p.open(null);
        assertTrue(listed("follow"));
        p.delete(true, null);
        assertTrue(!listed("follow"));
    }

    @Test
    public void signInEmptiesTheListThenLoadsItAgain() throws Exception {
        assertTrue(listed("Payroll"));
        ((SSOService) ServiceUtils.getService(SSOService.class)).signIn("tester");
        // A sign-in is expected to notify at least twice.
        Ui.waitFor("the reload", () -> seen.size() >= 2);
        // The first notification shows the emptied list, the second the reloaded one.
        assertEquals(List.of(), seen.get(0));
        assertTrue(seen.get(1).contains("Payroll"));
        assertTrue(listed("Payroll"));
    }

    @Test
    public void aChangedDefinitionFileReachesTheListeners() throws Exception {
        Ui.definition("added.properties", "name=Added\ntype=vse\n");
        // Waits on what listeners saw, not only on the current list.
        Ui.waitFor("the new definition", () -> seen.stream().anyMatch(names -> names.contains("Added")));
        Ui.definition("added.properties", "name=Renamed\ntype=vse\n");
        // Renaming in the same file replaces the entry rather than adding a second one.
        Ui.waitFor("the changed definition", () -> listed("Renamed") && !listed("Added"));
    }

    @Test
    public void repeatedRefreshesLeaveOneReloadPerChange() throws Exception {
        for (int i = 0; i < 5; i++) {
            SERVICE.refresh(null);
        }
        // Clearing after the five refreshes drops their own notifications, so only those caused by
        // the file change are counted.
        seen.clear();
        Ui.definition("once.properties", "name=Once\ntype=vse\n");
        Ui.waitFor("the new definition", () -> listed("Once"));
        Thread.sleep(1000);
        // one write is one or two batches of file events, each a reload and a notification
        assertTrue(seen.size() + " notifications", seen.size() < 6);
    }

    @Test
    public void listenersRegisteredOrUnregisteredDuringANotificationLeaveItWhole() throws Exception {
        List<String> told = new CopyOnWriteArrayList<>();
        IProjectsChangeListener other = () -> { };
        IProjectsChangeListener registering = () -> {
            told.add("registering");
            // Registers another listener from inside a notification.
            SERVICE.registerChangeListener(other);
        };
        IProjectsChangeListener unregistering = new IProjectsChangeListener() {
            @Override
            public void projectsChanged() {
                told.add("unregistering");
                // Removes itself from inside a notification.
                SERVICE.unregisterChangeListener(this);
            }
        };
        SERVICE.registerChangeListener(registering);
        SERVICE.registerChangeListener(unregistering);
        try {
            Ui.definition("during.properties", "name=During\ntype=vse\n");
            // Both must be told, so neither change to the listener set cut the notification short.
            Ui.waitFor("every listener told", () -> told.containsAll(List.of("registering", "unregistering")));
            Ui.definition("during.properties", "name=After\ntype=vse\n");
            // A later change still comes through, so the service keeps working after those
            // changes.
            Ui.waitFor("the later change", () -> listed("After") && !listed("During"));
        } finally {
            SERVICE.unregisterChangeListener(registering);
            SERVICE.unregisterChangeListener(unregistering);
            SERVICE.unregisterChangeListener(other);
        }
    }
}
