/*
 * Dialog button handler that only dismisses the dialog it belongs to; the held activity is not
 * touched.
 */
package com.baidu.searchbox.home.feed;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ShortVideoDetailActivity activity;


    DismissClickListener(ShortVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
