/*
 * Filters a JTextField's document so each insertion, typed or pasted, must leave a whole number no
 * larger than the maximum.
 */
package com.brabeza.chart;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only whole numbers from 0 up to its max; min is where the caller clamps.
 */
public class NumberField extends JTextField {
    public NumberField(String text, int min, final int max, int columns) {
        super(new PlainDocument() {
            @Override
            public void insertString(int offset, String added, AttributeSet attributes) throws BadLocationException {
                // The check runs on the text as it would read after the insertion: with max 100
                // and "10", typing "0" gives "100" and is kept, another "0" gives "1000" and is
                // dropped.
                String result = new StringBuilder(getText(0, getLength())).insert(offset, added).toString();
                // Nine digits at most keep parseInt inside int range; removals are not checked, so
                // the field can be emptied.
                if (result.matches("\\d{1,9}") && Integer.parseInt(result) <= max)
                    super.insertString(offset, added, attributes);
            }
        }, text, columns);
    }
}
