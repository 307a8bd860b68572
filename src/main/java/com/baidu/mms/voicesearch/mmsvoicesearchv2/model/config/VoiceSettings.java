package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.config;

import com.baidu.abtest.AbTestManager;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;

/**
 * 内部配置开关，控制一些录音控制相关的变量
 */
public class VoiceSettings {
    /**
     * 语音输入按钮是否显示
     *
     * @return true 显示；否则，不显示
     */
    public static boolean isVoiceIconShown() {
        // A new AbTestManager lookup runs on each call and nothing is cached here, so each call
        // reads the switch value current at that moment.
        AbTestManager abTestManager = AbTestManager.getInstance(VoiceSearchManager.getApplicationContext());
        return abTestManager.getBooleanSwitch("voice_icon_show", false);
    }

    /**
     * 正常就需要手指按住录音，放开就结束录音。
     * 如果这里开启了短按录音功能就可以点一下开始录音，再点一下就结束录音
     *
     * @return true 开启短按功能；否则，是原有的长按录音功能
     */
    public static boolean isVoiceShortClickEnabled() {
        AbTestManager abTestManager = AbTestManager.getInstance(VoiceSearchManager.getApplicationContext());
        return abTestManager.getBooleanSwitch("voice_short_click", false);

    }

}
