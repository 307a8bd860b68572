package com.baidu.searchbox.net.log.apache;

import android.content.Context;

/**
 * An ApacheHttpClient that keeps the context it was made with, for subclasses that prepare the
 * network before each request.
 */
public class ApacheContextHttpClient extends ApacheHttpClient {
    protected final Context mContext;

    public ApacheContextHttpClient(Context context) {
        super();
        mContext = context;
    }
}
