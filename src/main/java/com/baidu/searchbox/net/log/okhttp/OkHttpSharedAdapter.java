/*
 * OkHttpAdapter whose base client comes from ProxyHttpManager instead of DefaultHttpManager; the
 * Context argument is not used. initClient runs from the parent constructor, before this class's
 * constructor body.
 */
package com.baidu.searchbox.net.log.okhttp;

import android.content.Context;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.http.ProxyHttpManager;

import okhttp3.OkHttpClient;

public class OkHttpSharedAdapter extends OkHttpAdapter {

    /**
     * Shadows the parent's private field; getOkHttpClient2 returns this one, and the parent's
     * field is never assigned because initClient is overridden.
     */
    private OkHttpClient okHttpClient;

    public OkHttpSharedAdapter(Context context) {
    }

    @Override
    protected void initClient() {
        okHttpClient = ProxyHttpManager.getInstance(AppRuntime.getAppContext())
                .getOkHttpClient();
    }

    @Override
    protected OkHttpClient getOkHttpClient2() {
        return okHttpClient;
    }
}
