/*
 * Turns text into its UTF-8 bytes and then into standard padded Base64, so "ab" becomes "YWI=";
 * null text throws.
 */
package com.brabeza.chart;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes setting values that are not kept as plain text.
 */
public class Codec {
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
