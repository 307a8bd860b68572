/*
 * Handler that maps message codes to actions on the small up-screen fragment: moving out of or
 * into the cancel area, cancelling on release, a forced close, and logging a switch between voice
 * and bluetooth input. Each bluetooth switch also refreshes the mic view when one exists.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.os.Handler;
import android.os.Message;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.voicesearch.middleware.utils.AppLogger;

class UpScreenHandler extends Handler {
    final SmallUpScreenFragment fragment;

    UpScreenHandler(SmallUpScreenFragment smallUpScreenFragment) {
        this.fragment = smallUpScreenFragment;
    }

    @Override
    public void handleMessage(Message message) {


        switch (message.what) {
            case 1537:
                fragment.onMoveToCancelArea();
                break;
            case 1538:
                fragment.onMoveInArea();
                break;
            case 1540:
                // 1540 cancels the press on release, passing true.
                fragment.pressUpToCancel(true);
                break;
            case 1553:
                // 1553 closes the fragment only when obj is the Integer 6; for example obj 6 calls
                // finishFragment(false) and logs the entry type, while any other value or type is
                // ignored.
                if (message.obj instanceof Integer) {
                    int to = (int) message.obj;
                    if (6 == to) {
                        fragment.finishFragment(false);
                        AppLogger.info("SmallUpScreenFragment",
                                "强制关闭当前小上屏页面,入口类型：" + fragment.entryType);
                    }
                }
                break;
            case 1556:
                // arg1 2 logs a voice-to-bluetooth switch; arg1 10 or 0 logs bluetooth-to-voice;
                // any other arg1 does nothing.
                if (message.arg1 == 2) {
                    VgLogManager
                            .getInstance()
                            .addLog("0033", "switch_icon"
                                    + "&from=" + "voice" + "&to="
                                    + "bluetooth", fragment.commonParams);
                    // The mic view may be null here, so the bluetooth switch is then logged but
                    // not shown.
                    if (fragment.micView != null) {
                        fragment.micView
                                .refreshStatus();
                    }
                } else if (message.arg1 == 10 || message.arg1 == 0) {
                    String log = "switch_icon&from=bluetooth&to=voice";
                    // With session status 2, a separate 0005 error log is written and the switch
                    // log becomes switch_icon&from=bluetooth&to=voice&error_code=0610.
                    if (VoiceSearchSession
                            .getInstance()
                            .getStatus() == 2) {
                        log += "&error_code=0610";
                        VgLogManager
                                .getInstance()
                                .addLog("0005",
                                        "0610", fragment.commonParams);
                    }
                    VgLogManager
                            .getInstance()
                            .addLog("0033", log, fragment.commonParams);
                    if (fragment.micView != null) {
                        fragment.micView
                                .refreshStatus();
                    }
                }
                break;
            // Unknown codes are dropped.
            default:
                break;

        }
    }

}
