package com.baidu.searchbox.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * UI helpers that work from any thread and without an activity.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** Shows a toast from any thread, long when asked. */
    public static void showToast(final String text, final boolean longDuration) {
        final Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The android.resource URI of one of the app's resources, for image loaders. */
    public static Uri getResourceUri(int resId) {
        Context context = AppContextHolder.getAppContext();
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .appendPath(String.valueOf(resId))
                .build();
    }
}
