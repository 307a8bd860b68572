/*
 * Pauses and resumes live playback around phone calls by watching telephony call-state changes and
 * toggling the VideoContainerPresenter's player.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.telephony.PhoneStateListener;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

class PlayerPhoneStateListener extends PhoneStateListener {
    final VideoContainerPresenter presenter;

    PlayerPhoneStateListener(VideoContainerPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * States follow the TelephonyManager constants: 0 is idle, 1 is ringing and 2 is off hook.
     */
    public void onCallStateChanged(int state, String incomingNumber) {
        if(SearchBoxApp.GLOBAL_DEBUG) {
            Log.d("VideoContainerPresenter", "onCallStateChanged(int, String)");
            Log.d("VideoContainerPresenter", "state=" + state + ", incomingNumber=" + incomingNumber);
        }

        // Resume when the call ends, pause while ringing or in a call
        switch(state) {
            // Both branches call the same togglePlay2(false); the status check before each call
            // decides which way it goes. Any pause, including one the user made, is toggled back
            // once the state returns to idle.
            case 0:
                if(this.presenter.playerStatus == VideoContainerPresenter.PlayerStatus.STATUS_PAUSE) {
                    this.presenter.togglePlay2(false);
                }
                break;
            case 1:
            case 2:
                // Ringing and off hook share this branch, and only a playing player is toggled. So
                // a second change during one call, for example ringing then off hook, finds the
                // player paused and does nothing.
                if(this.presenter.playerStatus == VideoContainerPresenter.PlayerStatus.STATUS_PLAY) {
                    this.presenter.togglePlay2(false);
                }
        }

    }
}
