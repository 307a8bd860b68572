/*
 * Base view for a news feed item. The constructor makes the view its own click listener and has
 * the subclass inflate and initialise its content. It then looks up the title, bottom divider and
 * label bar from that hierarchy and stores the last two in feedDelegate. bindFeedModel binds the
 * label bar, inflates the additional bar from its ViewStub the first time an item has a source,
 * binds the bottom info unless in feed search, and then calls applyItemStyle. applyItemStyle sets
 * the title text and colour, the divider, the background and the TTS icon from the night mode, and
 * ends by calling bindContent. onClick forwards only three child ids to the delegate's child click
 * listener, tagged with the feed model.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.util.RichTextProcessor;

public abstract class NewsFeedBaseView extends FeedRelativeLayout implements
        View.OnClickListener {

    protected TextView titleView;

    /**
     * Sets the title's text size in pixels rather than any offset, and does nothing while
     * titleView is still null.
     */
    @Override
    public void setTopOffset(int size) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public NewsFeedBaseView(Context context) {
        this(context, null);
    }

    public NewsFeedBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflateContent and initViews run before the findViewById calls, so the title, divider and
     * label bar must be in the hierarchy they inflate. Subclass field initializers run only after
     * this constructor returns, so they can overwrite fields those two methods set.
     */
    public NewsFeedBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnClickListener(this);
        inflateContent(LayoutInflater.from(context));
        initViews(context);

        titleView = (TextView) findViewById(FeedResources.IdRes.feed_template_base_title_id);
        feedDelegate.mTailView = findViewById(FeedResources.IdRes.feed_template_bottom_divider_id);
        // mLabelView is dereferenced on the next line and again in every bindFeedModel, so the
        // inflated layout must contain the op bar id.
        feedDelegate.mLabelView = (FeedLabelView) findViewById(FeedResources.IdRes.feed_template_base_news_op_bar);
        feedDelegate.mLabelView.setUnlikeButtonOnClickListener(this);
    }

    /**
     * Runs only once. After a ViewStub inflates it leaves the hierarchy, so a second lookup would
     * find nothing; the early return keeps the bar already inflated.
     */
    private void ensureAdditionalBar(FeedItem data, boolean isNightMode) {
        if (feedDelegate.mAdditionalBar != null) {
            return;
        }
        View stub = findViewById(FeedResources.IdRes.feed_additional_bar_stub);

        // If the stub is not found the bar stays null, and the next bind of an item with a source
        // tries again.
        feedDelegate.mAdditionalBar = stub == null
                ? null
                : (FeedAdditionalBarView) ((ViewStub) stub).inflate();

        if (feedDelegate.mAdditionalBar != null) {
            feedDelegate.mAdditionalBar.setAdditionalBarOnClickListener(this);
        }
    }

    protected abstract View inflateContent(LayoutInflater inflater);

    protected abstract void initViews(Context context);

    @Override
    public void bindFeedModel(FeedItem data, boolean isNightMode,
                              boolean isFeedSearch, boolean isLogin) {
        super.bindFeedModel(data, isNightMode, isFeedSearch, isLogin);

        feedDelegate.mLabelView.bind(data, isNightMode, isLogin);
        if (hasSource(data)) {
            ensureAdditionalBar(data, isNightMode);
        }
        // Once inflated, the bar is bound for every later item, including items without a source.
        if (feedDelegate.mAdditionalBar != null) {
            feedDelegate.mAdditionalBar.bind(data, isNightMode);
        }
        // Bottom info is skipped only in feed search mode; applyItemStyle still runs.
        if (!isFeedSearch) {
            updateBottomInfo(data);
        }
        applyItemStyle(data, isNightMode);
    }

    /**
     * update the view with the data model.
     */
    protected abstract void bindContent(FeedItem data, boolean isNightMode);

    protected abstract void bindBottomInfo(FeedItem data);

    /**
     * Delegates straight to the subclass's bindBottomInfo.
     */
    private void updateBottomInfo(FeedItem data) {
        FeedItemData itemData = data.itemData;
        bindBottomInfo(data);
    }

    /**
     * Applies the title, colors and background of the item, then binds the content.
     */
    protected void applyItemStyle(FeedItem data, boolean isNightMode) {

        // A null item returns before any styling or bindContent, so the view keeps whatever it
        // showed last.
        if (data == null)
            return;

        // set title
        if (data.hasTagList()) {
            // The RichTextProcessor is created on the first tagged item and reused. In this branch
            // the read-state colours below are not applied.
            if (feedDelegate.mImageHelper == null) {
                feedDelegate.mImageHelper = new RichTextProcessor();
            }
            feedDelegate.mImageHelper.applyRichText(feedDelegate.mContext, titleView,
                    data, isNightMode);
        } else {
            FeedItemData itemData = data.itemData;
            titleView.setText(getTitleText(itemData, isNightMode));
            // The colour comes from two flags: night mode and data.read. For example, a read item
            // in night mode gets feed_title_txt_color_cr.
            int readStatusColor = 0;
            if (isNightMode) {
                boolean isReaded = data.read;
                readStatusColor = isReaded
                        ? com.baidu.searchbox.feed.FeedResources.Color2.feed_title_txt_color_cr
                        : com.baidu.searchbox.feed.FeedResources.Color2.feed_title_txt_color_cu;
            } else {
                boolean isReaded = data.read;
                readStatusColor = isReaded
                        ? com.baidu.searchbox.feed.FeedResources.Color2.feed_title_txt_color_nr
                        : com.baidu.searchbox.feed.FeedResources.Color2.feed_title_txt_color_nu;
            }
            titleView.setTextColor(feedDelegate.mContext.getResources().getColor(readStatusColor));

            // A liked item with a nonzero shownCount overrides the read-state colour with the
            // highlight colour.
            if (data.isLiked() && data.shownCount != 0) {
                titleView.setTextColor(getResources()
                        .getColor(com.baidu.searchbox.feed.FeedResources.Color2.feed_title_tts_high_light));
            }
        }

        int bottomDivider = 0;
        int bgResID = 0;
        if (isNightMode) {
            bottomDivider = com.baidu.searchbox.feed.FeedResources.Color2.feed_divider_color_cu;
            bgResID = com.baidu.searchbox.feed.FeedResources.DrawableIds.feed_item_bg_cu;
        } else {
            bottomDivider = com.baidu.searchbox.feed.FeedResources.Color2.feed_divider_color_nu;
            bgResID = com.baidu.searchbox.feed.FeedResources.DrawableIds.feed_item_bg_nu;
        }

        feedDelegate.mTailView.setBackgroundResource(bottomDivider);
        setBackgroundResource(bgResID);

        // set tts label
        if (data.isLiked()) {
            if (data.shownCount != 0) {
                if (data.shownCount == 2) {
                    hideTtsIcon();
                } else {
                    showTtsIcon();
                }
            } else {
                hideTtsIcon();
            }
        }

        // bindContent runs last, so a subclass can override the title, colours or background set
        // above.
        bindContent(data, isNightMode);
    }

    /**
     * Returns the trimmed title for news data, for example "  Hi " gives "Hi". A null or empty
     * title, or any other data type, gives "".
     */
    protected CharSequence getTitleText(FeedItemData data, boolean isNightMode) {
        CharSequence titleText = "";
        if (data instanceof FeedItemDataNews) {
            FeedItemDataNews newsData = (FeedItemDataNews) data;
            titleText = TextUtils.isEmpty(newsData.title) ? "" : newsData.title.trim();
        }

        return titleText;
    }

    /**
     * Forwards clicks on the delete button, the additional bar and the banner button
     * to the child click listener, tagged with the feed model.
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // Any other id, including a click on the item itself, falls through and does nothing. The
        // view's tag is overwritten with the feed model so the listener can read it through
        // getTag().
        int id = v.getId();
        if (id == FeedResources.IdRes.feed_template_base_delete_id
                || id == FeedResources.IdRes.feed_template_additional_bar
                || id == FeedResources.IdRes.feed_template_big_image_banner_btn_id) {
            if (feedDelegate.mChildClickListener != null) {
                v.setTag(feedDelegate.mFeedModel);
                feedDelegate.mChildClickListener.onClick(v);
            }
            return;
        }
    }

    public void setMaxTitleLine(int maxLine) {
        if (titleView != null) {
            titleView.setMaxLines(maxLine);
        }
    }
}
