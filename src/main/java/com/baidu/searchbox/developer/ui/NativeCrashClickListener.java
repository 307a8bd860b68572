/*
 * Button handler that calls NativeCrashCapture.makeCrash on every click, with no confirmation
 * step, so a single tap triggers it.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.disasterrecovery.jnicrash.NativeCrashCapture;

    class NativeCrashClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        NativeCrashClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View view) {
            NativeCrashCapture.makeCrash();
        }
    }
