package com.ez.analysis.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.analysis.base.projects.service.impl.ProjectsServiceImpl;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class PluginTest {
    @Test
    public void startedPluginRegistersTheProjectsServiceUnderItsInterface() {
        Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
        assertEquals(Bundle.ACTIVE, bundle.getState());
        var ref = bundle.getBundleContext().getServiceReference(IProjectsService.class.getName());
        assertTrue(bundle.getBundleContext().getService(ref) instanceof ProjectsServiceImpl);
    }

    @Test
    public void projectProvidersAreLoadedFromTheirContributorBundle() {
        var providers = Activator.getDefault().getProjectProviders();
        // Exactly one provider is expected, so any further contributed provider makes this test
        // fail.
        assertEquals(1, providers.size());
        assertEquals("com.ez.project.provider.stub.StandInProjectProvider", providers.get(0).getClass().getName());
    }
}
