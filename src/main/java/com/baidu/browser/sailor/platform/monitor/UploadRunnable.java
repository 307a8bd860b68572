package com.baidu.browser.sailor.platform.monitor;

/**
 * Deferred start of the owner's task, using op code 1 and the param order that handleTask reads.
 */
class UploadRunnable implements Runnable {
    final UploadTask owner;
    final byte[] bytes;
    final String text;
    
    UploadRunnable(UploadTask task, byte[] localBytes, String localText) {
      this.owner = task;
      this.bytes = localBytes;
      this.text = localText;
    }
    
    @Override
    public void run() {
        this.owner.executeTask(1, this.bytes, this.text);
    }
}
