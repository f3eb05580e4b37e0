/*
 * Holds one static flag, false at class load, that isSuspended reports; the package-visible field
 * can be set by same-package code.
 */
package com.brabeza.chart;

/**
 * While suspended, the tool bar posts no filter commands. Nothing suspends them at present.
 */
public class CommandGuard {
    static boolean suspended = false;

    public static boolean isSuspended() {
        return suspended;
    }
}
