/*
 * Builds the result page's mic button: the constructor makes a ResultPageMicView, registers this
 * controller as its callback and sets its screen skin from voiceFrom; applySkin later stores a
 * skin for that screen, then redraws the button and its toast.
 */
package com.baidu.voicesearch.middleware.controller;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.voicesearch.middleware.callback.MicEventHandler;
import com.baidu.voicesearch.middleware.utils.SkinManager;
import com.baidu.voicesearch.middleware.view.ResultPageMicView;
import com.baidu.voicesearch.middleware.view.VoiceSearchMicView;

import java.util.Map;

/**
 * Mic button of the search result page's toolbar: a {@link ResultPageMicView} skinned for the
 * result page unless micExtraArgs names another voiceFrom.
 */
public class ResultPageController extends BaseMicController {

    public ResultPageController(Context context, MicEventHandler eventHandler, Map<String, Object> micExtraArgs) {
        super(context, eventHandler, micExtraArgs);
        micView = new ResultPageMicView(context);
        micView.setVoiceSearchMicViewCallBack(this);
        // voiceFrom is read after the super constructor has run; a null or empty one falls back to
        // the result page's own screen skin name.
        if (TextUtils.isEmpty(voiceFrom)) {
            micView.setVoiceFrom("ResultPageScreenSkin");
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
        // An empty name stores no skin, yet the button and toast are still redrawn below.
        if (!TextUtils.isEmpty(skinName)) {
            SkinManager.getInstance().setSkin(mContext, SkinManager.getScreenSkinName(voiceFrom), skinName);
            // Only the night skin releases the gif views, before the redraw.
            if (skinName.equals("night")) {
                releaseGifViews();
            }
        }
        refreshMicView();
        refreshToastView();
    }
}
