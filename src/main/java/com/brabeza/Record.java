/*
 * Holds one resource name, as built by Settings.getRecords.
 */
package com.brabeza;

/**
 * A resource of the current project.
 */
public class Record {
    private final String resourceName;

    public Record(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }
}
