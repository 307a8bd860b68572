package com.baidu.searchbox.push.message;

/**
 *  a app message bean class. It contain the core data of app message
 * @see MessageData
 */
public class AppMessage extends MessageData {

    /**
     * These are copied from AppPushMessage as is; unlike url, they never come from an action.
     */
    public String appId;
    public long msgId;
}
