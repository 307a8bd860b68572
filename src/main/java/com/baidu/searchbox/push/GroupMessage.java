/*
 * A message-list item of type 6 whose groupId GroupMessageExecutor uses to join and delete.
 */
package com.baidu.searchbox.push;

public class GroupMessage extends MyMessageItem {
    
    public long groupId = -1;
    public int state = -1;
    public boolean red = false;
    public String unreadText = null;
    public int msgtype = 11;
    
    public GroupMessage() {
        type = 6;
    }

}
