/*
 * Reports a failed location attempt: it shows a short toast and sets the page's location text to a
 * failure message, both through the owner's pageView. It touches views, so it has to run on the UI
 * thread.
 */
package com.baidu.searchbox.frame.widget;

import android.widget.Toast;

import com.baidu.searchbox.R;

class LocateFailureRunnable implements Runnable {
    final NeighborLocationListener owner;

    LocateFailureRunnable(NeighborLocationListener o) {
        owner = o;
    }

    @Override
    public void run() {
        Toast.makeText(owner.pageView.getContext(),
                R.string.search_neighbor_locating_failure_text2,
                Toast.LENGTH_SHORT).show();
        String text = owner.pageView.getResources().getString(R.string.search_neighbor_locating_failure_text);
        owner.pageView.setLocationText(text);
    }
}
