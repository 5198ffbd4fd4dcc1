/*
 * Lists the contents of one directory for a folder-browsing action. setInputContext picks a path
 * from the incoming context, using its "parent" entry or else its root-path entry. It names the
 * descriptor after that path and records it as the parent in the descriptor's shared State.
 * execute then reads the parent from that State and lists the directory, or the file-system roots
 * when there is no parent. It writes the parent and the files back to the State, which
 * getOutputContext returns for the viewer.
 */
package com.ez.analysis.base.explore.folders;

import com.ez.analysis.base.internal.Messages;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IActionContext;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * explore folders action
 * 
 */
public class ExploreFoldersAction implements IAction {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private ExploreFoldersDescriptor descriptor;
	
	public ExploreFoldersAction(ExploreFoldersDescriptor descriptor) {
		this.descriptor = descriptor;
	}
	
	/**
	 * A context qualifies only if its data has a root path or a parent entry; a null context is
	 * refused.
	 */
	public boolean canHandle(IActionContext context) {
		boolean ok = false;
		if (context != null) {
			Map<String, Object> data = context.getData();
			ok = data.get("com.ez.analysis.base.explore.projects.rootpath") != null ||
				 data.get("parent") != null;
		}
		return ok;
	}

	@Override
	public void setInputContext(IActionContext context) {
		Map<String, Object> data = context.getData();
		if (data == null)
			return;
		
		// For example, data holding only a root path of "/home" yields parent "/home"; when both
		// entries are present, "parent" wins.
		String root = (String)data.get("com.ez.analysis.base.explore.projects.rootpath");
		String parent = (String)data.get("parent");
		if (parent == null)
			parent = root;
		
		descriptor.nameHint(parent);
		((State)descriptor.getState()).setParent(parent);
	}

	public IActionContext getOutputContext() {
		return descriptor.getState();
	}

	public void execute(IProgressMonitor monitor) {
		monitor.beginTask(Messages.getString(ExploreFoldersAction.class, "exploreFolders.taskName"), IProgressMonitor.UNKNOWN);
		
		IActionContext state = descriptor.getState();
		Map<String, Object> data = state.getData();
		String parent = (String)data.get("parent");
		
		File[] files = null;
		// A null parent means top level, so each file-system root (a drive or "/") becomes one
		// entry.
		if (parent == null) {
			// get all partitions
			files = File.listRoots();
		} else {
			// read directory
			File f = new File(parent);
			// A path that is missing or not a directory leaves files null, so the State ends up
			// with no entries to show.
			if (f.exists() && f.isDirectory()) {
				files = f.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						// Names starting with a dot are dropped here. Other hidden entries stay in
						// the list, and the viewer tints them instead.
						return !name.startsWith(".");
					}
				});
			}
		}
		
		((State)descriptor.getState()).setParent(parent);
		((State)descriptor.getState()).setFiles(files);
		
		monitor.done();
	}
}
