/*
 * Handler that turns external mic gestures into actions on the small up-screen controller and its
 * fragment: a short press (1539), a release that starts the search (1541) and a quick upward slide
 * that cancels (1542). A message is acted on only when its obj hashes to the controller's hash
 * code; others pass through untouched. Both cancel paths write a 0016 log, reset the session id,
 * call onExternalStart on the fragment and then controller.onFinished. The fragment and host
 * callback are fetched from the controller on each use and null-checked before every call.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.voicesearch.middleware.utils.AppLogger;

class ControllerMessageHandler extends Handler {

    final SmallUpScreenFragmentController controller;

    ControllerMessageHandler(SmallUpScreenFragmentController smallUpScreenFragmentController) {
        this.controller = smallUpScreenFragmentController;
    }

    @Override
    public void handleMessage(Message msg) {

        // only messages addressed to this controller are handled
        if (msg.obj != null) {
            // The match is by hashCode, not identity, so any object whose hash equals the
            // controller's is treated as addressed to it.
            if (msg.obj.hashCode() == controller.hashCode()) {

                // Codes other than 1539, 1541 and 1542 fall through the switch with no effect.
                switch (msg.what) {
                    case 1539:
                        // bundle 不为null，取对应的值
                        int voiceFrom = 1;

                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String str = bundle.getString("voiceFrom");
                            if ("home".equals(str)) {
                                voiceFrom = 1;
                            } else if ("feed".equals(str)) {
                                voiceFrom = 2;
                            } else if ("searchResult".equals(str)) {
                                voiceFrom = 3;
                            } else if ("land".equals(str)) {
                                voiceFrom = 4;
                            }
                        }

                        // Whether a short click starts listening by itself is decided by
                        // TakeSampleUtil for this voiceFrom value, with an empty string as the
                        // last argument.
                        boolean enableShortClick = TakeSampleUtil.isShortClickEnabled(
                                VoiceSearchManager.getApplicationContext(),
                                voiceFrom,
                                "");
                        // When enabled, the fragment gets the short release and the host callback
                        // is told of a short press with false.
                        if (enableShortClick) {
                            AppLogger.info("SmallUpScreenFragmentController", "外部短按触发了自动听音");
                            if (controller.getSmallFragment() != null) {
                                controller.getSmallFragment()
                                        .onExternalShortRelease();
                            }
                            if (controller.getHostCallback() != null) {
                                controller.getHostCallback()
                                        .onMicViewShortPress(false);
                            }
                        } else {
                            // Otherwise the short press counts as a cancel: it is logged as
                            // outer_shortclk, the session id is set to the same tag, the fragment
                            // is started with false and the controller is finished.
                            VgLogManager
                                    .getInstance()
                                    .addLog("0016",
                                            "outer_shortclk", controller.commonParams);
                            VoiceSearchSession
                                    .getInstance()
                                    .setSessionId(
                                            "outer_shortclk");
                            if (controller.getSmallFragment() != null) {
                                controller.getSmallFragment()
                                        .onExternalStart(false);
                            }
                            AppLogger.error("SmallUpScreenFragmentController",
                                    "执行了一次短按取消");
                            // dismissFragment is called even when getSmallFragment() returned
                            // null.
                            controller.onFinished(controller.getSmallFragment());
                        }
                        break;
                    // 1541 is only forwarded; when there is no fragment the release is logged as
                    // received and then dropped.
                    case 1541:
                        AppLogger.error("SmallUpScreenFragmentController",
                                "收到了松手发起搜索事件");
                        if (controller.getSmallFragment() != null) {
                            AppLogger.error("SmallUpScreenFragmentController",
                                    "转发了松手发起搜索事件");
                            controller.getSmallFragment()
                                    .onExternalRelease();
                        }
                        break;
                    case 1542:
                        // This mirrors the cancel branch of 1539 but logs quick_outer_slide_cancel
                        // and passes true to onExternalStart; the session id is still
                        // outer_shortclk.
                        VgLogManager
                                .getInstance()
                                .addLog("0016",
                                        "quick_outer_slide_cancel", controller.commonParams);
                        VoiceSearchSession
                                .getInstance()
                                .setSessionId(
                                        "outer_shortclk");
                        if (controller.getSmallFragment() != null) {
                            controller.getSmallFragment()
                                    .onExternalStart(true);
                        }
                        AppLogger.error("SmallUpScreenFragmentController",
                                "执行了一次快速上滑");
                        controller.onFinished(controller.getSmallFragment());
                        break;
                }

            }
        }
    }

}
