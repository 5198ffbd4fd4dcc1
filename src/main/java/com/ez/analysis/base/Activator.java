package com.ez.analysis.base;

import com.ez.analysis.base.project.ProjectProvider;
import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.analysis.base.projects.service.impl.ProjectsServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * plugin activator
 * 
 */
public class Activator extends AbstractUIPlugin {	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
      
        protected static final Logger L = LoggerFactory.getLogger(Activator.class);

	public static final String PLUGIN_ID = "com.ez.analysis.base"; //$NON-NLS-1$

	private static Activator plugin;
	
	// list of relevant project providers
	private List<ProjectProvider> projectProviders;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The shared instance is set only after super.start succeeds, so getDefault stays null
		// while the plugin base class is still starting.
		plugin = this;
                
                // register the IProjectsService as an OSGi service
                IProjectsService projectsService = new ProjectsServiceImpl();
                // The service is registered under the interface name, not the implementation
                // class, so lookups by IProjectsService.class.getName() find it; the returned
                // registration is not kept.
                context.registerService(IProjectsService.class.getName(),projectsService, null);
                L.debug("registering service: {}",IProjectsService.class.getName());
	}

     @Override
     public void stop(BundleContext context) throws Exception 
     {
         // release the IProjectsService OSGi service
         ServiceReference serviceReference = context.getServiceReference(IProjectsService.class.getName());
         if (serviceReference != null) 
         {
             // The service is fetched to shut it down (removing its workspace listener) and then
             // released; the framework unregisters it when the bundle stops.
             ProjectsServiceImpl service = (ProjectsServiceImpl) context.getService(serviceReference);
             L.debug("unregistering service {}", IProjectsService.class.getName());
             service.shutdown();
             context.ungetService(serviceReference);      
         }	   
         // The shared instance is cleared before super.stop, so getDefault and getImgRegistry
         // return null while the plugin shuts down.
         plugin = null;
         super.stop(context);
     }

	/**
	 * Returns the shared instance.
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path.
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	/**
	 * gets the project providers that were found, or null if none could be loaded
	 * 
	 * @return the loaded project providers or null
	 */
	public synchronized List<ProjectProvider> getProjectProviders() {
		L.trace("getProjectProviders(): {}", projectProviders);
		// Loading happens on the first call only when no provider has loaded yet; if none loaded,
		// every later call scans the registry again.
		if (projectProviders == null) // on demand
			loadProjectProviders();
		return projectProviders;
	}
	
	/**
	 * loads the project providers
	 */
	private void loadProjectProviders() {
		IConfigurationElement[] configs = Platform.getExtensionRegistry().
				getConfigurationElementsFor("com.ez.analysis.project");
		
		// Each contribution is loaded from its own contributor bundle, because this bundle's class
		// loader may not see the class.
		for (IConfigurationElement config : configs) {
			String clsName = config.getAttribute("class");
			Bundle contributorBundle = Platform.getBundle(config.getContributor().getName());
			Class instClass = null;
			
			try {
				instClass = contributorBundle.loadClass(clsName);
			} catch (ClassNotFoundException ex) {
                                // A missing class is logged and skipped, so one broken
                                // contribution does not stop the others from loading.
                                L.error("could not load project provider {}", clsName, ex);
			}
			
			if (instClass != null) {
				try {
					// The class needs a public no-argument constructor; a failure here, or a class
					// that is not a ProjectProvider, is logged and skipped.
					ProjectProvider pp = (ProjectProvider)instClass.newInstance(); 
					// The list is created only on the first success, which keeps the documented
					// null result when nothing loads.
					if (projectProviders == null)
						projectProviders = new ArrayList<ProjectProvider>();
					
					projectProviders.add(pp);
                                        L.debug("loaded {}", pp.getClass().getCanonicalName());
				} catch (Exception ex) {
                                        L.error("could not instantiate project provider {}", clsName, ex);
				}
			}
		}
	}
	
	public static ImageRegistry getImgRegistry() {
		// Returns null instead of failing when the plugin is not started or is already stopped.
		if (plugin != null) {
			return plugin.getImageRegistry();
		} else {
			return null;
		}
	}
}
