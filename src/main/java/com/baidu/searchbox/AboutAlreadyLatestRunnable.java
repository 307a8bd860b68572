/*
 * Runnable that sets the about screen's check-update preference subtitle to the already-latest
 * text; AboutUpdateCallback.onCancel posts it.
 */
package com.baidu.searchbox;

class AboutAlreadyLatestRunnable implements Runnable {
    final AboutUpdateCallback parent;

    AboutAlreadyLatestRunnable(AboutUpdateCallback aboutUpdateCallback) {
        parent = aboutUpdateCallback;
    }

    public void run() {
        parent.fragment.checkUpdatePref.setSubTitle(R.string.update_subtitle_already_latest);
    }
}
