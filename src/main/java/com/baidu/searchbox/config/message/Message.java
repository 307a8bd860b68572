/*
 * Plain mutable message with an id and two integer arguments, all public fields; only the id is
 * set by the constructor, so both arguments start at zero.
 */
package com.baidu.searchbox.config.message;

public class Message {
    public int arg0;
    public int arg1;
    public int messageId;

    public Message(int id) {
        this.messageId = id;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("messageId=").append(this.messageId);
        builder.append(" arg0=").append(this.arg0);
        builder.append(" arg1=").append(this.arg1);
        return builder.toString();
    }
}
