// Stand-in for the analysis client's project model (com.ez.mainframe.model, not published).
package com.ez.mainframe.model;

import com.ez.internal.analysis.config.inputs.EZProjectInputType;

public enum ProjectType {
    abap("ABAP"), nw("NetWeaver"), c("C"), csharp("C#"), java("Java"), javaWazi("Java (Wazi)"), jdt("Java (Eclipse)"),
    vme("VME"), zos("z/OS"), vse("VSE"), smart("Smart"), mainframe("Mainframe"), other("Other");

    private final String typeName;

    ProjectType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /** Analysis projects are every type but plain Eclipse ones. */
    public boolean isEZ() {
        return this != jdt && this != other;
    }

    /** A new analysis input for a project of this type. */
    public EZProjectInputType getObjectType() {
        return new EZProjectInputType();
    }
}
