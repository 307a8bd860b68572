package com.baidu.sapi2.biometrics.liveness.result;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;

import org.json.JSONObject;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. The outcome of a face check, as the sign-in pages read it.
 */
public class LivenessRecogResult extends SapiBiometricResult {
    public String authSid;
    public String callbackkey;
    public String voiceCredential;

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("errno", getResultCode());
            o.put("errmsg", getResultMsg());
            if (authSid != null) {
                o.put("authsid", authSid);
            }
            if (callbackkey != null) {
                o.put("callbackkey", callbackkey);
            }
        } catch (Exception e) {
            // not reached for strings and ints
        }
        return o;
    }
}
