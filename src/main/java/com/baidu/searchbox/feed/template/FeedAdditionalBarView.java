/*
 * Shows an optional bar above or beside a feed item, with an HTML-parsed title taken from
 * itemData.info and a follow button. The constructors inflate the layout and look up its views
 * once. bind then decides on each call whether the bar, and separately the follow button, is
 * shown. The click listener can be set on the whole bar from outside, and the follow button is
 * exposed for callers.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.util.FeedTextUtils;

/**
 * Feed Additional Bar View
 */
public class FeedAdditionalBarView extends FrameLayout {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private View mRootView;

    private TextView titleView;

    private FeedFollowButtonView followButton;

    public FeedAdditionalBarView(Context context) {
        this(context,null);
    }

    public FeedAdditionalBarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FeedAdditionalBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), FeedResources.LayoutRes.feed_tpl_additional_bar,this);

        mRootView = findViewById(FeedResources.IdRes.feed_template_additional_bar);

        titleView = (TextView)findViewById(FeedResources.IdRes.feed_template_additional_title);

        followButton = (FeedFollowButtonView)findViewById(FeedResources.IdRes.feed_template_follow_button_view);
    }

    public void setAdditionalBarOnClickListener(OnClickListener clickListener) {
        mRootView.setOnClickListener(clickListener);
    }

    /**
     * The bar shows when info has non-empty text or a button, even if the text is empty. The
     * follow button is bound only when hasFollowData accepts the button.
     */
    public void bind(FeedItem feedItem, boolean isHostResumed) {
        if(hasTitleData(feedItem)) {
            setVisibility(VISIBLE);
            titleView.setText(buildTitle(feedItem,isHostResumed));
            if(hasFollowData(feedItem)) {
                followButton.bind(feedItem,getContext(),feedItem.itemData.info,isHostResumed);
            } else {
                followButton.setVisibility(View.GONE);
            }

        } else {
            setVisibility(GONE);
        }
    }

    private CharSequence buildTitle(FeedItem data, boolean isHostResumed) {
        // info is never null here when called from bind. isHostResumed selects info.text,
        // otherwise info.textSkin, and the result is parsed as HTML.
        String inputContent = data.itemData.info == null ? ""
                : isHostResumed ? data.itemData.info.text : data.itemData.info.textSkin;
        return FeedTextUtils.parseContent("html", inputContent);
    }

    private boolean hasTitleData(FeedItem item) {
        // This assumes item.itemData is non-null, unlike hasFollowData, which checks it.
        return item.itemData.info != null
                && (!TextUtils.isEmpty(item.itemData.info.text) || item.itemData.info.button != null);
    }

    public boolean hasFollowData(FeedItem item) {
        // This accepts only a button whose trimmed state is "0" or "1" and that has exactly two
        // items. For example, state " 1 " with two items passes, while state "2" or three items
        // fails.
        return  item.itemData != null
                && item.itemData.info != null
                && item.itemData.info.button != null
                && !TextUtils.isEmpty(item.itemData.info.button.state)
                && item.itemData.info.button.items != null
                && (item.itemData.info.button.items.size() == 2)
                && ("0".equals(item.itemData.info.button.state.trim()) || "1".equals(item.itemData.info.button.state.trim()));
    }

    public FeedFollowButtonView getFollowButton() {
        return followButton;
    }

}
