/*
 * Dialog button handler whose onClick has an empty body, so a click on any button bound to it runs
 * no code here.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

class VideoPersonalDialogListener implements DialogInterface.OnClickListener {

    final VideoPersonalHomeActivity activity;

    VideoPersonalDialogListener(VideoPersonalHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
