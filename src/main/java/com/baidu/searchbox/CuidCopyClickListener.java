/*
 * Copies the CUID to the clipboard after a quick run of taps, using the activity's mHits array as
 * a sliding window of tap times.
 */
package com.baidu.searchbox;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.util.ClipboardHelper;
import com.baidu.searchbox.util.UrlProcessor;

/**
 * Copies the CUID to the clipboard once the view is tapped mHits.length times within one
 * second.
 */
class CuidCopyClickListener implements View.OnClickListener {
    final AboutActivity activity;

    CuidCopyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Shifts every timestamp one slot left, dropping the oldest, so the last slot is free for
        // this tap.
        System.arraycopy(this.activity.mHits, 1, this.activity.mHits, 0, this.activity.mHits.length - 1);
        this.activity.mHits[this.activity.mHits.length - 1] = SystemClock.uptimeMillis();
        // The oldest kept tap must be no more than 1000 ms old. With three slots and taps at 0,
        // 400 and 900 ms, the third tap finds mHits[0] = 0 >= 900 - 1000, so the copy runs.
        if (this.activity.mHits[0] >= SystemClock.uptimeMillis() - 1000) {
            String uid = UrlProcessor.getInstance(view.getContext()).getUid();
            ClipboardHelper.getInstance(view.getContext()).setText(uid);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(view.getContext(), "CUID" + "已复制", 0).show();
        }
    }
}
