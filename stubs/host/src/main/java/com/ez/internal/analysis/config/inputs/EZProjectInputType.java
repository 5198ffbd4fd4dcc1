// Stand-in for the analysis client's configuration (com.ez.internal.analysis.config, not published).
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

import java.util.HashMap;
import java.util.Map;

/** An analysis input naming a project. */
public class EZProjectInputType {
    private String name;
    private EZEntityID entID;
    private Class<?> context;
    private final Map<String, Object> properties = new HashMap<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setEntID(EZEntityID entID) {
        this.entID = entID;
    }

    public void setContext(Class<?> context) {
        this.context = context;
    }

    public void addProperty(String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public String toString() {
        return name + " " + entID + " " + context + " " + properties.keySet();
    }
}
