/*
 * Stores the dialog given to its constructor in a private final field and offers no methods.
 */
package com.brabeza.chart;

import javax.swing.JDialog;

/**
 * Keeps the dialog it helps; no member of it is called.
 */
public class DialogHelper {
    private final JDialog dialog;

    public DialogHelper(JDialog dialog) {
        this.dialog = dialog;
    }
}
