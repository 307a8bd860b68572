/*
 * Runs on the Looper of the thread that created it. Message 503 hands the view's currentBitmap to
 * setSrcImageView, and message 504 shows a long "file path error" toast.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EditImageHandler extends Handler {

    final EditImageView editView;

    EditImageHandler(EditImageView view) {
        super();
        this.editView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other message code is ignored.
        switch(msg.what) {
            case 503:
                editView.setSrcImageView(editView.currentBitmap);
                break;
            case 504:
                Context context = editView.getContext();
                Toast.makeText(context, "file path error", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
