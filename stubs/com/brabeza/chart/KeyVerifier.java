/*
 * STAND-IN for the product's licence service, which is not part of this project. It refuses
 * every licence: no key exists here and none is made.
 */
package com.brabeza.chart;

public class KeyVerifier {
    public boolean validate(String name, String data) {
        return false;
    }
}
