/*
 * Displays the projects reported by the projects service in a four-column table that can be sorted
 * and filtered, and turns row selections into analysis action contexts. create builds the filter
 * field, the table and its context menu, and registers a projects-change listener that stores a
 * fresh State in the descriptor. It also wires the selection, double-click and Enter handlers.
 * Text filtering and the "only analysis" check item both go through one FilterJob, which is
 * cancelled and rescheduled with a 100 ms delay so that bursts of input lead to one filter pass on
 * the UI thread. update() reloads the descriptor's state on the display thread and reapplies the
 * filter; viewer and filterJob are only set once create has run.
 */
package com.ez.analysis.base.explore.projects;

import com.ez.analysis.base.explore.folders.ExploreFoldersDescriptor;
import com.ez.analysis.base.internal.Messages;
import com.ez.analysis.base.projects.service.IProjectsChangeListener;
import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.analysisbrowser.actions.AbstractActionContext;
import com.ez.analysisbrowser.actions.IAction;
import com.ez.analysisbrowser.actions.IActionContext;
import com.ez.analysisbrowser.actions.IActionManager;
import com.ez.analysisbrowser.actions.IFinishedListener;
import com.ez.analysisbrowser.actions.IResultViewer;
import com.ez.analysisbrowser.views.BrowserManager;
import com.ez.common.ui.swt.DpiScaler;
import com.ez.internal.analysis.config.context.AnalysisBrowserContext;
import com.ez.internal.analysis.config.inputs.EZProjectInputType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.ProjectType;
import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZProjectIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.WorkbenchJob;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows all eclipse projects and source projects that are available in EZ
 * Analysis Client.
 */
public class ExploreProjectsViewer implements IResultViewer {

