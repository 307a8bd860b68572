/*
 * Click listener that forwards any click on its view to the listener held by one command,
 * whichever view was clicked.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.view.View;

import com.baidu.searchbox.aps.center.callback.UICallback;

final class CommandClickListener implements View.OnClickListener {

    final UICallback.CommonCmd cmd;

    CommandClickListener(UICallback.CommonCmd command) {
        cmd = command;
    }

    @Override
    public void onClick(View v) {
        cmd.listener.onClick();
    }
}
