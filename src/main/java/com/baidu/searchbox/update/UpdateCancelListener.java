/*
 * Handles the prompt's cancel button: marks the update dismissed so checks without a callback stay
 * quiet, and unregisters the connectivity receiver registered when the prompt appeared.
 */
package com.baidu.searchbox.update;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final UpdateResponseHandler responseHandler;

    UpdateCancelListener(UpdateResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        responseHandler.checker.updateDismissed = true;
        responseHandler.checker.mContext.unregisterReceiver(responseHandler.checker.receiver);
    }
}
