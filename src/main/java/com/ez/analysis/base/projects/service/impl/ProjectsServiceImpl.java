package com.ez.analysis.base.projects.service.impl;

import com.ez.analysis.base.Activator;
import com.ez.analysis.base.project.ProjectInfoConfigurator;
import com.ez.analysis.base.project.ProjectProvider;
import com.ez.analysis.base.projects.service.IProjectsChangeListener;
import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.model.MFProjListChangedListener;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.ProjectType;
import com.ibm.ad.oauth2.AuthenticationEvent;
import com.ibm.ad.oauth2.AuthenticationStatusListener;
import com.ibm.ad.oauth2.service.SSOService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectsServiceImpl implements IProjectsService,
		AuthenticationStatusListener {
	@SuppressWarnings("unused")
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n" + //
	"5737-B16\n" + //
	"\ufffd Copyright Acme Corp. 2003, 2021.\n" + //
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //
	"restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final Logger L = LoggerFactory
			.getLogger(ProjectsServiceImpl.class);

	/**
	 * Double-brace initialization creates an anonymous HashMap subclass that fills itself once,
	 * when the service is constructed. A ProjectType with no entry maps to null, so configure()
	 * then sets a null descriptor.
	 */
	private Map<ProjectType, ImageDescriptor> imgDescriptors = new HashMap<ProjectType, ImageDescriptor>() {
		{
			put(ProjectType.abap,
					Activator.getImageDescriptor("icons/project_abap.png"));
			put(ProjectType.nw,
					Activator.getImageDescriptor("icons/project_netweaver.png"));
			put(ProjectType.c, Activator.getImageDescriptor("icons/project_c.png"));
			put(ProjectType.csharp, Activator.getImageDescriptor("icons/project_csharp.png"));
			put(ProjectType.java,
					Activator.getImageDescriptor("icons/project_java.png"));
			put(ProjectType.javaWazi,
					Activator.getImageDescriptor("icons/project_java_wazi.png"));
			put(ProjectType.jdt,
					Activator.getImageDescriptor("icons/folder-jdt.png"));
			put(ProjectType.vme,
					Activator.getImageDescriptor("icons/project_fujitsu.png"));
			put(ProjectType.zos,
					Activator.getImageDescriptor("icons/project_zos.png"));
			put(ProjectType.vse,
					Activator.getImageDescriptor("icons/project_vse.png"));
			put(ProjectType.smart,
					Activator.getImageDescriptor("icons/project_smart.png"));

			put(ProjectType.mainframe,
					Activator.getImageDescriptor("icons/folder-blue.png"));

			put(ProjectType.other,
					Activator.getImageDescriptor("icons/folder-yellow.png"));
		}
	};

	/*
	 * Do not use an ArrayList, we need synchronization and thread safety
	 */
	List<ProjectInfo> projects = Collections
			.synchronizedList(new ArrayList<ProjectInfo>());

	/**
	 * Configure a new ProjectInfo with image descriptor
	 */
	private ProjectInfoConfigurator pic = new ProjectInfoConfigurator() {
		// Every ProjectInfo a provider builds is passed through here, so its icon always follows
		// the type's entry in imgDescriptors at creation time.
		public void configure(ProjectInfo pi) {
			pi.setDescriptor(getImgDescriptors().get(pi.getType()));
		}
	};

	/**
	 * ResourceChangeListener implementation will be kept here to be able to
	 * remove it from ResourcesPlugin when service is disposed
	 */
	private IResourceChangeListener resourceListener;

	/**
	 * Sign-in service this service listens to, kept to remove the listener at shutdown
	 */
	private SSOService ssos;

	/**
	 * Listeners for updates of this service
	 */
	private Set<IProjectsChangeListener> listeners = Collections
			.synchronizedSet(new HashSet<IProjectsChangeListener>());

	/**
	 * Providers that already hold a list change listener of this service
	 */
	private Set<ProjectProvider> listenedProviders = Collections
			.synchronizedSet(new HashSet<ProjectProvider>());

	/** construct the service, listening for workspace and identity changes */
	public ProjectsServiceImpl() {
		// we will listen for resource changes (project opened, closed,
		// created, deleted etc)
		resourceListener = handleWorkspaceChanges();

		// identity change listener
		ssos = (SSOService) ServiceUtils.getService(SSOService.class);
		if (ssos == null) {
			L.error("could not get SSOService");
		} else {
			ssos.addListener(this);
		}
	}

	public Map<ProjectType, ImageDescriptor> getImgDescriptors() {
		return imgDescriptors;
	}

	public List<ProjectInfo> getProjects() {
		// This returns a snapshot copy. Callers can iterate it or change it without holding the
		// lock on projects, and later reloads do not change it.
		return new ArrayList<ProjectInfo>(projects);
	}

	/**
	 * Update the list of projects
	 * 
	 */
	public void refresh(IProgressMonitor pmonitor) {
		// A null monitor is replaced so that reloadList and the providers never need to check for
		// null.
		if (pmonitor == null) {
			pmonitor = new NullProgressMonitor();
		}
		reloadList(pmonitor, true);
	}

	/**
	 * Reload all projects
	 * 
	 * @param pmonitor
	 * @param addListener whether to install a list change listener on each provider that has none yet
	 */
	private void reloadList(IProgressMonitor pmonitor, boolean addListener) {
		// Each provider gets one unit of work. For example, with 3 providers each newChild(1)
		// covers a third of the progress.
		SubMonitor monitor = SubMonitor.convert(pmonitor);
		List<ProjectInfo> tempProjects = new ArrayList<ProjectInfo>();

		List<ProjectProvider> ppl = Activator.getDefault()
				.getProjectProviders();
		if (ppl != null) {
			L.trace("reload; project providers no: {}", ppl.size());
			monitor.setWorkRemaining(ppl.size());
			for (ProjectProvider pp : ppl) {
				// A failing provider is logged and skipped, so the projects from the other
				// providers are still published.
				try {
					L.trace("pp={}; addListener={}; tempProjects={}", pp, addListener, tempProjects);
					//
					// load projects
					pp.loadProjects(tempProjects, pic, monitor.newChild(1));
					//
					// install listener
					if (addListener && listenedProviders.add(pp)) {
						// A provider gets a listener on the first refresh(true) call only. The
						// nested reload passes false so a change callback does not register more.
						pp.addListener(new MFProjListChangedListener() {
							@Override
							public void listChanged() {
								L.debug("list of projects was changed");
								// Projects are collected into tempProjects first and then swapped
								// in under the lock. Readers therefore see either the old list or
								// the complete new one, never a partly loaded list.
								reloadList(new NullProgressMonitor(), false);
								notifyListeners();
							}
						});
					}
				} catch (Exception e) {
					L.error("could not handle project provider {}", pp, e);
				}
			}
		} else {
			monitor.setWorkRemaining(0);
			L.error("no project providers");
		}

		L.trace("tempProjects={}", tempProjects);
		// Clear and addAll run as one locked step. The synchronizedList makes each call atomic on
		// its own, but not the pair.
		synchronized (projects) {
			projects.clear();
			projects.addAll(tempProjects);
		}
	}

	/**
	 * Identity changed: clear the list and let the providers refresh in a
	 * background thread.
	 */
	@Override
	public void onEvent(AuthenticationEvent event) {
		// Listeners are told at once that the list is empty, before the providers are asked to
		// react to the new identity on a separate thread.
		synchronized (projects) {
			projects.clear();
		}
		notifyListeners();

		refreshcount++;
		RefreshThread refreshThread = new RefreshThread(event.toString());
		refreshThread.start();
	}

	private void removeFromList(List<ProjectInfo> list, IProject prj) {
		if (list != null) {
			ProjectInfo piFound = null;
			for (ProjectInfo pi : list) {
				// Only Eclipse-backed entries carry an IProject to compare, so other entries are
				// never matched here. At most the first match is removed.
				if (pi.isEclipse()) {
					if (pi.getPrj().equals(prj)) {
						piFound = pi;
						break;
					}
				}
			}
			if (piFound != null) {
				list.remove(piFound);
			}
		}
	}

	private ProjectInfo createProjectInfo(IProject prj) {
		ProjectInfo pi = null;
		Activator bundle = Activator.getDefault();
		if (bundle != null) {
			List<ProjectProvider> ppl = bundle.getProjectProviders();
			if (ppl != null) {
				// The first provider that returns a non-null info claims the project. Provider
				// order therefore decides ownership.
				for (ProjectProvider pp : ppl) {
					pi = pp.createInfo(prj, pic);
					if (pi != null) {
						break;
					}
				}
			} else {
				L.error("no project providers");
			}
		}
		return pi;
	}

	/**
	 * @param changedProjects
	 */
	private void changeState(Set<IProject> changedProjects) {
		List<ProjectInfo> stateProjects = new ArrayList<ProjectInfo>();
		// The list is edited on a copy and swapped in whole, with the same all-or-nothing
		// visibility as reloadList.
		stateProjects.addAll(getProjects());
		for (IProject changed : changedProjects) {
			// Any old entry is dropped first. The project is then re-added only if it is still
			// accessible, which covers a close or delete (removed) as well as an open or create
			// (replaced).
			removeFromList(stateProjects, changed);
			if (changed.isAccessible()) {
				ProjectInfo pi = createProjectInfo(changed);
				if (pi != null) {
					stateProjects.add(pi);
				}
			}
		}
		synchronized (projects) {
			projects.clear();
			projects.addAll(stateProjects);
		}
		notifyListeners();
	}

	/**
	 * Notify the listeners that the projects changed into the service
	 */
	private void notifyListeners() {
		for (IProjectsChangeListener listener : listeners.toArray(new IProjectsChangeListener[0])) {
			listener.projectsChanged();
		}
	}

	/**
	 * Handle workspace changes that interest the plug-in
	 * 
	 * @return the {@link IResourceChangeListener}
	 */
	private IResourceChangeListener handleWorkspaceChanges() {
		final ProjectDeltaVisitor visitor = new ProjectDeltaVisitor();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IResourceChangeListener listener = new IResourceChangeListener() {
			@Override
			public void resourceChanged(IResourceChangeEvent event) {
				// Only POST_CHANGE deltas are handled. Other event types, such as pre-close or
				// pre-delete, are ignored.
				if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
					IResourceDelta delta = event.getDelta();
					try {
						delta.accept(visitor);
						// The visitor is shared across events, so its set is emptied after each
						// event. Otherwise projects from earlier events would be processed again.
						changeState(visitor.changedProjects);
						visitor.changedProjects.clear();
					} catch (CoreException e) {
						L.warn("when handling resource change event {}", event, e);
					}
				}
			}
		};
		workspace.addResourceChangeListener(listener);
		return listener;
	}

	/**
	 * Collect changed projects within the workspace
	 * 
	 * 
	 */
	class ProjectDeltaVisitor implements IResourceDeltaVisitor {
		public Set<IProject> changedProjects = new HashSet<IProject>();

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.core.resources.IResourceDeltaVisitor #visit(org.eclipse
		 * .core.resources.IResourceDelta)
		 */
		public boolean visit(IResourceDelta delta) throws CoreException {
			boolean ret = false;

			IResource resource = delta.getResource();
			switch (resource.getType()) {
			case IResource.ROOT:
				// Returning true at the root lets the visit descend one level, down to the
				// projects.
				ret = true; // because we are into the workspace root
				break;
			case IResource.PROJECT:
				// Any change inside a project marks the whole project as changed, so deeper
				// resources are skipped.
				ret = false; // do not descend into the project's members
				changedProjects.add((IProject) resource);
				break;
			}

			return ret;
		}

		public void clear() {
			changedProjects.clear();
		}
	}

	@Override
	public void registerChangeListener(IProjectsChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void unregisterChangeListener(IProjectsChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Shutdown the service, removing the workspace and identity listeners and
	 * clearing the project list
	 */
	public void shutdown() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// This must be the same listener instance that was added in the constructor, or the
		// workspace keeps calling this service.
		workspace.removeResourceChangeListener(resourceListener);
		if (ssos != null) {
			ssos.removeListener(this);
		}
		synchronized (projects) {
			projects.clear();
		}
	}

	private static int refreshcount = 0;

	/**
	 * Refresh project list thread
	 *
	 */
	class RefreshThread extends Thread {

		/**
		 * Instance of refresh thread.
		 * 
		 * @param name additional info - suggests what triggered the refresh
		 */
		public RefreshThread(String name) {
			// The thread name records how many identity events have occurred and which event
			// started the thread, so it can be identified in logs and thread dumps.
			super("refresh project list: " + refreshcount + "; event(" + name + ")");
		}

		@Override
		public void run() {
			SubMonitor monitor = SubMonitor.convert(new NullProgressMonitor());
			List<ProjectInfo> tempProjects = new ArrayList<ProjectInfo>();

			List<ProjectProvider> ppl = Activator.getDefault().getProjectProviders();
			if (ppl != null) {
				L.trace("refresh; project providers no: {}", ppl.size());
				monitor.setWorkRemaining(ppl.size());
				for (ProjectProvider pp : ppl) {
					try {
						//
						// tell the provider the identity changed
						pp.identityChanged();
						// load projects
						pp.loadProjects(tempProjects, pic, monitor.newChild(1));
					} catch (Exception e) {
						L.error("could not handle project provider {}", pp, e);
					}
				}
			} else {
				monitor.setWorkRemaining(0);
				L.error("no project providers");
			}

			synchronized (projects) {
				projects.clear();
				projects.addAll(tempProjects);
			}
			notifyListeners();
		}
	}
}
