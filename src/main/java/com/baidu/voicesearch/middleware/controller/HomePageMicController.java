/*
 * Home page variant of the controller. It builds a HomePageMicView right after the base
 * constructor, registers itself as that view's callback, and gives the view the screen skin for
 * voiceFrom, or HomePageScreenSkin when voiceFrom is empty. Skin changes go through SkinManager
 * for the current screen, and the button is reset to its normal state after each attach.
 */
package com.baidu.voicesearch.middleware.controller;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.voicesearch.middleware.callback.MicEventHandler;
import com.baidu.voicesearch.middleware.utils.SkinManager;
import com.baidu.voicesearch.middleware.view.HomePageMicView;
import com.baidu.voicesearch.middleware.view.VoiceSearchMicView;

import java.util.Map;

/**
 * 首页语音麦克风生成器.
 */
public class HomePageMicController extends BaseMicController {

    /**
     *
     * @param context
     * @param eventHandler 生命周期处理回调，处理宿主对麦克风生命周期的调用事件。
     * @param micExtraArgs 麦克风的配置参数。
     */
    public HomePageMicController(Context context, MicEventHandler eventHandler, Map<String, Object> micExtraArgs) {
        super(context, eventHandler, micExtraArgs);
        // The base constructor has already finished, so micView was still null while it ran.
        micView = new HomePageMicView(context);
        micView.setVoiceSearchMicViewCallBack(this);
        if(TextUtils.isEmpty(voiceFrom)) {
            micView.setVoiceFrom("HomePageScreenSkin");
        } else {
            micView.setVoiceFrom(SkinManager.getScreenSkinName(voiceFrom));
        }
    }

    @Override
    public VoiceSearchMicView getMicView() {
        return micView;
    }

    @Override
    public void applySkin(String skinName) {
        // An empty name skips SkinManager but still refreshes the button and toast; switching to
        // night also releases the GIF views.
        if(!TextUtils.isEmpty(skinName)) {
            SkinManager.getInstance().setSkin(mContext, SkinManager.getScreenSkinName(voiceFrom), skinName);
            if(skinName.equals("night")) {
                releaseGifViews();
            }
        }
        refreshMicView();
        refreshToastView();
    }

    @Override
    public void onAttachedToWindow() {
        // The base attach runs first, so the reset below happens after its skin refresh and GIF
        // load.
        super.onAttachedToWindow();
        if (micView != null) {
            micView.resetNormalState();
        }
    }
}
