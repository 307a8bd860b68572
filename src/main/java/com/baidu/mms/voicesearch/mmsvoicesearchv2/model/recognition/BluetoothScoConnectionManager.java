/*
 * Follows the Bluetooth SCO audio link state from the sticky system broadcast and lets callers
 * open or close the link synchronously. startSco and stopSco send the request to AudioManager and
 * then block the calling thread for up to 3 seconds. The receiver ends that wait by signalling a
 * Condition. That Condition is published through a volatile field only while a caller waits, so
 * broadcasts at other times only update scoState. scoState is read and written under the instance
 * monitor.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.util.Date;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 管理和控制蓝牙SCO链路状态
 */
public class BluetoothScoConnectionManager {

    /**
     * Stays null when the application context was null at construction. isBluetoothScoUsable then
     * returns false and stopSco does nothing.
     */
    private AudioManager audioManager = null;
    private ScoStateReceiver scoReceiver = null;
    private int scoState;

    /**
     * Each lock pairs with one of the Conditions below. A Condition is created per wait and is
     * non-null only during that wait. Volatile lets the receiver thread see it being set and
     * cleared.
     */
    Lock scoConnectedLock;
    volatile Condition scoConnectedCondition;
    Lock scoClosedLock;
    volatile Condition scoClosedCondition;

    /**
     * Synchronized so that a state written by the receiver is seen by the thread that resumes in
     * startSco or stopSco.
     */
    public int getScoState() {
        synchronized (this) {
            return scoState;
        }
    }

    public void setScoState(int scoState) {
        synchronized (this) {
            this.scoState = scoState;
        }
    }

    public static BluetoothScoConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Created on first use of the class. Setup depends on the application context being available
     * at that moment.
     */
    private static BluetoothScoConnectionManager INSTANCE = new BluetoothScoConnectionManager();

