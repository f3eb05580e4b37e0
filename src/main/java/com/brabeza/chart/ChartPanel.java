/*
 * Paints a bar chart of per-date counts for the model's month across a time scale. It builds the
 * picture as line, rectangle, text and color calls on a ChartPainter and then renders them. The
 * calls are rebuilt only while the static needsLayout flag is set, so later paints replay the same
 * picture until setNeedsLayout(true) runs, and the flag is shared by all panels. A rebuild draws
 * each date's bar and count label in 40-pixel columns, the axis in the bottom 13 pixels, the value
 * grid, a line at the current time and ticks chosen by the view mode. initColors must run before a
 * rebuild with data, because drawBars reads the timeOfDay it creates.
 */
package com.brabeza.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class ChartPanel extends JPanel {

    private float lastX = 0;
    private float lastY = 0;
    private int count = 0;
    /**
     * Number of grid divisions; computeStep and drawGrid set it, and drawBar and drawGrid divide
     * the plot height by it.
     */
    private int step  = 5;
    /**
     * Starts at 100 and is replaced by the month's largest count when dates exist; it picks the
     * unit used for bar heights.
     */
    private int maxValue  = 100;
    private int selected = 0;

    private static boolean needsLayout = true;

    ChartModel    model           = null;
    ChartSeries series        = null;
    TimeOfDay timeOfDay     = null;
    ChartPainter painter         = null;

    /**
     * Dates mapped to Integer counts, replaced by each drawBars call.
     */
    private HashMap dateCounts = null;

    private Color textColor           = null;
    private Color background          = null;
    private Color barBorderColor      = null;
    private Color barFillColor        = null;
    private Color gridColor           = null;
    private Color nowColor     = null;
    private Color secondaryColor      = null;
    private Color peakBorderColor     = null;
    private Color peakFillColor        = null;

    TimeScale timeScale       = null;
    Date                     endDate         = null;

    /**
     * Fixed texts: index 0 is drawn left of the axis at x = -60, and index 1 takes the place of
     * labels longer than four characters.
     */
    private static final String[] strings = {
            /* 0 */ decodeString("".toCharArray()),
            /* 1 */ decodeString("".toCharArray()),
    };

    public ChartPanel(ChartModel model) {
        this.model = model;
        this.series = model.getSeries();
        this.painter = new ChartPainter();
    }

    /**
     * Besides the colors, this turns off double buffering, re-reads the series and creates
     * timeOfDay, which drawBars needs.
     */
    public void initColors() {
        gridColor           = new Color(195, 195, 195);
        textColor           = new Color(0, 0, 0);
        background          = new Color(255, 255, 255);
        barBorderColor      = new Color(0, 0, 255);
        barFillColor        = new Color(200, 200, 255);
        nowColor     = new Color(255, 0, 0);
        secondaryColor      = new Color(120, 120, 120);
        peakBorderColor     = new Color(255, 0, 0);
        peakFillColor       = new Color(255, 200, 200);
        setDoubleBuffered(false);
        series = model.getSeries();
        timeOfDay = new TimeOfDay();
        dateCounts = new HashMap();
    }

    protected synchronized void paintComponent(Graphics g) {
        int flow = ChartModel.flowMode;
        // The end date and time scale are re-read on every paint; without a time scale nothing is
        // drawn.
        endDate = series.getEndDate();
        Graphics2D graphics = (Graphics2D) g;
        setBackground(background);
        super.paintComponent(graphics);

        timeScale = series.getTimeScale();
        graphics.getFont();

        if (timeScale != null) {
            if (needsLayout) {
                SPVFrame.beginUpdate();
                // Clearing the painter makes the rebuild start from no recorded calls.
                this.painter.clear();
                if (model.getItemCount() != 0) {
                    drawBars(model.getMonth());
                    if (flow != 0) {
                        drawLabel("", 0);
                        drawGrid(100);
                    }
                } else {
                    // Without items, only the axis and a grid scaled to 100 are drawn.
                    drawLabel("", 0);
                    drawGrid(100);
                }
                drawNowLine();
                // Cases fall through to the next ones while the flow mode is set
                switch (series.viewMode) {
                    // Tick spacing is interval times 40 pixels: 280 for mode 0, 120 for mode 3 and
                    // 480 for mode 4; other modes get no ticks.
                    case 0:
                        drawTicks(7);
                        if (flow == 0)
                            break;
                    case 3:
                        drawTicks(3);
                        if (flow == 0)
                            break;
                    case 4:
                        drawTicks(12);
                        break;
                }
                // Cleared here, so later paints only replay the recorded calls.
                needsLayout = false;
                SPVFrame.endUpdate();
            }
            this.painter.render(graphics);
        }
    }

    /**
     * Loads the month's counts and derives the step from the largest count. It then draws each
     * date's label and bar in its column and finishes with the grid; with no dates, only the axis
     * is drawn before the grid. With flowMode nonzero, it returns after the first date without
     * drawing the grid.
     */
    public void drawBars(int month) {
        int flow = ChartModel.flowMode;
        dateCounts = model.getDateCounts(month);
        maxValue = 100;
        computeStep(maxValue);

        if (dateCounts.size() != 0) {
            maxValue = model.getMaxCount(dateCounts);
            Iterator iterator = dateCounts.entrySet().iterator();
            computeStep(maxValue);

            while (iterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) iterator.next();

                Date dateFrom = (Date) pairs.getKey();
                // The map's Date keys are changed in place to the configured time of day before
                // they are placed on the scale.
                dateFrom.setHours(timeOfDay.getHours());
                dateFrom.setSeconds(timeOfDay.getSeconds());
                dateFrom.setMinutes(timeOfDay.getMinutes());

                // Snaps to the 40-pixel column grid plus 2: an x of 95 gives 95 / 40 = 2.375,
                // rounded to 2, so 82; an x of 110 gives 2.75, rounded to 3, so 122.
                float xFrom = Math.round(timeScale.toX(dateFrom) / 40)
                        * 40 + 2;
                drawLabel(((Integer) pairs.getValue()).toString(), xFrom);
                drawBar(((Integer) pairs.getValue()).intValue(), xFrom);
                if (flow != 0)
                    return;
            }
            if (flow != 0) {
                drawLabel("", 0);
            }
        } else {
            drawLabel("", 0);
        }
        drawGrid(maxValue);
    }

    /**
     * Each call redraws the whole axis: two rules along the label strip, strings[0] at x = -60,
     * and a tick every 40 pixels up to the end date's x, then the label near x. drawBars calls
     * this once per date, so the axis is repeated. With flowMode nonzero, the tick loop returns
     * after the first tick.
     */
    public void drawLabel(String label, float x) {
        int flow = ChartModel.flowMode;
        float y = 0;
        float bottom = getHeight() - 13;
        float right = timeScale.toX(endDate);
        painter.addLine(true, y, bottom, right, bottom);
        painter
                .addLine(true, y, bottom + 13 - 1, right,
                        bottom + 13 - 1);
        painter.addText(true, strings[0], -60.0f,
                getHeight() - 2);

        int cstep = 40;
        for (int i = 0; i <= right; i += cstep) {
            painter.setColor(true, textColor);
            painter.addLine(true, i, bottom, i, getHeight());
            if (flow != 0)
                return;
        }

        // An empty label draws just the axis.
        if (!label.equals("")) {
            // Labels longer than four characters are replaced by strings[1]; shorter ones are
            // shifted right by half their length in whole pixels, so "12" and "123" both move by
            // 1.
            if (label.length() > 4)
                painter.addText(true, strings[1], x,
                        getHeight() - 2);
            if (label.length() <= 4 || flow != 0)
                painter.addText(true, label + "", x + (label + "").length()
                        / 2, getHeight() - 2);
            painter.setColor(true, textColor);
        }
    }

    /**
     * Counts above 100 get one division per unit: with a max of 250 and a getUnit result of 50,
     * step = ceil(5.0) = 5. Otherwise step is 5, and with flowMode nonzero it always ends at 5.
     */
    public void computeStep(int max) {
        if (max > 100) {
            step = (int) Math.ceil((float) max / model.getUnit(max));
            if (ChartModel.flowMode == 0)
                return;
        }
        step = 5;
    }

    /**
     * Draws one count as a bar starting at x; the width of 37 leaves 3 pixels of the 40-pixel
     * column free. Heights scale at height / step pixels per unit. A count above 100 gets a base
     * segment up to the value 100 in the bar colors and a segment from there to the count in the
     * peak colors. Smaller counts are raised to at least 10 and drawn as one segment.
     */
    public void drawBar(int item, float x) {
        float itemWidth = 37;
        int top = 0;
        int bottom = getHeight() - 13;
        // Two pixels are kept clear below the top.
        int height = bottom - top - 2;

        int unit = model.getUnit(maxValue);

        if (item > 100) {
            // Pixel height of the value 100.
            top = (int) ((height / step) * (100.0 / (float) unit));

            painter.addRect(true, x, bottom - top, itemWidth, top);
            painter.setColor(true, barBorderColor);
            painter.addFilledRect(true, x, bottom - top, itemWidth, top);
            painter.setColor(true, barFillColor);

            int quotient = item / unit;
            int remainder = item % unit;
            int base = height / step;
            // With height 285 and step 5, base is 57. With unit 50 and item 130, quotient is 2 and
            // remainder 30, so peak = 114 + 1.14 * 30 = 148 after truncation, top is 114, and the
            // peak segment is 34 pixels tall.
            int peak = (int) (base * quotient + (float) base / unit * remainder);
            painter.addRect(true, x, bottom - peak, itemWidth, peak - top);
            painter.setColor(true, peakBorderColor);
            painter.addFilledRect(true, x, bottom - peak, itemWidth, peak - top);
            painter.setColor(true, peakFillColor);
            if (ChartModel.flowMode == 0)
                return;
        }

        // Raised so that small counts stay visible as a bar of at least the height of 10.
        if (item < 10) {
            item = 10;
        }

        {
            int quotient = item / unit;
            int remainder = item % unit;
            int base = height / step;
            top = (int) (base * quotient + (float) base / unit * remainder);
            painter.addRect(true, x, bottom - top, itemWidth, top);
            painter.setColor(true, barBorderColor);
            painter.addFilledRect(true, x, bottom - top, itemWidth, top);
            painter.setColor(true, barFillColor);
        }
    }

    /**
     * Recomputes step as computeStep does and draws a grid line every height / step pixels, except
     * where the 100 line falls. It then draws the 100 line twice, one pixel apart. The 100 line's
     * position comes from getUnit(maxValue), not from max. With flowMode nonzero, the loop returns
     * before drawing anything, so the 100 line is skipped too.
     */
    public void drawGrid(int max) {
        int flow = ChartModel.flowMode;
        if (max > 100) {
            step = (int) Math.ceil((float) max / model.getUnit(max));
            if (flow != 0)
                step = 5;
        } else {
            step = 5;
        }

        int top = 0;
        int bottom = getHeight() - 13;
        int height = bottom - top - 2;

        double d = 100.0 / model.getUnit(maxValue);
        int mh = (int) ((height / step) * (d));

        for (int i = 1; i <= step; i++) {
            int h = (height / step) * i;
            if (flow != 0)
                return;

            // Skips the division that coincides with the 100 line, which is drawn separately
            // below.
            if (top + (bottom - mh) != top + (bottom - h))
                painter.addLine(true, -5, top + (bottom - h),
                        timeScale.toX(endDate), top
                                + (bottom - h));
            painter.setColor(true, gridColor);
        }

        painter.addLine(true, -5, top + (bottom - mh) + 1, timeScale
                .toX(endDate), top + (bottom - mh) + 1);
        painter.addLine(true, -5, top + (bottom - mh), timeScale.toX(
                endDate), top + (bottom - mh));
        painter.setColor(true, Color.BLACK);
    }

    /**
     * Revalidate lets the parent pick up the width from getPreferredSize before repainting; the
     * recorded picture is only rebuilt if setNeedsLayout(true) ran.
     */
    public void refresh() {
        this.revalidate();
        this.repaint();
    }

    public void setNeedsLayout(boolean needsLayout) {
        // Writes the static flag through this, so the change applies to every panel.
        this.needsLayout = needsLayout;
    }

    /**
     * Draws vertical lines from the top down to the label strip every 40 times interval pixels, up
     * to the end date's x; with flowMode nonzero, only the line at x = 0 is drawn.
     */
    void drawTicks(int interval) {
        int flow = ChartModel.flowMode;
        int cstep = 40;
        int right = (int) timeScale.toX(endDate);
        int bottom = getHeight() - 13;
        for (int i = 0; i <= right; i += cstep * interval) {
            painter.addLine(true, i, 0, i, bottom);
            painter.setColor(true, gridColor);
            if (flow != 0)
                break;
        }
    }

    /**
     * Draws a vertical line at the current time's x on the scale, from the top down to the label
     * strip.
     */
    void drawNowLine() {
        painter.setColor(true,  background);
        float x = timeScale.toX(new Date());
        int bottom = getHeight() - 13;
        painter.addLine(true, x, 0, x, bottom);
        painter.setColor(true, nowColor);
    }

    /**
     * Width is the end date's x and height is the current height; without a time scale, the
     * default size applies.
     */
    public Dimension getPreferredSize() {
        TimeScale timeScale = series.getTimeScale();
        if (timeScale != null) {
            int x = (int) timeScale.toX(series.getEndDate());
            int y = getHeight();
            return new Dimension(x, y);
        }
        return super.getPreferredSize();
    }

    // Decodes an obfuscated literal by XOR with a repeating five-value key
    private static String decodeString(char[] in) {
        char[] out = in;
        for (int i = 0, len = out.length; (len > i); i++) {
            int j = i % 5;
            // The key depends on position only; for example, index 6 gives j = 1 and key 46.
            int k = j == 0 ? 122 : j == 1 ? 46 : j == 2 ? 44 : j == 3 ? 96 : 22;
            out[i] ^= k;
        }
        return new String(out).intern();
    }

}
