/*
 * Shows the no-cached-image toast with the context of the edit bridge, reached through the result
 * callback; 0 is Toast.LENGTH_SHORT.
 */
package com.baidu.searchbox.barcode;

import android.widget.Toast;

import com.baidu.searchbox.R;

class NoCacheImageRunnable implements Runnable {

    final ImageEditResultCallback resultCallback;

    NoCacheImageRunnable(ImageEditResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(resultCallback.imageEditInterface.mContext, R.string.barcode_no_cache_image, 0).show();
    }
}
