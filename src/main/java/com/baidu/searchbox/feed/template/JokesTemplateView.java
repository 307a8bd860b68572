/*
 * Text feed card for jokes that adds a content text view and a small rounded color bar drawable to
 * the base text template. inflateContent supplies the jokes layout, initViews finds the content
 * view after the base padding is set, bindContent colors the content by read state and theme, and
 * bindBottomInfo sets the content text and the bar color from FeedVerticalTextData.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedVerticalTextData;

public class JokesTemplateView extends TextTemplateView {
    private TextView contentView;
    /**
     * One drawable kept for the life of this view and recolored in each bindBottomInfo.
     */
    private GradientDrawable cornerDrawable = new GradientDrawable();

    public JokesTemplateView(Context context) {
        super(context);
        int cornerRadius = context.getResources().getDimensionPixelSize(FeedResources.Dimen.dimens_2dp);

        cornerDrawable.setCornerRadius(cornerRadius);
        // Width is set to the 2dp corner radius and height to 16dp, so the drawable is a narrow
        // vertical bar.
        cornerDrawable.setSize(cornerRadius, context.getResources().getDimensionPixelSize(FeedResources.Dimen.dimens_16dp));
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_jokes, this);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        contentView = findViewById(FeedResources.IdRes.feed_template_jokes_content_id);
    }

    @Override
    protected void bindBottomInfo(FeedItem item) {
        // Items whose data is not FeedVerticalTextData leave the content view and bar color as the
        // previous bind set them.
        if (item != null && item.itemData != null && item.itemData instanceof FeedVerticalTextData) {
            FeedVerticalTextData verticalTextData = (FeedVerticalTextData) item.itemData;
            if (TextUtils.isEmpty(verticalTextData.content)) {
                contentView.setVisibility(GONE);
            } else {
                contentView.setVisibility(VISIBLE);
                // Surrounding whitespace is trimmed; content made only of spaces passes the
                // isEmpty test and shows a visible but empty view.
                contentView.setText(verticalTextData.content.trim());
            }
            // With no verticalColor set, or one that Color.parseColor
            // cannot read, the resource default is used.
            int color = feedDelegate.mContext.getResources().getColor(FeedResources.Color2.feed_jokes_vertical_color);
            if (!TextUtils.isEmpty(verticalTextData.verticalColor)) {
                try {
                    color = Color.parseColor(verticalTextData.verticalColor);
                } catch (IllegalArgumentException e) {
                    // Keep the resource default.
                }
            }
            cornerDrawable.setColor(color);
        }

    }

    @Override
    protected void bindContent(FeedItem item, boolean classic) {
        int id;
        // Read items use the cr or nr color resource and unread items the cu or nu one, chosen by
        // theme; for example, classic and read gives feed_title_txt_color_cr.
        if (classic) {
            id = item.read ? FeedResources.Color2.feed_title_txt_color_cr : FeedResources.Color2.feed_title_txt_color_cu;
        } else {
            id = item.read ? FeedResources.Color2.feed_title_txt_color_nr : FeedResources.Color2.feed_title_txt_color_nu;
        }

        int color = feedDelegate.mContext.getResources().getColor(id);
        contentView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