	/** The copyright. */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\u00A9 Copyright IBM Corp. 2003, 2023.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ExploreProjectsViewer.class);

	/**
	 * Context-data key that the refresh menu item sets to true in the action's input context
	 * before it reruns the action.
	 */
	static final String REFRESH_CONTEXT_KEY = "REFRESH"; //$NON-NLS-1$

	/**
	 * The keys below index the data map built on each selection; it is copied into the descriptor
	 * state and handed to the action manager.
	 */
	public static final String ANALYSIS_TYPE_INPUTS = "ANALYSIS_TYPE_INPUTS"; //$NON-NLS-1$

	public static final String PROJECT_LIST = "PROJECT_LIST"; //$NON-NLS-1$

	public static final String PROJECT_INFO = "PROJECT_INFO"; //$NON-NLS-1$

	public static final String SCOPE = "SCOPE"; //$NON-NLS-1$

	public static final String NOT_COMPUTE_USAGE_RESULTS = "NOT_COMPUTE_USAGE_RESULTS"; //$NON-NLS-1$

	/**
	 * Action launched on double-click or Enter for a non-Eclipse project whose type is null or is
	 * anything other than javaWazi.
	 */
	private static final String MAINFRAME_EXPLORE_ANALYSIS = "com.ez.analysis.mainframe.explore.projects"; //$NON-NLS-1$

	/** The descriptor handling all the persistence mechanisms for this viewer */
	private ExploreProjectsDescriptor descriptor;

	/** The viewer */
	private TableViewer viewer;

	/**
	 * Cache of column-0 icons, keyed by the project type's string form; it is created in create
	 * and disposed with the composite.
	 */
	private ImageRegistry ir;
	/**
	 * One job shared by the filter field, the check menu item and update(); it is set to null when
	 * the composite is disposed.
	 */
	private FilterJob filterJob;

	/**
	 * Constructor
	 * 
	 * @param descriptor the descriptor
	 */
	public ExploreProjectsViewer(ExploreProjectsDescriptor descriptor) {
		// The descriptor's State supplies the project list, the onlyAnalysis flag and a data map
		// that several handlers read and write.
		this.descriptor = descriptor;
	}

	@Override
	public Composite create(Composite parent, IAction action, IActionManager manager) {
		ir = new ImageRegistry(parent.getDisplay());
		filterJob = new FilterJob();
		Composite c = new Composite(parent, SWT.NONE);
		// The listener is tied to c's lifetime: it is unregistered in a dispose listener on the
		// same composite.
		followChanges(c);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);

		Text txt = createFilter(c);
		GridData gdt = new GridData(GridData.FILL_HORIZONTAL);
		txt.setLayoutData(gdt);
		viewer = new TableViewer(c, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION
				| SWT.MULTI);
		// The comparator starts on column 0 ascending, which is why column 0 is marked as the sort
		// column with an upward arrow below.
		ProjectsComparator comparator = new ProjectsComparator();
		viewer.setComparator(comparator);
		createColumns(parent, viewer);
		final Table table = viewer.getTable();

		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setMenu(createContextMenu(table, action, manager));

		GridData gd = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(gd);

		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new ProjectsLabelProvider());
		// The table starts from the descriptor's current list; no text filter applies until the
		// filter job first runs.
		viewer.setInput(descriptor.getState().getProjects());

		int dir = comparator.getDirection();
		viewer.getTable().setSortDirection(dir);
		viewer.getTable().setSortColumn(table.getColumn(0));

		handleSelection(manager);
		handleDoubleClick(manager);
		handleEnterKey(manager);

		// On disposal the registry releases the cached images.
		c.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				ir.dispose();
				filterJob = null;
			}
		});

		return c;
	}

	/**
	 * Keeps the descriptor in step with the projects service for as long as the composite c
	 * exists.
	 */
	private void followChanges(Composite c) {
		final IProjectsService service = (IProjectsService) ServiceUtils
				.getService(IProjectsService.class);

		final IProjectsChangeListener listener = new IProjectsChangeListener() {

			@Override
			public void projectsChanged() {
				// Each change builds a new State and carries over only the onlyAnalysis flag from
				// the old one, so the user's filter choice survives a reload.
				L.debug("projects list was changed; notify descriptor: {}", descriptor);
				State newState = new State();
				// The null check covers a descriptor that has no state yet; the new state then
				// keeps its own default flag.
				if (descriptor.getState() != null) {
					newState.setOnlyAnalysis(descriptor.getState().isOnlyAnalysis());
				}
				newState.setProjects(service.getProjects());
				descriptor.setState(newState);
			}
		};

		service.registerChangeListener(listener);

		c.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				// Unregistering stops the service from calling back into a descriptor whose viewer
				// is gone.
				service.unregisterChangeListener(listener);
			}
		});
	}

	private Text createFilter(final Composite parent) {
		final Text txt = new Text(parent, SWT.SINGLE | SWT.SEARCH | SWT.CANCEL);
		txt.setMessage(Messages.getString(ExploreProjectsViewer.class, "projects.filter.message")); //$NON-NLS-1$
		txt.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Cancelling before rescheduling pushes the run back on every keystroke. For
				// example, three characters typed less than 100 ms apart lead to a single filter
				// pass with the final text.
				filterJob.cancel();
				filterJob.setFilter(txt.getText());
				filterJob.schedule(100);
			}
		});

		txt.setToolTipText(Messages.getString(ExploreProjectsViewer.class,
				"projects.filter.tooltip"));
		txt.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Pressing Enter in the field (default selection) reschedules the filter the same
				// way a text edit does.
				filterJob.cancel();
				filterJob.setFilter(txt.getText());
				filterJob.schedule(100);
			}
		});
		return txt;
	}

	private void createColumns(final Composite parent, final TableViewer viewer) {
		String[] titles = {
				Messages.getString(ExploreProjectsViewer.class, "project.columnName"),
				Messages.getString(ExploreProjectsViewer.class, "type.columnName"),
				Messages.getString(ExploreProjectsViewer.class, "details.columnName"),
				Messages.getString(ExploreProjectsViewer.class, "metadata.columnName") };
		// Column indices 0 to 3 match getColumnText's switch and the comparator's property index.
		// The name column gets 170 scaled pixels and the others 100.
		for (int i = 0; i < titles.length; i++) {
			TableViewerColumn column = new TableViewerColumn(viewer, SWT.LEFT);
			final TableColumn tc = column.getColumn();
			tc.setText(titles[i]);
			if (i == 0) {
				tc.setWidth(DpiScaler.getScaledSize(170));
			} else {
				tc.setWidth(DpiScaler.getScaledSize(100));
			}

			tc.setResizable(true);
			tc.setMoveable(false);
			// Each header gets its own index so that a click sorts by that column.
			tc.addSelectionListener(getSelectionAdapter(tc, i));
		}

	}

	/**
	 * Clicking the current sort column again reverses the direction. Clicking another column sorts
	 * it ascending. The refresh then re-sorts the rows with the updated comparator.
	 */
	private SelectionAdapter getSelectionAdapter(final TableColumn column, final int index) {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ProjectsComparator comparator = (ProjectsComparator) viewer.getComparator();
				comparator.setColumn(index);
				int dir = comparator.getDirection();
				viewer.getTable().setSortDirection(dir);
				viewer.getTable().setSortColumn(column);
				viewer.refresh();
			}
		};
	}

	/**
	 * Converts the selected rows into input types and entity ids. Source projects get an
	 * EZSourceProjectInputType with a source-project id segment. Eclipse projects get the input
	 * type from their ProjectType, with a project segment only when a workspace model exists.
	 */
	private void handleSelection(final IActionManager manager) {
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection ss = (StructuredSelection) event.getSelection();
				// pInfos is captured by the context below and published as PROJECT_LIST, so it
				// must stay the selection's own list of ProjectInfo rows.
				final List<ProjectInfo> pInfos = ss.toList();
				final List<EZProjectInputType> inptTypes = new ArrayList<>();
				final Set<EZEntityID> entities = new HashSet<>();
				for (ProjectInfo pi : pInfos) {
					if (!pi.isEclipse()) {
						// source project
						EZSourceProjectInputType inputType = new EZSourceProjectInputType();
						inputType.setName(pi.getName());
						inputType.addProperty(PROJECT_INFO, pi);
						inputType.setContext(AnalysisBrowserContext.class);
						EZEntityID prjEid = new EZEntityID();
						EZSourceProjectIDSg prjIdSg = new EZSourceProjectIDSg(pi);
						prjEid.addSegment(prjIdSg);
						inputType.setEntID(prjEid);
						inptTypes.add(inputType);
						entities.add(prjEid);
					} else {
						// create the eid for the selected project
						EZProject ezPrj = EZWorkspace.getInstance().getPrjModel(pi.getPrj());
						EZProjectInputType inputType = pi.getType().getObjectType();

						// Without a workspace model the id has no segments but is still added to
						// the scope and set on the input type.
						EZEntityID entID = new EZEntityID();
						if (ezPrj != null) {
							EZProjectIDSg prjIdSg = new EZProjectIDSg(ezPrj);
							entID.addSegment(prjIdSg);
						}

						entities.add(entID);

						inputType.setEntID(entID);
						inputType.setName(pi.getName());
						inputType.addProperty(PROJECT_INFO, pi);
						inputType.setContext(AnalysisBrowserContext.class);
						inptTypes.add(inputType);
					}
				}

				// An empty selection leaves both the manager's current context and the descriptor
				// state unchanged.
				if (!inptTypes.isEmpty()) {
					IActionContext context = new AbstractActionContext() {
						@Override
						public Map<String, Object> getData() {
							Map<String, Object> data = new HashMap<>();
							data.put(ANALYSIS_TYPE_INPUTS, inptTypes);
							data.put(PROJECT_LIST, pInfos);
							data.put(SCOPE, entities);
							data.put("projects", descriptor.getState().getData().get("projects")); //$NON-NLS-1$ //$NON-NLS-2$
							data.put(NOT_COMPUTE_USAGE_RESULTS, Boolean.TRUE);
							// A properties-view selection is added only when exactly one row is
							// selected.
							if (pInfos.size() == 1) {
								ProjectInfo pi = pInfos.get(0);
								ISelection sel = getSelection4PropertiesView(pi);
								if (sel != null) {
									data.put("selection", sel); //$NON-NLS-1$
								}
							}
							data.put(
									"sourceView", //$NON-NLS-1$
									new Pair<>(
											"com.ez.analysisbrowser.views.AnalysisBrowserView", //$NON-NLS-1$
											((BrowserManager) manager).getViewSecondaryId()));
							return data;
						}

						@Override
						public String getId() {
							return "com.ez.analysis.base.explore.projects"; //$NON-NLS-1$
						}
					};
					// getData is evaluated here and merged into the state's data map. Because that
					// map already held "projects", the entry is written back unchanged.
					descriptor.getState().getData().putAll(context.getData());
					manager.setCurrentContext(context);
				}
			}
		});
	}

	/**
	 * For Eclipse projects this returns the IProject: the workspace model's project if there is
	 * one, otherwise the one from the ProjectInfo. Other rows return the ProjectInfo itself.
	 */
	private ISelection getSelection4PropertiesView(ProjectInfo pi) {
		EZEntityID entID = new EZEntityID();
		IProject prj = null;

		StructuredSelection selection;
		if (pi.isEclipse()) {
			EZProject ezPrj = EZWorkspace.getInstance().getPrjModel(pi.getPrj());
			if (ezPrj != null) {
				EZProjectIDSg prjIdSg = new EZProjectIDSg(ezPrj);
				entID.addSegment(prjIdSg);

				prj = ezPrj.getProject();
			} else {
				// no workspace model for the project; use the project from the info
				prj = pi.getPrj();
			}

			selection = new StructuredSelection(prj);

		} else {
			selection = new StructuredSelection(pi);
		}

		return selection;
	}

	private void handleDoubleClick(final IActionManager manager) {
		final Table table = viewer.getTable();
		table.addMouseListener(new MouseAdapter() {

			public void mouseDoubleClick(MouseEvent e) {
				handleExploreProjectActionEvent(manager, table);
			}
		});
	}

	private void handleEnterKey(final IActionManager manager) {
		final Table table = viewer.getTable();
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				// Opening on Enter happens only for a single selected row, whereas a double-click
				// uses the first selected row of any selection.
				if (e.keyCode == SWT.CR && table.getSelectionCount() == 1) {
					handleExploreProjectActionEvent(manager, table);
				}
			}
		});
	}

	/**
	 * getSelectionIndex gives -1 when nothing is selected, and then nothing is launched. The
	 * item's data is the ProjectInfo that the viewer placed there.
	 */
	private void handleExploreProjectActionEvent(IActionManager manager, Table table) {
		int idx = table.getSelectionIndex();

		if (idx != -1) {
			TableItem item = table.getItem(idx);
			final ProjectInfo pi = (ProjectInfo) item.getData();

			if (pi.isEclipse()) {
				// its an eclipse project, so open the regular explore folder
				// action
				final String path = pi.getPrj().getLocation().toOSString();
				manager.launch(ExploreFoldersDescriptor.EXPLORE_FOLDERS, new AbstractActionContext() {
					@Override
					public Map<String, Object> getData() {
						Map<String, Object> data = new HashMap<>();
						data.put("com.ez.analysis.base.explore.projects.PROJECT", pi); //$NON-NLS-1$
						data.put("com.ez.analysis.base.explore.projects.rootpath", path); //$NON-NLS-1$
						return data;
					}

					@Override
					public String getId() {
						return "com.ez.analysis.base.explore.projects"; //$NON-NLS-1$
					}
				});
			} else if ((pi.getType() == null) || (!pi.getType().equals(ProjectType.javaWazi))) {
				// do not execute the fileview explorer when the projectInfo is javaWazi "Java" directory
				// otherwise its a source project
				manager.launch(MAINFRAME_EXPLORE_ANALYSIS, new AbstractActionContext() {

					@Override
					public Map<String, Object> getData() {
						Map<String, Object> data = new HashMap<>();
						data.put("com.ez.analysis.base.explore.projects.PROJECT", pi); //$NON-NLS-1$
						data.put("projects", descriptor.getState().getData().get("projects")); //$NON-NLS-1$ //$NON-NLS-2$
						return data;
					}

					@Override
					public String getId() {
						return "com.ez.analysis.base.explore.projects"; //$NON-NLS-1$
					}
				});
			}
		}
	}

	/**
	 * Builds a Refresh item and an "only analysis" check item, separated by a separator.
	 */
	protected Menu createContextMenu(final Control c, final IAction action,
			final IActionManager manager) {
		Menu menu = new Menu(c);

		MenuItem refreshItem = new MenuItem(menu, SWT.PUSH);
		refreshItem.setText(Messages.getString(ExploreProjectsViewer.class, "refresh.menuItem")); //$NON-NLS-1$
		refreshItem.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// When rows are selected, the selection and the manager's current context are
				// cleared before the action reruns.
				if (viewer.getTable().getSelection().length > 0) {
					viewer.getTable().deselectAll();
					((BrowserManager) manager).setCurrentContext(null);
				}
				// The REFRESH flag in the input context is what tells the rerun action that this
				// run is a refresh.
				action.setInputContext(new AbstractActionContext() {

					@Override
					public Map<String, Object> getData() {
						Map<String, Object> data = new HashMap<>();
						data.put(REFRESH_CONTEXT_KEY, true);
						return data;
					}

					@Override
					public String getId() {
						return "com.ez.analysis.base.explore.projects"; //$NON-NLS-1$
					}
				});
				// updateTools runs when the action finishes, whether it was cancelled or threw.
				manager.runInPlace(action, new IFinishedListener() {

					@Override
					public void finished(boolean canceled, Throwable t) {
						((BrowserManager) manager).updateTools();
					}

				});
			}
		});

		new MenuItem(menu, SWT.SEPARATOR);

		final MenuItem filterItem = new MenuItem(menu, SWT.CHECK);
		filterItem.setText(Messages.getString(ExploreProjectsViewer.class,
				"filterProjects.menuItem")); //$NON-NLS-1$
		// The check mark starts from the stored flag each time the menu is created.
		boolean onlyAnalysis = descriptor.getState().isOnlyAnalysis();
		filterItem.setSelection(onlyAnalysis);

		filterItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean onlyAnalysis = filterItem.getSelection();
				// Storing the flag in the state lets followChanges and update() keep applying it
				// after the project list is reloaded.
				descriptor.getState().setOnlyAnalysis(onlyAnalysis);

				filterJob.cancel();
				filterJob.setOnlyAnalysis(onlyAnalysis);
				filterJob.schedule(100);
			}
		});

		return menu;
	}

	@Override
	public void update() {
		// asyncExec moves the work onto the UI thread. The null check skips updates that arrive
		// before create has built the table.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				if (viewer != null) {
					final State state = descriptor.getState();
					// Only the input and the onlyAnalysis flag are reset; the job keeps its last
					// text filter, so the typed filter still applies to the new list.
					viewer.setInput(state.getProjects());
					filterJob.cancel();
					filterJob.setOnlyAnalysis(state.isOnlyAnalysis());
					filterJob.schedule(100);
				}
			}
		});
	}

	/**
	 * Fills the four columns from ProjectInfo and gives only the name column an icon.
	 */
	private class ProjectsLabelProvider implements ITableLabelProvider {

		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void dispose() {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			Image img = null;
			if ((columnIndex == 0) && (element != null) && (element instanceof ProjectInfo)) {
				ProjectInfo pi = (ProjectInfo) element;
				// The first row of each type registers that row's descriptor under the type
				// string. Later rows of the same type reuse the cached image.
				img = ir.get(pi.getType().toString());
				if (img == null) {
					ir.put(pi.getType().toString(), pi.getDescriptor());
					img = ir.get(pi.getType().toString());
				}
			}

			return img;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			String text = ""; //$NON-NLS-1$

			if ((element != null) && (element instanceof ProjectInfo)) {

				ProjectInfo pi = (ProjectInfo) element;
				switch (columnIndex) {
				case 0:
					text = pi.getName();
					break;
				case 1:
					text = pi.getType().getTypeName();
					break;
				case 2:
					text = pi.getDescription();
					break;
				case 3:
					text = pi.getMetadataKeys();
					break;
				default:
					break;
				}
			} else {
				// An element that is not a ProjectInfo shows the "wrong data" message in every
				// column.
				text = Messages.getString(ExploreProjectsViewer.class, "wrongData.message");
			}

			return text;
		}

	}

	/**
	 * direction is 0 for ascending and 1 for descending. The sort key is chosen by the column
	 * index that setColumn stored.
	 */
	private class ProjectsComparator extends ViewerComparator {
		private int propertyIndex;
		private static final int DESCENDING = 1;
		private int direction = 0;

		public ProjectsComparator() {
			this.propertyIndex = 0;
			direction = 0;
		}

		public int getDirection() {
			// Maps the internal direction to the SWT arrow constant that the table header shows.
			return direction == DESCENDING ? SWT.DOWN : SWT.UP;
		}

		public void setColumn(int column) {
			if (column == this.propertyIndex) {
				// Same column as last sort; toggle the direction
				direction = 1 - direction;
			} else {
				// New column; do an ascending sort
				this.propertyIndex = column;
				direction = 0;
			}
		}

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			ProjectInfo p1 = (ProjectInfo) e1;
			ProjectInfo p2 = (ProjectInfo) e2;
			int rc = 0;
			switch (propertyIndex) {
			case 0:
				// The name column uses ProjectInfo's own compareTo.
				rc = p1.compareTo(p2);
				break;
			case 1:
				// The type column compares the type strings without regard to case.
				rc = p1.getType().toString().compareToIgnoreCase(p2.getType().toString());
				break;
			case 2:
				// A null description sorts before any non-null one; two nulls are equal.
				if (p1.getDescription() != null) {
					if (p2.getDescription() != null) {
						rc = p1.getDescription().compareToIgnoreCase(p2.getDescription());
					} else {
						rc = 1;
					}

				} else {
					rc = p2.getDescription() == null ? 0 : -1;
				}
				break;

			default:
				// The metadata column (index 3) lands here, so sorting by it treats all rows as
				// equal.
				rc = 0;
			}

			// If descending order, flip the direction
			if (direction == DESCENDING) {
				// Negating the result reverses any ordering chosen above, including the null-first
				// rule for descriptions.
				rc = -rc;
			}

			return rc;
		}
	}

	/**
	 * A WorkbenchJob, so runInUIThread runs on the display thread; setSystem keeps it out of the
	 * progress UI. onlyAnalysis is true until a caller sets it.
	 */
	private class FilterJob extends WorkbenchJob {
		private String filter = null;
		private boolean onlyAnalysis = true;

		public FilterJob() {
			super(Messages.getString(ExploreProjectsViewer.class, "filter.job.name")); //$NON-NLS-1$
			setSystem(true);
		}

		/**
		 * Set the filter pattern that should be used in this filter job
		 * 
		 * @param filter pattern to filter
		 */
		public void setFilter(String filter) {
			this.filter = filter;
		}

		public void setOnlyAnalysis(boolean onlyAnalysis) {
			this.onlyAnalysis = onlyAnalysis;
		}

		/**
		 * Builds a new filter that reads the job's filter and onlyAnalysis fields each time it is
		 * asked to select an element.
		 */
		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			// run the workbench job in the UI thread
			ViewerFilter vf = new ViewerFilter() {

				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					boolean res;

					ProjectInfo pi = (ProjectInfo) element;

					// When onlyAnalysis is set, rows whose type is not an EZ type are rejected
					// before any text test.
					if (onlyAnalysis) {
						if (!pi.getType().isEZ()) {
							return false;
						}
					}

					if ((filter != null) && (!filter.isEmpty())) {
						// The name test ignores case, and a row with a null name counts as a
						// match.
						res = pi.getName() == null ? true
								: pi.getName().toLowerCase().indexOf(filter.toLowerCase()) != -1;

						if (!res) {
							// The type and description tests are case-sensitive substring matches,
							// unlike the name test.
							res = (pi.getType() != null)
									&& (pi.getType().toString().indexOf(filter) != -1);
						}

						if (!res) {
							res = (pi.getDescription() != null)
									&& (pi.getDescription().indexOf(filter) != -1);
						}

						// With '#' the filter is split into exact names. For example, "A#B"
						// matches a project named exactly "A" or exactly "B".
						if ((!res) && (filter.contains("#"))) { //$NON-NLS-1$
							String[] values = filter.split("#"); //$NON-NLS-1$
							for (String v : values) {
								res = pi.getName() != null
										&& pi.getName().equals(v);
								if (res) {
									break;
								}
							}
						}
						// With ':' the text after the last colon is compared, after trimming,
						// against each comma-separated metadata key. For example, "tag:batch"
						// matches keys "online, batch", and a hit forces a match even when the
						// tests above failed.
						if (filter.contains(":")) {
							String[] annotations = pi.getMetadataKeys().split(",");
							String filterAnn = filter.substring(filter.lastIndexOf(":") + 1);
							for (String ann : annotations) {
								if (ann.trim().equals(filterAnn.trim())) {
									res = true;
									break;
								}
							}
						}
					} else {
						// A null or empty filter accepts every row that passed the onlyAnalysis
						// check.
						res = true;
					}

					return res;
				}
			};

			// Setting the filter array replaces any earlier filter and makes the viewer refilter
			// its rows.
			viewer.setFilters(new ViewerFilter[] { vf });

			return Status.OK_STATUS;
		}

	}
}
