package com.baidu.searchbox.share.social.core;

/**
 * Stand-in for the share SDK's channel list: the channels that the app names, each with the
 * lower-case name that configs, statistics and plugins use (for example "weixin_friend").
 */
public enum MediaType {
    BAIDU("baidu"),
    KAIXIN("kaixin"),
    QQWEIBO("qqweibo"),
    RENREN("renren"),
    BAIDUHI("baiduhi"),
    BDFRIEND("bdfriend"),
    COPYLINK("copylink"),
    SCREENSHOT("screenshot"),
    SINAWEIBO("sinaweibo"),
    WEIXIN_FRIEND("weixin_friend"),
    WEIXIN_TIMELINE("weixin_timeline");

    private final String mName;

    MediaType(String name) {
        mName = name;
    }

    /**
     * The channel of a name, as toString gives it.
     *
     * @throws IllegalArgumentException for a name that no channel has.
     */
    public static MediaType fromString(String name) {
        for (MediaType type : values()) {
            if (type.mName.equals(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown media type: " + name);
    }

    @Override
    public String toString() {
        return mName;
    }
}
