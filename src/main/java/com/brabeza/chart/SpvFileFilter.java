/*
 * Accepts folders and files ending in .spv in any letter case, described as *.spv.
 */
package com.brabeza.chart;

/**
 * The filter of project files.
 */
public class SpvFileFilter extends ExtensionFilter {
    public SpvFileFilter() {
        super(".spv");
    }
}
