// Stand-in for the analysis client's project providers (not published): each open project of the
// Eclipse workspace, and each source-project definition (*.properties) in the folder named by the
// setting com.ez.sourceprojects; tells its listeners when a definition file changes.
package com.ez.project.provider.stub;

import com.ez.analysis.base.project.ProjectInfoConfigurator;
import com.ez.analysis.base.project.ProjectProvider;
import com.ez.internal.model.MFProjListChangedListener;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.ProjectType;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandInProjectProvider implements ProjectProvider {
    public static final String FOLDER_SETTING = "com.ez.sourceprojects";
    private static final Logger L = LoggerFactory.getLogger(StandInProjectProvider.class);
    private static final String METADATA = "metadata.";

    private final List<MFProjListChangedListener> listeners = new CopyOnWriteArrayList<>();
    private Thread watcher;

    @Override
    public void loadProjects(List<ProjectInfo> projects, ProjectInfoConfigurator configurator, IProgressMonitor monitor) {
        for (IProject prj : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            ProjectInfo pi = createInfo(prj, configurator);
            if (pi != null) {
                projects.add(pi);
            }
        }
        Path folder = folder();
        if (folder == null || !Files.isDirectory(folder)) {
            return;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.properties")) {
            for (Path file : files) {
                ProjectInfo pi = readDefinition(file);
                configurator.configure(pi);
                projects.add(pi);
            }
        } catch (IOException e) {
            L.error("could not read source projects in {}", folder, e);
        }
    }

    /** The info of an open workspace project: jdt with the Java nature, else other. */
    @Override
    public ProjectInfo createInfo(Object source, ProjectInfoConfigurator configurator) {
        if (!(source instanceof IProject) || !((IProject) source).isOpen()) {
            return null;
        }
        IProject prj = (IProject) source;
        ProjectType type;
        try {
            type = prj.hasNature("org.eclipse.jdt.core.javanature") ? ProjectType.jdt : ProjectType.other;
        } catch (CoreException e) {
            type = ProjectType.other;
        }
        ProjectInfo pi = new ProjectInfo(prj.getName(), type, prj);
        pi.getInfo().put("projectLocation", prj.getLocation().toOSString());
        configurator.configure(pi);
        return pi;
    }

    static ProjectInfo readDefinition(Path file) throws IOException {
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(file)) {
            p.load(in);
        }
        String name = p.getProperty("name", file.getFileName().toString().replaceFirst("\\.properties$", ""));
        ProjectInfo pi = new ProjectInfo(name, ProjectType.valueOf(p.getProperty("type", "mainframe")), null);
        pi.setDescription(p.getProperty("description"));
        Map<String, Object> info = pi.getInfo();
        info.put("environment", p.getProperty("environment"));
        if (p.getProperty("onMainframe") != null) {
            info.put("onMainframe", Boolean.valueOf(p.getProperty("onMainframe")));
        }
        info.put("projectLocation", p.getProperty("projectLocation", ""));
        for (String key : new String[] { "languages", "dbTypes", "mapTypes" }) {
            List<String> values = new ArrayList<>();
            for (String v : p.getProperty(key, "").split(",")) {
                if (!v.isBlank()) {
                    values.add(v.trim());
                }
            }
            info.put(key, values);
        }
        Map<String, Object> metadata = new TreeMap<>();
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith(METADATA)) {
                metadata.put(key.substring(METADATA.length()), p.getProperty(key));
            }
        }
        info.put("project_metadata", metadata);
        return pi;
    }

    private static Path folder() {
        String dir = System.getProperty(FOLDER_SETTING);
        return dir == null || dir.isEmpty() ? null : Paths.get(dir);
    }

    @Override
    public void identityChanged() {
        // the definitions do not depend on who is signed in
        L.debug("identity changed");
    }

    @Override
    public synchronized void addListener(MFProjListChangedListener listener) {
        listeners.add(listener);
        Path folder = folder();
        if (watcher == null && folder != null && Files.isDirectory(folder)) {
            watcher = new Thread(() -> watch(folder), "source project definitions");
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    /** Tells the listeners of each batch of changes to the definition files. */
    private void watch(Path folder) {
        try (WatchService ws = folder.getFileSystem().newWatchService()) {
            folder.register(ws, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY,
                    StandardWatchEventKinds.ENTRY_DELETE);
            while (true) {
                WatchKey key = ws.take();
                boolean definitions = key.pollEvents().stream()
                        .anyMatch(e -> String.valueOf(e.context()).endsWith(".properties"));
                key.reset();
                if (definitions) {
                    for (MFProjListChangedListener l : listeners) {
                        l.listChanged();
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            L.error("stopped watching {}", folder, e);
        }
    }
}
