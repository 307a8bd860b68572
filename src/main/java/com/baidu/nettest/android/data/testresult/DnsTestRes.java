package com.baidu.nettest.android.data.testresult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DNS test: the host, the address it resolved to and how long that took (ms).
 */
public class DnsTestRes extends TestRes {
    private String host;
    private String conIp;
    private long spendTime;

    public DnsTestRes() {
        super("1");
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setConIp(String conIp) {
        this.conIp = conIp;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("host", host);
        json.put("ip", conIp);
        json.put("spend", spendTime);
    }
}
