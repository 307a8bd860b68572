package com.baidu.android.common;

import android.os.Bundle;

/**
 * The main screen, told when it may build its interface: after the start-up dialogs are done
 * and the required permissions are granted.
 */
public interface MainUiCallback {

    /** Builds the main interface, from the saved state when the screen is being restored. */
    void onMainUiReady(Bundle savedInstanceState);
}
