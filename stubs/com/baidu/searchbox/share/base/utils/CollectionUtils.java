package com.baidu.searchbox.share.base.utils;

import java.util.Collection;

/**
 * Stand-in for the share SDK's collection helper.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