    private BluetoothScoConnectionManager() {
        scoConnectedLock = new ReentrantLock();
        scoClosedLock = new ReentrantLock();
        Context context = VoiceSearchManager.getApplicationContext();
        // 初始值，不同于已连接、正在连接、已断开和出错这几种SCO状态
        scoState = 3;
        // With a null context no receiver is registered, so scoState never leaves its initial
        // value.
        if (audioManager == null && context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            scoReceiver = new ScoStateReceiver();
            // The SCO state broadcast is sticky, so registering returns the latest state, if one
            // has been sent, which seeds scoState.
            Intent intent = context.registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
            if (intent != null) {
                setScoState(intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1));
            }
            AppLogger.info("BluetoothSCOConnectionManager", "蓝牙SCO初始 State = " + getScoState());
        }
    }

    private class ScoStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            int previousScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
            int newScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            setScoState(newScoState);
            AppLogger.info("BluetoothSCOConnectionManager", "SCO 链接状态发生了改变：" + BluetoothScoConnectionManager.this.getScoState());
            // The volatile field is copied to a local so the null check and the signal use the
            // same object, even if the waiter clears the field between them.
            Condition connectedCondition = scoConnectedCondition;
            if (connectedCondition != null) {
                // ERROR also wakes the waiter, so a failed connect returns false at once instead
                // of after the full 3 seconds.
                if (AudioManager.SCO_AUDIO_STATE_CONNECTED == BluetoothScoConnectionManager.this.getScoState() || AudioManager.SCO_AUDIO_STATE_ERROR == BluetoothScoConnectionManager.this.getScoState()) {
                    // Condition.signal requires holding the lock that created the condition.
                    // ReentrantLock throws IllegalMonitorStateException otherwise.
                    scoConnectedLock.lock();
                    try {
                        connectedCondition.signal();
                        AppLogger.info("BluetoothSCOConnectionManager", "触发signal()" + BluetoothScoConnectionManager.this.getScoState());
                    } finally {
                        scoConnectedLock.unlock();
                    }
                }
            }
            Condition closedCondition = scoClosedCondition;
            if (closedCondition != null) {
                // Only DISCONNECTED ends a stopSco wait. Any other state leaves it to run until
                // the deadline.
                if (BluetoothScoConnectionManager.this.getScoState() == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    scoClosedLock.lock();
                    try {
                        closedCondition.signal();
                        AppLogger.info("BluetoothSCOConnectionManager", "触发Closed signal()" + BluetoothScoConnectionManager.this.getScoState());
                    } finally {
                        scoClosedLock.unlock();
                    }

                }
            }
        }
    }

    /**
     * 判断蓝牙SCO是否可用
     *
     * @return 如果可用则为true
     */
    public boolean isBluetoothScoUsable() {
        //蓝牙输入能力检测前置
        boolean inputEnable = TakeSampleUtil.isBlueToothInputEnable(VoiceSearchManager.getApplicationContext());
        AppLogger.info("BluetoothSCOConnectionManager", "蓝牙输入开关：" + inputEnable);
        boolean isLimited = TakeSampleUtil.isBlueToothBlacklisted(VoiceSearchManager.getApplicationContext());
        AppLogger.info("BluetoothSCOConnectionManager", "是否在蓝牙输入黑名单中：" + isLimited);
        // The cheap flag checks run first. isConnected may query the adapter and fill the headset
        // cache as a side effect.
        return audioManager != null && inputEnable && !isLimited
                && BluetoothConnectionManager.getInstance().isConnected() && audioManager.isBluetoothScoAvailableOffCall();
    }

    /**
     * 发起请求打开bluetooth sco链路
     *
     * @return 打开是否成功
     */
    public boolean startSco() {
        boolean successful;

        // When the link is already up, no request is sent and no wait happens; only SCO routing is
        // switched on.
        if (AudioManager.SCO_AUDIO_STATE_CONNECTED == getScoState()) {//双重保险，假如蓝牙sco的链路已打开，则直接返回成功
            successful = true;
            audioManager.setBluetoothScoOn(true);
        } else {
            try {
                // A thrown request returns false immediately, without creating a condition or
                // waiting.
                audioManager.startBluetoothSco();
            } catch (Exception e) {
                return false;
            }
            AppLogger.info("BluetoothSCOConnectionManager", "发起了请求SCO请求：" + this.getScoState());
            // The condition is published before the wait starts; until then the receiver skips
            // signalling.
            scoConnectedCondition = scoConnectedLock.newCondition();
            scoConnectedLock.lock();
            try {
                // The wait ends on a signal, at the 3000 ms deadline, or on a spurious wakeup. The
                // return value is ignored, and the outcome is decided from scoState alone.
                Date deadlineTime = new Date(System.currentTimeMillis() + 3 * 1000);
                scoConnectedCondition.awaitUntil(deadlineTime);
            } catch (InterruptedException e) {
            } finally {
                scoConnectedLock.unlock();
            }
            // Cleared so that later CONNECTED or ERROR broadcasts do not signal a condition nobody
            // waits on.
            scoConnectedCondition = null;
            AppLogger.info("BluetoothSCOConnectionManager", "SCO请求结果回来了：" + this.getScoState());
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == getScoState()) {
                audioManager.setBluetoothScoOn(true);
            }
            // Example: an ERROR broadcast ends the wait with state -1, so the result is false. A
            // timeout while the state is still CONNECTING also gives false.
            successful = (AudioManager.SCO_AUDIO_STATE_CONNECTED == getScoState());
        }
        return successful;
    }

    /**
     * 断开已连接或正在连接的蓝牙SCO链路，最多等待3秒。
     * 其他状态下不会发送断开请求
     */
    public void stopSco() {
        // Only a connected or connecting link is stopped. In any other state nothing is sent and
        // the call returns without waiting.
        if (audioManager != null && (AudioManager.SCO_AUDIO_STATE_CONNECTED == getScoState() || AudioManager.SCO_AUDIO_STATE_CONNECTING == getScoState())) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            AppLogger.info("BluetoothSCOConnectionManager", "发起了断开了蓝牙SCO链路请求");
            scoClosedCondition = scoClosedLock.newCondition();
            scoClosedLock.lock();
            try {
                Date deadlineTime = new Date(System.currentTimeMillis() + 3 * 1000);
                // The call returns on the DISCONNECTED signal or after 3 seconds, and reports
                // neither outcome.
                scoClosedCondition.awaitUntil(deadlineTime);
            } catch (InterruptedException e) {
            } finally {
                scoClosedLock.unlock();
            }
            scoClosedCondition = null;
            AppLogger.info("BluetoothSCOConnectionManager", "断开了蓝牙SCO链路");
        }

    }

}
