/*
 * Animates the download hint icon out with the tip manager's shared animation set. Once that
 * animation's duration has passed, it posts a HintAnimationEndRunnable to remove the views. The
 * view's Boolean tag picks the path: only a false tag animates out, while a true tag, a
 * non-Boolean tag or a missing view leaves the hint untouched.
 */
package com.baidu.searchbox.downloads.ui;

import android.os.Handler;
import android.widget.ImageView;

import com.baidu.android.common.logging.Log;

class OldHintRunnable implements Runnable {

    OldHintRunnable(DownloadTipManager t) {
        tipManager = t;
    }

    final DownloadTipManager tipManager;

    public void run() {
        final ImageView hintView = tipManager.ensureHintView();
        if (hintView != null) {
            // hide the download ui hint
            if (DownloadTipManager.DEBUG) {
                Log.d("DownloadTipManager", "old hint runnable run remove itself");
            }

            final Object tag = hintView.getTag();
            if (tag instanceof Boolean) {
                // only animate out when the tag is false
                boolean downloaded = (Boolean) tag;
                if (!downloaded) {
                    hintView.setAnimation(tipManager.animationSet);
                    hintView.startAnimation(tipManager.animationSet);

                    // A no-argument Handler binds to the calling thread's looper, so this must run
                    // on a looper thread such as the UI thread.
                    new Handler().postDelayed(
                        new HintAnimationEndRunnable(this, hintView),
                        tipManager.animationSet.getDuration()
                    );
                }
            }
        }
    }
}
