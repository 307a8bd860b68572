/*
 * Drives one network test round by chaining callbacks. run asks NetTestCommandGrabber for
 * commands; onCommandReceived runs them in a NetTestCommandExecutor; onCommandCompleted stores the
 * JSON report through NetTestDataCache; onNetTestDataSaved uploads the cache with
 * NetTestDataSender, which then deletes it. Each stage builds a new helper object and calls the
 * next stage directly. From the command callback onward, the testing, file I/O and upload
 * therefore all run on whichever thread the grabber calls back on. The URLs and location passed to
 * the constructor are reused on every run.
 */
package com.baidu.nettest.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.nettest.android.common.Constants;

import java.util.List;

/**
 * 网络测试管理类。
 * 
 * 网络测试流程： 获取测试指令 -> 执行测试指令 -> 发送测试结果数据
 * 
 * 
 */
public class NetTestManager {

    public static final String TAG = "NetTestManager";
    public static final int MAX_TEST_TIMES = 2;
    public static final int MAX_TEST_URL_NUM = 5;

    public static final boolean DEBUG_NETSPEED = true;

    static final boolean DEBUG = Constants.DEBUG;

    Context mContext;
    String mSendUrl;
    String mLocInfo;

    /**
     * 获取测试指令地址。
     */

    private String mCommandGrabUrl;

    /**
     * 
     * @param context
     * @param commandGrabUrl
     *            获取测试指令地址
     * @param sendUrl
     *            发送测试数据地址
     * @param locInfo
     *            位置信息
     */
    public NetTestManager(Context context, String commandGrabUrl,
            String sendUrl, String locInfo) {
        // Only the application context is kept, so the manager does not keep the caller's Activity
        // or Service alive.
        this.mContext = context.getApplicationContext();
        this.mCommandGrabUrl = commandGrabUrl;
        this.mSendUrl = sendUrl;
        this.mLocInfo = locInfo;
    }

    /**
     * 开始网络测试
     * 
     */
    public void run() {
        NetTestCommandGrabber commandGrabber = new NetTestCommandGrabber(
                mContext, mCommandGrabUrl);
        commandGrabber.setListener(mNetTestCommandGrabListener);
        commandGrabber.execute();
    }

    public void setDebugEnable(boolean debug) {
        // Sets the process-wide Constants.DEBUG value. Each class copies it into its own static
        // DEBUG when that class is first loaded.
        Constants.DEBUG = debug;
    }

    private NetTestCommandGrabber.NetTestCommandGrabListener mNetTestCommandGrabListener = new NetTestCommandGrabber.NetTestCommandGrabListener() {

        @Override
        public void onCommandReceived(List<NetTestCommandGrabber.Command> commands) {
            // A null or empty command list stops the chain here, so nothing is tested, cached or
            // uploaded.
            if (commands == null || commands.size() == 0) {
                if (DEBUG) {
                    Log.e(TAG, "onCommandReceived, commands empty");
                }
                return;
            }

            if (DEBUG) {
                Log.d(TAG, commands.toString());
            }

            NetTestCommandExecutor commandExecutor = new NetTestCommandExecutor(
                    mContext, mLocInfo);
            commandExecutor
                    .setNetTestCommandExecutorListener(mNetTestCommandExecutorListener);
            commandExecutor.execute(commands);
        }
    };

    /**
     * 测试指令执行器监听者。
     * 
     * 执行完测试指令后，通过 onCommandCompleted(String) 通知执行结果。
     * 
     */
    NetTestCommandExecutor.NetTestCommandExecutorListener mNetTestCommandExecutorListener = new NetTestCommandExecutor.NetTestCommandExecutorListener() {
        @Override
        public void onCommandCompleted(String jsonData) {
            if (DEBUG) {
                Log.d(TAG, "onCommandCompleted, jsonData: " + jsonData);
            }
            // A null or empty report, which the executor produces when no test gave a result, is
            // not saved, so no upload follows.
            if (!TextUtils.isEmpty(jsonData)) {
                NetTestDataCache dataCache = new NetTestDataCache(mContext);
                dataCache.setNetTestDataSavedListener(mNetTestDataSavedListener);
                dataCache.saveNetTestDateToLocal(jsonData);
            }
        }
    };

    /**
     * 测试数据保存本地监听者。
     * 
     * 数据保存到本地后通过 onNetTestDataSaved() 通知保存结果。
     * 
     */
    NetTestDataCache.NetTestDataSavedListener mNetTestDataSavedListener = new NetTestDataCache.NetTestDataSavedListener() {

        @Override
        public void onNetTestDataSaved() {
            // Every successful save triggers an upload of the whole cache, and the cache is then
            // deleted. The cache therefore normally holds only the report just saved.
            NetTestDataSender dataSender = new NetTestDataSender(mContext, mSendUrl);
            dataSender.execute();
        }

    };

}
