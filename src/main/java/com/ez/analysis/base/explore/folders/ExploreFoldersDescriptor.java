/*
 * Owns the single action, viewer and State for the folder explorer, so the action's output and the
 * viewer's input are the same State object. persistState turns that State into one string: the
 * parent path, then the absolute path of each file, joined by File.pathSeparator. loadState splits
 * such a string back apart, and both it and the action call nameHint to title the entry.
 */
package com.ez.analysis.base.explore.folders;

import com.ez.analysisbrowser.actions.AbstractActionDescriptor;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IActionContext;
import com.ez.analysisbrowser.actions.IResultViewer;

import java.io.File;

public class ExploreFoldersDescriptor extends AbstractActionDescriptor {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private ExploreFoldersViewer viewer = new ExploreFoldersViewer(this);
	private ExploreFoldersAction action = new ExploreFoldersAction(this);
	private State state = new State();
	
	/**
	 * The viewer launches this id to open a nested exploration of a directory.
	 */
	public static String EXPLORE_FOLDERS = "com.ez.analysis.base.explore.folders";
	
	@Override
	public IAction getAction() {
		return action;
	}
			
	@Override
	public IResultViewer getResultViewer() {
		return viewer;
	}

	@Override
	public void loadState(String stateHint) {
		if (stateHint == null)
			return;
		
		// stateHint is <parent> followed by the files, separated by File.pathSeparator
		String parent = null;
		File[] files = null;
		
		// On Unix the separator is ":". For example, "/home:/home/a:/home/b" gives parent "/home"
		// and files [/home/a, /home/b].
		String[] parts = stateHint.split(File.pathSeparator);
		if (parts.length > 0) {
			// The literal "null" stands for a root-level listing, because persistState writes a
			// null parent through StringBuilder.append as "null".
			parent = parts[0].equals("null") ? null : parts[0];
			if (parts.length > 1) {
				files = new File[parts.length - 1];
				for (int i = 1; i < parts.length; i++) {
					files[i - 1] = new File(parts[i]);
				}
			}
		}
		
		state.setParent(parent);
		nameHint(parent);
		
		state.setFiles(files);
	}
	
	@Override
	public String persistState() {
		StringBuilder sb = new StringBuilder();
		String parent = state.getParent();
		File[] files = state.getFiles();
		
		sb.append(parent);
		
		if (files != null) {
			for (File f : files)
				sb.append(File.pathSeparator).append(f.getAbsolutePath());
		}
		
		return sb.toString();
	}
	
	@Override
	public IActionContext getState() {
		return state;
	}
	
    
    // sets or updates the descriptor's name (for the action title)
    public void nameHint(String parent) {
		if (parent != null) {
			// "/home/user" gives idx 5 and the name "user". "/home/" ends with the separator, so
			// idx is reset and the whole "/home/" is kept, avoiding an empty name. A path with no
			// separator is used as it is.
			int idx = parent.lastIndexOf(File.separator);
			if (parent.length() == idx + 1)
				idx = -1;
			String newName = idx == -1 ? parent : parent.substring(idx + 1);
			setName(newName);
		}
    }
   
    @Override
    public boolean isEmbedded() {
    	return true;
    }
}
