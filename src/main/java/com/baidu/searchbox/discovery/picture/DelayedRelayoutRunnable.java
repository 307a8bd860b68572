package com.baidu.searchbox.discovery.picture;

import android.view.View;

/**
 * Shows the one-time user guide once the pager has been laid out; a tap hides it.
 */
class DelayedRelayoutRunnable implements Runnable {
    final PictureBrowseActivity activity;

    DelayedRelayoutRunnable(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final View guide = activity.userGuideView;
        if (guide == null) {
            return;
        }
        guide.setVisibility(View.VISIBLE);
        guide.bringToFront();
        guide.requestLayout();
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }
}
