/*
 * Resolves one configured host name and times the lookup: parseTargetInfo stores the "host" field,
 * and execute returns a DnsTestRes holding the resolved address, the elapsed milliseconds and the
 * host.
 */
package com.baidu.nettest.android.data.targetinfo;

import android.content.Context;

import com.baidu.nettest.android.data.testresult.DnsTestRes;
import com.baidu.nettest.android.data.testresult.TestRes;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsTargetInfo implements TargetInfo {
    public static final String TEST_TYPE = "1";

    String host;

    @Override
    public void parseTargetInfo(Context context, JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "host" is absent, so parsing fails instead of
        // leaving a target without a host.
        host = jsonObject.getString("host");
    }

    @Override
    public String getTestType() {
        return TEST_TYPE;
    }

    @Override
    public TestRes execute() {
        DnsTestRes result = null;
        long startTime = System.currentTimeMillis();
        // Returns null when the name cannot be resolved; the wall-clock time covers the whole
        // lookup.
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            String address = inetAddress.getHostAddress();
            long spendTime = System.currentTimeMillis() - startTime;
            result = new DnsTestRes();
            result.setConIp(address);
            result.setSpendTime(spendTime);
            result.setHost(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return "TargetInfo [host=" + host + "]";
    }

}
