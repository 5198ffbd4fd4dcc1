/*
 * Builds the State listing the projects for the explore projects view and stores it on the
 * descriptor that owns this action. setInputContext is meant to be called before execute, which
 * reads the REFRESH flag from that context's data to either reuse an incoming State or call
 * createState. createState optionally refreshes the projects service, fetches its project list and
 * installs a new State through the descriptor. getOutputContext returns whatever state the
 * descriptor holds after that.
 */
package com.ez.analysis.base.explore.projects;

import com.ez.analysis.base.internal.Messages;
import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IActionContext;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action that builds the state holding the projects shown by the explore projects view.
 */
public class ExploreProjectsAction implements IAction {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5737-B16\n" //$NON-NLS-1$
			+ "\u00a9 Copyright IBM Corp. 2003, 2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ExploreProjectsAction.class);

	private ExploreProjectsDescriptor descriptor;

	public ExploreProjectsAction(ExploreProjectsDescriptor definition) {
		this.descriptor = definition;
	}

	private IActionContext icontext = null;

	@Override
	public void setInputContext(IActionContext context) {
		icontext = context;
	}

	/**
	 * Declines every context.
	 */
	public boolean canHandle(IActionContext context) {
		return false;
	}

	public IActionContext getOutputContext() {
		// no more use of input context
		return descriptor.getState();
	}

	public void execute(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor);
		monitor.beginTask(Messages.getString(ExploreProjectsAction.class, "exploreProject.taskName"), 100); //$NON-NLS-1$

		// projects already in input?
		IActionContext context = icontext;
		// With no input context, these defaults give a rebuild without a service refresh.
		boolean createState = true;
		boolean refresh = false;

		if (context != null) {
			Map<String, Object> data = context.getData();
			if (data != null) {
				Boolean doRefresh = (Boolean) data.get("REFRESH"); //$NON-NLS-1$
				// Traced cases: REFRESH=false on a State context reuses it unchanged;
				// REFRESH=false on any other context rebuilds without refreshing; REFRESH=true
				// rebuilds after refreshing.
				if ((doRefresh != null) && (!doRefresh) && (context instanceof State)) {
					// no further processing, we'll use existing state/projects
					descriptor.setState((State) context);
					createState = false;
				}
				if (doRefresh != null) {
					refresh = doRefresh.booleanValue();
				}
			} else {
				// no refresh determination, do refresh
				refresh = true;
			}
		}

		// we NEED to create state
		if (createState && !monitor.isCanceled())
			createState(refresh, monitor.newChild(100));
		monitor.done();

	}

	/**
	 * Also callable directly; refresh decides whether the service reloads before its projects are
	 * read.
	 */
	public void createState(boolean refresh, IProgressMonitor pmonitor) {
		// Of 100 ticks, 90 go to the optional refresh.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		IProjectsService service = (IProjectsService) ServiceUtils.getService(IProjectsService.class);

		// refresh or not
		if (refresh)
			service.refresh(monitor.newChild(90));

		List<ProjectInfo> projects = service.getProjects();

		// On cancellation the descriptor keeps its previous state and the fetched list is dropped.
		if (!monitor.isCanceled()) {
			State state = new State();
			// generics
			{
				// Carries onlyAnalysis over from the previous state so a rebuild keeps that
				// setting; a missing previous state leaves the new State's default.
				if (descriptor.getState() != null) {
					state.setOnlyAnalysis(descriptor.getState().isOnlyAnalysis());
				}
			}
			// specifics
			{
				state.setProjects(projects);
			}
			// set the new state
			descriptor.setState(state);
		}
	}

}
