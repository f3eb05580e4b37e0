package com.brabeza;

/**
 * Thrown when the licence does not allow an action.
 */
public class LicenseException extends Exception {
}
