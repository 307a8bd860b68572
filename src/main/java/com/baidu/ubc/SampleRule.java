package com.baidu.ubc;

/**
 * How one event id is sampled when recorded and when uploaded.
 */
class SampleRule {
    final String eventId;
    final int recordRule;
    final int uploadRule;

    SampleRule(String eventId, int recordRule, int uploadRule) {
        this.eventId = eventId;
        this.recordRule = recordRule;
        this.uploadRule = uploadRule;
    }
}
