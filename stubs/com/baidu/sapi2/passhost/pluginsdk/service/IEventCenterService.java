package com.baidu.sapi2.passhost.pluginsdk.service;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 * The event center that sign-in plug-ins report to.
 */
public interface IEventCenterService {

    /** Result of an event. */
    interface EventResult {
        /** Phase that an event reports. */
        enum PHASE {
            START,
            SUCCESS,
            FAILURE
        }
    }
}
