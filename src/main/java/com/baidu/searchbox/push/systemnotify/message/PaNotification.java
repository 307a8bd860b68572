package com.baidu.searchbox.push.systemnotify.message;

/**
 * Push message that carries a pa id.
 */

public class PaNotification extends BaseNotification {
    public long mPaId;

    public PaNotification() {
        // Type code 9 marks pa notifications; every subclass fixes its own code here.
        mType = 9;
    }
}
