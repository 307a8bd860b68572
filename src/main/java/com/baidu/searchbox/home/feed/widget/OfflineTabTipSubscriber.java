/*
 * Rx action that shows a long toast listing up to three offline tab titles, built from string
 * resources; a null or empty list shows nothing.
 */
package com.baidu.searchbox.home.feed.widget;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.tab.channel.TabInfo;

import java.util.List;

import rx.functions.Action1;

class OfflineTabTipSubscriber implements Action1 {

    final HomeFeedView feedView;

    OfflineTabTipSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object tabs) {
        showOfflineTip((List<TabInfo>) tabs);
    }

    public void showOfflineTip(List<TabInfo> infos) {
        if (infos != null && infos.size() > 0) {
            StringBuilder builder = new StringBuilder(feedView.getResources().getString(R.string.multi_tab_offline_tip_piece1));
            int i = 0;
            // Quotes at most three titles, each followed by a separator; with five tabs, i ends at
            // 3.
            for (; i < Math.min(infos.size(), 3); i++) {
                builder.append("“").append(infos.get(i).mTitle).append("”、");
            }
            // At least one title was appended, so this removes the separator after the last title.
            builder.deleteCharAt(builder.lastIndexOf("、"));
            // True only when the list has more entries than were quoted, so exactly three titles
            // do not get piece3.
            if (infos.size() > i) {
                builder.append(feedView.getResources().getString(R.string.multi_tab_offline_tip_piece3));
            }
            // piece2 always ends the message, after a space.
            builder.append(" ").append(feedView.getResources().getString(R.string.multi_tab_offline_tip_piece2));
            Toast.makeText(feedView.getContext(), builder.toString(), Toast.LENGTH_LONG).show();
        }
    }

}
