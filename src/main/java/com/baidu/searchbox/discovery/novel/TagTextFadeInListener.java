/*
 * Ends one tag's text fade-in by making the text visible and counting the activity's
 * changedTagCount down.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.view.animation.Animation;

class TagTextFadeInListener implements Animation.AnimationListener {
    final TagTextFadeListener owner;

    TagTextFadeInListener(TagTextFadeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.item.text.setVisibility(View.VISIBLE);
        // Testing with <= 0 still unlocks the tags if the count was already at zero or below.
        // notifyDataSetChanged then redraws the tags in their settled state.
        this.owner.activity.changedTagCount--;
        // Unlock tag clicks once the last tag text animation has finished
        if (this.owner.activity.changedTagCount <= 0) {
            this.owner.activity.tagsAnimating = false;
            this.owner.activity.tagAdapter.notifyDataSetChanged();
        }
    }
}
