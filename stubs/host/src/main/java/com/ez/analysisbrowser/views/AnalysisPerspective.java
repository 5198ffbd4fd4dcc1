// Stand-in for the analysis client's perspective (not published): the analysis browser, the
// Project Explorer and the Properties view.
package com.ez.analysisbrowser.views;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class AnalysisPerspective implements IPerspectiveFactory {
    @Override
    public void createInitialLayout(IPageLayout layout) {
        String editor = layout.getEditorArea();
        layout.setEditorAreaVisible(false);
        layout.addView("org.eclipse.ui.navigator.ProjectExplorer", IPageLayout.LEFT, 0.25f, editor);
        layout.addView(AnalysisBrowserView.ID, IPageLayout.TOP, 0.6f, editor);
        IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.6f, AnalysisBrowserView.ID);
        bottom.addView(IPageLayout.ID_PROP_SHEET);
    }
}
