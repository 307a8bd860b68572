/*
 * Inflates the left-words layout with this card as its root, so the inflated views attach to the
 * card; all other behavior is inherited.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.feed.FeedResources;

/**
 * Same as SingleImageThreeLinesView but with the left-words layout.
 */
public class SingleImageThreeLinesLeftWordsView extends SingleImageThreeLinesView {
    public SingleImageThreeLinesLeftWordsView(Context context) {
        super(context);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        // With a non-null root, inflate returns that root, so this returns the card itself.
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_single_image_three_lines_left_words, this);
    }
}
