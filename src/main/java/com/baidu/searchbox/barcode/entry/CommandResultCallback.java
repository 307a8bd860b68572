/*
 * Receives the host's reply to startSearchIntent's createCommand request; on result code 0 it
 * passes the returned string to the owner's invokeHostCommand, and it ignores other codes.
 */
package com.baidu.searchbox.barcode.entry;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

class CommandResultCallback implements HostInvokeCallback {
    final ResultActionHandler owner;

    CommandResultCallback(ResultActionHandler resultActionHandler) {
        this.owner = resultActionHandler;
    }

    @Override // com.baidu.searchbox.plugin.api.HostInvokeCallback
    public void onResult(int resultCode, Object param) {
        if (resultCode == 0) {
            this.owner.invokeHostCommand(this.owner.mContext, (String) param);
        }
    }
}
