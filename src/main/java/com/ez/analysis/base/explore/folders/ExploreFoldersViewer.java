/*
 * Shows the State's files in a one-column SWT table headed by the parent path. Non-directories are
 * tinted yellow and hidden entries grey. Double-clicking a directory row asks the action manager
 * to launch a new folder-exploration action whose context carries only that directory as "parent".
 * ExploreFoldersAction.canHandle accepts that context and setInputContext reads it. Each create
 * call makes its own two colors, which are freed when the returned composite is disposed.
 */
package com.ez.analysis.base.explore.folders;

import com.ez.analysis.base.internal.Messages;
import com.ez.analysisbrowser.actions.AbstractActionContext;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IActionManager;
import com.ez.analysisbrowser.actions.IResultViewer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * folders viewer
 * 
 *
 */
public class ExploreFoldersViewer implements IResultViewer {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	/**
	 * Each row stores its File under this key so the double-click handler can get it back from the
	 * selected item.
	 */
	private static final String SINGLEFILE_KEY = "file";
	
	private ExploreFoldersDescriptor descriptor;
	private Table table;
	
	
	public ExploreFoldersViewer(ExploreFoldersDescriptor descriptor) {
		this.descriptor = descriptor;
	}
	
	public Composite create(Composite parent, IAction action,
			final IActionManager manager) {
		
		Composite c = new Composite(parent, SWT.NONE);
		// Colors hold native resources, so the dispose listener below releases them.
		final Color fileColor = new Color(c.getDisplay(), 230, 230, 180);
		final Color hiddenColor = new Color(c.getDisplay(), 230, 230, 230);
		
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;gl.marginHeight = 0;
		c.setLayout(gl);
		
		// SINGLE selection lets getSelectionIndex name exactly one row for the double-click
		// handler.
		table = new Table(c, SWT.SINGLE | SWT.V_SCROLL);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(data);
		
		Map<String, Object> stateData = descriptor.getState().getData();
		String parentPath = null;
		File[] files = null;
		if (stateData != null) {
			parentPath = (String)stateData.get("parent");
			files = (File[])stateData.get("files");
		}
		
		// The localized title is used only when there is no parent, as in the root listing.
		String header = Messages.getString(ExploreFoldersViewer.class, "table.column.title");
		if (parentPath != null)
			header = parentPath;
		String[] titles = {header};
	
		for (int i = 0; i < titles.length; i++) {
			TableColumn column = new TableColumn (table, SWT.NONE);
			column.setText (titles[i]);
		}
		
		if (files != null) {
			for (File f : files) {
				TableItem item = new TableItem(table, SWT.NONE);
				String name = f.getName();
				// getName returns an empty string for roots such as "/" or "C:\", so the absolute
				// path is shown instead.
				item.setText(0, name.isEmpty() ? f.getAbsolutePath() : name);
				if (!f.isDirectory())
					item.setBackground(fileColor);
				// This runs after the file tint, so a hidden non-directory shows grey rather than
				// yellow.
				if (f.isHidden())
					item.setBackground(hiddenColor);
				item.setData(SINGLEFILE_KEY, f);
			}
		
			for (int i = 0; i < titles.length; i++) {
				// The column is sized to its longest entry only when there are rows to measure.
				table.getColumn(i).pack();
			}
		}
				
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// The index is -1 when no row is selected, for example after a double-click on
				// empty space, and nothing happens.
				int idx = table.getSelectionIndex();
				if (idx != -1) {
					TableItem item = table.getItem(idx);
					final File f = (File)item.getData(SINGLEFILE_KEY);
					// Double-clicking a plain file does nothing; only directories open a new
					// listing.
					if (f.isDirectory()) {
						manager.launch(ExploreFoldersDescriptor.EXPLORE_FOLDERS, new AbstractActionContext() {
							@Override
							public Map<String, Object> getData() {
								// A fresh map is built on every call and holds only "parent",
								// which is enough for canHandle and setInputContext.
								Map<String, Object> data = new HashMap<String, Object>();
								data.put("parent", f.getAbsolutePath());
								return data;
							}

							@Override
							public String getId() {
								return ExploreFoldersDescriptor.EXPLORE_FOLDERS;
							}
						});
					}
				}
			}
		});
		
		c.addDisposeListener(new DisposeListener() {
			
			@Override
			public void widgetDisposed(DisposeEvent e) {
				// Disposing the colors here ties their lifetime to the composite returned by this
				// create call.
				fileColor.dispose();
				hiddenColor.dispose();
			}
		});
		
		return c;
	}
}
