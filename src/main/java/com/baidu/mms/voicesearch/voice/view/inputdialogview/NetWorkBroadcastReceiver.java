/*
 * Turns connectivity broadcasts into listener calls, but only when connectivity differs from the
 * last known state. The constructor seeds that state from the current network. The first
 * connectivity broadcast is skipped, and each later change updates the stored state before
 * notifying the listener.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.mms.voicesearch.voice.util.VoiceTools;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {

    private NetStateListener listener;
    /**
     * 1 means connected and -1 disconnected; the constructor always replaces the initial 0 with
     * one of these.
     */
    private int netState = 0;
    protected boolean firstEvent = true;
    public interface NetStateListener {
        void onNetworkChanged(boolean isConn);
    }


    public NetWorkBroadcastReceiver(Context context, NetStateListener listener) {
        this.listener = listener;
        if (VoiceTools.isNetworkAvailable(context)) {
            netState = 1;
        } else {
            netState = -1;
        }
    }


    private boolean isSameState(boolean connected, int netState) {
        int currentNetState;
        if (connected) {
            currentNetState = 1;
        } else {
            currentNetState = -1;
        }

        // currentNetState is always 1 or -1 here, so only a stored 0 would force a change to be
        // reported.
        if (netState == 0 || currentNetState == 0) {
            return false;
        }

        if (currentNetState == netState) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (firstEvent) {
                // the first broadcast is ignored
                firstEvent = false;
            } else {
                boolean isConnected = VoiceTools.isNetworkAvailable(context);
                // For example, a stored 1 with the network now down gives same false, so netState
                // becomes -1 and the listener gets false; with a null listener the stored state is
                // not updated.
                boolean same = isSameState(isConnected, netState);

                if (listener != null && !same) {
                    if (isConnected) {
                        netState = 1;
                        listener.onNetworkChanged(true);
                    } else {
                        netState = -1;
                        listener.onNetworkChanged(false);
                    }
                }
            }
        }
    }


}
