/*
 * Callback for a light-app voice-search result, passing one of the codes below with a text
 * description.
 */
package com.baidu.mms.voicesearch.voice.lightapp;

public interface VoiceSearchLightAppCallBack {

    int CALL_BACK_CODE_SUCCESS = 0;
    int CALL_BACK_CODE_UNKNOWN_ERROR = 1;
    int CALL_BACK_CODE_WRONG_PARAMETERS = 2;
    int CALL_BACK_CODE_USER_CANCELLED = 3;
    int CALL_BACK_CODE_FORBIDDEN_PATH = 4;

    void sendLightAppResult(int errorCode, String resultDesc);
}
