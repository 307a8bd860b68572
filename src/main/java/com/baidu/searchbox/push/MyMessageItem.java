package com.baidu.searchbox.push;

/**
 * Defaults: type -1 is unset and time -1 is unset. nameResolved is false, which lets the adapter
 * rewrite group names.
 */
public class MyMessageItem {
    public String name = null;
    public String description = null;
    public String iconUrl = null;
    public int type = -1;
    public boolean nameResolved;
    public int subType;
    public boolean isRead = false;
    public String timeText = null;
    public long time = -1; // 消息时间，默认为-1

    /**
     * -1 when no default icon type has been chosen.
     */
    public int iconType = -1;

    /** True for an entry that stands for a whole class of messages. */
    public boolean isAggregate;

    /** The class (session class type) of an aggregated entry. */
    public int classType;

    /** Set once an aggregated entry was opened. */
    public boolean isOpened;

    @Override
    public String toString() {
        return "MyMessageItem{"
                + "name='" + name + '\''
                + ", description='" + description + '\''
                + ", iconUrl='" + iconUrl + '\''
                + ", type=" + type
                + ", isRead=" + isRead
                + ", timeText='" + timeText + '\''
                + ", time=" + time
                + ", iconType=" + iconType
                + '}';
    }
}
