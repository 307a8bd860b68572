/*
 * Share-button listener that ProductResultView gives to a ResultView; the body shown here only
 * keeps the result view and the action-bar callback it was built with.
 */
package com.baidu.searchbox.barcode.result;

import com.baidu.searchbox.barcode.entry.ShareButtonListener;
import com.baidu.searchbox.qrcode.result.IActionBarRightZoneCallback;

class ShareButtonListenerImpl implements ShareButtonListener {

    final IActionBarRightZoneCallback callback;
    final ProductResultView productResultView;

    ShareButtonListenerImpl(ProductResultView resultView, IActionBarRightZoneCallback rightZoneCallback) {
        productResultView = resultView;
        callback = rightZoneCallback;
    }
}
