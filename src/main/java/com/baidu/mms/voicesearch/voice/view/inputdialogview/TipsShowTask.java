/*
 * Runnable that writes an ime strategy log tagged with the stored tips version and showType=A,
 * then shows the dialog view's tips, so the log always comes first.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.bean.dao.InputMethodDialogDao;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;

class TipsShowTask implements Runnable {
    final InputDialogView dialogView;

    TipsShowTask(InputDialogView inputDialogView) {
        this.dialogView = inputDialogView;
    }

    @Override
    public void run() {
        StatisticProcessor.writeImeStrategyLog(VoiceSearchManager.getApplicationContext(),
                InputMethodDialogDao.getTipsVersion(dialogView.getContext()),
                "&showType=A");
        dialogView.showTipsView();
    }
}
