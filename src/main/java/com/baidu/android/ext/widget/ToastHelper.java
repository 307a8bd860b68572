package com.baidu.android.ext.widget;

import android.content.Context;

/** Shows short toasts through {@link SingleToast}, so that they do not pile up. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showToast(Context context, CharSequence text) {
        if (context != null && text != null) {
            SingleToast.show(context, text.toString());
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            SingleToast.show(context, context.getString(resId));
        }
    }
}
