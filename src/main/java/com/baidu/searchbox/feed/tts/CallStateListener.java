/*
 * Pauses feed speech when a call rings or is answered and resumes it when the phone returns to
 * idle. It shares the pausedByCall flag on its FeedTtsExternalHandler, so it only resumes speech
 * that it paused itself.
 */
package com.baidu.searchbox.feed.tts;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

class CallStateListener extends PhoneStateListener {
        final FeedTtsExternalHandler owner;

        CallStateListener(FeedTtsExternalHandler owner) {
            this.owner = owner;
        }


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (FeedTtsExternalHandler.DEBUG) {
                Log.d("FeedTTSExternalHandler", "onCallStateChanged() " + state);
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes only when this listener set the flag; a pause made elsewhere leaves
                    // the flag false, so the end of a call does not restart that speech.
                    if (this.owner.pausedByCall) {
                        this.owner.pausedByCall = false;
                        if (FeedTtsController.getInstance().getPlayerStatus() == 2) {
                            FeedTtsController.getInstance().resume();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    // Pauses only when the player reports status 1; any other status leaves the
                    // flag unset.
                    if (FeedTtsController.getInstance().getPlayerStatus() == 1) {
                        // Pause
                        owner.pausedByCall = true;
                        FeedTtsController.getInstance().pause();
                    }
                    break;
                default:
                    break;
            }
        }
}
