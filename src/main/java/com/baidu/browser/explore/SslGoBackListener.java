package com.baidu.browser.explore;

import android.content.DialogInterface;

/**
 * Leaves the page: cancelling the warning also cancels the load.
 */
class SslGoBackListener implements DialogInterface.OnClickListener {

    final WebDialogController owner;

    SslGoBackListener(WebDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
