package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

/**
 * Told once the recommendation dialog has finished; the argument is the source that the
 * dialog was opened for.
 */
public interface RecDialogListener {
    void onComplete(String source);
}
