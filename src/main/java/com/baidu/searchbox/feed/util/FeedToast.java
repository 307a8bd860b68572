package com.baidu.searchbox.feed.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.feed.FeedRuntime;

/**
 * Short messages of the feed and the parts that share it, shown as toasts over the app context
 * from any thread.
 */
public final class FeedToast {

    private FeedToast() {
    }

    /** Shows the string resource for the given Toast duration. */
    public static void show(final int resId, final int duration) {
        Context context = FeedRuntime.getAppContext();
        if (context != null) {
            show(context.getText(resId), duration);
        }
    }

    /** Shows the text for the given Toast duration; empty text shows nothing. */
    public static void show(final CharSequence text, final int duration) {
        final Context context = FeedRuntime.getAppContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            FeedRuntime.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    /** Same as {@link #show(int, int)}. */
    public static void showToast(int resId, int duration) {
        show(resId, duration);
    }

    /** Same as {@link #show(int, int)}. */
    public static void showResText(int resId, int duration) {
        show(resId, duration);
    }

    /** Same as {@link #show(int, int)}, for the picture player's notices. */
    public static void showPlayToast(int resId, int duration) {
        show(resId, duration);
    }

    /** Same as {@link #show(CharSequence, int)}. */
    public static void showText(String text, int duration) {
        show(text, duration);
    }
}
