/*
 * Runnable posted by AboutUpdateToastCallback.onUpdateInfo that sets the found-newer-package
 * subtitle on the check-update preference, with no toast.
 */
package com.baidu.searchbox;

class AboutHighPackageRunnable implements Runnable {
    final AboutUpdateToastCallback parent;

    AboutHighPackageRunnable(AboutUpdateToastCallback aboutUpdateToastCallback) {
        parent = aboutUpdateToastCallback;
    }

    public void run() {
        parent.fragment.checkUpdatePref.setSubTitle(R.string.find_high_package_preference_subtitle);
    }
}
