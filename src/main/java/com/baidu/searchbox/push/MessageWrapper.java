package com.baidu.searchbox.push;

/**
 * RxBus event telling the message centre pages that a message changed (for example it was
 * deleted), so that they refresh their lists.
 */
public class MessageWrapper {
    /** The message that changed. */
    public BaseMessage message;
}
