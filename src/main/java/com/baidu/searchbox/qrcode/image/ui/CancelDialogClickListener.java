/*
 * Dialog button listener that ends the editing screen: a click finishes the EditImageView reached
 * through the load observer it was built with.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final EditImageLoadObserver loadObserver;

    CancelDialogClickListener(EditImageLoadObserver observer) {
        this.loadObserver = observer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chosen button index is ignored, so any button wired to this listener has the same
        // effect.
        this.loadObserver.imageView.finish();
    }
}
