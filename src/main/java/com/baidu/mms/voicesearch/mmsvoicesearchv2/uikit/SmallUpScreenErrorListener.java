/*
 * Maps error-view actions to the small up-screen view's callback: 2 calls onOpenMicSettings, 1
 * calls onGuideToggle with the auto flag, and 3 calls onVoiceCancel and may then log how the
 * cancel came about. Other action values do nothing, and so does any action while the callback is
 * null.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.ErrorDisplayConfig;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;

class SmallUpScreenErrorListener implements ErrorDisplayView.ErrorActionListener {

    final SmallUpScreenView smallUpScreenView;

    SmallUpScreenErrorListener(SmallUpScreenView smallUpScreenView) {
        this.smallUpScreenView = smallUpScreenView;
    }

    @Override
    public void onErrorAction(int action, boolean isAuto, String errorCode) {
        if (smallUpScreenView.callback != null) {
            if (action == 2) {
                smallUpScreenView.callback.onOpenMicSettings();
            } else if (action == 1) {
                smallUpScreenView.callback.onGuideToggle(isAuto);
            } else if (action == 3) {
                smallUpScreenView.callback.onVoiceCancel();
                // The callback field is read again after onVoiceCancel, so logging is skipped if it
                // is null by then.
                if (smallUpScreenView.callback != null) {
                    // Both flags come from the error display config for this view's context and
                    // decide which cancel causes are logged.
                    boolean showButton = ErrorDisplayConfig.isErrorShowButton(smallUpScreenView.getContext());
                    boolean showCountdown = ErrorDisplayConfig.isErrorShowCountdown(smallUpScreenView.getContext());
                    // With button and countdown both shown, auto and button cancels are each
                    // logged under their own key. With only the button, only button presses are
                    // logged; with only the countdown, only auto cancels; with neither, nothing.
                    // Each entry uses the same log id and appends the error code.
                    if (showButton && showCountdown) {
                        if (isAuto) {
                            VgLogManager.getInstance().addLog("0016", "errguide_autobtn_auto&error=" + errorCode, smallUpScreenView.callback.getReportParams());
                        } else {
                            VgLogManager.getInstance().addLog("0016", "errguide_autobtn_btn&error=" + errorCode, smallUpScreenView.callback.getReportParams());
                        }
                    } else if (showButton) {
                        if (!isAuto) {
                            VgLogManager.getInstance().addLog("0016", "errguide_btn&error=" + errorCode, smallUpScreenView.callback.getReportParams());
                        }
                    } else if (showCountdown) {
                        if (isAuto) {
                            VgLogManager.getInstance().addLog("0016", "errguide_auto&error=" + errorCode, smallUpScreenView.callback.getReportParams());
                        }
                    }
                }
            }
        }
    }
}
