/*
 * Builds the start page: a two-column grid of four large push buttons, each with a localized label
 * and an icon image. The explore button launches the project exploration action, and both the
 * reports and graphs buttons launch the folder exploration action, each through the manager passed
 * to create and with a NullContext tagged with the start action id. The search button only logs.
 * Each button owns the image created for it and frees it when the button is disposed, so calling
 * create repeatedly allocates fresh images each time without sharing them.
 */
package com.ez.analysis.base.start;

import com.ez.analysis.base.Activator;
import com.ez.analysis.base.explore.folders.ExploreFoldersDescriptor;
import com.ez.analysis.base.internal.Messages;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IActionManager;
import com.ez.analysisbrowser.actions.IResultViewer;
import com.ez.analysisbrowser.actions.NullContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Viewer for Start action
 * 
 * com.ez.analysis.base.start
 * 
 */
public class StartViewer implements IResultViewer {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(StartViewer.class);
       
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * @see com.ez.analysisbrowser.actions.IResultViewer#create(org.eclipse.swt.widgets.Composite, IAction, IActionManager)
	 */
	public Composite create(final Composite parent, IAction action, final IActionManager manager) {

		final Composite composite = new Composite(parent, SWT.NONE);
		// Two equal-width columns put the four buttons in a 2x2 grid: explore and search on the
		// first row, reports and graphs on the second.
		GridLayout gl = new GridLayout(2, true);
		gl.marginHeight = 30;
		gl.marginWidth = 30;
		gl.verticalSpacing = 15;
		gl.horizontalSpacing = 15;

		composite.setLayout(gl);
		
		final Button explore = new Button(composite, SWT.PUSH);
		explore.setText(Messages.getString(StartViewer.class, "exploreProjects.button"));
		// Each createImage call allocates a new image per create call; the button disposes it.
		explore.setImage(Activator.getImageDescriptor("icons/exploration.png").createImage());
		// Disposing the composite returned by create disposes this button, which runs this
		// listener and frees the image created for it.
		explore.addDisposeListener(e -> explore.getImage().dispose());
		explore.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        LOGGER.debug("explore projects ...");
		        // The target action is named by its literal id here, while the reports and graphs
		        // buttons use a descriptor constant.
		        manager.launch("com.ez.analysis.base.explore.projects", new NullContext(StartDescriptor.START));
		    }
		});
		setGridData(explore);
		
		final Button search = new Button(composite, SWT.PUSH);
		search.setText(Messages.getString(StartViewer.class, "searchElements.button"));
		search.setImage(Activator.getImageDescriptor("icons/search.png").createImage());
		search.addDisposeListener(e -> search.getImage().dispose());
		search.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        LOGGER.debug("search elements ...");
		    }
		});
		setGridData(search);
		
		final Button reports = new Button(composite, SWT.PUSH);
		reports.setText(Messages.getString(StartViewer.class, "generateReports.button"));
		reports.setImage(Activator.getImageDescriptor("icons/report.png").createImage());
		reports.addDisposeListener(e -> reports.getImage().dispose());
		reports.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        LOGGER.debug("generate reports ...");
		        // Same target and context as the graphs button below, so both buttons open the
		        // folder exploration.
		        manager.launch(ExploreFoldersDescriptor.EXPLORE_FOLDERS, new NullContext(StartDescriptor.START));
		    }
		});
		setGridData(reports);
		
		final Button graphs = new Button(composite, SWT.PUSH);
		graphs.setText(Messages.getString(StartViewer.class, "generateGraphs.button"));
		graphs.setImage(Activator.getImageDescriptor("icons/graph.png").createImage());
		graphs.addDisposeListener(e -> graphs.getImage().dispose());
		graphs.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        LOGGER.debug("generate graphs ...");
		        manager.launch(ExploreFoldersDescriptor.EXPLORE_FOLDERS, new NullContext(StartDescriptor.START));
		    }
		});
		setGridData(graphs);
		
		// lay out the composite again on every paint
		composite.addPaintListener(new PaintListener() {
            
            @Override
            public void paintControl(PaintEvent e) {
                // layout() recomputes the grid from the GridData set by setGridData, so the
                // buttons follow the composite's current size.
                composite.layout();                
            }
        });
		
		// Ownership passes to the caller; disposing this composite disposes all four buttons and,
		// through their dispose listeners, their images.
		return composite;
	}
	
	/**
	 * FILL_BOTH lets each button fill its cell and grab spare space in both directions. The small
	 * hints keep the preferred size low, while the minimums stop the buttons from shrinking below
	 * 200 by 130. With the margins and spacing above, the grid's minimum is 30+200+15+200+30 = 475
	 * pixels wide and 30+130+15+130+30 = 335 high.
	 */
	private void setGridData(Button element) {
	    GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 50;
        gd.heightHint = 50;
        gd.minimumHeight = 130;
        gd.minimumWidth = 200;        
        element.setLayoutData(gd);
	}

}
