package com.baidu.searchbox.push.message;

/**
 * a bean class, used to transfer the message object.
 */
public class MessageData {

    /**
     * the attribute to record the message type
     */
    public int msgType;

    /**
     * These three fields come from the chosen action or image item when one is given, otherwise
     * from the message itself.
     */
    public String url;

    public int mOpenType;

    public String mScheme;

    public String sourceTag;

}
