/*
 * Puts a cropped image for the url plus title and subtitle into the window's search box. The
 * current window updates its live search box, with optional animation. Any other window stores
 * only the image and title in its saved state, so the subtitle and animate flag are not kept
 * there.
 */
package com.baidu.browser.framework;

import android.graphics.Bitmap;

import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;

class SearchBoxUpdateRunnable implements Runnable {

    final BdWindow window;

    final String url;
    final String title;
    final String subtitle;
    final boolean animate;

    SearchBoxUpdateRunnable(BdWindow window, String url, String title, String subtitle, boolean animate) {
        this.window = window;
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
        this.animate = animate;
    }

    @Override
    public void run() {
        // Computed before the branch because both paths use the bitmap.
        Bitmap bitmap = window.getCenterCropBitmap(url);
        if (window.mWindowsListener != null && window.mWindowsListener.getCurrentWindow() == window) {
            SimpleFloatSearchBoxLayout searchbox = window.mFrameView.getSearchbox();
            if (searchbox != null) {
                searchbox.setQueryState(bitmap, title, subtitle, animate);
            }
        } else {
            if (window.mSearchBoxStateInfo != null) {
                window.mSearchBoxStateInfo.setImage(bitmap);
                window.mSearchBoxStateInfo.updateQuery(title);
            }
        }
    }
}
