// Stand-in for the analysis client's project model (com.ez.mainframe.model, not published).
package com.ez.mainframe.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;

/** A project shown to the analysis components: an Eclipse project, or a source project. */
public class ProjectInfo implements Comparable<ProjectInfo> {
    private final String name;
    private final ProjectType type;
    private final IProject prj;
    private String description;
    private ImageDescriptor descriptor;
    private final Map<String, Object> info = new HashMap<>();

    public ProjectInfo(String name, ProjectType type, IProject prj) {
        this.name = name;
        this.type = type;
        this.prj = prj;
        info.put("projectName", name);
    }

    public String getName() {
        return name;
    }

    public ProjectType getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ImageDescriptor getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(ImageDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public boolean isEclipse() {
        return prj != null;
    }

    public IProject getPrj() {
        return prj;
    }

    /** projectName, environment, onMainframe, projectLocation, languages, dbTypes, mapTypes, project_metadata */
    public Map<String, Object> getInfo() {
        return info;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getMetadataTable() {
        return (Map<String, Object>) info.get("project_metadata");
    }

    /** The metadata keys, comma-separated, or "" when there are none. */
    public String getMetadataKeys() {
        Map<String, Object> table = getMetadataTable();
        return table == null ? "" : String.join(",", table.keySet());
    }

    @Override
    public int compareTo(ProjectInfo o) {
        return name.compareToIgnoreCase(o.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
