/*
 * Runs network test commands and hands back one JSON report. execute first captures the device
 * context in a TestInfo: the current time, the connection type and subtype from ConnectManager,
 * the Wi-Fi DHCP address and DNS, and the caller's location. It then runs every target of every
 * command as many times as that command asks and keeps the non-null results. buildJsonStr joins
 * both parts into {"testinfo":{...},"testres":[...]}, and the listener receives that string. With
 * no listener set, the tests still run but the report is dropped. All of this happens
 * synchronously on the calling thread.
 */
package com.baidu.nettest.android;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.nettest.android.common.Constants;
import com.baidu.nettest.android.common.Utils;
import com.baidu.nettest.android.data.targetinfo.TargetInfo;
import com.baidu.nettest.android.data.testresult.TestRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试指令执行器。
 * 
 * 测试指令执行完毕通过 {@link NetTestCommandExecutorListener#onCommandCompleted(String)}
 * 通知测试指令的执行结果。
 * 
 * @see NetTestCommandExecutorListener
 * 
 */
public final class NetTestCommandExecutor {

    private static final String TAG = NetTestCommandExecutor.class
            .getSimpleName();
    private static final boolean DEBUG = Constants.DEBUG;

    /**
     * The context serves ConnectManager and the Wi-Fi system service. mLocInfo is copied as it is
     * into the report's "location" field.
     */
    private Context mContext;
    private NetTestCommandExecutorListener mNetTestCommandExecutorListener;
    private String mLocInfo;


    public NetTestCommandExecutor(Context context, String locInfo) {
        this.mContext = context;
        this.mLocInfo = locInfo;
    }

    public void setNetTestCommandExecutorListener(NetTestCommandExecutorListener l) {
        mNetTestCommandExecutorListener = l;
    }

    public void execute(List<NetTestCommandGrabber.Command> commands) {
        // A null or empty command list returns before any test runs, and the listener is not
        // called.
        if (commands == null || commands.size() == 0) {
            if(DEBUG) {
                Log.e(TAG, "execute commands empty");
            }
            return ;
        }

        // TestInfo is captured before the tests run, so its time marks the start of the batch
        // rather than its end.
        TestInfo testInfo = getTestInfo();
        if(DEBUG) {
            Log.d(TAG, "testInfo: " + testInfo);
        }
        ArrayList<TestRes> testResSet = getTestResSet(commands);
        if(mNetTestCommandExecutorListener != null) {
            // This is null when no test produced a result, and the listener is still called with
            // that null.
            String jsonData = buildJsonStr(testInfo, testResSet);
            mNetTestCommandExecutorListener.onCommandCompleted(jsonData);
        }
    }

    /**
     * Returns null when there are no results and also when a JSONException occurs. Fields whose
     * value is null, such as ip and dns on a non-Wi-Fi connection, are left out of testinfo,
     * because org.json's put removes the key for a null value.
     */
    private String buildJsonStr(TestInfo testInfo, ArrayList<TestRes> testResSet) {
        if(testResSet == null || testResSet.size() == 0) {
            return null;
        }

        String jsonString = null;
        try {
            JSONObject testInfoJson = new JSONObject();
            testInfoJson.put("time", testInfo.time);
            testInfoJson.put("apn", testInfo.netType);
            testInfoJson.put("nettype_id", testInfo.subType);
            testInfoJson.put("nettype_name", testInfo.subTypeName);
            testInfoJson.put("location", testInfo.location);
            testInfoJson.put("ip", testInfo.ip);
            testInfoJson.put("dns", testInfo.dns);

            JSONArray array = new JSONArray();
            for(TestRes res : testResSet) {
                // Each run adds one array element, holding whatever getTestRes returns, in run
                // order.
                array.put(res.getTestRes());
            }

            JSONObject dataJson = new JSONObject();
            dataJson.put("testinfo", testInfoJson);
            dataJson.put("testres", array);
            jsonString = dataJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    private TestInfo getTestInfo() {
        TestInfo testInfo = new TestInfo();
        testInfo.time = System.currentTimeMillis();
        setNetType(testInfo);
        setDHCPInfo(testInfo);
        setLocationInfo(testInfo);
        return testInfo;
    }

    /**
     * Results are ordered by command, then target, then repetition. Example: a command with
     * testTimes 2 and targets A and B yields A, A, B, B. A testTimes of 0 or less runs nothing for
     * that command. Commands without targets are skipped, so the returned list can be empty but is
     * never null.
     */
    private ArrayList<TestRes> getTestResSet(List<NetTestCommandGrabber.Command> commands) {
        ArrayList<TestRes> testResSet = new ArrayList<TestRes>();
        for (NetTestCommandGrabber.Command command : commands) {
            int testTimes = command.getTestTimes();
            ArrayList<TargetInfo> targetInfos = command.getTargetInfos();
            if (targetInfos == null || targetInfos.size() == 0) {
                continue;
            }

            for (TargetInfo targetInfo : targetInfos) {
                for (int i = 0; i < testTimes; i++) {
                    TestRes res = targetInfo.execute();
                    if(DEBUG) {
                        Log.d(TAG, "res: " + res);
                    }
                    // Runs that return null are dropped without a placeholder, so the array length
                    // can be smaller than targets times testTimes.
                    if (res != null) {
                        testResSet.add(res);
                    }
                }
            }
        }

        return testResSet;
    }

    private void setNetType(TestInfo testInfo) {
        ConnectManager cm = new ConnectManager(mContext);
        testInfo.netType = cm.getNetType();
        testInfo.subType = cm.getSubType();
        testInfo.subTypeName = cm.getSubTypeName();
        if(DEBUG) {
            Log.d(TAG, "netType: " + testInfo.netType);
        }
    }

    /**
     * Only a connection type equal to "wifi", ignoring case, fills ip and dns. For any other type,
     * or a null type, both stay null.
     */
    private void setDHCPInfo(TestInfo testInfo) {
        if ("wifi"
                .equalsIgnoreCase(testInfo.netType)) {
            setWifiDHCPInfo(testInfo);
        }
    }

    private void setLocationInfo(TestInfo testInfo) {
        testInfo.location = mLocInfo;
    }

    /**
     * Reads the DHCP lease of the current Wi-Fi connection and turns its integer addresses into
     * textual host addresses through Utils.intToInetAddress.
     */
    private void setWifiDHCPInfo(TestInfo testInfo) {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        testInfo.dns = Utils.intToInetAddress(dhcpInfo.dns1)
                .getHostAddress();
        testInfo.ip = Utils.intToInetAddress(dhcpInfo.ipAddress)
                .getHostAddress();
    }

    interface NetTestCommandExecutorListener {
        void onCommandCompleted(String jsonStr);
    }

    /**
     * A mutable holder that getTestInfo fills one step at a time. toString leaves out subType and
     * subTypeName.
     */
    static class TestInfo {
        long time;
        String netType;
        int subType;
        String subTypeName;
        String location;
        String ip;
        String dns;

        @Override
        public String toString() {
            return "TestInfo [time=" + time + ", netType=" + netType
                    + ", location=" + location + ", ip=" + ip + ", dns=" + dns
                    + "]";
        }

    }
}
