package com.baidu.ubc;

import android.content.Context;

/**
 * What the app hands to UBC at start: the application context that the store opens its
 * database with.
 */
public class UbcContextImpl {
    private final Context mContext;

    public UbcContextImpl(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }
}
