package com.baidu.sumeru.sso.util;

/**
 * Argument checks for the SSO entry points.
 */
public final class Validator {

    private Validator() {
    }

    /** Throws IllegalArgumentException naming the argument when it is null. */
    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " should not be null");
        }
    }
}
