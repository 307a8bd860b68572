/*
 * Handler callback that performs a long click on the photo view when message 1 arrives, if the
 * view holds a long-click listener.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.os.Handler;
import android.os.Message;

class LongPressHandler implements Handler.Callback {

    final HugePhotoDraweeView photoView;

    LongPressHandler(HugePhotoDraweeView photoView) {
        this.photoView = photoView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // long-press message
            case 1: {
                if (photoView.longClickListener != null) {
                    // The touch count is reset, and the stored listener is applied only around
                    // performLongClick; afterwards restoreLongClickListener is called with null.
                    photoView.maxTouchCount = 0;
                    photoView.applyLongClickListener(photoView.longClickListener);
                    photoView.performLongClick();
                    photoView.restoreLongClickListener(null);
                }
                break;

            }
        }
        // Every message is reported as handled, including ones with other codes.
        return true;
    }

}
