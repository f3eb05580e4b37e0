/*
 * STAND-IN for the product's licence service, which is not part of this project. It refuses
 * every licence: no key exists here and none is made.
 */
package com.brabeza.chart;

/**
 * The licence installed: there is none.
 */
public class LicenseInfo {
    public enum Type { NONE }

    public Type getType() {
        return Type.NONE;
    }
}
