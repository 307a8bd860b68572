/*
 * Callback interface that hands a LocationInfo result to whoever asked for a location.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.location;

public interface LocationCallback {
    void onLocation(LocationInfo locationInfo);
}
