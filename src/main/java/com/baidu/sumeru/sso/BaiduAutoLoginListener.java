package com.baidu.sumeru.sso;

/**
 * Receives the auto-login info result of BaiduAutoLogin.getInfo as JSON text, or an error text.
 */
public interface BaiduAutoLoginListener {

    /** Called once per request, from OkHttp's worker thread. */
    void onResult(String result);
}
