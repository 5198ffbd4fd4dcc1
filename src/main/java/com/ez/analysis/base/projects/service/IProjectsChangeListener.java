package com.ez.analysis.base.projects.service;

/** Informed by the {@link IProjectsService} when its list of projects changed */
public interface IProjectsChangeListener {
	/**
	 * Carries no details of the change, so the current list has to be fetched from the service.
	 */
	public void projectsChanged();
}
