/*
 * Message payload for a command push, carrying its command and extra data.
 */
package com.baidu.searchbox.push.message;

public class CommandMessageData extends MessageData {
    public String command;
    public String extraData;
}
