package com.baidu.searchbox.share.base.utils;

/**
 * Stand-in for the share SDK's argument checks: a missing argument fails at once with its name.
 */
public final class Validator {

    private Validator() {
    }

    /** @throws IllegalArgumentException when obj is null. */
    public static void notNull(Object obj, String name) {
        if (obj == null) {
            throw new IllegalArgumentException(name + " should not be null");
        }
    }

    /** @throws IllegalArgumentException when text is null or empty. */
    public static void notNullOrEmpty(String text, String name) {
        if (text == null || text.length() == 0) {
            throw new IllegalArgumentException(name + " should not be null or empty");
        }
    }
}
