package com.baidu.ubc;

/**
 * An event id of the config with its type: "0" is a bare event, anything else a flow.
 */
class EventRef {
    private final String id;
    private final String type;

    EventRef(String id, String type) {
        this.id = id;
        this.type = type;
    }

    String getId() {
        return id;
    }

    String getType() {
        return type;
    }
}
