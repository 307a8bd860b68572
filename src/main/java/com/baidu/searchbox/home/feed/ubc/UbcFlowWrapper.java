/*
 * Adapts a UBC statistics flow to the EventFlow interface, beginning the flow when constructed and
 * forwarding end, cancel, events and values to it. Each forwarding method checks for a null flow,
 * so if beginning the flow returned null every later call is ignored.
 */
package com.baidu.searchbox.home.feed.ubc;

import com.baidu.searchbox.feed.report.EventFlow;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONObject;

public class UbcFlowWrapper extends EventFlow {
    private Flow flow;

    public UbcFlowWrapper(String slot) {
        super(slot);
        flow = UbcStatistics.beginFlow(slot);

    }

    public UbcFlowWrapper(String slot, int option) {
        super(slot);
        flow = UbcStatistics.beginFlowWithOption(slot, option);
    }

    @Override
    public void end() {
        if (flow != null) {
            flow.end();
        }
    }

    @Override
    public void addError(String description) {
        if (flow != null) {
            // Errors and stats both reach the flow through the same setValue call.
            flow.setValue(description);
        }
    }

    @Override
    public void addStats(JSONObject jsonObject) {
        if (flow != null) {
            // A null JSON object is sent as an empty string rather than skipped.
            flow.setValue(jsonObject == null ? "" : jsonObject.toString());
        }
    }

    @Override
    public void addEvent(String eventId, String eventDesc) {
        if (flow != null) {
            flow.addEvent(eventId, eventDesc);
        }
    }

    @Override
    public void cancel() {
        if (flow != null) {
            flow.cancel();
        }
    }
}
