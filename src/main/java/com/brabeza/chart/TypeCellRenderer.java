/*
 * Renders each entry with the default text and colours, then sets the icon that
 * AnnotationDialog.getIcon gives for the entry's string form. A null entry is looked up as "null".
 * The same renderer component is reused for every cell.
 */
package com.brabeza.chart;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an annotation type with its icon.
 */
public class TypeCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        setIcon(AnnotationDialog.getIcon(String.valueOf(value)));
        return this;
    }
}
