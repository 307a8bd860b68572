package com.baidu.searchbox;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.util.UrlProcessor;

/**
 * Shows the hidden uuid row of the About screen, with this install's id, once the logo icon is
 * tapped mHints.length times within one second.
 */
class LogoIconClickListener implements View.OnClickListener {
    final AboutActivity activity;

    LogoIconClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Keeps the most recent tap times, oldest first.
        long[] hints = activity.mHints;
        System.arraycopy(hints, 1, hints, 0, hints.length - 1);
        hints[hints.length - 1] = SystemClock.uptimeMillis();
        if (hints[0] >= SystemClock.uptimeMillis() - 1000) {
            TextView uuid = (TextView) activity.findViewById(R.id.uuid);
            uuid.setText(UrlProcessor.getInstance(view.getContext()).getUid());
            uuid.setVisibility(View.VISIBLE);
        }
    }
}
