/*
 * Shared-client OkHttp adapter that also runs NetworkPreparer.prepare with the given Context
 * before every request; getOkHttpClient2 simply defers to the parent.
 */
package com.baidu.searchbox.net.log.okhttp;

import android.content.Context;

import com.baidu.android.common.NetworkPreparer;

import okhttp3.OkHttpClient;

public class OkHttpAppAdapter extends OkHttpSharedAdapter {

    private Context context;

    public OkHttpAppAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected OkHttpClient getOkHttpClient2() {
        return super.getOkHttpClient2();
    }

    @Override
    public void beforeExecute() {
        NetworkPreparer.prepare(context);
    }
}
