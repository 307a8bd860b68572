package com.baidu.searchbox.home;

import android.view.View;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.feed.holder.IdHolder;

/**
 * Clicks on the tool bar items, told apart by their tags: "menu" opens the feed menu; "home",
 * "refresh" and "tts" post the id that the feed's subscribers take (1 scrolls the feed back to the
 * home header, 2 refreshes the shown channel, 3 starts reading the feed aloud).
 */
class ToolBarItemClickListener implements View.OnClickListener {
    final HomeFeedToolView toolView;

    ToolBarItemClickListener(HomeFeedToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        IdHolder holder = new IdHolder();
        if ("home".equals(tag)) {
            holder.id = 1;
        } else if ("refresh".equals(tag)) {
            holder.id = 2;
        } else if ("tts".equals(tag)) {
            holder.id = 3;
        } else if ("menu".equals(tag)) {
            toolView.toggleFeedBarMenu();
        }
        if (holder.id != 0) {
            // As on the browser's bar, the item closes an open menu and then acts.
            toolView.dismissMenu();
            RxBus.release(holder);
        }
    }
}
