/*
 * Runnable posted by AboutUpdateCallback.onUpdateInfo that sets the check-update preference
 * subtitle to the found-newer-package text.
 */
package com.baidu.searchbox;

class AboutFindHighPackageRunnable implements Runnable {
    final AboutUpdateCallback parent;

    AboutFindHighPackageRunnable(AboutUpdateCallback aboutUpdateCallback) {
        parent = aboutUpdateCallback;
    }

    public void run() {
        parent.fragment.checkUpdatePref.setSubTitle(R.string.find_high_package_preference_subtitle);
    }
}
