/*
 * Builds a per-user folder path from the home directory, a name and a version.
 */
package com.brabeza.chart;

import java.io.File;

/**
 * The folder where a program of a given name and version keeps its data for the user.
 */
public class PathResolver {
    private final String name;
    private final String version;

    public PathResolver(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getBasePath() {
        // Joins the parts with File.separator, so name "app" and version "2" give the home folder
        // followed by app and 2, with no trailing separator; nothing is created on disk.
        return System.getProperty("user.home") + File.separator + name + File.separator + version;
    }
}
