/*
 * Holds the voice service endpoint addresses as public static, non-final strings, so other code
 * can reassign them at runtime.
 */
package com.baidu.mms.voicesearch.voice.util;

/**
 * VoiceUrls
 */
public class VoiceUrls {


    public static String RESYNC_URL =
            "https://voice.example/openapi/ressync/ressyncv1/voice?token=YOUR_TOKEN";

    public static String SUGGEST_URL = "https://voice.example/api/sug";

    /** Where RequestManager.uploadLog posts the session logs. */
    public static String LOG_URL = "https://stats.example/x.gif";

}
