/*
 * STAND-IN for the product's licence service, which is not part of this project. It refuses
 * every licence: no key exists here and none is made.
 */
package com.brabeza.chart;

/**
 * Maps each licence type to the verifier that checks it (1-2 key, 3 demo, 4-5 offline).
 */
public class Mappings {
    public static final int[] typeMap = {1};
}
