/*
 * An event is a name, a count and a type that decides which store keeps it; the one-argument
 * constructor makes a page-view event of count 1.
 */
package com.baidu.abtest.statistic.event;

public class Event {

    private final String name;

    private int count;

    private final EventType type;

    public Event(String name) {
        this(name, 1, EventType.PV);
    }

    public Event(String name, int count, EventType type) {
        this.name = name;
        this.count = count;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public EventType getType() {
        return type;
    }

    public enum EventType {
        COMMON,
        PV
    }
}
