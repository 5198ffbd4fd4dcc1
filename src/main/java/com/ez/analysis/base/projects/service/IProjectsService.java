package com.ez.analysis.base.projects.service;

import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.ProjectType;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;

/** This is the service that exposes the project list management to other parts
 * of the plug-in
 * 
 */
public interface IProjectsService {
	/** Get {@link ProjectInfo} image descriptors 
	 * @return {@link Map} with {@link ProjectType} as key and {@link ImageDescriptor} as value 
	 */
	public abstract Map<ProjectType, ImageDescriptor> getImgDescriptors();
	/** Get a list containing infos about all the projects that can be handled by this service
	 * @return {@link List} of {@link ProjectInfo}
	 */
	public abstract List<ProjectInfo> getProjects();
	/** Force the refresh of the list of projects
	 * @param monitor {@link IProgressMonitor} that can be used to get informed about the progress of the operation
	 */
	public abstract void refresh(IProgressMonitor monitor);
	/** Register a listener to be informed about changes in the project list
	 * @param listener {@link IProjectsChangeListener} to call when an event occurs
	 */
	public void registerChangeListener(IProjectsChangeListener listener);
	/** Unregister a listener so it will not be informed about changes in the project list any more
	 * @param listener {@link IProjectsChangeListener} to be unregistered
	 */
	public void unregisterChangeListener(IProjectsChangeListener listener);
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n"
			+ "5737-B16\n" + "\u00a9 Copyright Acme Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

}
