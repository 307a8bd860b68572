/*
 * Handler that, for a message whose what is 1, shows a short toast saying the log was stored under
 * /sdcard/baidu/ with the file name it was given; every other code is ignored.
 */
package com.baidu.searchbox.developer.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SaveLogResultHandler extends Handler {
        final SaveLogClickListener parent;
        final String fileName;

        SaveLogResultHandler(SaveLogClickListener parent, String fileName) {
            this.parent = parent;
            this.fileName = fileName;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(parent.panel.getContext(), "存储/sdcard/baidu/" + fileName + "目录下成功!", Toast.LENGTH_SHORT).show();
            }
        }
    }
