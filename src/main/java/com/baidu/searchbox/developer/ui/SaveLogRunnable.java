/*
 * Runs logcat -d -v time, which prints the current log buffer with timestamps and exits, and
 * copies its output into fileName under a "baidu" directory on external storage. Success is
 * reported only through handler message 1. An existing file is overwritten. If the directory
 * cannot be made, or any exception occurs, no message is sent.
 */
package com.baidu.searchbox.developer.ui;

import android.os.Environment;
import android.os.Handler;

import com.baidu.android.common.logging.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Dumps this process's logcat buffer into baidu/&lt;fileName&gt; on external storage, then sends
 * message 1 to the handler, which shows the success toast.
 */
class SaveLogRunnable implements Runnable {
    private static final String TAG = "SaveLogRunnable";

    final SaveLogClickListener parent;
    final String fileName;
    final Handler handler;

    SaveLogRunnable(SaveLogClickListener parent, String fileName, Handler handler) {
        this.parent = parent;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void run() {
        File dir = new File(Environment.getExternalStorageDirectory(), "baidu");
        // mkdirs is tried only when the directory is missing. If the directory still cannot be
        // made, the run ends silently.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        OutputStream out = null;
        Process process = null;
        InputStream in = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            in = process.getInputStream();
            out = new FileOutputStream(new File(dir, fileName));
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns no more bytes at the end of logcat's
            // output.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            // Sent only after the whole output has been written.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            if (DebugFeaturesPanel.DEBUG) {
                Log.e(TAG, "save log failed", e);
            }
        } finally {
            // The streams are closed and the process destroyed on success too. Closing an already
            // closed stream again has no effect.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
