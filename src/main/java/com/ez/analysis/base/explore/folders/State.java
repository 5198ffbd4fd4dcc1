/*
 * Carries a folder path and its files as an action context, handing both out through getData under
 * the keys "parent" and "files".
 */
package com.ez.analysis.base.explore.folders;

import com.ez.analysisbrowser.actions.AbstractActionContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the state of the explore folders action: the folder and its entries
 */
public class State extends AbstractActionContext {

    private String parent;

    private File[] files;

    private Map<String, Object> data = new HashMap<>();

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public File[] getFiles() {
        return files;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    @Override
    public String getId() {
        return ExploreFoldersDescriptor.EXPLORE_FOLDERS;
    }

    @Override
    public Map<String, Object> getData() {
        // Refills and returns the same map on each call, so a map held from earlier shows newer
        // setter values only after another getData call; a null field goes in as a null value.
        data.put("parent", parent);
        data.put("files", files);
        return data;
    }
}
