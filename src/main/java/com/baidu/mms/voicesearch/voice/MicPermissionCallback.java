/*
 * Receives the answer to the microphone request issued by BasePresenter.requestRecordPermission
 * under code 1001. On grant it forces the button state to 0 and logs. On denial it logs, reports
 * error -2 when getPresenter().isRecordingEnabled(), then sets dialog state 4 or 0 depending on
 * isShowing.
 */
package com.baidu.mms.voicesearch.voice;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.PermissionFragment;

class MicPermissionCallback implements PermissionFragment.PermissionResultListener {

    final BasePresenter presenter;

    MicPermissionCallback(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        presenter.setShortClickActive(false);
        // isError true bypasses the guards in setCurrentButtonState, so state 0 is always stored
        // and pushed.
        presenter.setCurrentButtonState(0, true);
        VgLogManager.getInstance().addLog("0016", "enable_micro", VoiceSearchSession.getInstance().getParams()); // 用户允许权限
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        presenter.setShortClickActive(false);
        StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0605", VoiceSearchSession.getInstance().getParams());
        VgLogManager.getInstance().addLog("0005", "0605", VoiceSearchSession.getInstance().getParams());
        VgLogManager.getInstance().addLog("0016", "disable_micro", VoiceSearchSession.getInstance().getParams()); // 用户拒绝权限
        if (presenter.getPresenter().isRecordingEnabled()) {
            presenter.onError(-2);
        }

        // Dialog state 4 is requested only when the presenter's interactive flag is set; otherwise
        // 0. Both go through the guarded setCurrentButtonState, which may ignore them.
        if (presenter.isShowing()) {
            presenter.setDialogState(4);
        } else {
            presenter.setDialogState(0);
        }
    }
}
