package com.baidu.searchbox.home;

/**
 * The landing flow under the name that the React Native video view uses; the same flow as
 * {@link HomeFlowStatistics}.
 */
public class FlowStatistics extends HomeFlowStatistics {

    private FlowStatistics() {
    }
}
