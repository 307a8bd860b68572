package com.baidu.searchbox.share.social.core.util;

/**
 * Stand-in: the screenshot editor's name for the share SDK's resource lookup, the same as
 * core.utils.ResourceUtils.
 */
public class ResourceUtils extends com.baidu.searchbox.share.social.core.utils.ResourceUtils {

    protected ResourceUtils() {
    }
}
