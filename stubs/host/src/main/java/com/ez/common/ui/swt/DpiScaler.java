// Stand-in for the analysis client's SWT helpers (com.ez.common.ui, not published).
package com.ez.common.ui.swt;

import org.eclipse.swt.widgets.Display;

public class DpiScaler {
    /** A size in pixels at 96 dpi, scaled to the display's dpi. */
    public static int getScaledSize(int size) {
        return size * Display.getDefault().getDPI().x / 96;
    }
}
