/*
 * Holds one row's column values and an optional Annotation. The id is set once at construction.
 */
package com.brabeza;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * One row of a project: its values by column (0 name, 1 status, 2 start, 3 finish, 4 type,
 * 5 level, 6 resource) and its annotation, if any. Its id is its row.
 */
public class Item {
    private final int id;
    private final Object[] values;
    private Annotation annotation = null;

    public Item(int id, Object[] values) {
        this.id = id;
        // Keeps the given array itself, so later changes to it show through getValue.
        this.values = values;
    }

    public int getId() {
        return id;
    }

    public Object getValue(int column) {
        // A column outside the array throws ArrayIndexOutOfBoundsException.
        return values[column];
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        // Null until set; Project.read sets it from note lines.
        this.annotation = annotation;
    }
}
