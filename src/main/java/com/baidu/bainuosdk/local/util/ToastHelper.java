package com.baidu.bainuosdk.local.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the SDK's toasts one at a time: a new toast replaces the one on screen.
 */
public final class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();

    private Toast mToast;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    /** Shows a string resource. */
    public void showResToast(Context context, int resId) {
        if (context != null) {
            toast(context, context.getString(resId));
        }
    }

    /** Shows a text. */
    public void toast(Context context, String text) {
        if (context == null) {
            return;
        }
        cancel();
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /** Hides the toast on screen, if any. */
    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
