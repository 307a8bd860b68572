/*
 * Callback tied to one FileTypeScanner that posts its outcome to the activity's handler. Found
 * paths are appended to the shared list and signalled with message 0. Any other result type is
 * sent as message 1 with the type as its payload. In both cases the scanner is then removed from
 * the activity's pending set.
 */
package com.baidu.searchbox.video.local;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ScanResultListener implements FileTypeScanner.ScanCallback {

    final VideoLocalListActivity activity;
    final FileTypeScanner scanner;

    ScanResultListener(VideoLocalListActivity activity, FileTypeScanner scanner) {
        this.activity = activity;
        this.scanner = scanner;
    }

    @Override
    public void onScanResult(FileTypeScanner.ScanResultType resultType, List<String> paths) {
        // Scanners report concurrently; the shared path list is guarded by the activity class lock
        synchronized(VideoLocalListActivity.class) {
            if(resultType == FileTypeScanner.ScanResultType.SUCCESS) {
                // Created lazily; SaveVideoListTask sets it back to null once every scanner has
                // reported.
                if(this.activity.scannedPaths == null) {
                    this.activity.scannedPaths = new ArrayList();
                }

                this.activity.scannedPaths.addAll(paths);
                this.activity.handler.sendEmptyMessage(0);
            } else {
                Message message = this.activity.handler.obtainMessage();
                message.what = 1;
                message.obj = resultType;
                this.activity.handler.sendMessage(message);
            }

            // Removal happens inside the lock, so SaveVideoListTask sees an empty set only after
            // the last paths have been added.
            this.activity.scanners.remove(this.scanner);
        }

    }
}
