/*
 * Retry button handler for the load-failure dialog. It starts the image load again through the
 * observer's EditImageView.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final EditImageLoadObserver loadObserver;

    RetryDialogClickListener(EditImageLoadObserver observer) {
        this.loadObserver = observer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A repeated failure reaches the observer's onLoaded again, which can bring this dialog
        // back.
        this.loadObserver.imageView.loadImage();
    }
}
