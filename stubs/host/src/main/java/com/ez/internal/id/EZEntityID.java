// Stand-in for the analysis client's entity ids (com.ez.internal.id, not published).
package com.ez.internal.id;

import java.util.ArrayList;
import java.util.List;

/** Identifies an analysed entity by a path of segments. */
public class EZEntityID {
    private final List<Object> segments = new ArrayList<>();

    public void addSegment(Object segment) {
        segments.add(segment);
    }

    @Override
    public String toString() {
        return segments.toString();
    }
}
