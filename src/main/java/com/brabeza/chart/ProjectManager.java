/*
 * Gives one shared instance whose current project is always SPVFrame's single static document, the
 * same object on every call.
 */
package com.brabeza.chart;

import com.brabeza.Project;

/**
 * Tells which project is the current one: the main window's document.
 */
public class ProjectManager {
    private static final ProjectManager instance = new ProjectManager();

    public static ProjectManager getInstance() {
        return instance;
    }

    public Project getCurrentProject() {
        return SPVFrame.getDocument();
    }
}
