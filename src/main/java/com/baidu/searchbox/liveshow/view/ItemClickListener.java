/*
 * Any click on a chat list item, whatever its position, triggers ChatContainerView.onChatTouch.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ChatContainerView chatView;

    ItemClickListener(ChatContainerView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chatView.onChatTouch();
    }
}
