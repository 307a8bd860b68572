/*
 * Carries a ping result reported with test type "2": the host and the ping output, set through the
 * setters and written under the "host" and "ping" keys.
 */
package com.baidu.nettest.android.data.testresult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ping test: the host and the ping command's output.
 */
public class PingTestRes extends TestRes {
    private String host;
    private String pingInfo;

    public PingTestRes() {
        super("2");
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPingInfo(String pingInfo) {
        this.pingInfo = pingInfo;
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("host", host);
        json.put("ping", pingInfo);
    }
}
