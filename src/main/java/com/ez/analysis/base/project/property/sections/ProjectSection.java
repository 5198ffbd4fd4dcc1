/*
 * Shows read-only text fields for the selected project's resource type, environment and location
 * in the tabbed properties view. createControls builds the fields once, setSectionInput stores the
 * selected project, and refresh reads that project's info map to fill the fields. createControls
 * must run before refresh, because refresh writes into the fields that it creates.
 */
package com.ez.analysis.base.project.property.sections;

import com.ez.analysis.base.internal.Messages;
import com.ez.common.ui.guielements.TabType;
import com.ez.common.ui.properties.sections.AbstractEZSection;
import com.ez.mainframe.model.ProjectInfo;

import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectSection extends AbstractEZSection {

    public static final String COPYRIGHT = (
            "\n\nLicensed Materials - Property of Example Software\n" //$NON-NLS-1$ 
            	+"5737-B16\n" //$NON-NLS-2$ 
                + "© Copyright Example Software Inc. 2003, 2017.\n" //$NON-NLS-1$ 
                + "US Government Users Restricted Rights - Use, duplication or disclosure\n"  		//$NON-NLS-1$ 
                + "restricted by GSA ADP Schedule Contract with Example Software Inc.\n\n");						//$NON-NLS-1$

    private static final Logger L = LoggerFactory.getLogger(ProjectSection.class);

    /**
     * Set by setSectionInput; null when the selection is empty.
     */
    ProjectInfo pInfo;
    private Text prjType;

    private Text txtEnvironment;
    private Text txtLocation;
    private Text txtMetadata;

    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
        super.createControls(parent, tabbedPropertySheetPage);

        // Two columns put each label beside its field.
        GridLayout grid = new GridLayout();
        grid.numColumns = 2;
        composite.setLayout(grid);

        getWidgetFactory().createCLabel(composite, Messages.getString(ProjectSection.class, "label.resource.type"));
        // Starts with the default resource type text until refresh decides otherwise.
        prjType = getWidgetFactory().createText(composite, Messages.getString(ProjectSection.class, "text.resource.type"), SWT.READ_ONLY);

        getWidgetFactory().createCLabel(composite, Messages.getString(ProjectSection.class, "label.environment"));
        txtEnvironment = getWidgetFactory().createText(composite, "", SWT.READ_ONLY);

        getWidgetFactory().createCLabel(composite, Messages.getString(ProjectSection.class, "label.location"));
        txtLocation = getWidgetFactory().createText(composite, "", SWT.READ_ONLY);

    }

    @Override
    public void refresh() {
        // Does nothing while the inherited allowRefresh check says no.
        if (!allowRefresh())
            return;

        if (pInfo == null || pInfo.getInfo() == null) {
            // With no project or no info map, only the type field is reset; environment and
            // location keep their last text.
            prjType.setText(Messages.getString(ProjectSection.class, "resourceType.label"));
        } else {
            Map<String, Object> prop = pInfo.getInfo();
            Object prjName = prop.get("projectName");
            String environment = (String) prop.get("environment");
            // The type is decided only when a project name is present; otherwise the type field
            // keeps its current text.
            if (prjName != null) {
                Object hasMainframeConn = prop.get("onMainframe");
                if (hasMainframeConn != null) {
                    Boolean onMainframe = (Boolean) hasMainframeConn;
                    L.debug(prjName + " hasMainframe=" + onMainframe);
                    // The Java type is shown only when onMainframe is false and environment equals
                    // "JVM". For example, false with "JVM" gives java.resource.type, while false
                    // with "" or true with "JVM" gives text.resource.type.
                    if (onMainframe || environment == null || environment.isEmpty() || !environment.equals("JVM")) {
                        prjType.setText(Messages.getString(ProjectSection.class, "text.resource.type"));
                    } else {
                        prjType.setText(Messages.getString(ProjectSection.class, "java.resource.type"));
                    }
                } else {
                    // Without an onMainframe entry, the type field is left unchanged and the case
                    // is only logged.
                    L.debug(prjName + " hasMainframe=" + "noMainfrConnection");
                }
            }

            // SWT text widgets reject null
            txtEnvironment.setText(environment != null ? environment : "");
            // The projectLocation value must be a String.
            txtLocation.setText((String) prop.get("projectLocation"));

        }
    }

    @Override
    protected Set<TabType> getParentTabs() {
        return null;
    }

    @Override
    protected boolean isShowingOtherTab(ISelection sel) {
        return false;
    }

    @Override
    protected void setSectionInput(IWorkbenchPart part, ISelection selection) {
        // An empty selection gives null here, which refresh treats as no project.
        Object input = ((IStructuredSelection) selection).getFirstElement();

        // A first element that is not a ProjectInfo makes this cast throw ClassCastException.
        pInfo = (ProjectInfo) input;
    }

}
