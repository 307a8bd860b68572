/*
 * Asks the creator for a title in the task posted by initActionBar and, when the title is
 * non-empty, applies it on the UI thread through TitleUpdateTask.
 */
package com.baidu.searchbox.push.home;

import android.text.TextUtils;

import com.baidu.searchbox.util.Utility;

class TitleLoadTask implements Runnable {
    final MessageAggregateState owner;

    TitleLoadTask(MessageAggregateState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no creator, or an empty or null title, the default title set in initView stays.
        if (owner.mMessageCreator != null) {
            String title = owner.mMessageCreator.getTitle(owner.mMsgType, owner.mMsgClassType);
            if (!TextUtils.isEmpty(title)) {
                Utility.runOnUiThread(new TitleUpdateTask(this, title));
            }
        }
    }
}
