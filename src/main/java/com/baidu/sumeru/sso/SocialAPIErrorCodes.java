package com.baidu.sumeru.sso;

/**
 * Text for the error_code that the open platform puts on its error redirect.
 */
public final class SocialAPIErrorCodes {

    private SocialAPIErrorCodes() {
    }

    public static String getErrorDescription(int errorCode) {
        switch (errorCode) {
            case -1:
                return "unknown error";
            default:
                return "openapi error " + errorCode;
        }
    }
}
