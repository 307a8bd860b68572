/*
 * Defers an upload by calling the owning task's executeTask with the upload code 1.
 */
package com.baidu.browser.sailor.platform.monitor;

class UploadRunnable implements Runnable {
    final UploadTask owner;
    final byte[] bytes;
    final String text;
    
    UploadRunnable(UploadTask task, byte[] bytes, String text) {
      this.owner = task;
      this.bytes = bytes;
      this.text = text;
    }
    
    @Override
    public void run() {
        // The leading 1 is the code that handleTask checks before it casts the data and type.
        this.owner.executeTask(1, this.bytes, this.text);
    }
}
