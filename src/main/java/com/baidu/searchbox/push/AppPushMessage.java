/*
 * A PushMessage that adds an app id and a numeric message id, with type set to 2 on construction.
 */
package com.baidu.searchbox.push;

public class AppPushMessage extends PushMessage {
    public String appId;
    public long msgId;

    public AppPushMessage() {
        type = 2;
    }
}
