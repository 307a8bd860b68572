/*
 * Extends BaseMessage without adding members, passing the int id to the superclass.
 */
package com.baidu.searchbox.feed.holder;

import com.baidu.searchbox.message.base.BaseMessage;

public class ListItemHolder extends BaseMessage {

    public ListItemHolder(int id) {
        super(id);
    }
}
