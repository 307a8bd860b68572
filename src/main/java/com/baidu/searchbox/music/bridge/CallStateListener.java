/*
 * Pauses or resumes MusicService as the telephony system reports phone call state changes. A
 * ringing or off-hook state pauses music only if it is playing, and records this in pausedByCall
 * on the shared CallInterruptHandler. The next idle state clears that mark and resumes only if the
 * player is still paused. A player that was stopped or ended during the call is therefore not
 * restarted.
 */
package com.baidu.searchbox.music.bridge;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.searchbox.music.MusicPlayState;

class CallStateListener extends PhoneStateListener {
    final CallInterruptHandler handler;

    CallStateListener(CallInterruptHandler handler){
        this.handler = handler;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        if (CallInterruptHandler.DEBUG) {
            Log.d("MusicExternalHandler", "onCallStateChanged() " + state);
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                // An idle state with no earlier pause by this listener, such as the first report
                // after registration, leaves playback untouched.
                if (handler.pausedByCall) {
                    handler.pausedByCall = false;
                    if (MusicService.getInstance().getPlayState() == MusicPlayState.PAUSE) MusicService.getInstance().play();
                }
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING: {
                if (MusicService.getInstance().getPlayState() == MusicPlayState.PLAY) {
                    handler.pausedByCall = true;
                    MusicService.getInstance().pause();
                }
                break;
            }
        }
    }
}
