/*
 * After each global layout of the chat root view tree, recomputes whether the view sits clear of
 * the display bottom and passes the result to updateInputState. It does nothing while mRootView is
 * null.
 */
package com.baidu.searchbox.liveshow.view;

import android.util.Log;
import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatContainerView chatView;

    LayoutChangeListener(ChatContainerView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onGlobalLayout() {
        if (chatView.mRootView != null) {
            if (ChatContainerView.DEBUG) {
                Log.d("ChatContainerView", "height:" + chatView.mRootView.getHeight());
            }
            boolean isActive = chatView.isActive();
            chatView.updateInputState(isActive);
        }
    }
}
