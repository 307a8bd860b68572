/*
 * Message that also carries an arbitrary payload object alongside its id.
 */
package com.baidu.searchbox.config.message;

public class ContentMessage extends Message {
    public Object messageContent;

    public ContentMessage(int id, Object content) {
        super(id);
        this.messageContent = content;
    }

    @Override
    public String toString() {
        // Leaves out arg0 and arg1, unlike Message.toString.
        StringBuilder builder = new StringBuilder();
        builder.append("messageId=").append(this.messageId);
        // Throws NullPointerException when messageContent is null, because toString is called on
        // it directly.
        builder.append(" messageContent=").append(this.messageContent.toString());
        return builder.toString();
    }
}
