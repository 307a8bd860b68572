/*
 * Base for ad rows in the feed. The constructor lets a subclass inflate and set up its layout,
 * then finds the title, divider and label bar by id and registers itself as click listener.
 * bindFeedModel binds the label first. Header and footer follow only when dark mode is not
 * enabled. Title, colors and TTS icon come next, and subclass extras are bound last. Clicks on
 * four child ids go to the delegate's child click listener.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.feed.util.RichTextProcessor;

/**
 * 广告UI组件
 */
public abstract class FeedAdBaseView extends FeedRelativeLayout
        implements View.OnClickListener {

    protected TextView titleView;
    protected FeedTemplateBase adDisplayHelper;

    public FeedAdBaseView(Context context) {
        this(context, null);
    }

    public FeedAdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. inflateView and setupViews run before the lookups, so the subclass
     * layout must contain all three ids, and a missing label bar makes the listener call throw
     * NullPointerException. Both abstract calls run before the subclass's own field initializers.
     */
    public FeedAdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The returned view is not kept, so the lookups below find only views the subclass has
        // added to this layout.
        inflateView(inflater);
        setupViews(context);
        titleView = findViewById(FeedResources.Id.feed_template_base_title_id);
        feedDelegate.mTailView = findViewById(FeedResources.Id.feed_template_bottom_divider_id);
        feedDelegate.mLabelView = findViewById(FeedResources.Id.feed_template_base_news_op_bar);
        feedDelegate.mLabelView.setUnlikeButtonOnClickListener(this);
    }

    protected abstract View inflateView(LayoutInflater inflater);

    /**
     * The value becomes the title's text size in raw pixels.
     */
    @Override
    public void setTopOffset(int px) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    protected abstract void setupViews(Context context);

    @Override
    public void bindFeedModel(
            FeedItem feedItem, boolean isNightMode, boolean isDarkModeEnable, boolean forceNightMode) {
        super.bindFeedModel(feedItem, isNightMode, isDarkModeEnable, forceNightMode);
        feedDelegate.mLabelView.bind(feedItem, isNightMode, forceNightMode);
        if (!isDarkModeEnable) {
            bindContent(feedItem, isNightMode);
        }
        bindTitleAndBackground(feedItem, isNightMode);
        // The tag holds the bound item, whereas onClick tags the clicked child with the delegate's
        // feed model.
        setTag(feedItem);
    }

    private void bindContent(FeedItem feedItem, boolean isNightMode) {
        bindHeader(feedItem);
        bindFooter(feedItem, isNightMode);
    }

    protected abstract void bindHeader(FeedItem feedItem);
    protected abstract void bindFooter(FeedItem feedItem, boolean isNightMode);

    /**
     * A null model returns at once, leaving the previous title and colors in place.
     */
    protected void bindTitleAndBackground(FeedItem feedModel, boolean isNightMode) {
        if (feedModel == null) {
            return;
        }
        // Items with a tag list get their title styled by a RichTextProcessor that is created
        // lazily and kept on the delegate. Other items get plain trimmed text colored by night
        // mode and read state. For example, night and read uses feed_title_txt_color_cr, while day
        // and unread uses feed_title_txt_color_nu.
        if (feedModel.hasTagList()) {
            if (feedDelegate.mImageHelper == null) {
                feedDelegate.mImageHelper = new RichTextProcessor();
            }
            RichTextProcessor processor = feedDelegate.mImageHelper;
            processor.applyRichText(
                    feedDelegate.mContext, this.titleView, feedModel,  isNightMode);
        } else {
            FeedItemData displayHelper =  feedModel.itemData;
            CharSequence title = getTitleText(displayHelper, isNightMode);
            this.titleView.setText(title);
            int titleColorRes;
            if (isNightMode) {
                titleColorRes = feedModel.read ? FeedResources.Color.feed_title_txt_color_cr : FeedResources.Color.feed_title_txt_color_cu;
            } else {
                titleColorRes = feedModel.read ? FeedResources.Color.feed_title_txt_color_nr : FeedResources.Color.feed_title_txt_color_nu;
            }
            this.titleView.setTextColor(feedDelegate.mContext.getResources().getColor(titleColorRes));
            // A liked item with a non-zero shownCount overrides the read or unread color with the
            // highlight color.
            if (feedModel.isLiked() && feedModel.shownCount != 0) {
                this.titleView.setTextColor(getResources().getColor(FeedResources.Color.feed_title_tts_high_light));
            }
        }
        int dividerColorRes = 0, backgroundColorRes = 0;
        if (isNightMode) {
            dividerColorRes = FeedResources.Color.feed_divider_color_cu;
            backgroundColorRes = FeedResources.DrawableIds.feed_item_bg_cu;
        } else {
            dividerColorRes = FeedResources.Color.feed_divider_color_nu;
            backgroundColorRes = FeedResources.DrawableIds.feed_item_bg_nu;
        }
        feedDelegate.mTailView.setBackgroundResource(dividerColorRes);
        setBackgroundResource(backgroundColorRes);
        // Only liked items touch the TTS icon: shownCount 0 or 2 hides it and any other value
        // shows it. For items that are not liked, the icon stays as it was.
        if (feedModel.isLiked()) {
            if (feedModel.shownCount != 0) {
                if (feedModel.shownCount == 2) {
                    hideTtsIcon();
                } else {
                    showTtsIcon();
                }
            } else {
                hideTtsIcon();
            }
        }

        bindExtraContent(feedModel, isNightMode);

    }
    protected abstract void bindExtraContent(FeedItem feedItem, boolean isNightMode);

    /**
     * Only FeedItemDataNews supplies a title. Null data, any other type or an empty title yields
     * an empty string.
     */
    protected CharSequence getTitleText(FeedItemData feedItemData, boolean isNightMode) {
        String title = "";
        if (feedItemData instanceof FeedItemDataNews) {
            final FeedItemDataNews itemData = (FeedItemDataNews) feedItemData;
            title = TextUtils.isEmpty(itemData.title) ? "" : itemData.title.trim();
        }
        return title;
    }


    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Only these four ids are forwarded. A click on any other view does nothing here.
        if (vId == FeedResources.Id.feed_template_base_delete_id
                || vId == FeedResources.Id.feed_template_additional_bar
                || vId == FeedResources.Id.feed_template_follow_button
                || vId == FeedResources.Id.feed_template_big_image_banner_btn_id
        ) {
            if (feedDelegate.mChildClickListener != null) {
                view.setTag(feedDelegate.mFeedModel);
                feedDelegate.mChildClickListener.onClick(view);
            }
        }
    }

    /**
     * Before the title view is found, this does nothing.
     */
    public void setMaxTitleLine(int line) {
        if (titleView != null) {
            titleView.setMaxLines(line);
        }
    }


}
