/*
 * Both switches are read through the shared AbTestManager on the application context, with false
 * passed as the fallback value.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.voicesearch.middleware.message.MessageDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * 管理连接有关的状态
 */
public class BluetoothConnectionManager {

    /**
     * Built when the class loads, so the application context must already exist by then; otherwise
     * no receiver is ever registered and only isConnected's direct query sets the cache.
     */
    private static BluetoothConnectionManager INSTANCE = new BluetoothConnectionManager();

    public static BluetoothConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * 蓝牙耳机的连接状态，Integer.MAX_VALUE 表示尚未获取
     */
    private int headsetLinkState;

    private BluetoothConnectionManager() {
        headsetLinkState = Integer.MAX_VALUE;
        registerConnectionReceiver();
        AppLogger.debug("BluetoothConnectionManager", "BluetoothConnectionManager");
    }

    /**
     * 广播蓝牙耳机连接状态的变化
     */
    private void broadcastLinkState() {
        AppLogger.info("BluetoothConnectionManager", "蓝牙连接状态发生了改变 bluetoothHeadsetLinkState" + headsetLinkState);
        // arg1 carries the new cached state, and what is the same fixed value for every change, so
        // receivers tell changes apart only by arg1.
        Message msg = Message.obtain();
        msg.arg1 = headsetLinkState;
        msg.what = 1556;
        MessageDispatcher.getInstance().dispatch(msg);
    }

    /**
     * 注册连接状态监听
     */
    private void registerConnectionReceiver() {
        VoiceSearchManager.getInstance();
        Context context = VoiceSearchManager.getApplicationContext();

        if (context != null) {
            // One receiver handles both headset profile changes and adapter on/off changes, routed
            // by action in onReceive.
            IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(new ConnectionReceiver(), filter);
            AppLogger.debug("BluetoothConnectionManager", "registerConnectionReceiver");
        } else {
            AppLogger.debug("BluetoothConnectionManager", "context == null");
        }
    }

    private class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null != action) {
                if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                    // A missing extra yields -1, which differs from any cached state, so it is
                    // stored and broadcast like a real state.
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    AppLogger.info("BluetoothConnectionManager", "action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED" + " state = " + state);
                    // Repeats are filtered out. For example, two CONNECTED broadcasts in a row
                    // produce one dispatched message, not two.
                    if (state != headsetLinkState) {
                        headsetLinkState = state;
                        AppLogger.info("BluetoothConnectionManager", "蓝牙硬件连接广播" + headsetLinkState);
                        broadcastLinkState();
                    }
                } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // Acts only when the cache says connected: the adapter turning off then forces
                    // DISCONNECTED and a broadcast. Other adapter changes, or a cache still at
                    // Integer.MAX_VALUE, change nothing.
                    if (headsetLinkState == BluetoothHeadset.STATE_CONNECTED) {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter != null && !adapter.isEnabled()) {
                            headsetLinkState = BluetoothHeadset.STATE_DISCONNECTED;
                            broadcastLinkState();
                        }
                    }
                }
            }
        }

    }

    /**
     * Whether a voice session is recording: the session status is 2 from "asr.start" until the
     * speech ends or fails.
     */
    public boolean isRecording() {
        return VoiceSearchSession.getInstance().getStatus() == 2;
    }

    /**
     * 蓝牙硬件的链路是否已经打开
     *
     * @return 是否打开
     */
    public boolean isConnected() {
        boolean successful = false;
        AppLogger.info("BluetoothConnectionManager", "isConnected" + " bluetoothHeadsetLinkState = " + headsetLinkState);
        // The sentinel means no headset broadcast has been seen yet. The adapter is queried once
        // and the answer is cached, so later calls read the cache.
        if (Integer.MAX_VALUE == headsetLinkState) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // These early returns leave the cache at the sentinel, so the next call queries again.
            if (adapter == null) {
                return false;
            }
            if (!adapter.isEnabled()) {
                return false;
            }
            try {
                int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                successful = (BluetoothHeadset.STATE_CONNECTED == state);
                headsetLinkState = state;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // BluetoothHeadset inherits STATE_CONNECTED from BluetoothProfile, so this is the same
            // comparison as in the query branch.
            successful = (BluetoothProfile.STATE_CONNECTED == headsetLinkState);
        }
        return successful;
    }

}
