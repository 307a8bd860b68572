/*
 * Chooses the host that error logs are uploaded to. A static switch picks between the online and
 * test ISPEED URLs and starts on online; callers append RN_LOG_UPLOAD_URL to the chosen host.
 */
package com.facebook.react;

public class RNConfig
{

    private static final String ISPEED_URL_ON_LINE = "http://upload.example";
    private static final String ISPEED_URL_TEST = "http://upload-test.example:8082/logserver";

    public static final String RN_LOG_UPLOAD_URL = "/rnlog/";

    private static String ISPEED_URL = ISPEED_URL_ON_LINE;

    public static String getRNUploadUrlHost()
    {
        // The stored URL is mapped back to one of the two constants, so the result is always
        // exactly one of them.
        return isOnLineUrl() ? ISPEED_URL_ON_LINE : ISPEED_URL_TEST;
    }

    public static boolean isOnLineUrl()
    {
        return ISPEED_URL.equals(ISPEED_URL_ON_LINE);
    }

    public static void setAsISpeedOnLineUrl(boolean isOnLineUrl)
    {
        // Passing false points every later upload at the test server until this is called again
        // with true.
        ISPEED_URL = isOnLineUrl ? ISPEED_URL_ON_LINE : ISPEED_URL_TEST;
    }
}
