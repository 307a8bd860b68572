/*
 * Holds the measurements of one URL fetch as public fields that the test code fills in, and writes
 * them under short JSON keys when the result is reported; -1 in a timing marks a stage that
 * failed.
 */
package com.baidu.nettest.android.data.targetinfo;

import com.baidu.nettest.android.data.testresult.TestRes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fetch of a URL, timed by stage in milliseconds; -1 marks a stage that failed.
 */
public abstract class OneTestRes extends TestRes {
    public String url;
    public String conIp;
    /**
     * The stage timings are shorts and so hold at most 32767 ms, while totalSpend is an int.
     */
    public short dnsSpend;
    public short buildConSpend;
    public short sslHandshakeSpend;
    public short firstPackageSpend;
    public int totalSpend;
    public int statusCode;

    protected OneTestRes(String testType) {
        super(testType);
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("url", url);
        json.put("ip", conIp);
        json.put("dns", dnsSpend);
        json.put("connect", buildConSpend);
        json.put("ssl", sslHandshakeSpend);
        json.put("first", firstPackageSpend);
        json.put("total", totalSpend);
        json.put("status", statusCode);
    }
}
