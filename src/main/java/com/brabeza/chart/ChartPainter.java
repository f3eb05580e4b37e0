/*
 * Records lines, texts and rectangles as marks with a colour, then paints them with render. Filled
 * rectangles go to their own list and paint first; everything else paints after, in the order
 * added. last points to the newest mark so setColor can recolour it.
 */
package com.brabeza.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The chart's painter: keeps the lines, texts and rectangles added to it and paints them. A colour
 * set applies to the shape added just before it. Filled rectangles are painted first, then the
 * rest in the order added, so that borders, grid and text stay visible. A call whose first
 * argument is false does nothing.
 */
public class ChartPainter {
    public static int flowMode;
    public static int mode;

    private static class Mark {
        final Shape shape;
        final String text;
        final float x;
        final float y;
        /**
         * Black unless setColor changes it.
         */
        Color color = Color.BLACK;

        Mark(Shape shape, String text, float x, float y) {
            this.shape = shape;
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }

    private final List<Mark> fills = new ArrayList<Mark>();
    private final List<Mark> marks = new ArrayList<Mark>();
    /**
     * A skipped add leaves this on the mark before it, so a later setColor with true recolours
     * that earlier mark.
     */
    private Mark last = null;

    public void clear() {
        fills.clear();
        marks.clear();
        // Empties both lists and last, so a new drawing starts with nothing left over.
        last = null;
    }

    private void add(boolean enabled, List<Mark> list, Mark mark) {
        if (enabled) {
            list.add(mark);
            last = mark;
        }
    }

    public void addLine(boolean enabled, float x1, float y1, float x2, float y2) {
        add(enabled, marks, new Mark(new Line2D.Float(x1, y1, x2, y2), null, 0, 0));
    }

    public void addText(boolean enabled, String text, float x, float y) {
        add(enabled, marks, new Mark(null, text, x, y));
    }

    public void addRect(boolean enabled, float x, float y, float width, float height) {
        add(enabled, marks, new Mark(new Rectangle2D.Float(x, y, width, height), null, 0, 0));
    }

    public void addFilledRect(boolean enabled, float x, float y, float width, float height) {
        add(enabled, fills, new Mark(new Rectangle2D.Float(x, y, width, height), null, 0, 0));
    }

    public void setColor(boolean enabled, Color color) {
        if (enabled && last != null)
            last.color = color;
    }

    /**
     * Fills paint before every line and text, whatever order they were added in.
     */
    public void render(Graphics2D g) {
        for (Mark mark : fills) {
            g.setColor(mark.color);
            g.fill(mark.shape);
        }
        for (Mark mark : marks) {
            g.setColor(mark.color);
            // A mark without a shape is text, drawn with its baseline at y.
            if (mark.shape != null)
                g.draw(mark.shape);
            else
                g.drawString(mark.text, mark.x, mark.y);
        }
    }
}
