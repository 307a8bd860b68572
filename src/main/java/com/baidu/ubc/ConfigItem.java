package com.baidu.ubc;

/**
 * One row of the UBC config table: how an event id is recorded and uploaded.
 */
class ConfigItem {
    String eventId;
    String type;
    String recordRule;
    String uploadRule;
    int cycle;
    String switchStatus;
    int sample;
    String reserve1;
    String reserve2;

    ConfigItem(String eventId, String switchStatus, int cycle, String type) {
        this.eventId = eventId;
        this.switchStatus = switchStatus;
        this.cycle = cycle;
        this.type = type;
    }
}
