package com.baidu.android.ext.widget;

import android.content.Context;
import android.widget.Toast;

/** A short toast for one message, shown from the reader and other screens by a string resource. */
public class ToastWidget {

    private final Context mContext;

    public ToastWidget(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Shows the string resource for a short time. */
    public void show(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
