/*
 * Apache client variant that runs NetworkPreparer.prepare with the inherited mContext before every
 * request sent through any execute overload.
 */
package com.baidu.searchbox.net.log.apache;

import android.content.Context;

import com.baidu.android.common.NetworkPreparer;

public class ApacheHttpClientBase extends ApacheContextHttpClient {

    public ApacheHttpClientBase(Context context) {
        super(context);
    }

    @Override
    public void beforeExecute() {
        NetworkPreparer.prepare(mContext);
    }

}
