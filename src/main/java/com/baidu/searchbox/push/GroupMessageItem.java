/*
 * Message list item for a group chat session, of type 5, with -1 marking an unset group id and
 * state.
 */
package com.baidu.searchbox.push;

public class GroupMessageItem extends MyMessageItem {

    public long groupId = -1;
    public int state = -1;
    public boolean highlighted = false;
    public String unreadText = null;
    
    public int msgtype = 2;

    public GroupMessageItem() {
        this.type = 5;
    }
}
