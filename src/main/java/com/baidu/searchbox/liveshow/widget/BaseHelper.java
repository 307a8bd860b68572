package com.baidu.searchbox.liveshow.widget;

/**
 * Base of the live show's helpers, configured through a Builder.
 */
public class BaseHelper {

    protected final Builder builder;

    public BaseHelper(Builder builder) {
        this.builder = builder;
    }

    /** The settings of a helper. */
    public static class Builder {
    }
}
