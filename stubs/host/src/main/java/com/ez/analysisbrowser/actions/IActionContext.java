// Stand-in for the analysis browser's action API (com.ez.analysisbrowser, not published).
package com.ez.analysisbrowser.actions;

import java.util.Map;

public interface IActionContext {
    Map<String, Object> getData();

    String getId();
}
