package com.baidu.searchbox.sociality.star.data;

import com.baidu.searchbox.sociality.star.model.StarInfo;

/**
 * The star info of the session's last star page. MainActivity releases it when it is destroyed.
 */
public final class StarManager {

    private static StarInfo sLastStar;

    private StarManager() {
    }

    /** Drops the kept star info. */
    public static synchronized void release() {
        sLastStar = null;
    }
}
