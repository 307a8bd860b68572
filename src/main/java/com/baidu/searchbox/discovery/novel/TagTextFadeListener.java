/*
 * Swaps a tag's text between two animations. When the first animation ends, it stops any animation
 * on the text view and sets the new text, using "" for null or empty text. It then starts a 328 ms
 * accelerating fade from transparent to opaque, whose end TagTextFadeInListener handles.
 */
package com.baidu.searchbox.discovery.novel;

import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class TagTextFadeListener implements Animation.AnimationListener {
    final NovelExploreActivity activity;
    final NovelExploreActivity.TagViewHolder item;
    final String text;

    TagTextFadeListener(NovelExploreActivity activity, NovelExploreActivity.TagViewHolder item, String text) {
        this.activity = activity;
        this.item = item;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation mAlphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
        mAlphaAnimation1.setDuration(328);
        mAlphaAnimation1.setInterpolator(new AccelerateInterpolator());
        mAlphaAnimation1.setAnimationListener(new TagTextFadeInListener(this));
        this.item.text.clearAnimation();
        this.item.text.setText(!TextUtils.isEmpty(this.text) ? this.text : "");
        this.item.text.startAnimation(mAlphaAnimation1);
    }
}
