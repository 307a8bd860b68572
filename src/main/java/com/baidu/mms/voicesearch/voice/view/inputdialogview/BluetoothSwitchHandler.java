/*
 * Handles message code 1556, which carries a Bluetooth adapter state in arg1. A connected state,
 * or a disconnected or off state, writes a switch log and then redraws the voice icon from the
 * presenter's current state. Other codes, and other arg1 states such as connecting, are ignored.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Message;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;

class BluetoothSwitchHandler extends Handler {
    final InputDialogRootView rootView;

    BluetoothSwitchHandler(InputDialogRootView rootView) {
        this.rootView = rootView;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 1556:

                // arg1 is compared against the BluetoothAdapter STATE constants, so the sender
                // must put the adapter state there.
                if (msg.arg1 == BluetoothAdapter.STATE_CONNECTED) {
                    VgLogManager.getInstance().addLog("0033", "switch_icon&from=voice&to=bluetooth", VoiceSearchSession.getInstance().getParams());
                    // The icon is redrawn from the presenter's current state rather than from a
                    // fixed value, so it matches whatever phase the dialog is in.
                    rootView.voiceIconView.setDialogState(rootView.getInputPresenter().getCurrentState());
                } else if (msg.arg1 == BluetoothAdapter.STATE_DISCONNECTED ||
                        msg.arg1 == BluetoothAdapter.STATE_OFF) {
                    String type = "switch_icon&from=bluetooth&to=voice";
                    // When the session status is 2, the type becomes
                    // "switch_icon&from=bluetooth&to=voice&error_code=0610", and a separate 0610
                    // log is written.
                    if (VoiceSearchSession.getInstance().getStatus() == 2) {
                        type = type + "&error_code=0610";
                        VgLogManager.getInstance().addLog("0005", "0610", VoiceSearchSession.getInstance().getParams());
                    }
                    VgLogManager.getInstance().addLog("0033", type, VoiceSearchSession.getInstance().getParams());
                    rootView.voiceIconView.setDialogState(rootView.getInputPresenter().getCurrentState());
                }
                break;

            default:
                break;
        }
    }
}
