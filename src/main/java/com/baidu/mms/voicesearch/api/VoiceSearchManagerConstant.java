/*
 * Holds the skin id values for normal mode (0) and night mode (1).
 */
package com.baidu.mms.voicesearch.api;

public final class VoiceSearchManagerConstant {

    /**
     * 普通皮肤模式
     */
    public static final int SKIN_NORMAL_ID = 0;

    /**
     * 夜间模式
     */
    public static final int SKIN_NIGHT_ID = 1;
}
