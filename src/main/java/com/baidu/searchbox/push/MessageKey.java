/*
 * Pairs a contact id with a message id as one key.
 */
package com.baidu.searchbox.push;

public class MessageKey {
    public long contacter;     //联系人id
    public long msgId;         //消息id
}
