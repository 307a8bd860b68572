package com.baidu.searchbox.message.base;

/**
 * Base of the events that the feed posts on the bus. The id says which feed tab the event is
 * for; the index, when set, is the tab to show.
 */
public class BaseMessage {

    /** The feed tab that the event is for. */
    public int tabId;

    /** The position of the tab to show. */
    public int tabIndex;

    public BaseMessage(int id) {
        this.tabId = id;
    }
}
