package com.baidu.android.app.account;

/**
 * Holds the login page for a finish that runs later ({@link DelayedShowRunnable}), after the OAuth
 * page has shown its loading text for a moment.
 */
class DelayedFinishListener {
    final BoxLoginActivity activity;

    DelayedFinishListener(BoxLoginActivity activity) {
        this.activity = activity;
    }
}
