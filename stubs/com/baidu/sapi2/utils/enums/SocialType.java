package com.baidu.sapi2.utils.enums;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The third-party accounts that can sign in.
 */
public enum SocialType {
    SINA_WEIBO(2),
    QQ(15),
    WEIXIN(42),
    HUAWEI(45),
    MEIZU(46);

    private final int type;

    SocialType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The type with this number, or null. */
    public static SocialType getSocialType(int type) {
        for (SocialType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return null;
    }
}
