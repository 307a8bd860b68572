/*
 * Handles events from outside feed speech. A call-state listener on TelephonyManager pauses and
 * resumes speech around phone calls, and an RxBus subscription turns posted InterruptEvents into a
 * stop of the controller. FeedTtsController creates this handler, calls startListening and
 * registerEventBus, and undoes both on release.
 */
package com.baidu.searchbox.feed.tts;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.music.MiniPlayerView;

public class FeedTtsExternalHandler {

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private Context mContext;
    private TelephonyManager telephonyManager;
    /**
     * Set by CallStateListener when it pauses speech for a call, and cleared when the call ends.
     */
    boolean pausedByCall;
    private PhoneStateListener phoneListener = new CallStateListener(this);

    public FeedTtsExternalHandler(Context context) {
        mContext = context;
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void registerEventBus(){
        RxBus.subscribeMain(
                this,
                InterruptEvent.class,
                new InterruptSubscriber(this)
        );
    }

    public void unregisterEventBus(){
        RxBus.unregisterAll(this);
    }

    public void onInterrupt(InterruptEvent event){
        if (DEBUG) {
            Log.d("FeedTTSExternalHandler", "onEventMainThread interrupted by : " + event.from
                    + "player status: " + FeedTtsController.getInstance().getPlayerStatus());
        }
        // Reason 1 marks interrupt stops apart from the default stop() reason of 0.
        FeedTtsController.getInstance().stop(1);
        MiniPlayerView.getInstance().dismissNotification();
    }

    public void startListening() {
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public boolean isInCall() {
        // Both ringing and off-hook count as being in a call.
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public void stopListening() {
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    public static void postInterrupt(String source) {
        InterruptEvent interruptEvent = new InterruptEvent();
        interruptEvent.from = source;
        RxBus.release(interruptEvent);
    }

    public static class InterruptEvent {

        public String from;

    }

}
