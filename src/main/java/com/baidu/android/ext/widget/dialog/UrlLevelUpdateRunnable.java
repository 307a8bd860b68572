/*
 * Applies a URL level answer to the dialog on the UI thread: it stops the spinning icon, parses
 * the answer, stores it for later scans and restyles the badge.
 */
package com.baidu.android.ext.widget.dialog;

import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.safeurl.CheckUrlResult;
import com.baidu.searchbox.safeurl.InvokeCallbackParser;

class UrlLevelUpdateRunnable implements Runnable {

    final UrlLevelCallback callback;

    final int statusCode;

    final String result;

    UrlLevelUpdateRunnable(UrlLevelCallback callback, int statusCode, String result) {
        this.callback = callback;
        this.statusCode = statusCode;
        this.result = result;
    }

    public void run() {
        // The animation is stopped before parsing, so the icon stops spinning whatever level comes
        // back.
        this.callback.dialog.safeIcon.clearAnimation();
        if (this.callback.dialog.mAnimation != null) {
            this.callback.dialog.mAnimation.cancel();
        }
        CheckUrlResult urlResult = InvokeCallbackParser.parseCheckUrlResult(this.statusCode, this.result);
        // Stored before the switch, so launchScan can use the result from this point on.
        this.callback.dialog.checkResult = urlResult;
        // Levels 1 and 2 get the safe text, color and drawables. Levels 4 to 6 also make the
        // unsafe tip visible and get the danger style. Any other value, such as 3 or 0, falls to
        // the unknown style. For example, level 5 shows the tip and the unsafe text.
        switch (urlResult.level) {
            case 1:
            case 2:
                this.callback.dialog.updateLevelView(R.string.download_url_safe_level_safe, R.color.url_safe_color, R.drawable.download_url_check_safe_box, R.drawable.download_url_check_safe);
                return;
            case 4:
            case 5:
            case 6:
                this.callback.dialog.unsafeTip.setVisibility(View.VISIBLE);
                this.callback.dialog.updateLevelView(R.string.download_url_safe_level_unsafe, R.color.url_unsafe_color, R.drawable.download_url_check_danger_box, R.drawable.download_url_check_danger);
                return;
            default:
                this.callback.dialog.updateLevelView(R.string.download_url_safe_level_unknown, R.color.url_unknown_color, R.drawable.download_url_check_unknown_box, R.drawable.download_url_check_unknown);
                return;
        }
    }
}
