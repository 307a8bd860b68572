/*
 * Shows the given text as a long toast using the context of the owning LocationUploadTask, which
 * posts this runnable to the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final String text;
    final LocationUploadTask owner;

    ToastRunnable(LocationUploadTask owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        Toast.makeText(this.owner.context, text, 1).show();
    }
}
