/*
 * Sends the chat input when the keyboard reports the send action. It returns true for every action
 * id, so all editor actions are reported as handled.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final ChatContainerView chatView;

    EditorActionListener(ChatContainerView chatView) {
        this.chatView = chatView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                chatView.sendInput();
                break;
            default:
                break;
        }
        return true;
    }

}
