/*
 * Pauses music when some other source posts an interrupt event, or when the phone call state
 * changes. postInterrupt publishes an InterruptEvent on RxBus. After register, InterruptAction
 * receives that event on the main thread and calls onInterrupt, which pauses MusicService and
 * dismisses the mini player notification. startCallListening hands a CallStateListener to the
 * TelephonyManager. That listener shares pausedByCall with this class, so it resumes only playback
 * that it paused itself.
 */
package com.baidu.searchbox.music.bridge;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.music.MiniPlayerView;

public class CallInterruptHandler {
    static final boolean DEBUG = SearchBoxConfig.isDebug();
    /**
     * CallStateListener sets this when a ringing or off-hook state pauses music that was playing,
     * and clears it when the call goes idle.
     */
    boolean pausedByCall;
    private Context mContext;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener = new CallStateListener(this);
    public CallInterruptHandler(Context context){
        mContext = context;
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static class InterruptEvent {
        public String from;
    }

    /**
     * Any sender can call this without holding an instance; only handlers that have called
     * register receive the event.
     */
    public static void postInterrupt(String from) {
        InterruptEvent ie = new InterruptEvent();
        ie.from = from;
        RxBus.release(ie);
    }

    public void register() {
        RxBus.subscribeMain(this, InterruptEvent.class, new InterruptAction(this));
    }

    public void unregister() {
        RxBus.unregisterAll(this);
    }

    public void onInterrupt(InterruptEvent event) {
        if (DEBUG) {
            Log.d("MusicExternalHandler", "onEventMainThread interrupted by : " + event.from
                + "music player status: " + MusicService.getInstance().getPlayState());
        }
        // If MusicManager reports the player as not installed for this context, nothing is paused
        // or dismissed.
        if (MusicManager.getInstance().isInstalled(mContext)) {
            MusicService.getInstance().pause();
            MiniPlayerView.getInstance().dismissNotification();
        }
    }

    /**
     * Call-state changes then reach CallStateListener.onCallStateChanged until stopCallListening
     * swaps the registration for LISTEN_NONE.
     */
    public void startCallListening() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stopCallListening(){
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Both the ringing and the off-hook states count as in a call.
     */
    public boolean isInCall() {
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
}
