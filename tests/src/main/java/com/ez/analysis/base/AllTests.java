package com.ez.analysis.base;

import com.ez.analysis.base.explore.folders.ExploreFoldersTest;
import com.ez.analysis.base.explore.projects.ExploreProjectsTest;
import com.ez.analysis.base.project.property.PropertiesTest;
import com.ez.analysis.base.projects.service.impl.ProjectsServiceTest;
import com.ez.analysis.base.start.StartPageTest;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Runs every test once the workbench window is open, off the UI thread, then closes the workbench. */
public class AllTests implements IStartup {
    @Override
    public void earlyStartup() {
        pause(); // the sign-in that follows the window's opening reloads the projects
        // StopTest goes last because it stops the plug-in and starts it again, so any test after
        // it would meet a restarted service.
        Result r = new JUnitCore().run(PluginTest.class, StartPageTest.class, ExploreProjectsTest.class,
                ExploreFoldersTest.class, PropertiesTest.class, ProjectsServiceTest.class, StopTest.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAILED " + f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println((r.getRunCount() - r.getFailureCount()) + " passed, " + r.getFailureCount() + " failed");
        pause(); // pages still follow the last project changes
        // earlyStartup runs off the UI thread, so closing the workbench is posted to the display
        // thread instead of being called here.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PlatformUI.getWorkbench().close());
    }

    /**
     * Waits one second. An interrupt ends the wait early and is put back on the thread's flag.
     */
    private static void pause() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
