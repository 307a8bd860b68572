package com.baidu.searchbox.share.social.core;

/**
 * Stand-in for the share SDK's social config. The stand-in loads no social config, so release has
 * nothing to drop.
 */
public final class SocialConfig {

    private SocialConfig() {
    }

    public static void release() {
    }
}
