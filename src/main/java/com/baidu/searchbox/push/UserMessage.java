/*
 * A message-list item of type 4 that MessageSessionItemProvider fills from a ChatSession.
 */
package com.baidu.searchbox.push;

public class UserMessage extends MyMessageItem {
    
    public long contacterId = -1;
    public int state = -1;
    public boolean red = false;
    public String unreadText = null;
    public int msgtype = 0;
    
    public UserMessage() {
        type = 4;
    }

}
