/*
 * Runnable that closes the owner's loading dialog; it is posted with a delay after favorite
 * requests and cancelled by identity.
 */
package com.baidu.searchbox.video.webjs;

class DismissDialogRunnable implements Runnable {
    final CapiVideoJSInterface owner;

    DismissDialogRunnable(CapiVideoJSInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissLoadingDialog();
    }
}
