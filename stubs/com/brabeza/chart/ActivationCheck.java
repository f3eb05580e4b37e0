/*
 * STAND-IN for the product's licence service, which is not part of this project. It refuses
 * every licence: no key exists here and none is made.
 */
package com.brabeza.chart;

/**
 * The activation that the product would ask for, for the given reason; it never activates.
 */
public class ActivationCheck {
    public static boolean check(int reason) {
        return false;
    }
}
