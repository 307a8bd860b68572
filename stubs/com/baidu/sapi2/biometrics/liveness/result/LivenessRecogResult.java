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
    private String recordVideoPath;
    private byte[] bestImage0;
    private byte[] resultObject;

    /** Where the recorded check video was kept, when one was recorded. */
    public void setRecordVideoPath(String path) {
        recordVideoPath = path;
    }

    public String getRecordVideoPath() {
        return recordVideoPath;
    }

    /** The best face picture of the check. */
    public void setBestImage0(byte[] image) {
        bestImage0 = image;
    }

    public byte[] getBestImage0() {
        return bestImage0;
    }

    /** The digest that the check produced. */
    public void setResultObject(byte[] digest) {
        resultObject = digest;
    }

    public byte[] getResultObject() {
        return resultObject;
    }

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
