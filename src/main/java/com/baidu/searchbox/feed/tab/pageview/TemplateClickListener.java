/*
 * Routes child-view clicks in a feed template row. It reads the row position from the holder and
 * the FeedItem from the clicked view's tag, then picks one page action. Playback controls go to
 * onTemplateClickImpl, the delete id opens the popup, the additional bar calls onNewsClick, the
 * banner button calls onDislike, and any other view goes to handleItemCommand. The PlaybackControl
 * check runs first, so it wins over any id match.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.view.View;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.template.FeedItemView;
import com.baidu.searchbox.feed.template.FeedTemplateImpl;
import com.baidu.searchbox.feed.template.playback.PlaybackControl;

class TemplateClickListener implements FeedTemplateImpl.OnChildViewClickListener {
    final FeedPageView.TemplateHolder holder;

    final FeedPageView tab;

    final FeedItemView template;

    TemplateClickListener(FeedPageView.TemplateHolder holder, FeedPageView tab, FeedItemView template) {
        this.holder = holder;
        this.tab = tab;
        this.template = template;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getLayoutPosition();
        FeedItem item = (FeedItem) view.getTag();
        int id = view.getId();

        if (view instanceof PlaybackControl) {
            holder.tab.onTemplateClickImpl(template, item, position);
        } else if (id == FeedResources.IdRes.feed_template_base_delete_id) {
            holder.tab.showPopup(item, view, position);
        } else if (id == FeedResources.IdRes.feed_template_additional_bar) {
            holder.tab.onNewsClick(item);
        } else if (id == FeedResources.IdRes.feed_template_big_image_banner_btn_id) {
            holder.tab.onDislike(position, item);
        } else {
            holder.tab.handleItemCommand(item, template, position);
        }
    }
}
