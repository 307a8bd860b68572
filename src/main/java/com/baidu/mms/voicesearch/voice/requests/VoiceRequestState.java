package com.baidu.mms.voicesearch.voice.requests;

/**
 * 存储当前语音请求期间 lastRequestUrl sessionId cookie 等变量.
 */
public class VoiceRequestState {
    /**
     * session ID.
     */
    public static String sessionId = null;

    /**
     * Latest request Url.
     */
    public static String lastRequestUrl = "";

    /**
     * Cookie.
     */
    public static String cookie = null;

    /**
     * 用户 ID.
     */
    public static String userId = null;

    /**
     * 用户 token.
     */
    public static String token = null;

    /**
     * 上次同步时间.
     */
    public static long lastSyncTime = 0;

    /**
     * Process-wide static state. This starts as null, unlike lastRequestUrl, which starts empty.
     */
    public static String templateVersion = null;
}
