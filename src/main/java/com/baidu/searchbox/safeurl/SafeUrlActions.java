/*
 * Actions a safe-URL check can trigger: open a URL, show a warning, or download.
 */
package com.baidu.searchbox.safeurl;

import android.content.Context;

public interface SafeUrlActions {
    void openSafeUrl(Context context, String url, String from);

    void showWarning(Context context, String url);

    void startDownload(Context context, String url);
}
