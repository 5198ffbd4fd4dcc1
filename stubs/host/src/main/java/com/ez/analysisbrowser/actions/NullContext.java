// Stand-in for the analysis browser's action API (com.ez.analysisbrowser, not published).
package com.ez.analysisbrowser.actions;

import java.util.Map;

/** A context that carries only an id and no data. */
public class NullContext implements IActionContext {
    private final String id;

    public NullContext(String id) {
        this.id = id;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }
}
