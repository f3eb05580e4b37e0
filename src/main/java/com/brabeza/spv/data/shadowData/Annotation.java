/*
 * Holds a note whose id, type and text are set once in the constructor and are only read
 * afterwards. Items return it from getAnnotation, and the project file reads and writes its text.
 */
package com.brabeza.spv.data.shadowData;

/**
 * A note attached to an item: its type (one of the annotation dialog's types) and its text.
 */
public class Annotation {
    private final long id;
    private final String type;
    private final String text;

    public Annotation(long id, String type, String text) {
        this.id = id;
        this.type = type;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
