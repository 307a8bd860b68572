/*
 * Feed card showing six hot words in three rows of two cells. The constructor inflates the layout
 * and keeps the six cells in wordViews in row order. bindFeedModel fills each cell from the item
 * at the same index of a FeedCommandGridData, styles it for the classic or other theme, decides
 * whether its flag badge shows, and attaches a HotWordItemClickListener. setTopOffset resizes
 * every cell's text.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.model.FeedCommandGridData;
import com.baidu.searchbox.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class HotWordTemplateView extends FeedRelativeLayout {
    private TextEndsWithTextFlagView line1Left, line1Right;
    private TextEndsWithTextFlagView line2Left, line2Right;
    private TextEndsWithTextFlagView line3Left, line3Right;
    Context mContext;

    /**
     * Cells in display order, where indices 0 and 1 are row one left and right, through 4 and 5
     * for row three; bindFeedModel pairs cell i with gridData.mItems index i.
     */
    private List<TextEndsWithTextFlagView> wordViews = new ArrayList<>();

    public HotWordTemplateView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(FeedResources.LayoutRes.feed_hot_word, this);
        line1Left = findViewById(FeedResources.IdRes.line1_left);
        line1Right = findViewById(FeedResources.IdRes.line1_right);
        line2Left = findViewById(FeedResources.IdRes.line2_left);
        line2Right = findViewById(FeedResources.IdRes.line2_right);
        line3Left = findViewById(FeedResources.IdRes.line3_left);
        line3Right = findViewById(FeedResources.IdRes.line3_right);
        wordViews.add(line1Left);
        wordViews.add(line1Right);
        wordViews.add(line2Left);
        wordViews.add(line2Right);
        wordViews.add(line3Left);
        wordViews.add(line3Right);
        feedDelegate.mTailView = findViewById(FeedResources.IdRes.feed_template_bottom_divider_id);
        feedDelegate.mLabelView = findViewById(FeedResources.IdRes.feed_template_base_news_op_bar);
        feedDelegate.mLabelView.setUnlikeButtonOnClickListener(this);
    }

    @Override
    public void setTopOffset(int topOffset) {
        // For each non-null cell, the current text is captured, the text size is set to topOffset
        // pixels, and that same text is set again through setTextNoFlag.
        if(line1Left != null) {
            String text = line1Left.getText().toString();
            line1Left.setTextSize(TypedValue.COMPLEX_UNIT_PX, topOffset);
            line1Left.setTextNoFlag(text, TextView.BufferType.NORMAL);
        }
        if(line1Right != null) {
            String text = line1Right.getText().toString();
            line1Right.setTextSize(TypedValue.COMPLEX_UNIT_PX, topOffset);
            line1Right.setTextNoFlag(text, TextView.BufferType.NORMAL);
        }
        if(line2Left != null) {
            String text = line2Left.getText().toString();
            line2Left.setTextSize(TypedValue.COMPLEX_UNIT_PX, topOffset);
            line2Left.setTextNoFlag(text, TextView.BufferType.NORMAL);
        }
        if(line2Right != null) {
            String text = line2Right.getText().toString();
            line2Right.setTextSize(TypedValue.COMPLEX_UNIT_PX, topOffset);
            line2Right.setTextNoFlag(text, TextView.BufferType.NORMAL);
        }
        if(line3Left != null) {
            String text = line3Left.getText().toString();
            line3Left.setTextSize(TypedValue.COMPLEX_UNIT_PX, topOffset);
            line3Left.setTextNoFlag(text, TextView.BufferType.NORMAL);
        }
        if(line3Right != null) {
            String text = line3Right.getText().toString();
            line3Right.setTextSize(TypedValue.COMPLEX_UNIT_PX, topOffset);
            line3Right.setTextNoFlag(text, TextView.BufferType.NORMAL);
        }
    }

    @Override
    public void bindFeedModel(FeedItem feedItem, boolean classic, boolean altStyle, boolean isFirst) {
        super.bindFeedModel(feedItem, classic, altStyle, isFirst);
        if (feedItem == null
                || feedItem.itemData == null
                || !(feedItem.itemData instanceof FeedCommandGridData)) {
            return;
        }
        // The model is stored on the delegate before the size check, so even a hidden card holds
        // the latest item.
        feedDelegate.mFeedModel = feedItem;
        feedDelegate.mLabelView.bind(feedItem, classic, isFirst);
        FeedCommandGridData gridData = (FeedCommandGridData) feedItem.itemData;
        int textColor ;
        int backgroundId;
        int bottomDividerColor;
        // The data must have exactly as many items as there are cells (six); for example, five or
        // seven items hide the whole card, which also keeps the index loop below within the item
        // list.
        if (gridData.mItems.size() != wordViews.size()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // The classic theme uses the cu background with classic text and divider colors; otherwise
        // the nu background and trans colors are used.
        if(classic){
            textColor = mContext.getResources().getColor(FeedResources.Color2.feed_hot_word_item_color_classic);
            backgroundId = FeedResources.DrawableIds.feed_item_bg_cu;
            bottomDividerColor = mContext.getResources().getColor(FeedResources.Color2.feed_hot_word_item_divider_color_classic);
        }else{
            textColor = mContext.getResources().getColor(FeedResources.Color2.feed_hot_word_item_color_trans);
            backgroundId = FeedResources.DrawableIds.feed_item_bg_nu;
            bottomDividerColor = mContext.getResources().getColor(FeedResources.Color2.feed_hot_word_item_divider_color_trans);
        }

        // The bottom divider takes the theme's divider color on every successful bind.
        feedDelegate.mTailView.setBackgroundColor(bottomDividerColor);

        IFeedContext feedContext = FeedRuntime.getFeedContext();

        TextEndsWithTextFlagView wordItemView;
        FeedCommandGridData.GridCommandItem item;
        for (int i = 0; i < wordViews.size(); i++) {
            wordItemView = wordViews.get(i);
            item = gridData.mItems.get(i);
            wordItemView.setText(item.text);
            wordItemView.setTextColor(textColor);
            wordItemView.setBackgroundResource(backgroundId);

            String cookieText = item.text;
            // A non-empty feed ext is put in front of the word; for example, ext "x" and word "y"
            // give "xy", and that combined string is both the isHostTrusted key and the cookie
            // text a click stores.
            if (feedItem != null && !TextUtils.isEmpty(feedItem.ext)) {
                cookieText = feedItem.ext + cookieText;
            }
            boolean blocked = feedContext.isHostTrusted(cookieText);

            // The badge shows only when the item has a flag and the cookie text is not blocked, so
            // a blocked word shows plain text.
            if (TextUtils.isEmpty(item.flag) || blocked) {
                wordItemView.setFlagText("");
                wordItemView.setShowFlag(false);
            } else {
                wordItemView.setFlagText(item.flag);
                wordItemView.setShowFlag(true);
            }

            // When isFirst is true the cells are made non-clickable and no listener is attached in
            // this bind; otherwise each cell gets a new listener holding this bind's item, blocked
            // flag and cookie text.
            if (isFirst) {
                wordItemView.setClickable(!isFirst);
            } else {
                wordItemView.setClickable(true);
                wordItemView.setOnClickListener(new HotWordItemClickListener(this,    feedContext, item, blocked, cookieText, wordItemView, gridData));
            }
        }
    }
}
