/*
 * Receiver that BaseMicController binds itself to in its constructor. The controller then reports
 * press time, host attach and detach, and visibility to it, and asks it for the recording state.
 */
package com.baidu.voicesearch.middleware.callback;

import com.baidu.voicesearch.middleware.controller.BaseMicController;

import java.util.HashMap;

public interface MicEventHandler {

    void bindController(BaseMicController controller);

    boolean isRecording();

    boolean onBackPressed();

    void onHostAttached();

    void onHostDetached();

    void recordPressTime(long pressTime);

    void reportEvent(String eventType, String action, HashMap<String,String> paramsMap);

    void setVisibility(int visibility);

}
