/*
 * Turns ThemeDataManager updates into onAutoSkinChanged calls. It fires on every forced update,
 * and otherwise only when ThemeDataManager.isClassicEffective() differs from the last value it
 * recorded.
 */
package com.baidu.searchbox.theme.strategy;

import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.theme.ThemeDataManager;

/**
 * Theme State Listener
 */
public abstract class ThemeStateListener implements ThemeDataConsumer {

    /**
     * Starts as true, so a first unforced update reading false fires.
     */
    private boolean lastAutoSkinState = true;

    @Override
    public void apply(ThemeDataManager instance) {

        // 判断自动皮肤状态是否有变化
        boolean currentAutoSkinState = ThemeDataManager.isClassicEffective();

        // 判断回调分两种情况：1 ThemeDataManager强制通知 2 监测到状态变化
        if (instance != null && instance.isForceChanged()) {
            onAutoSkinChanged(currentAutoSkinState);
        } else if (lastAutoSkinState != currentAutoSkinState) {
            // Only this branch records the state, so a forced call leaves the stored value as it
            // was.
            lastAutoSkinState = currentAutoSkinState;
            onAutoSkinChanged(currentAutoSkinState);
        }
    }

    /**
     * 自动皮肤状态变化
     *
     * @param isAutoSkin 自动皮肤状态
     */
    protected abstract void onAutoSkinChanged(boolean isAutoSkin);
}
