/*
 * Handler that shows a long "copy success!" toast for a message whose what is 0 and ignores every
 * other code; the toast is shown on the thread whose looper the handler was created on.
 */
package com.baidu.searchbox.developer.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

    class CopySuccessHandler extends Handler {
        final DebugFeaturesPanel panel;

        CopySuccessHandler(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(panel.mContext, "copy success!", Toast.LENGTH_LONG).show();
            }
        }
    }
