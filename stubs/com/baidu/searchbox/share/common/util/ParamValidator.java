package com.baidu.searchbox.share.common.util;

/**
 * Stand-in for the share SDK's parameter checks: a missing parameter fails at once with its name.
 */
public final class ParamValidator {

    private ParamValidator() {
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

    /** @throws IllegalArgumentException when the array is null or empty. */
    public static void notNullOrEmpty(Object[] array, String name) {
        if (array == null || array.length == 0) {
            throw new IllegalArgumentException(name + " should not be null or empty");
        }
    }
}
