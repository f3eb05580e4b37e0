/*
 * STAND-IN for the product's licence service, which is not part of this project. It refuses
 * every licence: no key exists here and none is made.
 */
package com.brabeza.chart;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the licence file for real; every verdict on what it holds refuses.
 */
public class LicenseFile {
    public static boolean exists(String path) {
        return Files.isRegularFile(Paths.get(path));
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static boolean matches(String data, int id) {
        return false;
    }

    public static boolean isDemo(String data) {
        return true;
    }

    public static boolean isExpired(String data) {
        return true;
    }
}
