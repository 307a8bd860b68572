package com.baidu.searchbox.push.systemnotify.message;

/**
 * The push message base class, to describe common info of different types of message.
 */

public class BaseNotification {
    /* common info */
    public String mMsgId;
    /**
     * Each subclass constructor sets this (2, 5 or 9); a plain BaseNotification keeps 0.
     */
    public int mType;
    public int mCateId;
    public String mCommand;

    public int showStyle;
    public int channelType;
    public String mScheme;
    public String mUrl;
    public int mOpenType;
    public String channelName;
}
