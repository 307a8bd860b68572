package com.baidu.sumeru.sso;

/**
 * Receives the outcome of a BaiduAppSSO call: a session after login or authorization, the
 * authorize state (permissions to confirm), a failure with code and text, or a cancel.
 */
public interface BaiduAppSSOListener {

    /** Login or authorization finished with a session for the calling app. */
    void onSuccess(SSOSession session);

    /** The authorize-state request answered with the permissions that the user must confirm. */
    void onSuccess(AuthorizeState state);

    /** Any failure; errCode is -1 unless the server or WebView gave one. */
    void onFailed(int errCode, String errMsg);

    /** The user backed out of the authorize dialog. */
    void onCancel();
}
