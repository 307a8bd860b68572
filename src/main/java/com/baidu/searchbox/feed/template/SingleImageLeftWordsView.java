/*
 * Variant of SingleImageView that overrides only inflateContent to use the left-words single-image
 * layout; every other behavior is inherited.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.feed.FeedResources;

public class SingleImageLeftWordsView extends SingleImageView {

    public SingleImageLeftWordsView(Context context) {
        super(context);
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_single_image_left_words, this);
    }
}
