package com.baidu.mms.voicesearch.api;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.voicesearch.middleware.callback.FragmentHost;
import com.baidu.voicesearch.middleware.callback.MicEventHandler;

/**
 * Entry points for the host app. VoiceSearchManager stores each caller's application context as
 * the shared static context, which later static lookups and activity launches use.
 */
public interface IVoiceSearchManager {

    /**
     * 小上屏模式下的麦克风 组件
     * @param context
     * @param startParams
     */
    MicEventHandler createSmallUpScreenFragmentController(Context context, String startParams, FragmentHost fragmentHost);
    /**
     * 启动小上屏弱入口
     * */
    void startWeakEntryVoiceSearch(Context context, String jsonStr);
    /**
     * 启动小输入法的voiceController
     * @param context
     * @param attrs
     */
    IInputMethodController createInputMethodController(Context context, AttributeSet attrs, String voiceFrom);

    /**
     * 生命周期完结
     * @param inputMethodController
     */
    void destroyInputMethodController(IInputMethodController inputMethodController);

    /**
     * 启动第三方业务语音搜索
     * @param context
     * @param jsonStr
     * @param iThirdPartSearchCallBack
     */
    void startThirdEntryVoiceSearch(Context context, String jsonStr, IVoiceSearchCallback.IThirdPartSearchCallBack iThirdPartSearchCallBack);

    /**
     * 拉取同步数据
     * @param context
     * @param serverParam
     */
    void pullSyncData(Context context, String serverParam);
}
