/*
 * Releases the share helper when the gift dialog, shown after a share succeeds with a JSON array
 * result, is dismissed.
 */
package com.baidu.searchbox.socialshare;

import com.baidu.searchbox.socialshare.sharegift.DismissListener;

class ArrayGiftDismissListener implements DismissListener {
    final ShareResultCallback callback;

    ArrayGiftDismissListener(ShareResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        callback.helper.release();
    }
}
