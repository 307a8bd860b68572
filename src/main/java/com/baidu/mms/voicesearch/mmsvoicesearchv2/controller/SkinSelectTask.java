package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.voicesearch.middleware.utils.AppLogger;

class SkinSelectTask extends BaseTask {
    final int entry;
    final SmallUpScreenFragmentController controller;

    SkinSelectTask(SmallUpScreenFragmentController smallUpScreenFragmentController, int entry) {
        this.controller = smallUpScreenFragmentController;
        this.entry = entry;
    }

    @Override
    public boolean doTask() {
        // The skin name comes from the host callback's skin id, and the effect comes from the
        // entry. Both are passed to setCurrentSkin.
        int skinVersionId = VoiceSearchManager
                .getInstance()
                .getVoiceSearchCallback()
                .getSkinId(VoiceSearchManager.getApplicationContext());
        AppLogger.info("SmallUpScreenFragmentController", "selectSkinByEntry: skinId=" + skinVersionId);

        String skinName = SkinManager.getSkinNameByMode(skinVersionId);
        String effect = SkinManager.getScreenSkinName(entry);

        AppLogger.info("SmallUpScreenFragmentController", "selectSkinByEntry: skinName=" + skinName + ", entry = " + entry);
        SkinManager.getInstance().setCurrentSkin(VoiceSearchManager.getApplicationContext(), effect, skinName);
        // The small up-screen background drawable is preloaded only after the skin has been
        // loaded.
        SkinManager.getInstance().preloadImage(VoiceSearchManager.getApplicationContext(), "SmallUpScreenSkin/SmallUpScreenRootView/SmallUpScreenView/getSmallUpScreenBackgroundDrawable");
        // The result is left to BaseTask rather than always returning true.
        return super.doTask();
    }
}
