/*
 * Accepts directories and files whose lowercased name ends with a given extension, and describes
 * itself as a wildcard; subclasses only pass the extension in.
 */
package com.brabeza.chart;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one extension.
 */
public abstract class ExtensionFilter extends FileFilter {
    private final String extension;

    protected ExtensionFilter(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public boolean hasExtension(String fileName) {
        // Only the file name is lowercased, so the extension must be given in lower case: with
        // ".spv", "Plan.SPV" matches.
        return fileName.toLowerCase().endsWith(extension);
    }

    @Override
    public boolean accept(File file) {
        // Directories always pass so the chooser can still be browsed into them.
        return file.isDirectory() || hasExtension(file.getName());
    }

    @Override
    public String getDescription() {
        return "*" + extension;
    }
}
