/*
 * Runs on the UI thread to hand a copied cover bitmap to the controller's play notification,
 * reading the book and position from the subscriber that created it.
 */
package com.baidu.searchbox.story;

import android.graphics.Bitmap;

class CoverBitmapApplyTask implements Runnable {
    final Bitmap bitmap;
    final CoverBitmapSubscriber owner;

    CoverBitmapApplyTask(final CoverBitmapSubscriber owner2, final Bitmap bitmap2) {
        this.owner = owner2;
        this.bitmap = bitmap2;
    }

    @Override
    public void run() {
        this.owner.controller.postPlayNotification(this.owner.bookInfo, this.owner.position, this.bitmap);
    }
}
