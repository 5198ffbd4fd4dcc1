package com.ez.analysis.base;

import static org.junit.Assert.assertEquals;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.utils.ServiceUtils;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** Runs last: stops the plug-in, then starts it again. */
public class StopTest {
    @Test
    public void afterStopAProjectChangeNoLongerReachesTheList() throws Exception {
        IProjectsService service = (IProjectsService) ServiceUtils.getService(IProjectsService.class);
        Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
        bundle.stop();
        try {
            assertEquals(List.of(), service.getProjects());
            IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("afterstop");
            p.create(null);
            p.open(null);
            assertEquals(List.of(), service.getProjects());
        } finally {
            bundle.start();
        }
    }
}
