/*
 * Checks that stopping the plug-in's bundle cuts the projects service off from its sources. After
 * the stop, the list stays empty even when a new workspace project is opened, and a sign-in no
 * longer notifies a registered listener.
 */
package com.ez.analysis.base;

import static org.junit.Assert.assertEquals;

import com.ez.analysis.base.projects.service.IProjectsChangeListener;
import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.utils.ServiceUtils;
import com.ibm.ad.oauth2.service.SSOService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** Runs last: stops the plug-in, then starts it again. */
public class StopTest {
    @Test
    public void afterStopAProjectChangeOrASignInNoLongerReachesTheService() throws Exception {
        // The service object is fetched while the bundle runs, so the same instance is queried
        // after the stop.
        IProjectsService service = (IProjectsService) ServiceUtils.getService(IProjectsService.class);
        List<String> told = new CopyOnWriteArrayList<>();
        IProjectsChangeListener listener = () -> told.add("told");
        service.registerChangeListener(listener);
        // Waits in one-second windows until a whole window passes without a notification, so no
        // late notification can land in told after it is cleared.
        do { // the reloads that earlier definition changes started end before the stop
            told.clear();
            Thread.sleep(1000);
        } while (!told.isEmpty());
        Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
        bundle.stop();
        try {
            // Stopping also empties the list the service holds, not just its updates.
            assertEquals(List.of(), service.getProjects());
            IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("afterstop");
            p.create(null);
            p.open(null);
            // Opening a project after the stop must not add it to the list.
            assertEquals(List.of(), service.getProjects());
            ((SSOService) ServiceUtils.getService(SSOService.class)).signIn("tester");
            // The sign-in would otherwise reload the list and notify the listener.
            assertEquals(List.of(), told);
        } finally {
            // Runs even when an assertion fails, so the listener is dropped and the bundle is
            // active again. The afterstop project stays in the workspace.
            service.unregisterChangeListener(listener);
            bundle.start();
        }
    }
}
