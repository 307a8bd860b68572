/*
 * Releases the share helper when the gift dialog, shown after a share succeeds with a JSON object
 * result, is dismissed.
 */
package com.baidu.searchbox.socialshare;

import com.baidu.searchbox.socialshare.sharegift.DismissListener;

class ObjectGiftDismissListener implements DismissListener {
    final ShareResultCallback callback;

    ObjectGiftDismissListener(ShareResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        callback.helper.release();
    }
}
