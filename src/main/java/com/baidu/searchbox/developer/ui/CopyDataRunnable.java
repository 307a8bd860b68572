/*
 * Background job that mirrors the app's private data directory onto external storage and signals
 * the panel's handler when the copy succeeds.
 */
package com.baidu.searchbox.developer.ui;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;

class CopyDataRunnable implements Runnable {
            final CopyDataClickListener parent;

            CopyDataRunnable(CopyDataClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void run() {
                boolean success = false;
                File sdcardPath = Environment.getExternalStorageDirectory();
                if (sdcardPath.canWrite()) {
                    ApplicationInfo info = parent.panel.mContext.getApplicationInfo();
                    String path = info.dataDir;
                    File data = new File(path);
                    // The whole data path is appended to the storage root: a root of /sdcard and a
                    // dataDir of /data/data/pkg give /sdcard/data/data/pkg. That target is deleted
                    // before copying so files from an earlier run don't linger.
                    File sdcardData = new File(sdcardPath.getPath() + path);
                    DebugFeaturesPanel.deleteRecursively(sdcardData);
                    success = parent.panel.copyDirToSdCard(data);
                    if (success) {
                        // A message code of 0 is the one CopySuccessHandler turns into a toast;
                        // failure or unwritable storage sends nothing, so the user sees no
                        // message.
                        parent.panel.mHandler.sendEmptyMessage(0);
                    }
                }
            }
        }
