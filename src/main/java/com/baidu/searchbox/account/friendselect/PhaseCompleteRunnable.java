/*
 * Runnable posted to the UI thread by ContactsCallback.onError, carrying the upload error code;
 * run only reads that code.
 */
package com.baidu.searchbox.account.friendselect;

class PhaseCompleteRunnable implements Runnable {
    final ContactsPresenterImpl.ContactsCallback outer;
    final int code;

    PhaseCompleteRunnable(ContactsPresenterImpl.ContactsCallback outer, int code) {
        this.outer = outer;
        this.code = code;
    }

    @Override
    public void run() {
        int err = code;
    }
}
