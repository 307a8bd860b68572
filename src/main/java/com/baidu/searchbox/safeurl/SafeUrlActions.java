package com.baidu.searchbox.safeurl;

import android.content.Context;

/**
 * Hooks the safe-URL flow calls out to; DefaultSafeUrlActions implements them.
 */
public interface SafeUrlActions {
    void openSafeUrl(Context context, String str, String str2);

    void showWarning(Context context, String str);

    void startDownload(Context context, String str);
}
