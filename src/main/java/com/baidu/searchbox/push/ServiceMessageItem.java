/*
 * List model for a service-account message. The constructor fixes type to 3, and paId stays -1
 * until a renderer fills it from the chat session.
 */
package com.baidu.searchbox.push;

/*
 * 消息中心列表item模型：服务消息
 */
public class ServiceMessageItem extends MyMessageItem {
    //公众号服务ID
    public String appId = null;
    //公众号ID
    public long paId = -1;
    //未读标签
    public String unreadText = null;
    //二次消息跳转地址页
    public String linkUrl = null;
    
    public ServiceMessageItem() {
        type = 3;
    }
}
